/*
 * Entity kinds for book attachments, which can be rebuilt from an ordinal index or from an exact
 * constant name. Both parse methods return UNKNOWN instead of failing when the input does not
 * match a constant.
 */
package it.quatalia.tpad.Modules.Root.Enums.Books.Attachments;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

public enum EBAEntityType {
    UNKNOWN,
    BL_POINT,
    BL_LINE,
    BL_POLYLINE,
    BL_CIRCLE,
    BL_TEXT,
    BLP_PLANT;


    /**
     * Filled once when the class loads, so parse(Integer) reads from one shared array and does not
     * copy values() on every call.
     */
    public final static EBAEntityType[] cachedValues = values();

    public static EBAEntityType[] allValues() {
        return new EBAEntityType[]{
            UNKNOWN,
            BL_POINT,
            BL_LINE,
            BL_POLYLINE,
            BL_CIRCLE,
            BL_TEXT,
            BLP_PLANT,
        };
    }

    /**
     * Maps an ordinal position to its constant, so 2 gives BL_LINE; an index the bounds check
     * rejects gives UNKNOWN, and reordering the constants changes what every index maps to.
     */
    public static EBAEntityType parse(Integer valueIndex) {
        return (ArrayUtils.isValidIndex(cachedValues, valueIndex)) ?
            cachedValues[valueIndex] : EBAEntityType.UNKNOWN;
    }

    public static EBAEntityType parse(String valueName) {
        if (StringUtils.isNullOrEmpty(valueName)) {
            return EBAEntityType.UNKNOWN;
        }
        // valueOf needs the exact, case-sensitive name, so "BL_LINE" matches but "bl_line" throws
        // and falls through to UNKNOWN.
        try { return EBAEntityType.valueOf(valueName); } catch (Exception ignore) { }
        return EBAEntityType.UNKNOWN;
    }
}
