/*
 * Names layer entity kinds and restores them from stored ordinals or names, returning UNKNOWN when
 * neither matches.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.Layers.Entities;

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
     * Built once and shared, so position i holds the constant with ordinal i.
     */
    public static final EBLEntityType[] VALUES = EBLEntityType.values();

    public static EBLEntityType[] valueArray() {
        return new EBLEntityType[] {
                UNKNOWN,
                BL_POINT,
                BL_LINE,
                BL_POLYLINE,
                BL_CIRCLE,
                BL_TEXT,
        };
    }

    /**
     * Looks up by ordinal, so 5 gives BL_TEXT and 6, past the end, gives UNKNOWN.
     */
    public static EBLEntityType parse(Integer value) {
        return ArrayUtils.isValidIndex(EBLEntityType.VALUES, value) ? EBLEntityType.VALUES[value] : UNKNOWN;
    }

    /**
     * The name must match a constant exactly; valueOf throws otherwise, and that exception is
     * caught so UNKNOWN is returned.
     */
    public static EBLEntityType parse(String name) {
        if (!StringUtils.isNullOrEmpty(name)) try {
            return EBLEntityType.valueOf(name);
        } catch (Exception t) {
        }
        return UNKNOWN;
    }
}
