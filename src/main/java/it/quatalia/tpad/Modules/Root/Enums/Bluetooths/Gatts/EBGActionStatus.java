/*
 * Status values for a Bluetooth GATT read or write action, with UNKNOWN first and separate
 * in-progress, finished and NOT_WRITTEN states.
 */
package it.quatalia.tpad.Modules.Root.Enums.Bluetooths.Gatts;

public enum EBGActionStatus {
    UNKNOWN,
    WRITING,
    WRITTEN,
    NOT_WRITTEN,
    READING,
    READ;

    /**
     * Each call builds a new array in declaration order, so a caller can change it without
     * affecting other callers.
     */
    public static EBGActionStatus[] allValues() {
        return new EBGActionStatus[]{
            UNKNOWN,
            WRITING,
            WRITTEN,
            NOT_WRITTEN,
            READING,
            READ
        };
    }
}
