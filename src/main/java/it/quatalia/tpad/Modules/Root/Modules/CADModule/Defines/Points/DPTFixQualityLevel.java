/*
 * Turns a fix quality level into a short label shown for a point's measurement.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Defines.Points;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

/**
 * @Description:
 *  Utilità per EFixQualityLevel.
 */
public abstract class DPTFixQualityLevel {

    //----------------------------------------------------------------------------------------------
    //region . public business methods .
    //----------------------------------------------------------------------------------------------

    public static String toString(PointTpgModel.EFixQualityLevel fixQualityLevel) {
        if( fixQualityLevel == PointTpgModel.EFixQualityLevel.RTK ) return "FIX";
        if( fixQualityLevel == PointTpgModel.EFixQualityLevel.FLOAT_RTK ) return "FLOAT";
        // Any level other than RTK, FLOAT_RTK and UNKNOWN gives "SINGLE"; a null argument also
        // lands here, because null differs from UNKNOWN.
        if( fixQualityLevel != PointTpgModel.EFixQualityLevel.UNKNOWN) return "SINGLE";
        // Reached only for UNKNOWN.
        return "NA"; // nessuna misura.
    }

    //endregion . public business methods .
}
