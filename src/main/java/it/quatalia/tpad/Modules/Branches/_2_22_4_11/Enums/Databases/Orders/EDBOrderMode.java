/*
 * Gives the sort direction of a database query.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Databases.Orders;

public enum EDBOrderMode {
    ASC,
    DESC;

    /**
     * Returns a new array, ASC then DESC.
     */
    public static EDBOrderMode[] valueArray() {
        return new EDBOrderMode[] {
                ASC,
                DESC
        };
    }
}
