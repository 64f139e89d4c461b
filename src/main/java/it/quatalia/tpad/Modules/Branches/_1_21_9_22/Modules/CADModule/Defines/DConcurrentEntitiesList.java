/*
 * Holds a namespaced string key constant for a set of selected entities.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Defines;

public abstract class DConcurrentEntitiesList {

    public static class Key{

        public static final String SELECTED_ENTITIES = "DConcurrentEntitiesList.Key.SELECTED_ENTITIES";

    }

}
