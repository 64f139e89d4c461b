package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Touchs.Events;

/**
 * I tipi di azioni che e' possibile intraprendere durante il tocco.
 *
 */
public enum TEAction {
    UNKNOWN,
    DOWN,
    LONG_PRESS,
    TAP,
    MOVE,
    UP;


    /**
     * Returns a new array on each call, in declaration order. The list is written out by hand, so
     * a new constant must also be added here.
     */
    public static TEAction[] getAllActions() {
        return new TEAction[] {
                UNKNOWN,
                DOWN,
                LONG_PRESS,
                TAP,
                MOVE,
                UP
        };
    }

}
