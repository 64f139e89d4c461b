/*
 * Lists the actions a grip can apply to a point or vertex, with UNKNOWN first, and a helper that
 * returns every constant.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Grips;

/**
 * L'azione da intraprendere sul punto o vertice.
 *
 */
public enum EGripAction {
    UNKNOWN,
    VERTEX_TRANSLATION,
    AVERAGE_TRANSLATION,
    RADIUS_TRANSLATION,
    POSITION_TRANSLATION;


    public static EGripAction[] getAllActions() {
        // Builds a new array on each call, in declaration order, so a caller that changes it
        // affects no other caller.
        return new EGripAction[] {
                UNKNOWN,
                VERTEX_TRANSLATION,
                AVERAGE_TRANSLATION,
                RADIUS_TRANSLATION,
                POSITION_TRANSLATION
        };
    }


}
