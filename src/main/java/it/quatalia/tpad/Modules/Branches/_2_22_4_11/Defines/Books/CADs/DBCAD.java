/*
 * Defines the five string keys grouped under DBCAD.Intent.Key, each a compile-time constant. Every
 * value is "DBCAD.Intent.Key." followed by the constant's own name, e.g. POINT_TYPE holds
 * "DBCAD.Intent.Key.POINT_TYPE", so no two keys collide.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.CADs;

// ---------------------------------------------------------------------------- INTENT CAD

public abstract class DBCAD
{
    // ---------------------------------------------------------------------------- INTENT

    public static class Intent
    {
        public static class Key
        {
            public static final String LAST_TOUCHED_POINT = "DBCAD.Intent.Key.LAST_TOUCHED_POINT";
            public static final String POINT_TYPE = "DBCAD.Intent.Key.POINT_TYPE";
            public static final String SELECTED_ENTITY = "DBCAD.Intent.Key.SELECTED_ENTITY";
            public static final String SELECTED_ENTITY_GRIP = "DBCAD.Intent.Key.SELECTED_ENTITY_GRIP";
            public static final String OPERATION_MODE = "DBCAD.Intent.Key.OPERATION_MODE";
        }
    }
}
