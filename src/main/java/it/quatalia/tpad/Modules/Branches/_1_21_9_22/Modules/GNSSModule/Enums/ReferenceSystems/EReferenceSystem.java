/*
 * Names the reference system kinds and parses them from an ordinal or a constant name. Any input
 * that does not resolve yields UNKNOWN instead of an exception.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.ReferenceSystems;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

public enum EReferenceSystem {
    UNKNOWN,
    CARTESIAN,
    ROTOTRASLATION;

    public static final EReferenceSystem[] allValues = EReferenceSystem.values();
    public static EReferenceSystem[] getAllReferenceSystems ()
    {
        return new EReferenceSystem[]{ UNKNOWN , CARTESIAN , ROTOTRASLATION  };
    }

    /**
     * Index 0 is UNKNOWN, 1 CARTESIAN and 2 ROTOTRASLATION; other indices, as judged by
     * isValidIndex, give UNKNOWN.
     */
    public static EReferenceSystem parse (Integer i) {
        EReferenceSystem[] allValues = EReferenceSystem.allValues;
        return ArrayUtils.isValidIndex(allValues, i) ? allValues[i] : UNKNOWN;
    }

    /**
     * Only exact constant names match; a bad name makes valueOf throw, and the catch turns that
     * into UNKNOWN.
     */
    public static EReferenceSystem parse (String s) {
        if (!StringUtils.isNullOrEmpty(s)) try {return EReferenceSystem.valueOf(s);} catch (Exception ignored) { }
        return UNKNOWN;
    }
}
