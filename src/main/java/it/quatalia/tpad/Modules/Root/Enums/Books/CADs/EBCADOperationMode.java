/*
 * CAD operation modes for a book; only ON_POINT_SELECTION is defined beside UNKNOWN, and allValues
 * returns both in declaration order.
 */
package it.quatalia.tpad.Modules.Root.Enums.Books.CADs;

public enum EBCADOperationMode {
    UNKNOWN,
    ON_POINT_SELECTION;

    public static EBCADOperationMode[] allValues() {
        return new EBCADOperationMode[]{
            UNKNOWN,
            ON_POINT_SELECTION,
        };
    }
}
