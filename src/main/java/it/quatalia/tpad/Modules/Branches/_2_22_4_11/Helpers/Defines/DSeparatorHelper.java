/*
 * Lists the DSeparator.EToken values and their names from DSeparator.TokensMap as parallel arrays
 * in one fixed order, and turns a token into the separator string it stands for. Most separators
 * come back as plain characters, but INVERTED_BAR and MULTIPLE_SPACES come back in
 * regular-expression form. CUSTOM hands back the caller's own string.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Defines;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Defines.Separators.DSeparator;

public class DSeparatorHelper {

    /*
    * ******************************************************************************************
    * GETTERs and SETTERs
    * ******************************************************************************************
    * */

    public static DSeparator.EToken[] getOrderedTokensEnums() {
        // Each call returns a fresh array. Its order must match getOrderedTokensNames so the same
        // index refers to the same token.
        return new DSeparator.EToken[]
        {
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
    }
    public static String[] getOrderedTokensNames() {
        return new String[]
        {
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
    }


    /*
    * ******************************************************************************************
    * Helpers
    * ******************************************************************************************
    * */

    /**
     * Parse the token enum to string.
     */
    @Nullable
    public static String parseToken(DSeparator.EToken token, String customToken) {
        // token must not be null, because switching on a null enum throws NullPointerException.
        // UNKNOWN returns null. customToken is read only for CUSTOM and is returned unchanged, so
        // it may itself be null.
        switch (token) {
            case COMMA:                                 return ",";
            case DOT_AND_COMMA:                         return ";";
            case DIVISION_BAR:                          return "/";
            // The Java literal holds two backslash characters, which as a regular expression
            // matches a single backslash.
            case INVERTED_BAR:                          return "\\\\";
            case DOUBLE_DOT:                            return ":";
            case TABULATION:                            return "\t";
            case SINGLE_SPACE:                          return " ";
            // This is a regular expression for one or more whitespace characters, so a run of
            // spaces or tabs counts as one separator.
            case MULTIPLE_SPACES:                       return "\\s+";
            case CUSTOM:                                return customToken;
            default:                                    return null;
        }
    }
}
