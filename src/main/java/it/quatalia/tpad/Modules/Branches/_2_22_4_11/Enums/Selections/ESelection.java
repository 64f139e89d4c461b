/*
 * Lists selection kinds; getAll returns a new array of UNKNOWN, SINGLE and MULTIPLE in that order.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Selections;

public enum ESelection {

    UNKNOWN,
    SINGLE,
    MULTIPLE;

    public static ESelection[] getAll() {
        return new ESelection[] {
                UNKNOWN,
                SINGLE,
                MULTIPLE
        };
    }

}
