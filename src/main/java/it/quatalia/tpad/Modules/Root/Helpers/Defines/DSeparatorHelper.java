/*
 * Lists the separator tokens and their display names as parallel arrays in one fixed order, and
 * turns a token into the separator string it stands for. Index i of the enum array matches index i
 * of the names array, and each call builds new arrays.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Defines;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Defines.Separators.DSeparator;

public class DSeparatorHelper {

    public static DSeparator.EToken[] getOrderedTokensEnums() {
        DSeparator.EToken[] tokens = new DSeparator.EToken[] {
                DSeparator.EToken.UNKNOWN,
                DSeparator.EToken.COMMA,
                DSeparator.EToken.DOT_AND_COMMA,
                DSeparator.EToken.DIVISION_BAR,
                DSeparator.EToken.INVERTED_BAR,
                DSeparator.EToken.DOUBLE_DOT,
                DSeparator.EToken.TABULATION,
                DSeparator.EToken.SINGLE_SPACE,
                DSeparator.EToken.MULTIPLE_SPACES,
                DSeparator.EToken.CUSTOM
        };
        return tokens;
    }
    public static String[] getOrderedTokensNames() {
        // Names are taken from DSeparator.TokensMap in the same order as getOrderedTokensEnums;
        // keep both lists aligned when adding a token.
        String[] names = new String[] {
                DSeparator.TokensMap.get(DSeparator.EToken.UNKNOWN),
                DSeparator.TokensMap.get(DSeparator.EToken.COMMA),
                DSeparator.TokensMap.get(DSeparator.EToken.DOT_AND_COMMA),
                DSeparator.TokensMap.get(DSeparator.EToken.DIVISION_BAR),
                DSeparator.TokensMap.get(DSeparator.EToken.INVERTED_BAR),
                DSeparator.TokensMap.get(DSeparator.EToken.DOUBLE_DOT),
                DSeparator.TokensMap.get(DSeparator.EToken.TABULATION),
                DSeparator.TokensMap.get(DSeparator.EToken.SINGLE_SPACE),
                DSeparator.TokensMap.get(DSeparator.EToken.MULTIPLE_SPACES),
                DSeparator.TokensMap.get(DSeparator.EToken.CUSTOM)
        };
        return names;
    }

    @Nullable
    public static String parseToken(DSeparator.EToken eToken, String customToken) {
        // UNKNOWN hits the default and yields null, and a null eToken makes the switch throw
        // NullPointerException. customToken is returned only for CUSTOM.
        switch (eToken) {
            default: return null;
            case COMMA: return ",";
            case DOT_AND_COMMA: return ";";
            case DOUBLE_DOT: return ":";
            case TABULATION: return "\t";
            case SINGLE_SPACE: return " ";
            case DIVISION_BAR: return "/";
            // These two values are in regular-expression form: an escaped single backslash, and
            // one or more whitespace characters. So "a  b" with MULTIPLE_SPACES splits into "a"
            // and "b".
            case INVERTED_BAR: return "\\\\";
            case MULTIPLE_SPACES: return "\\s+";
            case CUSTOM: return customToken;
        }
    }
}
