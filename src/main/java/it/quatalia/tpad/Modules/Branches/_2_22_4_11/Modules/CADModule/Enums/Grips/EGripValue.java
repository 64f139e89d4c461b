/*
 * Names the grip value kinds, UNKNOWN first; allValues returns a new array in declaration order.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Grips;

public enum EGripValue {

    UNKNOWN,
    POINT,
    RADIUS_TRANSLATION,
    POSITION_TRANSLATION;

    static public EGripValue[] allValues() {
        return new EGripValue[]{UNKNOWN, POINT, RADIUS_TRANSLATION, POSITION_TRANSLATION};
    }

}
