/*
 * Lists actions for the speech recognizers package; getAll returns a new array of all five
 * constants, UNKNOWN first.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Speeches.Recognizers;

public enum ESRAction {

    UNKNOWN,
    EHI,
    OPEN,
    EDIT,
    SEND;

    public static ESRAction[] getAll() {
        return new ESRAction[]{
                UNKNOWN,
                EHI,
                OPEN,
                EDIT,
                SEND
        };
    }

}
