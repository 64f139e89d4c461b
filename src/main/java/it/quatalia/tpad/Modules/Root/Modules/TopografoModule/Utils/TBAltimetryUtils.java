/*
 * Converts altitude-type codes to ERSAAltitudeType values and back, with codes 0, 1, 4, 6 and 7
 * paired one-to-one with the five known constants.
 */
package it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Utils;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.ReferenceSystems.Altimetries.ERSAAltitudeType;

public abstract class TBAltimetryUtils {

    /**
     * Null input is first passed through IntegerUtils.parseToNotNullable; any other code, such as
     * 2, 3 or 5, yields UNKNOWN.
     */
    public static ERSAAltitudeType Integer2Enum(Integer altitudeType) {
        altitudeType = IntegerUtils.parseToNotNullable( altitudeType );

        if (altitudeType == 0)
            return ERSAAltitudeType.ELLIPSOID_QUOTE;

        if (altitudeType == 1)
            return ERSAAltitudeType.CONSTANT_ONDULATION;

        if (altitudeType == 4)
            return ERSAAltitudeType.ONDULATION_FROM_GEOID_EGM2008;

        if (altitudeType == 7)
            return ERSAAltitudeType.ONDULATION_FROM_GEOID_ITG2009;

        if (altitudeType == 6)
            return ERSAAltitudeType.ONDULATION_FROM_GEOID_ITALGEO90;

        return ERSAAltitudeType.UNKNOWN;
    }

    /**
     * Null and UNKNOWN both give -1, which Integer2Enum turns back into UNKNOWN.
     */
    public static int Enum2Integer(ERSAAltitudeType ERSAAltitudeType) {
        if (ERSAAltitudeType == null)
            return -1;

        switch (ERSAAltitudeType) {
            case ELLIPSOID_QUOTE: return 0;
            case CONSTANT_ONDULATION: return 1;

            case ONDULATION_FROM_GEOID_EGM2008: return 4;
            case ONDULATION_FROM_GEOID_ITG2009: return 7;
            case ONDULATION_FROM_GEOID_ITALGEO90: return 6;
        }

        return -1;
    }

}
