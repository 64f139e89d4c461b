package it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Styles;

/**
 * EStyle enum che contiene la definizione di uno stile utilizzabile nel programma.
 *
 */
public enum EStyle
{
	/**
	 * Sconosciuto.
	 */
	UNKNOWN,
	/**
	 * Normale.
	 */
	NORMAL,
	/**
	 * Storico.
	 */
	HISTORY;

	/**
	 * Metodo che ritorna degli stili disponibili.
	 *
	 * @return tutti i tipi di stili disponibili.
	 */
	public static EStyle[] getAll()
	{
		// A fresh array on every call, in declaration order, starting with UNKNOWN.
		return new EStyle[]
		{
			UNKNOWN, NORMAL, HISTORY
		};
	}
}
