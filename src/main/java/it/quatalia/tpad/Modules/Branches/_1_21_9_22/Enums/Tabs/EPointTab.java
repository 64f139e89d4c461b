package it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Tabs;

/**
 * Enum che descrive quale tab prescelto nella dialog del punto.
 *
 */
public enum EPointTab
{
	/**
	 * Sconosciuto.
	 */
	UNKNOWN,
	/**
	 * Dettaglio.
	 */
	DETAILS,
	/**
	 * Coordinate.
	 */
	COORDINATE,
	/**
	 * Immagini.
	 */
	IMAGES,
	/**
	 * Video.
	 */
	VIDEOS;

	/**
	 * Metodo che ritorna tutti i detagli possibili per il punto.
	 *
	 * @return dettagli attuabili sul punto.
	 */
	public static EPointTab[] getAll()
	{
		// A fresh array on every call, in declaration order; UNKNOWN comes first, as in the other
		// enums.
		return new EPointTab[]
		{
			UNKNOWN, DETAILS, COORDINATE, IMAGES, VIDEOS
		};
	}
}
