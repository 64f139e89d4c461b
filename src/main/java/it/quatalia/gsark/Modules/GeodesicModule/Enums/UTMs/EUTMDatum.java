package it.quatalia.gsark.Modules.GeodesicModule.Enums.UTMs;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

/**
 * Enumerator used to define the available UTM datum
 *
 */
public enum EUTMDatum {
    /**
     * Declaration order is also the integer code read by parse(Integer), so reordering or
     * inserting constants changes what stored integers decode to.
     */
    Unknown,
    Roma40,
    ED50,
    WGS84,
    Bessel;

    //STATIC FIELDS
    public final static EUTMDatum[] cachedValues = values();

    //PUBLIC METHODS

    /**
     * Method used to parse a string into enum
     * @param value is the raw value
     *
     * @return the parsed tag
     */
    public static EUTMDatum parse(String value) {
        if(!StringUtils.isNullOrEmpty(value)) {
            try {
                // valueOf needs the exact, case-sensitive constant name; any other text is
                // swallowed by the empty catch and ends up as Unknown.
                return EUTMDatum.valueOf(value);
            } catch (Exception e) { }
        }
        return EUTMDatum.Unknown;
    }

    /**
     * Method used to parse an integer into enum
     * @param value is the raw value
     *
     * @return the parsed tag
     */
    public static EUTMDatum parse(Integer value) {
        // An integer maps by declaration order, so 3 gives WGS84; a null or out-of-range value
        // gives Unknown.
        if(ArrayUtils.isValidIndex(cachedValues, value))
            return cachedValues[value];

        return Unknown;
    }
}
