/*
 * Only string key constants, one per piece of state such as operation mode, selected entity or
 * last touched point; each value repeats its own qualified name, which keeps the keys distinct
 * from one another.
 */
package it.quatalia.tpad.Modules.Root.Defines.Books.CADs;

public abstract class DBCAD {

	// Intent
	public static class Intent {
		public static class Key {
			public static final String OPERATION_MODE			= "DBCAD.Intent.Key.OPERATION_MODE";
			public static final String POINT_TYPE				= "DBCAD.Intent.Key.POINT_TYPE";
			public static final String SELECTED_ENTITY			= "DBCAD.Intent.Key.SELECTED_ENTITY";
			public static final String SELECTED_ENTITY_GRIP		= "DBCAD.Intent.Key.SELECTED_ENTITY_GRIP";
			public static final String LAST_TOUCHED_POINT			= "DBCAD.Intent.Key.LAST_TOUCHED_POINT";
		}
	}
}
