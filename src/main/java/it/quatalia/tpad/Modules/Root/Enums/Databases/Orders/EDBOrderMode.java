/*
 * Ascending or descending direction for database ordering, with no UNKNOWN value.
 */
package it.quatalia.tpad.Modules.Root.Enums.Databases.Orders;

public enum EDBOrderMode {
    ASC,
    DESC;

    public static EDBOrderMode[] allValues() {
        return new EDBOrderMode[]{
            ASC,
            DESC,
        };
    }
}
