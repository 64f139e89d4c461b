/*
 * Maps a fix quality level to a short label: FLOAT_RTK gives "FLOAT", RTK gives "FIX", UNKNOWN
 * gives "NA" and any other level gives "SINGLE".
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Defines.Points;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;

public abstract class DPTFixQualityLevel {
    // region public methods
    public static String toString(PointTpgModel.EFixQualityLevel level) {
        // A null level matches no case and also falls through to "SINGLE".
        return level == PointTpgModel.EFixQualityLevel.FLOAT_RTK
                    ? "FLOAT"
                    : level == PointTpgModel.EFixQualityLevel.RTK
                    ? "FIX"
                    : level != PointTpgModel.EFixQualityLevel.UNKNOWN
                    ? "SINGLE"
                    : "NA";
    }
    // endregion public methods
}
