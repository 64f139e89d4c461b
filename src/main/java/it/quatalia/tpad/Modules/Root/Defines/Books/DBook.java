/*
 * Holds the metadata key for book preferences and the file extensions used for book files.
 */
package it.quatalia.tpad.Modules.Root.Defines.Books;

public abstract class DBook
{
    public static class Meta
    {
        public static class Key
        {
            public static final String PREFERENCES = "DBook.Meta.Key.PREFERENCES";
        }
    }
    public static class Extension
    {
        public static String DATABASE = "tpddb";
        public static String METAS = "tpdmts";
        public static String REQUEST_CLOSURE = "rqscls";
        public static String SCREEN_SHOT = "tpdss";
        /**
         * These are fixed when the class loads: "tpdss" + "ce" gives "tpdssce". Reassigning
         * SCREEN_SHOT later does not change either variant.
         */
        public static String SCREEN_SHOT__CAD_ENGINE = (Extension.SCREEN_SHOT + "ce");
        public static String SCREEN_SHOT__GOOGLE_MAPS = (Extension.SCREEN_SHOT + "gm");

        public static String READY = "ready";
        public static String BUSY = "busy";
    }
}
