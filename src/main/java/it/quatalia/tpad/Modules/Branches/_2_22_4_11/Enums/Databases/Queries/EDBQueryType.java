/*
 * Names the kinds of database query: get, search or count.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Databases.Queries;

public enum EDBQueryType {
    GET,
    SEARCH,
    COUNT;

    /**
     * Returns a fresh array on each call.
     */
    public static EDBQueryType[] valueArray() {
        return new EDBQueryType[] {
                GET,
                SEARCH,
                COUNT
        };
    }
}
