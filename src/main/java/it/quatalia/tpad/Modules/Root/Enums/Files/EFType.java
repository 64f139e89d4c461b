/*
 * Enumerates file kinds and converts an index or a constant name into one, falling back to UNKNOWN
 * whenever the input has no match.
 */
package it.quatalia.tpad.Modules.Root.Enums.Files;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

/**
 * Enumerativo di tipo di file
 */
public enum EFType {

    UNKNOWN,
    IMAGE,
    VIDEO,
    DOCUMENT;

    /**
     * values() builds a new array on each call, so it is cached once for index lookups.
     */
    public static final EFType[] allValues = values();

    public static EFType parse(final Integer index) {
        EFType[] allValues = EFType.allValues;
        if (ArrayUtils.isValidIndex(allValues, index)) {
            return allValues[index];
        }

        return EFType.UNKNOWN;
    }

    public static EFType parse(final String type) {
        if (!StringUtils.isNullOrEmpty(type)) {
            try {
                // valueOf is case-sensitive and its exception is swallowed, so "VIDEO" gives VIDEO
                // but "video" gives UNKNOWN.
                return valueOf(type);
            } catch (Exception ex) {
            }
        }
        return EFType.UNKNOWN;
    }
}
