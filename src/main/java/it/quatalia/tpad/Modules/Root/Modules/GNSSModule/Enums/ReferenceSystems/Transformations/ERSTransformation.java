/*
 * Lists the kinds of coordinate transformation and maps raw integers or names onto them. Any index
 * or name that cannot be matched falls back to UNKNOWN.
 */
package it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.ReferenceSystems.Transformations;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

/**
 TIPO TRASFORMAZIONE
 */
public enum ERSTransformation
{
	/// ＜ Indefinito
	UNKNOWN,
	/// ＜ Nessuna
	NONE,
	/// ＜ Rototraslazione
	ROTO_TRASLATION;



	/* ................................................................................................................. */
	public static ERSTransformation[] getAll()
	{
		// Builds a new array on each call, in declaration order, so getAll()[i] lines up with
		// ALL[i] and with each constant's ordinal.
		return new ERSTransformation[] {
				UNKNOWN,
				NONE,
				ROTO_TRASLATION
		};
	}



	/* ................................................................................................................. */
	public static ERSTransformation parse(Integer value)
	{
		ERSTransformation[]  all = ERSTransformation.ALL;
		// The integer is read as an ordinal: 0 gives UNKNOWN, 1 gives NONE and 2 gives
		// ROTO_TRASLATION. Any value rejected by ArrayUtils.isValidIndex gives UNKNOWN.
		return ArrayUtils.isValidIndex(all, value) ?all[value] :ERSTransformation.UNKNOWN;
	}



	public static ERSTransformation parse(String value)
	{
		if (!StringUtils.isNullOrEmpty(value))
		{
			try
			{
				// valueOf needs the exact constant name, so "NONE" matches but "none" throws. The
				// exception is swallowed and the method falls through to UNKNOWN.
				return ERSTransformation.valueOf(value);
			}
			catch (Exception ignore)
			{
				/* NOP */
			}
		}

		return ERSTransformation.UNKNOWN;
	}



	/* ................................................................................................................. */
	public static final ERSTransformation[]  ALL = ERSTransformation.values();
}
