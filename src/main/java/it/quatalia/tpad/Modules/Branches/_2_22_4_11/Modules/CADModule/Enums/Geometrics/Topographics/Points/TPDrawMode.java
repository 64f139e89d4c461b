/*
 * Lists three draw modes and converts an index or a name into one, falling back to TEXT_AND_SYMBOL
 * whenever the input matches nothing.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Geometrics.Topographics.Points;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

public enum TPDrawMode {

    TEXT_AND_SYMBOL,
    ONLY_SYMBOL,
    ONLY_TEXT;
    public static final TPDrawMode[] modes = values();

    static public TPDrawMode[] allValues() {
        return new TPDrawMode[]{TEXT_AND_SYMBOL, ONLY_SYMBOL, ONLY_TEXT};
    }

    /**
     * Indexes follow declaration order, so 1 gives ONLY_SYMBOL, and an index that isValidIndex
     * rejects gives TEXT_AND_SYMBOL.
     */
    static public TPDrawMode parse(Integer index) {
        if (ArrayUtils.isValidIndex(modes, index)) return modes[index];
        return TEXT_AND_SYMBOL;

    }

    /**
     * valueOf needs the exact constant name, so "only_text" throws, is caught and yields
     * TEXT_AND_SYMBOL.
     */
    static public TPDrawMode parse(String name) {
        if (!StringUtils.isNullOrEmpty(name))
            try {
                return TPDrawMode.valueOf(name);
            } catch (Exception ignored) {
            }
        return TEXT_AND_SYMBOL;
    }
}
