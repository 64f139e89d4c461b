/*
 * Lists thirteen point symbols and converts an index or a name into one, with CROSS as the
 * fallback for any input that matches nothing.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Geometrics.Topographics.Points;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

public enum TPDrawSymbol {

    CROSS,
    SQAURE,
    CIRCLE,
    TRIANGLE,
    STAR,
    BOW,
    CIRCLEPLUSCROSS,
    SQUAREPLUSCROSS,
    TRIANGLEPLUSCROSS,
    BUILDINGEDGE,       //spigolo edificio

    CIRCLE_AND_STAR,
    SQUARE_AND_STAR,
    ARROW_NORD;
    /**
     * Built once from values(), so its order and positions match the declarations above.
     */
    public static final TPDrawSymbol[] symbols = values();

    static public TPDrawSymbol[] allValues() {
        return new TPDrawSymbol[]{CROSS, SQAURE, CIRCLE, TRIANGLE, STAR, BOW,
                CIRCLEPLUSCROSS, SQUAREPLUSCROSS, TRIANGLEPLUSCROSS, BUILDINGEDGE,
                CIRCLE_AND_STAR, SQUARE_AND_STAR, ARROW_NORD};
    }

    /**
     * Positions run from 0 (CROSS) through 9 (BUILDINGEDGE) to 12 (ARROW_NORD); an index that
     * isValidIndex rejects, such as 13, returns CROSS.
     */
    static public TPDrawSymbol parse(Integer index) {
        if (ArrayUtils.isValidIndex(symbols, index)) return symbols[index];
        return CROSS;
    }

    /**
     * Null or empty skips the lookup, and a name valueOf does not accept exactly, such as "cross",
     * is caught; both return CROSS.
     */
    static public TPDrawSymbol parse(String name) {
        if (!StringUtils.isNullOrEmpty(name))
            try {
                return TPDrawSymbol.valueOf(name);
            } catch (Exception ignored) {
            }
        return CROSS;
    }
}
