/*
 * Lists map styles; getAll returns a new array of the three constants, UNKNOWN first.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Maps;

public enum EMStyle {

    UNKNOWN,
    DAY,
    NIGHT;

    public static EMStyle[] getAll() {
        return new EMStyle[] {
                UNKNOWN,
                DAY,
                NIGHT
        };
    }

}
