/*
 * Holds string keys whose values spell their own nesting paths, which keeps them distinct from
 * keys declared in other classes. They name pointer state (last touched point, selected entity and
 * grip) and mode state (operation mode, point type).
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.CADs;

public abstract class DBCAD
{
    public static class Intent
    {
        public static class Key
        {
            //Pointers
            public static final String LAST_TOUCHED_POINT ="DBCAD.Intent.Key.LAST_TOUCHED_POINT";
            public static final String SELECTED_ENTITY ="DBCAD.Intent.Key.SELECTED_ENTITY";
            public static final String SELECTED_ENTITY_GRIP ="DBCAD.Intent.Key.SELECTED_ENTITY_GRIP";
            //Modes
            public static final String OPERATION_MODE = "DBCAD.Intent.Key.OPERATION_MODE";
            public static final String POINT_TYPE = "DBCAD.Intent.Key.POINT_TYPE";
        }
    }
}
