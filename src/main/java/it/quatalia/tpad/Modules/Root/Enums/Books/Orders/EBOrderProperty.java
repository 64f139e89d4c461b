/*
 * Book properties that can be ordered by; unlike most enums here it has no UNKNOWN, so NAME comes
 * first.
 */
package it.quatalia.tpad.Modules.Root.Enums.Books.Orders;

public enum EBOrderProperty {
    NAME,
    CREATION,
    UPDATING,
    LENGTH;

    public static EBOrderProperty[] allValues() {
        return new EBOrderProperty[]{
            NAME,
            CREATION,
            UPDATING,
            LENGTH,
        };
    }
}
