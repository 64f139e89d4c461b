/*
 * Query kinds, GET or COUNT, plus UNKNOWN; getAll returns the three constants in a new array.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Databases.Queries;

public enum EDBQueryType {

    UNKNOWN,
    GET,
    COUNT;

    public static EDBQueryType[] getAll()
    {
        EDBQueryType[] all = new EDBQueryType[]
                    {
                            UNKNOWN,
                            GET,
                            COUNT
                    };
        return all;
    }
}
