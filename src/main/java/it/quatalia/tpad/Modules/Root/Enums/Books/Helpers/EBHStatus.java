/*
 * Result codes for a book helper operation: OKAY, a required read or write permission, an invalid
 * resource, an existing target, or UNKNOWN.
 */
package it.quatalia.tpad.Modules.Root.Enums.Books.Helpers;

public enum EBHStatus {
    UNKNOWN,
    READ_PERMISSION_REQUIRED,
    WRITE_PERMISSION_REQUIRED,
    INVALID_RESOURCE,
    ALREADY_EXISTS,
    OKAY;

    /**
     * Keeps the declaration order, with UNKNOWN first and OKAY last.
     */
    public static EBHStatus[] allValues() {
        return new EBHStatus[]{
            UNKNOWN,
            READ_PERMISSION_REQUIRED,
            WRITE_PERMISSION_REQUIRED,
            INVALID_RESOURCE,
            ALREADY_EXISTS,
            OKAY,
        };
    }
}
