/*
 * Enumerates layer entity kinds and converts stored ordinals or names back into them, falling back
 * to UNKNOWN for anything unrecognised.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.Layers.Entities;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

public enum EBLEntityType {

    UNKNOWN,
    BL_POINT,
    BL_LINE,
    BL_POLYLINE,
    BL_CIRCLE,
    BL_TEXT;

    /**
     * Cached in declaration order for ordinal lookup, so moving a constant changes what stored
     * integers decode to.
     */
    public static final EBLEntityType[] VALUES = EBLEntityType.values();

    /**
     * Each call builds a new array, so callers can change it without affecting VALUES.
     */
    public static EBLEntityType[] getAll()
    {
        EBLEntityType[] all = new EBLEntityType[]
                {
                           UNKNOWN,
                           BL_POINT,
                           BL_LINE,
                           BL_POLYLINE,
                           BL_CIRCLE,
                           BL_TEXT
                };

            return all;
    }

    public static EBLEntityType parse(Integer value)
    {
        // Treats the value as an ordinal: 5 gives BL_TEXT, while anything ArrayUtils.isValidIndex
        // rejects gives UNKNOWN.
        return ArrayUtils.isValidIndex(VALUES,value) ? VALUES[value] : EBLEntityType.UNKNOWN;
    }

    public static EBLEntityType parse(String value)
    {
        EBLEntityType result    = EBLEntityType.UNKNOWN;
        if (!StringUtils.isNullOrEmpty(value))
        {
            try
            {
                // Matching is exact and case-sensitive, so "BL_CIRCLE" parses but "Bl_Circle"
                // throws and is caught as UNKNOWN.
                result  = EBLEntityType.valueOf(value);
            }
            catch (Exception ex)
            {
                result  = EBLEntityType.UNKNOWN;
            }
        }
        return result;
    }

}
