/*
 * Database query kinds: fetch, search or count; there is no UNKNOWN constant, so GET is first.
 */
package it.quatalia.tpad.Modules.Root.Enums.Databases.Queries;

public enum EDBQueryType {
    GET,
    SEARCH,
    COUNT;

    public static EDBQueryType[] allValues() {
        return new EDBQueryType[]{
            GET,
            SEARCH,
            COUNT,
        };
    }
}
