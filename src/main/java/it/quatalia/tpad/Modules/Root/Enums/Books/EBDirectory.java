/*
 * Identifies the directories a book uses. Some constant names join segments with a double
 * underscore, such as BRIDGES__TOPOGRAFO__RECHARGES.
 */
package it.quatalia.tpad.Modules.Root.Enums.Books;

public enum EBDirectory {
    UNKNOWN,
    ATTACHMENTS,
    BRIDGES,
    BRIDGES__TOPOGRAFO,
    BRIDGES__TOPOGRAFO__RECHARGES,
    SNAP_SHOTS,
    RASTERS,
    LOGS,
    TEMPS,
    TEMPS__ATTACHMENTS;

    /**
     * Lists all ten constants in declaration order, UNKNOWN first, in a new array on each call.
     */
    public static EBDirectory[] allValues() {
        return new EBDirectory[]{
            UNKNOWN,
            ATTACHMENTS,
            BRIDGES,
            BRIDGES__TOPOGRAFO,
            BRIDGES__TOPOGRAFO__RECHARGES,
            SNAP_SHOTS,
            RASTERS,
            LOGS,
            TEMPS,
            TEMPS__ATTACHMENTS
        };
    }
}
