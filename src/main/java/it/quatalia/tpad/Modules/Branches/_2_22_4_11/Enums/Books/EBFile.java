/*
 * Names the book files: the database, its busy, ready and closure-request variants, and the
 * metadata.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books;

public enum EBFile {
    UNKNOWN,
    DATABASE,
    DATABASE__BUSY,
    DATABASE__READY,
    DATABASE__REQUEST_CLOSURE,
    METAS;

    /**
     * Returns a new array on each call, listed in declaration order.
     */
    public static EBFile[] valueArray() {
        return new EBFile[] {
                UNKNOWN,
                DATABASE,
                DATABASE__BUSY,
                DATABASE__READY,
                DATABASE__REQUEST_CLOSURE,
                METAS,
        };
    }
}
