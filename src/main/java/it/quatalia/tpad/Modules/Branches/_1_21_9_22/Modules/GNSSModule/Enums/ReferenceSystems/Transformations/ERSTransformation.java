/*
 * Transformation kinds between reference systems, parsed from ordinals or names with UNKNOWN as
 * the fallback. NONE is a distinct value from UNKNOWN, so callers can tell an explicit absence of
 * transformation from unresolved input.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.ReferenceSystems.Transformations;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

public enum ERSTransformation {
    UNKNOWN,
    NONE,
    ROTO_TRASLATION;

    public static final ERSTransformation[] allValues = ERSTransformation.values();
    public static ERSTransformation[] getAllTransformations()
    {
        return new ERSTransformation[]{ UNKNOWN  , NONE , ROTO_TRASLATION  };
    }

    /**
     * parse(1) yields NONE and parse(2) yields ROTO_TRASLATION; indices outside what isValidIndex
     * accepts yield UNKNOWN.
     */
    public static ERSTransformation parse (Integer i) {
        ERSTransformation[] allValues = ERSTransformation.allValues;
        return ArrayUtils.isValidIndex(allValues, i) ? allValues[i] : UNKNOWN;
    }

    /**
     * A name that is empty or not an exact constant name returns UNKNOWN.
     */
    public static ERSTransformation parse (String s) {
        if (!StringUtils.isNullOrEmpty(s)) try {return ERSTransformation.valueOf(s);} catch (Exception ignored) { }
        return UNKNOWN;
    }
}
