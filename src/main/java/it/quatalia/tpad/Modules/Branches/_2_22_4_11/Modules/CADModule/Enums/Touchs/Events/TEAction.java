/*
 * Names the touch event actions, UNKNOWN first; allValues returns them in declaration order.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Touchs.Events;

public enum TEAction {

    UNKNOWN,
    DOWN,
    LONG_PRESS,
    TAP,
    MOVE,
    UP;

    static public TEAction[] allValues() {
        return new TEAction[]{UNKNOWN, DOWN, LONG_PRESS, TAP, MOVE, UP};
    }

}
