/*
 * Radio kind: internal, external, or UNKNOWN.
 */
package it.quatalia.tpad.Enums.Radios;

/**
 * Radio Type
 * */
public enum ERType {
    UNKNOWN,
    INTERNAL,
    EXTERNAL;

    /**
     * Fresh array per call, declaration order.
     */
    public static ERType[] getAll() {
        return new ERType[]{
                ERType.UNKNOWN,
                ERType.INTERNAL,
                ERType.EXTERNAL,
        };
    }
}
