package it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Dialogs;

/**
 * Enum per uno stile di dialog.
 *
 */
public enum EDialogStyle
{
	/**
	 * Sconosciuto.
	 */
	UNKNOWN,
	/**
	 * Schermo chiuso sulla larghezza disponibile.
	 */
	FULL_SCREEN_ON_WIDTH,
	/**
	 * Schermo chiuso sull'altezza disponibile.
	 */
	FULL_SCREEN_ON_HEIGHT,
	/**
	 * Schermo chiuso sull'altezza e larghezza disponibile.
	 */
	FULL_SCREEN;

	/**
	 * Metodo che ritorna tutti gli stili di dialog disponibili.
	 *
	 * @return tutti gli stili di dialog disponibili.
	 */
	public static EDialogStyle[] getAll()
	{
		// A new array is built on every call, so a caller may change it freely; the order matches
		// the declaration order above.
		return new EDialogStyle[]
		{
			UNKNOWN,
			FULL_SCREEN_ON_WIDTH,
			FULL_SCREEN_ON_HEIGHT,
			FULL_SCREEN
		};
	}
}
