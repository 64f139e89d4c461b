/*
 * Converts the topographic bridge's planimetry settings to and from enum values. A projection
 * height of 0 or 1 selects the local sphere or the tangent plane, and a cartesian code of 1 or 2
 * selects local or UTM. Any other input maps to UNKNOWN, which comes back as -1 for the height but
 * as 0 for the cartesian code.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Utils;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCLAltitudeType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCartesian;

/**
 * Topografo Planimetry Utilities
 */
public abstract class TBPlanimetryUtils {

    public static ERSPCLAltitudeType Double2Enum(Double nProjectionHeight) {
        nProjectionHeight = DoubleUtils.parseToNotNullable(nProjectionHeight);
        // The height is compared exactly, so 0.5 or 1.0001 gives UNKNOWN, while -0.0 equals 0D and
        // selects the local sphere.
        if (nProjectionHeight == 0D) return ERSPCLAltitudeType.ON_LOCAL_SPHERE;
        if (nProjectionHeight == 1D) return ERSPCLAltitudeType.ON_TANGENT_PLANE;
        return ERSPCLAltitudeType.UNKNOWN;
    }

    public static ERSPCartesian Integer2Enum(Integer nCartesianSystem) {
        nCartesianSystem = IntegerUtils.parseToNotNullable(nCartesianSystem);
        if (nCartesianSystem == 1) return ERSPCartesian.LOCAL;
        if (nCartesianSystem == 2) return ERSPCartesian.UTM;
        return ERSPCartesian.UNKNOWN;
    }

    public static double Enum2Double(ERSPCLAltitudeType eClqAltitude) {
        switch (eClqAltitude) {
            case ON_LOCAL_SPHERE:
                return 0D;
            case ON_TANGENT_PLANE:
                return 1D;
            default:
                return -1D;
        }
    }

    public static int Enum2Integer(ERSPCartesian eCartesian) {
        switch (eCartesian) {
            case LOCAL:
                return 1;
            case UTM:
                return 2;
            default:
                // An unmatched constant returns 0, and Integer2Enum reads 0 back as UNKNOWN
                // because it matches only 1 and 2.
                return 0;
        }
    }
}
