/*
 * Groups the book's string constants: five short strings under Extension and one key under
 * Meta.Key. That key's value is "DBook.Meta.Key." followed by its own name.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books;

// ---------------------------------------------------------------------------- BOOK

public abstract class DBook
{
    // ---------------------------------------------------------------------------- EXTENSION

    public static class Extension
    {
        /**
         * These are static but not final, so they are not compile-time constants, cannot serve as
         * switch-case labels, and any code can reassign them.
         */
        public static String BUSY = "busy";
        public static String DATABASE = "tpddb";
        public static String METAS = "tpdmts";
        public static String READY = "ready";
        public static String REQUEST_CLOSURE = "rqscls";
    }

    // ---------------------------------------------------------------------------- META

    public static class Meta
    {
        public static class Key
        {
            public static final String PREFERENCES = "DBook.Meta.Key.PREFERENCES";
        }
    }
}
