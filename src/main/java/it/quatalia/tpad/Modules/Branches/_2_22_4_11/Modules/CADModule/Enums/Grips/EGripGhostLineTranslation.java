/*
 * Names ghost-line translation sides plus UNKNOWN and ALL; allValues returns a new array in
 * declaration order.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Grips;

public enum EGripGhostLineTranslation {

    UNKNOWN,
    TOP,
    RIGHT,
    BOTTOM,
    LEFT,
    ALL;

    static public EGripGhostLineTranslation[] allValues() {
        return new EGripGhostLineTranslation[]{UNKNOWN, TOP, RIGHT, BOTTOM, LEFT, ALL};
    }

}
