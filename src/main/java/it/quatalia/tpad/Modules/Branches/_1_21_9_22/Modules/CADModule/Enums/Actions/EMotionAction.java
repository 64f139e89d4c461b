/*
 * Lists the pointer motion kinds; getActions returns a new array of all four in declaration order
 * on every call.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Actions;

public enum EMotionAction {

    NONE,
    UP,
    DOWN,
    MOVE;

    public static EMotionAction[] getActions() {
        return new EMotionAction[]{
            NONE,
            UP,
            DOWN,
            MOVE
        };
    }

}
