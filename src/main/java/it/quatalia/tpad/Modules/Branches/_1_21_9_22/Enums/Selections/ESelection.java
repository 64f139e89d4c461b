package it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Selections;

/**
 * ESelection: enum del tipo di selezione presente in una lista. E' possibile utilizzare una sola selezione oppure più
 * selezioni.
 *
 */
public enum ESelection
{
	/**
	 * Sconosciuto.
	 */
	UNKNOWN,
	/**
	 * Selezione singola.
	 */
	SINGLE,
	/**
	 * Selezione multipla.
	 */
	MULTIPLE;

	/**
	 * Metodo che ritorna degli stili disponibili per la selezione.
	 *
	 * @return tutti i tipi di selezione disponibili.
	 */
	public static ESelection[] getAll()
	{
		// A fresh array on every call, in declaration order; UNKNOWN is included along with SINGLE
		// and MULTIPLE.
		return new ESelection[]
		{
			UNKNOWN, SINGLE, MULTIPLE
		};
	}
}
