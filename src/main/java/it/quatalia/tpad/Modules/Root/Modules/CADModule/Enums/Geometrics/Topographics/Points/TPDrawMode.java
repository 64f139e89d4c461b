/*
 * Lists three drawing modes (text with symbol, symbol only, text only) and parses stored ordinals
 * or names back into a mode, falling back to TEXT_AND_SYMBOL for anything unrecognised.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Geometrics.Topographics.Points;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

public enum TPDrawMode {
	TEXT_AND_SYMBOL,
	ONLY_SYMBOL,
	ONLY_TEXT
	;

	public static TPDrawMode[] allModes(){
		return new TPDrawMode[]{
				TPDrawMode.TEXT_AND_SYMBOL, TPDrawMode.ONLY_SYMBOL, TPDrawMode.ONLY_TEXT
		};
	}

	public static final TPDrawMode[] modes = TPDrawMode.values();
	/**
	 * Indexes the shared values() array in declaration order, so parse(2) gives ONLY_TEXT; any
	 * index that ArrayUtils.isValidIndex rejects gives the default.
	 */
	public static TPDrawMode parse(Integer mode){
		return ArrayUtils.isValidIndex(TPDrawMode.modes, mode) ? TPDrawMode.modes[mode] : TPDrawMode.TEXT_AND_SYMBOL;
	}
	/**
	 * valueOf needs the exact constant name, so "only_text" throws, the exception is swallowed and
	 * the default is returned.
	 */
	public static TPDrawMode parse(String mode){
		if(!StringUtils.isNullOrEmpty(mode))
			try { return TPDrawMode.valueOf(mode); } catch (Exception ex){ }

		return TPDrawMode.TEXT_AND_SYMBOL;

	}
}
