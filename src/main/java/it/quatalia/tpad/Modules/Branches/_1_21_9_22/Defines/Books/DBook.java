/*
 * Holds the extension strings for a book's files and the meta key under which a book's preferences
 * are stored.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books;

public abstract class DBook
{
    public static class Extension
    {
        /**
         * These fields are not declared final, so their values are whatever was last assigned to
         * them.
         */
        public static String DATABASE = "tpddb";
        public static String METAS = "tpdmts";
        public static String REQUEST_CLOSURE = "rqscls";
        public static String READY = "ready";
        public static String BUSY = "busy";
    }

    public static class Meta
    {
        public static class Key
        {
            public static final String PREFERENCES = "DBook.Meta.Key.PREFERENCES";
        }
    }
}
