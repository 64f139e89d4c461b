/*
 * Names CAD interaction modes; point selection is the only one besides UNKNOWN.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.CADs;

public enum EBCADOperationMode {
    UNKNOWN,
    ON_POINT_SELECTION;

    /**
     * Returns a new array on each call.
     */
    public static EBCADOperationMode[] valueArray() {
        return new EBCADOperationMode[] {
                UNKNOWN,
                ON_POINT_SELECTION,
        };
    }
}
