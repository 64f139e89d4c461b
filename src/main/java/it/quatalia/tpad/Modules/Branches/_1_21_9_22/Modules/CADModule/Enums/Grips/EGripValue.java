package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Grips;

/**
 * Il valore e posizione del vertice o punto da modificare.
 *
 */
public enum EGripValue {
    UNKNOWN,
    POINT,
    RADIUS_TRANSLATION,
    POSITION_TRANSLATION;


    /**
     * Returns a new array on each call, in declaration order. The list is written out by hand, so
     * a new constant must also be added here.
     */
    public static EGripValue[] getAllValues() {
        return new EGripValue[] {
                UNKNOWN,
                POINT,
                RADIUS_TRANSLATION,
                POSITION_TRANSLATION
        };
    }

}
