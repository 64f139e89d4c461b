/*
 * Lists styles; getAll returns a new array of UNKNOWN, NORMAL and HISTORY in that order.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Styles;

public enum EStyle {

    UNKNOWN,
    NORMAL,
    HISTORY;

    public static EStyle[] getAll() {
        return new EStyle[] {
                UNKNOWN,
                NORMAL,
                HISTORY
        };
    }

}
