/*
 * Lists the CAD operation modes, with UNKNOWN beside ON_POINT_SELECTION; getAll returns both in a
 * new array.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.CADs;

public enum  EBCADOperationMode {

    UNKNOWN,
    ON_POINT_SELECTION;

    public static EBCADOperationMode[] getAll()
    {
        EBCADOperationMode[] all = new EBCADOperationMode[]{
                UNKNOWN,
                ON_POINT_SELECTION
                    };
        return all;
    }

}
