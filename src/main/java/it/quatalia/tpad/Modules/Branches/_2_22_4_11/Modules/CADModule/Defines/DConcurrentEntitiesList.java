/*
 * Holds the string key for the selected entities, whose value is prefixed with the enclosing class
 * names.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Defines;

public abstract class DConcurrentEntitiesList {
    // region public subclasses
    public static class Key {
        public static final String SELECTED_ENTITIES = "DConcurrentEntitiesList.Key.SELECTED_ENTITIES";
    }
    // endregion public subclasses
}
