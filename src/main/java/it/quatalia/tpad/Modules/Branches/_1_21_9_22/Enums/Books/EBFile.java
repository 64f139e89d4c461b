/*
 * Names the kinds of file a book works with, including three DATABASE states and METAS.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books;

public enum EBFile {

    UNKNOWN,
    DATABASE,
    DATABASE__BUSY,
    DATABASE__READY,
    DATABASE__REQUEST_CLOSURE,
    METAS;

    /**
     * Returns all six constants in declaration order in a new array built on each call.
     */
    public static EBFile[] getAll()
    {
        EBFile[] all = new EBFile[]
                {
                        UNKNOWN,
                        DATABASE,
                        DATABASE__BUSY,
                        DATABASE__READY,
                        DATABASE__REQUEST_CLOSURE,
                        METAS
                };
        return all;
    }

}
