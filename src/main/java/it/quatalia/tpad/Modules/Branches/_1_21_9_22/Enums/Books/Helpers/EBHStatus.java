/*
 * Status values from UNKNOWN to OKAY; getAll returns all four constants in a newly built array, in
 * declaration order.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.Helpers;

public enum EBHStatus {
    UNKNOWN,
    WRITE_PERMISSION_REQUIRED,
    ALREADY_EXISTS,
    OKAY;

    public static EBHStatus[] getAll()
    {
        EBHStatus[] all = new EBHStatus[]
                {
                        UNKNOWN,
                        WRITE_PERMISSION_REQUIRED,
                        ALREADY_EXISTS,
                        OKAY
                };
        return all;
    }
}
