/*
 * Lists map display types; getAll builds a new array holding all six constants in the same order
 * as they are declared.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Maps;

public enum EMType {

    UNKNOWN,
    NONE,
    NORMAL,
    SATELLITE,
    TERRAIN,
    INVISIBLE;

    public static EMType[] getAll() {
        return new EMType[] {
                UNKNOWN,
                NONE,
                NORMAL,
                SATELLITE,
                TERRAIN,
                INVISIBLE
        };
    }

}
