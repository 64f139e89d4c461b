/*
 * Names the four motion states; allValues returns them in declaration order.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Actions;

public enum EMotionAction {

    NONE,
    UP,
    DOWN,
    MOVE;

    static public EMotionAction[] allValues() {
        return new EMotionAction[]{NONE, UP, DOWN, MOVE};
    }

}
