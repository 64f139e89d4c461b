/*
 * Names attachment entity kinds and turns stored ordinals or names back into constants, falling
 * back to UNKNOWN.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.Attachments;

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

    public static final EBAEntityType[] VALUES = EBAEntityType.values();

    public static EBAEntityType[] valueArray() {
        return new EBAEntityType[] {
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
     * The index equals the ordinal, so 3 gives BL_POLYLINE and 7 gives UNKNOWN; reordering the
     * constants changes what stored numbers mean.
     */
    public static EBAEntityType parse(Integer value) {
        return ArrayUtils.isValidIndex(EBAEntityType.VALUES, value) ? EBAEntityType.VALUES[value] : UNKNOWN;
    }

    /**
     * The name must match a constant exactly, case included; valueOf throws on no match, that
     * exception is caught here, and UNKNOWN is returned.
     */
    public static EBAEntityType parse(String name) {
        if (!StringUtils.isNullOrEmpty(name)) try {
            return EBAEntityType.valueOf(name);
        } catch (Exception t) {
        }
        return UNKNOWN;
    }
}
