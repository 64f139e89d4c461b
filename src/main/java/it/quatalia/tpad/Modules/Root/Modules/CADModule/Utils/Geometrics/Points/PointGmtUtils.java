/*
 * Static helpers on geometric points: an emptiness test and a comparison of one point's distances
 * to two others.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.Geometrics.Points;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

public abstract class PointGmtUtils
{
    public static boolean isEmpty(PointGmtModel point)
    {
        // A point at the origin counts as empty, the same as null.
        return point == null || (point.getX() == 0 && point.getY() == 0);
    }

    public static Integer findClosest(PointGmtModel target, PointGmtModel closest, PointGmtModel anotherPoint)
    {
        if (closest == null || target == null || anotherPoint == null) return null;

        // Both distances are measured from closest: 3 to target and 5 to anotherPoint gives -1,
        // and a tie gives 1.
        return closest.calcDistanceFromPoint(target) < closest.calcDistanceFromPoint(anotherPoint) ? -1 : 1;
    }
}
