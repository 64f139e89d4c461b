package it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.Topographics.Points;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.Geometrics.GeometricUtils;

public abstract class TopographicUtils
{
    /**
     * calcola la distanza tra due punti topografici usando la formula di Pitagora
     * @param first punto 1
     * @param second punto 2
     * @return risultato del calcolo. in caso di errore torna zero
     */
    public static double calcDistanceUsingPitagora(PointTpgModel first, PointTpgModel second)
    {
        //helpers TODO: assicurarsi di passare punti topografici seguendo questo ordine Nord-> Sud ed Est-> Ovest

        if (first == null || second == null) return 0f;

        // The distance is computed on the cartesian form of each point, not on the topographic
        // values. A null argument returns 0, which looks the same as two coincident points.
        PointGmtModel a1 = first.getCartesianPoint();
        PointGmtModel a2 = second.getCartesianPoint();

        return GeometricUtils.calcDistanceUsingPitagora(a1, a2);
    }
}
