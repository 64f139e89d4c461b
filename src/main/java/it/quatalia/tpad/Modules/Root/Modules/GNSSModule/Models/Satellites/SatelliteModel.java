/*
 * Describes one tracked satellite: its PRN string, signal-to-noise value, azimuth and elevation
 * angles, and constellation type. The type is only ever assigned inside setPRN, which derives it
 * from the numeric PRN, so it always follows the last PRN set. The angle setters replace null with
 * a new AngleModel, so the angle getters never return null.
 */
package it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Models.Satellites;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.AngleModel;

/**
 Satellite
 */
public class SatelliteModel
{
	/* ................................................................................................................. */
	private		String	_sPRN = "";
	private		int	_iSNR = 0;
	private		EType	_eType = EType.UNKNOWN;

	private		AngleModel _oAzimut = new AngleModel();
	private		AngleModel _oElevation = new AngleModel();



	/* ................................................................................................................. */
	public AngleModel getAzimut()
	{
		return _oAzimut;
	}



	public AngleModel getElevation()
	{
		return _oElevation;
	}



	public String getPRN()
	{
		return _sPRN;
	}



	public int getSNR()
	{
		return _iSNR;
	}



	public EType getType()
	{
		return _eType;
	}



	public SatelliteModel setAzimut(AngleModel value)
	{
		// The argument is assigned first and then checked, so passing null leaves a fresh default
		// angle rather than null.
		_oAzimut = value;

		if (null == _oAzimut)
		{
			_oAzimut = new AngleModel();
		}

		return this;
	}



	public SatelliteModel setElevation(AngleModel value)
	{
		_oElevation = value;

		if (null == _oElevation)
		{
			_oElevation = new AngleModel();
		}

		return this;
	}



	/**
	 Imposta il numero di riconoscimento del satellite (Pseudo-Random Noise) ed auto popola il tipo di satellite in base ad esso.
	 */
	public SatelliteModel setPRN(String value)
	{
		Integer	prn;
		// The type is reset before parsing, so a PRN that cannot be parsed does not keep the type
		// of an earlier valid PRN.
		_eType = EType.UNKNOWN;

		_sPRN = StringUtils.parseToNotNullable(value);

		prn = (!StringUtils.isNullOrEmpty(_sPRN)) ?IntegerUtils.parse(_sPRN) :null;

		// Values 1 to 32 give GPS, 33 to 64 give SBAS and 65 or more give GLONASS. For example,
		// "12" gives GPS, "40" gives SBAS and "70" gives GLONASS. "0", an empty string, or any
		// text for which IntegerUtils.parse gives null leaves the type as UNKNOWN.
		if ((null == prn) || (prn < 1))
		{
		}
		else if (prn < 33)
		{
			_eType = EType.GPS;
		}
		else if (prn < 65)
		{
			_eType = EType.SBAS;
		}
		else
		{
			_eType = EType.GLONASS;
		}

		return this;
	}



	public SatelliteModel setSNR(Integer value)
	{
		// A null SNR is converted by IntegerUtils.parseToNotNullable, so the getter always returns
		// a primitive int.
		_iSNR = IntegerUtils.parseToNotNullable(value);
		return this;
	}



	/* ................................................................................................................. */
	public static enum  EType
	{
		UNKNOWN, GPS, SBAS, GLONASS, BEIDU;
	}
}
