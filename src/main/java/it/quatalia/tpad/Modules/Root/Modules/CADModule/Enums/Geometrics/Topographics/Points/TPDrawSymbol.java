/*
 * Enumerates the point symbols and parses them from stored ordinals or names, returning CROSS when
 * the input is null, empty, out of range or not a constant name. The symbols field holds values()
 * once, while allSymbols builds a new array on every call.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Geometrics.Topographics.Points;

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
	BUILDINGEDGE
	,
	CIRCLE_AND_STAR,
	SQUARE_AND_STAR,
	ARROW_NORD
	;

	public static TPDrawSymbol[] allSymbols(){
		return new TPDrawSymbol[]{
				CROSS,SQAURE,CIRCLE,TRIANGLE,STAR,BOW,CIRCLEPLUSCROSS,SQUAREPLUSCROSS,TRIANGLEPLUSCROSS,BUILDINGEDGE,CIRCLE_AND_STAR,SQUARE_AND_STAR,ARROW_NORD
		};
	}

	public static final TPDrawSymbol[] symbols = TPDrawSymbol.values();

	/**
	 * Ordinals follow declaration order, so parse(2) is CIRCLE, while parse(13) is out of range
	 * and gives CROSS.
	 */
	public static TPDrawSymbol parse(Integer symbolOrdinal){
		return ArrayUtils.isValidIndex(TPDrawSymbol.symbols, symbolOrdinal) ? TPDrawSymbol.symbols[symbolOrdinal] : TPDrawSymbol.CROSS;
	}

	public static TPDrawSymbol parse(String symbolName){
		if(!StringUtils.isNullOrEmpty(symbolName))
			try {
				return TPDrawSymbol.valueOf(symbolName);
			}catch (Exception ignored){}

		return TPDrawSymbol.CROSS;
	}
}
