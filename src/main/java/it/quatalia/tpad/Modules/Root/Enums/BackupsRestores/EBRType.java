/*
 * Distinguishes backup from restore operations, with UNKNOWN first; allValues lists them in
 * declaration order.
 */
package it.quatalia.tpad.Modules.Root.Enums.BackupsRestores;

public enum EBRType {
    UNKNOWN,
    BACKUP,
    RESTORE;

    public static EBRType[] allValues() {
        return new EBRType[]{
            UNKNOWN,
            BACKUP,
            RESTORE,
        };
    }
}
