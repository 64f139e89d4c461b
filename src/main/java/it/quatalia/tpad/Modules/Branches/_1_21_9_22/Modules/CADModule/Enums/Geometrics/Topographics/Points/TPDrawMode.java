/*
 * Names the ways a topographic point can be drawn (text, symbol or both) and turns stored names or
 * indexes back into a mode, falling back to TEXT_AND_SYMBOL when the input is not recognized.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

/**
 * Modalita di disegno del punto
 */

public enum TPDrawMode {
    TEXT_AND_SYMBOL,
    ONLY_SYMBOL,
    ONLY_TEXT;

    //Convenience
    public static final TPDrawMode[] modes = TPDrawMode.values();
    /**
     * Builds a new array on every call, in the same order as values().
     */
    public static TPDrawMode[] getModes() {
        return new TPDrawMode[]{
            TEXT_AND_SYMBOL,
            ONLY_SYMBOL,
            ONLY_TEXT
        };
    }

    public static TPDrawMode parse(String item) {
        if(!StringUtils.isNullOrEmpty(item))
        {
            try {
                // Matching is exact and case-sensitive; any exception is swallowed, so an unknown
                // name yields TEXT_AND_SYMBOL.
                return TPDrawMode.valueOf(item);
            }
            catch (Exception e) {}
        }
        return TEXT_AND_SYMBOL;
    }

    public static TPDrawMode parse(Integer index) {
        TPDrawMode[] m = TPDrawMode.modes;
        // Index 2 gives ONLY_TEXT; any index that ArrayUtils.isValidIndex rejects falls back to
        // TEXT_AND_SYMBOL.
        return ArrayUtils.isValidIndex(m, index) ? m[index] : TEXT_AND_SYMBOL;
    }

}
