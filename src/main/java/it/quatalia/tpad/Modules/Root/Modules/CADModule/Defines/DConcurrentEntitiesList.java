/*
 * Holds string constants used as keys; the nested Key class defines SELECTED_ENTITIES, whose value
 * repeats its own qualified name.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Defines;

public abstract class DConcurrentEntitiesList {


    //----------------------------------------------------------------------------------------------
    //region . utils .
    //----------------------------------------------------------------------------------------------

    public static class Key {

        // indica le entità selezionate.
        public static final String SELECTED_ENTITIES = "DConcurrentEntitiesList.Key.SELECTED_ENTITIES";

    }

    //endregion . utils .
}
