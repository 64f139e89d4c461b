/*
 * Ways of deriving altitude: ellipsoid height, constant undulation, height above sea level, or
 * undulation from one of three geoids. Stored codes map back to constants by ordinal and stored
 * names by exact constant name. Any input that cannot be mapped yields UNKNOWN, so neither parse
 * throws for a bad name or a rejected code.
 */
package it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.ReferenceSystems.Altimetries;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

public enum ERSAAltitudeType {
    /* Enumeration */
    UNKNOWN,
    ELLIPSOID_QUOTE,
    CONSTANT_ONDULATION,
    QUOTE_ON_SEA_LEVEL,
    ONDULATION_FROM_GEOID_EGM2008,
    ONDULATION_FROM_GEOID_ITG2009,
    ONDULATION_FROM_GEOID_ITALGEO90;

    /* Variables */
    public static final ERSAAltitudeType[] cachedValues = ERSAAltitudeType.values();

    /* Static calls */
    public static ERSAAltitudeType[] allValues() {
        return new ERSAAltitudeType[] {
            ERSAAltitudeType.UNKNOWN,
            ERSAAltitudeType.ELLIPSOID_QUOTE,
            ERSAAltitudeType.CONSTANT_ONDULATION,
            ERSAAltitudeType.QUOTE_ON_SEA_LEVEL,
            ERSAAltitudeType.ONDULATION_FROM_GEOID_EGM2008,
            ERSAAltitudeType.ONDULATION_FROM_GEOID_ITG2009,
            ERSAAltitudeType.ONDULATION_FROM_GEOID_ITALGEO90
        };
    }

    /**
     * Codes are ordinals into cachedValues; for example, code 4 gives
     * ONDULATION_FROM_GEOID_EGM2008. Reordering the constants would change what stored codes mean.
     * A code that isValidIndex rejects gives UNKNOWN.
     */
    public static ERSAAltitudeType parse(Integer code) {
        if (!ArrayUtils.isValidIndex(ERSAAltitudeType.cachedValues, code))
            return ERSAAltitudeType.UNKNOWN;
        else
            return ERSAAltitudeType.cachedValues[code];
    }

    /**
     * Name lookup is exact and case-sensitive: "ELLIPSOID_QUOTE" gives ELLIPSOID_QUOTE, but
     * "ellipsoid_quote" makes valueOf throw and falls through to UNKNOWN.
     */
    public static ERSAAltitudeType parse(String value) {
        if (!StringUtils.isNullOrEmpty(value)) {
            try {
                // valueOf is only tried once StringUtils.isNullOrEmpty has returned false for the
                // value.
                ERSAAltitudeType enumConverted = ERSAAltitudeType.valueOf(value);
                return enumConverted;
            } catch (Exception e) {}
        }

        // Shared exit for a value that was skipped or that valueOf rejected.
        return ERSAAltitudeType.UNKNOWN;
    }
}
