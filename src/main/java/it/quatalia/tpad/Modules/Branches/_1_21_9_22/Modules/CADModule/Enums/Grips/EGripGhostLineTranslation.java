package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Grips;

/**
 * Gestisce gli specifici valori dell'unita' movimento della linea "fantasma" dall'azione e valore di un Grip()
 *
 */
public enum EGripGhostLineTranslation {
    UNKNOWN,
    TOP,
    RIGHT,
    BOTTOM,
    LEFT,
    ALL;

    /**
     * Returns a new array on each call, in declaration order. The list is written out by hand, so
     * a new constant must also be added here.
     */
    public static EGripGhostLineTranslation[] getAllTranslations() {
        return new EGripGhostLineTranslation[] {
                UNKNOWN,
                TOP,
                RIGHT,
                BOTTOM,
                LEFT,
                ALL
        };
    }
}
