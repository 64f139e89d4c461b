/*
 * Length unit constants from millimetre to kilometre, plus UNKNOWN; getAllLengthUnits returns all
 * eight in declaration order as a new array each call.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.UnitOfMeasures;

public enum ELengthUOF {
    UNKNOWN,
    MILLIMETER,
    CENTIMETER,
    DECIMETER,
    METER,
    DECAMETER,
    HECTOMETRE,
    KILOMETRE;

    public static ELengthUOF[] getAllLengthUnits() {
        return new ELengthUOF[]{UNKNOWN, MILLIMETER, CENTIMETER, DECIMETER, METER, DECAMETER, HECTOMETRE, KILOMETRE};
    }
}
