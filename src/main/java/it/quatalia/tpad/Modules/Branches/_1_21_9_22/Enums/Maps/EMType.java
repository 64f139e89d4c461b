package it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Maps;

/**
 * Enum dei tipi di mappe utilizzabile.
 * - Ogni enum avrà uno specifico comportamento all'interno della gestione della mappa.
 *
 */
public enum EMType
{
	/**
	 * Sconosciuto.
	 */
	UNKNOWN,
	/**
	 * Nessuno.
	 */
	NONE,
	/**
	 * Normale senza foto satelitare.
	 */
	NORMAL,
	/**
	 * Foto satelitare.
	 */
	SATELLITE,
	/**
	 * Terreno.
	 */
	TERRAIN;

	/**
	 * Metodo che ritorna tutti i tipi di mappe disponibili.
	 *
	 * @return tutti i tipi di mappe disponibili.
	 */
	public static EMType[] getAll()
	{
		// A fresh array on every call, in declaration order; UNKNOWN and NONE are both included.
		return new EMType[]
		{
			UNKNOWN, NONE, NORMAL, SATELLITE, TERRAIN
		};
	}
}
