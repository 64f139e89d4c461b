/*
 * Enumerates attachment entity kinds and turns stored ordinals or names back into them, falling
 * back to UNKNOWN for anything unrecognised.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.Attachments;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

public enum  EBAEntityType {

    UNKNOWN,
    BL_POINT,
    BL_LINE,
    BL_POLYLINE,
    BL_CIRCLE,
    BL_TEXT;

    /**
     * Holds the constants in declaration order so parse(Integer) can index by ordinal. Reordering
     * the constants changes what stored numbers decode to.
     */
    public static final EBAEntityType[] VALUES = EBAEntityType.values();

    /**
     * Builds a fresh array on each call, so callers may modify it without touching VALUES.
     */
    public static EBAEntityType[] getAll()
    {
        EBAEntityType[] all = new EBAEntityType[]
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

    /**
     * For example, 2 yields BL_LINE, and any value ArrayUtils.isValidIndex rejects yields UNKNOWN.
     */
    public static EBAEntityType parse(Integer value)
    {
        return ArrayUtils.isValidIndex(VALUES,value) ? VALUES[value] : EBAEntityType.UNKNOWN;
    }

    public static EBAEntityType parse(String value)
    {
        EBAEntityType result    = EBAEntityType.UNKNOWN;
        if (!StringUtils.isNullOrEmpty(value))
        {
            // valueOf needs the exact constant name, so "BL_TEXT" parses but "bl_text" throws and
            // ends as UNKNOWN.
            try
            {
                result  = EBAEntityType.valueOf(value);
            }
            catch (Exception ex)
            {
                result  = EBAEntityType.UNKNOWN;
            }
        }
        return result;
    }

}
