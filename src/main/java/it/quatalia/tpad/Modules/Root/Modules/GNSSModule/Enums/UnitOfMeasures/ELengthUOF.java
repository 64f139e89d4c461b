package it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.UnitOfMeasures;

/**
 Unità di misura delle Lunghezze
 */
public enum ELengthUOF
{
	/// ＜ Invalido/sconosciuto
	UNKNOWN,
	/// ＜ Millimetri (1m = 1.000mm)
	MILLIMETER,
	/// ＜ Centimetri (1m = 100cm)
	CENTIMETER,
	/// ＜ Decimetri (1m = 10dm)
	DECIMETER,
	/// ＜ Metri
	METER,
	/// ＜ Decametri (1m = 0.1 dam)
	DECAMETER,
	/// ＜ Ettometri (1m = 0.01 hm)
	HECTOMETRE,
	/// ＜ Chilometri (1m = 0.001 km)
	KILOMETRE;



	/* ................................................................................................................. */
	public static ELengthUOF[] getAll()
	{
		// Builds a new array on each call, so callers may change it freely. After UNKNOWN, units
		// run from smallest to largest.
		return new ELengthUOF[] {
				UNKNOWN,
				MILLIMETER,
				CENTIMETER,
				DECIMETER,
				METER,
				DECAMETER,
				HECTOMETRE,
				KILOMETRE
		};
	}
}
