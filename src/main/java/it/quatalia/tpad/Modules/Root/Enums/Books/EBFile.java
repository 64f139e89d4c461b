/*
 * Identifies a book's files: a database with its BUSY, READY and REQUEST_CLOSURE variants, a
 * metadata file, and two screenshots.
 */
package it.quatalia.tpad.Modules.Root.Enums.Books;

public enum EBFile {
    UNKNOWN,
    DATABASE,
    DATABASE__BUSY,
    DATABASE__READY,
    DATABASE__REQUEST_CLOSURE,
    METAS,
    SCREEN_SHOT__CAD_ENGINE,
    SCREEN_SHOT__GOOGLE_MAPS;

    /**
     * Returns every constant in declaration order in a newly built array.
     */
    public static EBFile[] allValues() {
        return new EBFile[]{
            UNKNOWN,
            DATABASE,
            DATABASE__BUSY,
            DATABASE__READY,
            DATABASE__REQUEST_CLOSURE,
            METAS,
            SCREEN_SHOT__CAD_ENGINE,
            SCREEN_SHOT__GOOGLE_MAPS
        };
    }
}
