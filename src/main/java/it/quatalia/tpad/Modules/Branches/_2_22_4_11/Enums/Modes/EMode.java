/*
 * Lists interaction modes; getAll returns a new array of the three constants in declaration order.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Modes;

public enum EMode {

    UNKNOWN,
    NONE,
    SELECTION;

    public static EMode[] getAll() {
        return new EMode[] {
                UNKNOWN,
                NONE,
                SELECTION
        };
    }

}
