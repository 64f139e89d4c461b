/*
 * Reports a helper's outcome: okay, already exists, write permission needed, or UNKNOWN.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.Helpers;

public enum EBHStatus {
    UNKNOWN,
    WRITE_PERMISSION_REQUIRED,
    ALREADY_EXISTS,
    OKAY;

    /**
     * Builds a fresh array on each call.
     */
    public static EBHStatus[] valueArray() {
        return new EBHStatus[] {
                UNKNOWN,
                WRITE_PERMISSION_REQUIRED,
                ALREADY_EXISTS,
                OKAY
        };
    }
}
