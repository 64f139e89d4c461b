/*
 * Names the directories a book works with, such as attachments, bridges, snapshots, rasters, logs
 * and temporaries.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books;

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
     * Builds a fresh array in declaration order on each call; a constant added to the enum but not
     * here will be missing from the result.
     */
    public static EBDirectory[] valueArray() {
        return new EBDirectory[] {
                UNKNOWN,
                ATTACHMENTS,
                BRIDGES,
                BRIDGES__TOPOGRAFO,
                BRIDGES__TOPOGRAFO__RECHARGES,
                SNAP_SHOTS,
                RASTERS,
                LOGS,
                TEMPS,
                TEMPS__ATTACHMENTS,
        };
    }
}
