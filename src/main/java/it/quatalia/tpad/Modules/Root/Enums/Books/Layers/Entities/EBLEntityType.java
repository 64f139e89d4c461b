/*
 * Entity kinds for book layers, the same as the attachment set except BLP_PLANT. Indexes and names
 * are parsed back to constants, with UNKNOWN returned for anything that does not match.
 */
package it.quatalia.tpad.Modules.Root.Enums.Books.Layers.Entities;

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
     * Shared array built once, so parse(Integer) does not copy values() on every call.
     */
    public final static EBLEntityType[] cachedValues = values();

    public static EBLEntityType[] allValues() {
        return new EBLEntityType[]{
            UNKNOWN,
            BL_POINT,
            BL_LINE,
            BL_POLYLINE,
            BL_CIRCLE,
            BL_TEXT,
        };
    }

    /**
     * Looks up by ordinal position, so 5 gives BL_TEXT, while 6 is past the last constant and
     * gives UNKNOWN if the bounds check rejects it.
     */
    public static EBLEntityType parse(Integer valueIndex) {
        return (ArrayUtils.isValidIndex(cachedValues, valueIndex)) ?
            cachedValues[valueIndex] : EBLEntityType.UNKNOWN;
    }

    public static EBLEntityType parse(String valueName) {
        if (StringUtils.isNullOrEmpty(valueName)) {
            return EBLEntityType.UNKNOWN;
        }
        // Any exception from valueOf, such as one for a name in the wrong case, is swallowed and
        // the method returns UNKNOWN.
        try { return EBLEntityType.valueOf(valueName); } catch (Exception ignore) { }
        return EBLEntityType.UNKNOWN;
    }
}
