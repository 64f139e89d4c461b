/*
 * Translates between stored integer codes and ERSAAltitudeType values in both directions, pairing
 * five codes with one constant each. Integer2Enum and Enum2Integer invert each other for those
 * five pairs; any other code becomes UNKNOWN in one direction and -1 in the other.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Utils;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.ReferenceSystems.Altimetries.ERSAAltitudeType;

public abstract class TBAltimetryUtils {

    //<editor-fold desc="Conversions">
    public static ERSAAltitudeType Integer2Enum(Integer value) {
        // Codes are tested out of numeric order (6 after 7), which is harmless because each test
        // is an exact match; any code not listed, such as 2, falls through to UNKNOWN.
        Integer notNullValue = IntegerUtils.parseToNotNullable(value);
        if(notNullValue == 0)
            return ERSAAltitudeType.ELLIPSOID_QUOTE;
        if(notNullValue == 1)
            return ERSAAltitudeType.CONSTANT_ONDULATION;
        if(notNullValue == 4)
            return ERSAAltitudeType.ONDULATION_FROM_GEOID_EGM2008;
        if(notNullValue == 7)
            return ERSAAltitudeType.ONDULATION_FROM_GEOID_ITG2009;
        if(notNullValue == 6)
            return ERSAAltitudeType.ONDULATION_FROM_GEOID_ITALGEO90;

        return ERSAAltitudeType.UNKNOWN;

    }
    public static int Enum2Integer(ERSAAltitudeType value) {
        if (value != null) {
            switch (value) {
                case ELLIPSOID_QUOTE:
                    return 0;
                case CONSTANT_ONDULATION:
                    return 1;
                case ONDULATION_FROM_GEOID_EGM2008:
                    return 4;
                case ONDULATION_FROM_GEOID_ITG2009:
                    return 7;
                case ONDULATION_FROM_GEOID_ITALGEO90:
                    return 6;
                case UNKNOWN:
                default:
                    break;
            }
        }
        // Reached for null, UNKNOWN and any unlisted constant; Integer2Enum(-1) gives UNKNOWN
        // again, so the pair stays consistent.
        return -1;
    }
    //</editor-fold>
}
