/*
 * Names the kinds of directory a book works with, with UNKNOWN as the catch-all constant.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books;

public enum EBDirectory {

    UNKNOWN,
    ATTACHMENTS,
    BRIDGES,
    BRIDGES__TOPOGRAFO,
    BRIDGES__TOPOGRAFO__RECHARGES,
    SNAP_SHOTS,
    RASTERS,
    TEMPS,
    TEMPS__ATTACHMENTS;

    /**
     * Returns all nine constants in declaration order in a newly built array, so one caller's
     * changes never reach another's.
     */
    public static EBDirectory[] getAll()
    {
        EBDirectory[] all = new EBDirectory[]
                {
                        UNKNOWN,
                        ATTACHMENTS,
                        BRIDGES,
                        BRIDGES__TOPOGRAFO,
                        BRIDGES__TOPOGRAFO__RECHARGES,
                        SNAP_SHOTS,
                        RASTERS,
                        TEMPS,
                        TEMPS__ATTACHMENTS
                };
        return all;
    }

}
