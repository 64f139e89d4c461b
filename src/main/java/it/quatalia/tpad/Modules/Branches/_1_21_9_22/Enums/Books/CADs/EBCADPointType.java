/*
 * Lists CAD point types, absolute or relative, plus UNKNOWN; getAll builds a new array of them on
 * each call.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.CADs;

public enum  EBCADPointType {

    UNKNOWN,
    ABSOLUTE,
    RELATIVE;

    public static EBCADPointType[] getAll()
    {
        EBCADPointType[] all = new EBCADPointType[]{
                UNKNOWN,
                ABSOLUTE,
                RELATIVE
        };
        return all;
    }

}
