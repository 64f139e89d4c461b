/*
 * Enumerates altitude types and turns a stored integer index or a constant name back into a
 * constant. Either form falls back to UNKNOWN when it does not match.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.ReferenceSystems.Altimetries;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

public enum ERSAAltitudeType {
    UNKNOWN,
    ELLIPSOID_QUOTE,
    CONSTANT_ONDULATION,
    QUOTE_ON_SEA_LEVEL,
    ONDULATION_FROM_GEOID_EGM2008;

    /**
     * Cached once, because values() returns a new copy each time it is called.
     */
    public static final ERSAAltitudeType[] allValues = ERSAAltitudeType.values();
    public static ERSAAltitudeType[] getAllAltitudeTypes ()
    {
        return new ERSAAltitudeType[]{ UNKNOWN, ELLIPSOID_QUOTE , CONSTANT_ONDULATION , QUOTE_ON_SEA_LEVEL , ONDULATION_FROM_GEOID_EGM2008  };
    }

    /**
     * Treats i as an ordinal, so parse(2) gives CONSTANT_ONDULATION; indices that ArrayUtils
     * rejects yield UNKNOWN, and reordering the constants changes what stored numbers mean.
     */
    public static ERSAAltitudeType parse (Integer i) {
        ERSAAltitudeType[] allValues = ERSAAltitudeType.allValues;
        return ArrayUtils.isValidIndex(allValues, i) ? allValues[i] : UNKNOWN;
    }

    /**
     * valueOf is exact and case-sensitive: "QUOTE_ON_SEA_LEVEL" matches, but "quote_on_sea_level"
     * throws, the exception is swallowed, and UNKNOWN is returned.
     */
    public static ERSAAltitudeType parse (String s) {
        if (!StringUtils.isNullOrEmpty(s)) try {return ERSAAltitudeType.valueOf(s);} catch (Exception ignored) { }
        return UNKNOWN;
    }
}
