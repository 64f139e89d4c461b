/*
 * Converts altimetry settings between the topographic bridge's integer codes and ERSAAltitudeType
 * values, in both directions. Codes 0, 1 and 4 map to ellipsoid quote, constant ondulation and
 * EGM2008 geoid ondulation, and each reverse mapping returns the same code.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Utils;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.ReferenceSystems.Altimetries.ERSAAltitudeType;

/**
 * TopographicBridge Altimetry Utilities Class
 */
public abstract class TBAltimetryUtils {

    public static ERSAAltitudeType Integer2Enum(Integer nAltitudeComputationMode) {
        nAltitudeComputationMode = IntegerUtils.parseToNotNullable(nAltitudeComputationMode);
        if (nAltitudeComputationMode == 0) return ERSAAltitudeType.ELLIPSOID_QUOTE;
        if (nAltitudeComputationMode == 1) return ERSAAltitudeType.CONSTANT_ONDULATION;
        if (nAltitudeComputationMode == 4) return ERSAAltitudeType.ONDULATION_FROM_GEOID_EGM2008;
        // Any other code, such as 2 or 3, gives UNKNOWN, which Enum2Integer then turns into -1.
        return ERSAAltitudeType.UNKNOWN;
    }

    public static int Enum2Integer(ERSAAltitudeType eAltitudeType) {
        // A null type and UNKNOWN both give -1, and Integer2Enum reads -1 back as UNKNOWN.
        if (eAltitudeType == null)
            return -1;
        switch (eAltitudeType) {
            case ELLIPSOID_QUOTE:
                return 0;
            case CONSTANT_ONDULATION:
                return 1;
            case ONDULATION_FROM_GEOID_EGM2008:
                return 4;
            default:
                return -1;
        }
    }
}
