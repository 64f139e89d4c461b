package it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Maps.Cadastre;

/**
 * Enum per il tipo di dettaglio sulla mappa catastale.
 * 
 */
public enum EMCDetailType
{
	/**
	 * Sconosciuto.
	 */
	UNKNOWN,
	/**
	 * Province.
	 */
	PROVINCES,
	/**
	 * Fogli.
	 */
	SHEETS,
	/**
	 * Strade.
	 */
	STREETS,
	/**
	 * Acque.
	 */
	WATERS,
	/**
	 * Particelle.
	 */
	PARTICLES,
	/**
	 * Edifici.
	 */
	BUILDINGS,
	/**
	 * Abiti.
	 */
	DRESSES,
	/**
	 * Punti con confidenz di trust.
	 */
	TRUST_POINTS;

	/**
	 * Metodo che ritorna tutti i tipi di dettaglio catastale disponibili.
	 *
	 * @return tutti i tipi di dettaglio catastale disponibili.
	 */
	public static EMCDetailType[] getAll()
	{
		// A fresh array on every call, in declaration order; callers may change it without
		// affecting the constants.
		return new EMCDetailType[]
		{
			UNKNOWN, PROVINCES, SHEETS, STREETS, WATERS, 
			PARTICLES, BUILDINGS, DRESSES, TRUST_POINTS
		};
	}
}
