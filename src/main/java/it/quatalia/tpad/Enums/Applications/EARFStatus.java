/*
 * Status values for the result of an activity request, with each INVALID_ constant naming one kind
 * of failure and OKAY marking a result with none.
 */
package it.quatalia.tpad.Enums.Applications;

/**
 * Activity Result Failure Status
 * */
public enum EARFStatus {
    UNKNOWN,
    INVALID_THREAD,
    INVALID_REQUEST,
    INVALID_PERMISSION,
    INVALID_REQUEST_CODE,
    INVALID_RESULT_CODE,
    INVALID_IO_MIME_TYPE,
    INVALID_IO_URI,
    INVALID_IO_STREAM,
    INVALID_WRITE,
    OKAY;

    /**
     * Builds a new array on every call, listing the constants in declaration order, so callers may
     * change it freely; a new constant must also be added here by hand.
     */
    public static EARFStatus[] getAll() {
        return new EARFStatus[] {
                EARFStatus.UNKNOWN,
                EARFStatus.INVALID_THREAD,
                EARFStatus.INVALID_REQUEST,
                EARFStatus.INVALID_PERMISSION,
                EARFStatus.INVALID_REQUEST_CODE,
                EARFStatus.INVALID_RESULT_CODE,
                EARFStatus.INVALID_IO_MIME_TYPE,
                EARFStatus.INVALID_IO_URI,
                EARFStatus.INVALID_IO_STREAM,
                EARFStatus.INVALID_WRITE,
                EARFStatus.OKAY,
        };
    }
}
