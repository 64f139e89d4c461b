/*
 * Says whether a CAD point's coordinates are absolute or relative, with UNKNOWN first.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.CADs;

public enum EBCADPointType {
    UNKNOWN,
    ABSOLUTE,
    RELATIVE;

    /**
     * Builds a new array on each call, in declaration order.
     */
    public static EBCADPointType[] valueArray() {
        return new EBCADPointType[]{
                UNKNOWN,
                ABSOLUTE,
                RELATIVE,
        };
    }
}
