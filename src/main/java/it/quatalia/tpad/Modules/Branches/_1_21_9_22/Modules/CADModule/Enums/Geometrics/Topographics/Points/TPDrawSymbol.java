/*
 * Names the symbols a topographic point can be drawn with and turns stored names or indexes back
 * into a symbol, falling back to CROSS when the input is not recognized. Index lookups rely on
 * declaration order, so inserting or reordering constants changes which symbol a stored index maps
 * to.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

/**
 * Simboli per punti topografici
 */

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
    BUILDINGEDGE,
    CIRCLE_AND_STAR,
    SQUARE_AND_STAR,
    ARROW_NORD;

    //Convenience
    public static final TPDrawSymbol[] symbols = TPDrawSymbol.values();
    /**
     * Builds a new array on every call, in the same order as values(), so each position matches
     * the index accepted by parse(Integer).
     */
    public static TPDrawSymbol[] getSymbols() {
        return new TPDrawSymbol[]{
            CROSS,
            SQAURE,
            CIRCLE,
            TRIANGLE,
            STAR,
            BOW,
            CIRCLEPLUSCROSS,
            SQUAREPLUSCROSS,
            TRIANGLEPLUSCROSS,
            BUILDINGEDGE,
            CIRCLE_AND_STAR,
            SQUARE_AND_STAR,
            ARROW_NORD
        };
    }

    public static TPDrawSymbol parse(String item) {
        if(!StringUtils.isNullOrEmpty(item))
        {
            try
            {
                // The name must match a constant exactly as spelled and cased, for example
                // "CIRCLE_AND_STAR"; any other string, or a thrown exception, yields CROSS.
                return TPDrawSymbol.valueOf(item);
            }
            catch (Exception e) {}
        }
        return CROSS;
    }

    public static TPDrawSymbol parse(Integer index) {
        TPDrawSymbol[] m = TPDrawSymbol.symbols;
        // With 13 constants, index 0 gives CROSS and index 12 gives ARROW_NORD; any index rejected
        // by ArrayUtils.isValidIndex also gives CROSS.
        return ArrayUtils.isValidIndex(m, index) ? m[index] : CROSS;
    }

}
