/*
 * Names the grip actions, with UNKNOWN first; allValues returns a new array of them in declaration
 * order.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Grips;

public enum EGripAction {

    UNKNOWN,
    VERTEX_TRANSLATION,
    AVERAGE_TRANSLATION,
    RADIUS_TRANSLATION,
    POSITION_TRANSLATION;

    static public EGripAction[] allValues() {
        return new EGripAction[]{UNKNOWN, VERTEX_TRANSLATION, AVERAGE_TRANSLATION, RADIUS_TRANSLATION, POSITION_TRANSLATION};
    }

}
