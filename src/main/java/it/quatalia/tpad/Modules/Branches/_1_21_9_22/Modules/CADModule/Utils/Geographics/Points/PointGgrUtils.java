package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Utils.Geographics.Points;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geographics.Point1DGgrModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geographics.Point2DGgrModel;

/***
 * Questa classe contiene tutte le funzioni che possono tornare utili per la lavorazione dei punti geografici
 * e che possano agevolare il lavoro.
 */
public abstract class PointGgrUtils
{
    /***
     * Consente di validare se il punto geografico è ben strutturato e veritiero.
     * @param pointGgr @point è il punto da controllare.
     * @return Restituisce true nel caso in cui il punto sia corretto, altrimenti false.
     */
    public static boolean isValid(Point1DGgrModel pointGgr)
    {
        if (pointGgr == null)
            return false;

        double latitude = pointGgr.getLatitude().toDDAngle().getDecimalDegrees();

        // Accepts latitudes in [-90, 90] inclusive, except exactly 0, which is rejected, so a
        // point on the equator fails.
        if (latitude == 0d || latitude < -90d || latitude > 90d)
            return false;

        return true;
    }


    /***
     * Consente di validare se il punto geografico è ben strutturato e veritiero.
     * @param pointGgr @point è il punto da controllare.
     * @return Restituisce true nel caso in cui il punto sia corretto, altrimenti false.
     */
    public static boolean isValid(Point2DGgrModel pointGgr)
    {
        if (pointGgr == null)
            return false;

        double latitude = pointGgr.getLatitude().toDDAngle().getDecimalDegrees();
        double longitude = pointGgr.getLongitude().toDDAngle().getDecimalDegrees();

        // Rejected only when both values are 0 at once; latitude 0 with longitude 12 passes.
        // Bounds are inclusive, so 90 and 180 are accepted.
        if((latitude == 0d && longitude == 0d) ||
                latitude < -90d || latitude > 90d || longitude < -180d || longitude > 180d)
            return false;

        return true;
    }
}
