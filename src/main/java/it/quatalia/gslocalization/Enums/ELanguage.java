/*
 * Converts between three forms of a language: int flags, two-letter codes and English names. The
 * parse overloads turn a Locale or free text into a flag. The toAlpha2Code and toString overloads
 * that take text or a Locale first go through parse, then map the flag to a code or name. Null,
 * empty or unrecognized input gives UNKNOWN, which maps to "un" and "Unknown".
 */
package it.quatalia.gslocalization.Enums;

import it.quatalia.gsark.Utils.StringUtils;

import java.util.Locale;

public abstract class ELanguage{

    /**
     * Each language is a distinct power of two, but every lookup below compares whole values, so
     * these work as plain identifiers rather than combinable flags.
     */
    public static final int UNKNOWN = 1;
    public static final int ITALIAN = 2;
    public static final int CHINESE = 4;
    public static final int ENGLISH = 8;
    public static final int FRENCH = 16;
    public static final int SPANISH = 32;
    public static final int GERMAN = 64;
    public static final int RUSSIAN = 128;
    public static final int DUTCH = 256;

    public static final String UNKNOWN_CODE = "un";
    public static final String ITALIAN_CODE = "it";
    public static final String CHINESE_CODE = "zh";
    public static final String ENGLISH_CODE = "en";
    public static final String FRENCH_CODE = "fr";
    public static final String SPANISH_CODE = "es";
    public static final String GERMAN_CODE = "de";
    public static final String RUSSIAN_CODE = "ru";
    public static final String DUTCH_CODE = "nl";

    public static final String UNKNOWN_NAME = "Unknown";
    public static final String ITALIAN_NAME = "Italian";
    public static final String CHINESE_NAME = "Chinese";
    public static final String ENGLISH_NAME = "English";
    public static final String FRENCH_NAME = "French";
    public static final String SPANISH_NAME = "Spanish";
    public static final String GERMAN_NAME = "German";
    public static final String RUSSIAN_NAME = "Russian";
    public static final String DUTCH_NAME = "Dutch";

    /**
     * Locale.toString gives forms such as "en_US", whose leading code is what parse matches; a
     * null locale returns UNKNOWN without calling parse.
     */
    public static int parse(Locale locale) {
        return locale != null ? parse(locale.toString()) : UNKNOWN;
    }

    public static int parse(String text) {

        if (StringUtils.isNullOrEmpty(text)) {
            return UNKNOWN;
        }

        // Lowercasing and trimming let " IT_it " match as "it_it".
        String data = text.toLowerCase().trim();
        // Checks run in this fixed order and the first match wins. A text matches if it begins
        // with the two-letter code or contains the lowercase English name anywhere, so "esperanto"
        // returns SPANISH from its "es" prefix, and "dutch, italian" returns ITALIAN because
        // Italian is tested before Dutch.
        if (data.startsWith(ITALIAN_CODE) || data.contains(ITALIAN_NAME.toLowerCase())) {
            return ITALIAN;
        } else if (data.startsWith(CHINESE_CODE) || data.contains(CHINESE_NAME.toLowerCase())) {
            return CHINESE;
        } else if (data.startsWith(ENGLISH_CODE) || data.contains(ENGLISH_NAME.toLowerCase())) {
            return ENGLISH;
        } else if (data.startsWith(FRENCH_CODE) || data.contains(FRENCH_NAME.toLowerCase())) {
            return FRENCH;
        } else if (data.startsWith(SPANISH_CODE) || data.contains(SPANISH_NAME.toLowerCase())) {
            return SPANISH;
        } else if (data.startsWith(GERMAN_CODE) || data.contains(GERMAN_NAME.toLowerCase())) {
            return GERMAN;
        } else if (data.startsWith(RUSSIAN_CODE) || data.contains(RUSSIAN_NAME.toLowerCase())) {
            return RUSSIAN;
        } else if (data.startsWith(DUTCH_CODE) || data.contains(DUTCH_NAME.toLowerCase())) {
            return DUTCH;
        }

        // Reached when no prefix or name matched, for example "pt_BR".
        return UNKNOWN;
    }

    public static String toAlpha2Code(String text) {
        return toAlpha2Code(parse(text));
    }

    public static String toAlpha2Code(Locale locale) {
        return toAlpha2Code(parse(locale));
    }

    /**
     * Exact-value switch: a combined value such as ITALIAN | ENGLISH = 10 matches no case and
     * returns "un", the same as UNKNOWN.
     */
    public static String toAlpha2Code(int language) {

        switch (language) {
            case ITALIAN:
                return ITALIAN_CODE;
            case CHINESE:
                return CHINESE_CODE;
            case ENGLISH:
                return ENGLISH_CODE;
            case FRENCH:
                return FRENCH_CODE;
            case SPANISH:
                return SPANISH_CODE;
            case GERMAN:
                return GERMAN_CODE;
            case RUSSIAN:
                return RUSSIAN_CODE;
            case DUTCH:
                return DUTCH_CODE;
            case UNKNOWN:
            default:
                return UNKNOWN_CODE;
        }
    }

    public static String toString(String text) {
        return toString(parse(text));
    }

    public static String toString(Locale locale) {
        return toString(parse(locale));
    }

    /**
     * Follows the same exact-value rule as toAlpha2Code: 1 and any unlisted value give "Unknown".
     */
    public static String toString(int language) {

        switch (language) {
            case ITALIAN:
                return ITALIAN_NAME;
            case CHINESE:
                return CHINESE_NAME;
            case ENGLISH:
                return ENGLISH_NAME;
            case FRENCH:
                return FRENCH_NAME;
            case SPANISH:
                return SPANISH_NAME;
            case GERMAN:
                return GERMAN_NAME;
            case RUSSIAN:
                return RUSSIAN_NAME;
            case DUTCH:
                return DUTCH_NAME;
            case UNKNOWN:
            default:
                return UNKNOWN_NAME;
        }
    }
}
