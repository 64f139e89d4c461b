/*
 * Classifies files as image, video or document, parsing stored ordinals or names back and falling
 * back to UNKNOWN.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Files;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

public enum EFType {
    UNKNOWN,
    IMAGE,
    VIDEO,
    DOCUMENT;

    /**
     * Cached once, so each index equals that constant's ordinal.
     */
    public static final EFType[] VALUES = EFType.values();

    public static EFType[] valueArray() {
        return new EFType[] {
                UNKNOWN,
                IMAGE,
                VIDEO,
                DOCUMENT,
        };
    }

    /**
     * An index of 2 gives VIDEO; 4 is out of range and gives UNKNOWN.
     */
    public static EFType parse(Integer value) {
        return ArrayUtils.isValidIndex(EFType.VALUES, value) ? EFType.VALUES[value] : EFType.UNKNOWN;
    }

    /**
     * Names that don't match or are wrongly cased end in UNKNOWN.
     */
    public static EFType parse(String name) {
        if (!StringUtils.isNullOrEmpty(name)) try {
            return EFType.valueOf(name);
        } catch (Exception t) {
        }
        return UNKNOWN;
    }
}
