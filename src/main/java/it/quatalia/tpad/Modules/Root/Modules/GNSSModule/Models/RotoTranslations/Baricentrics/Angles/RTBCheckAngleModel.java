/*
 * Holds the settings for checking one rotation angle: the value tp_an, the value eps and a flag
 * for the angle check. All three are fixed in the constructor, and the class has no setters. Each
 * nullable argument passes through the matching parseToNotNullable helper, so the getters return
 * primitives.
 */
package it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Models.RotoTranslations.Baricentrics.Angles;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;

/**
 Dati sul controllo di un Angolo di Rotazione
 */
public class RTBCheckAngleModel
{
	/* ................................................................................................................. */
	private		int	_itp_an;
	private		double	_dEps;
	private		boolean	_bControlloAngolo;



	/* ................................................................................................................. */
	public RTBCheckAngleModel(Integer tp_an, Double eps, Boolean controlloAngolo)
	{
		// Arguments are converted one by one and independently, so their order does not matter. No
		// range check is applied, and a negative eps is stored as given.
		_itp_an = IntegerUtils.parseToNotNullable(tp_an);
		_dEps = DoubleUtils.parseToNotNullable(eps);
		_bControlloAngolo = BooleanUtils.parseToNotNullable(controlloAngolo);
	}



	/* ................................................................................................................. */
	public boolean getControlloAngolo()
	{
		return _bControlloAngolo;
	}



	public double getEps()
	{
		return _dEps;
	}



	/**
	 * The getter keeps the underscore spelling of the field, so callers must use gettp_an.
	 */
	public int gettp_an()
	{
		return _itp_an;
	}
}
