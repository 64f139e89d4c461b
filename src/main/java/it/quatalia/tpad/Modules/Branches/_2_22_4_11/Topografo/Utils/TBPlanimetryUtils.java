/*
 * Holds two independent code/enum mappings: ERSPCLAltitudeType against a Double code (0 and 1),
 * and ERSPCartesian against an Integer code (1 and 2). Each pair of methods inverts the other for
 * the named constants. Unmatched codes map to UNKNOWN, and UNKNOWN maps back to -1 for the
 * altitude type and 0 for the cartesian type.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Utils;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCLAltitudeType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCartesian;

public abstract class TBPlanimetryUtils {

    //<editor-fold desc="Conversions">
    public static ERSPCLAltitudeType Double2Enum(Double value) {
        Double notNullValue = DoubleUtils.parseToNotNullable(value);
        // Exact floating-point equality, so a code such as 0.5 or 1.0000001 yields UNKNOWN.
        if(notNullValue == 0)
            return ERSPCLAltitudeType.ON_LOCAL_SPHERE;
        if(notNullValue == 1)
            return ERSPCLAltitudeType.ON_TANGENT_PLANE;
        return ERSPCLAltitudeType.UNKNOWN;
    }
    public static double Enum2Double(ERSPCLAltitudeType value) {
        // Callers must pass a non-null value, since the switch dereferences it.
        switch (value) {
            case ON_LOCAL_SPHERE:
                return 0;
            case ON_TANGENT_PLANE:
                return 1;
            case UNKNOWN:
            default:
                return -1;
        }
    }
    public static ERSPCartesian Integer2Enum(Integer value) {
        Integer notNullValue = IntegerUtils.parseToNotNullable(value);
        if(0x01 == notNullValue)
            return ERSPCartesian.LOCAL;

        if(0x02 == notNullValue)
            return ERSPCartesian.UTM;

        return ERSPCartesian.UNKNOWN;
    }
    public static int Enum2Integer(ERSPCartesian value) {
        // 0x00 is the UNKNOWN code, and Integer2Enum(0) also yields UNKNOWN, so it round-trips.
        switch (value) {
            case LOCAL:
                return 0x01;
            case UTM:
                return 0X02;
            case UNKNOWN:
            default:
                return 0x00;
        }
    }
    //</editor-fold>
}
