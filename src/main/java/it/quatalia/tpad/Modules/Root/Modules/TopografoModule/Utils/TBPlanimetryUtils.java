/*
 * Converts planimetry settings between stored numbers and enums: ERSPCLAltitudeType uses the
 * doubles 0.0 and 1.0, ERSPCartesian uses the integers 1 and 2, and any unmatched number falls to
 * UNKNOWN.
 */
package it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Utils;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCLAltitudeType;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCartesian;

public abstract class TBPlanimetryUtils {

    /**
     * Exact equality is used, so a value such as 0.5 or 1.0000001 yields UNKNOWN.
     */
    public static ERSPCLAltitudeType Double2Enum(Double altitudeType) {
        altitudeType = DoubleUtils.parseToNotNullable(altitudeType);

        if (altitudeType == 0.0)
            return ERSPCLAltitudeType.ON_LOCAL_SPHERE;

        if (altitudeType == 1.0)
            return ERSPCLAltitudeType.ON_TANGENT_PLANE;

        return ERSPCLAltitudeType.UNKNOWN;
    }

    /**
     * UNKNOWN gives -1, which Double2Enum maps back to UNKNOWN.
     */
    public static double Enum2Double(ERSPCLAltitudeType planimetryType) {
        switch (planimetryType) {
            case ON_LOCAL_SPHERE: return 0.0;
            case ON_TANGENT_PLANE: return 1.0;

            case UNKNOWN:
                break;
        }

        return -1;
    }

    /**
     * UNKNOWN and any other unlisted constant give 0, a code that Integer2Enum reads as UNKNOWN.
     */
    public static int Enum2Integer(ERSPCartesian planimetryType) {
        switch (planimetryType) {
            case LOCAL: return 1;
            case UTM: return 2;
        }

        return 0;
    }

    /**
     * Null is first passed through IntegerUtils.parseToNotNullable; only 1 and 2 are recognized.
     */
    public static ERSPCartesian Integer2Enum(Integer planimetryType) {
        planimetryType = IntegerUtils.parseToNotNullable(planimetryType);

        if (planimetryType == 1)
            return ERSPCartesian.LOCAL;

        if (planimetryType == 2)
            return ERSPCartesian.UTM;

        return ERSPCartesian.UNKNOWN;
    }

}
