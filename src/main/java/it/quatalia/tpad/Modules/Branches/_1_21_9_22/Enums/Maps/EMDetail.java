package it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Maps;

/**
 * Enum che descrive i dettagli possibili per il tipo di mappa.
 *
 */
public enum EMDetail
{
	/**
	 * Sconosciuto.
	 */
	UNKNOWN,
	/**
	 * Traffico.
	 */
	TRAFFIC,
	/**
	 * 3D Buildings.
	 */
	_3D_BUILDINGS;

	/**
	 * Metodo che ritorna tutti i dettagli disponibili per il tipo di mappa.
	 *
	 * @return tutti i dettagli della mappa disponibili.
	 */
	public static EMDetail[] getAll()
	{
		// A fresh array on every call, in declaration order, starting with UNKNOWN.
		return new EMDetail[]
		{
			UNKNOWN, TRAFFIC, _3D_BUILDINGS
		};
	}
}
