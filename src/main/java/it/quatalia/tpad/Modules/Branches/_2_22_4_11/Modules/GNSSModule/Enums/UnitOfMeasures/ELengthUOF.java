/*
 * Length units from MILLIMETER up to KILOMETRE in increasing size after UNKNOWN; allValues
 * rebuilds that ordered array on every call.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.UnitOfMeasures;

public enum ELengthUOF {
    UNKNOWN,
    MILLIMETER,
    CENTIMETER,
    DECIMETER,
    METER,
    DECAMETER,
    HECTOMETRE,
    KILOMETRE,
    ;

    public static ELengthUOF[] allValues(){
        return new ELengthUOF[]{
                UNKNOWN,
                MILLIMETER,
                CENTIMETER,
                DECIMETER,
                METER,
                DECAMETER,
                HECTOMETRE,
                KILOMETRE,
        };
    }

}
