/*
 * Says how a CAD point is given in a book, ABSOLUTE or RELATIVE, with UNKNOWN first; allValues
 * keeps declaration order.
 */
package it.quatalia.tpad.Modules.Root.Enums.Books.CADs;

public enum EBCADPointType {
    UNKNOWN,
    ABSOLUTE,
    RELATIVE;

    public static EBCADPointType[] allValues() {
        return new EBCADPointType[]{
            UNKNOWN,
            ABSOLUTE,
            RELATIVE,
        };
    }
}
