/*
 * Lists separator tokens in a fixed order with a name array from DSeparator.TokensMap in matching
 * positions, and turns a token into its separator string, with CUSTOM passing a caller-supplied
 * string through.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Defines;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Defines.Separators.DSeparator;

public class DSeparatorHelper
{
    /**
     * Positions here and in getOrderedTokensNames pair a token with its name, so the two lists
     * must change together.
     */
    public static DSeparator.EToken[] getOrderedTokensEnums()
    {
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

    public static String[] getOrderedTokensNames()
    {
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

    /**
     * UNKNOWN gives null, and CUSTOM returns custom as given, so the result may be null or empty;
     * a null token makes the switch throw NullPointerException.
     */
    @Nullable
    public static String parseToken(DSeparator.EToken token, String custom)
    {
        switch (token)
        {
            case COMMA:             return ",";
            case DOUBLE_DOT:        return ":";
            case TABULATION:        return "\t";
            case DIVISION_BAR:      return "/";
            // The Java literal holds two backslashes, which as a regular expression matches a
            // single backslash character.
            case INVERTED_BAR:      return "\\\\";
            case SINGLE_SPACE:      return " ";
            // As a regular expression this matches a run of one or more whitespace characters,
            // unlike SINGLE_SPACE, which is one literal space.
            case MULTIPLE_SPACES:   return "\\s+";
            case DOT_AND_COMMA:     return ";";
            case CUSTOM:            return custom;

            case UNKNOWN:
            default:
                return null;
        }
    }
}
