package it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Modes;

/**
 * Enum per la modalità di funzionamento di una tipologia di potione di mappa che richiede una gestione speciale.
 *
 */
public enum EMode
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
	 * Selezione.
	 */
	SELECTION;

	/**
	 * Metodo che ritorna tutti i tipi di modalità lavorativa sulla mappa disponibile.
	 *
	 * @return tutti i tipi di modalità lavorativa sulla mappa.
	 */
	public static EMode[] getAll()
	{
		// A fresh array on every call, in declaration order, starting with UNKNOWN.
		return new EMode[]
		{
			UNKNOWN, NONE, SELECTION
		};
	}
}
