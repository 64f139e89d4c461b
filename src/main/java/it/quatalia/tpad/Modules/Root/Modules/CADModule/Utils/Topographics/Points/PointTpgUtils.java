/*
 * Does the same three-point distance comparison as the geometric helper, but for topographic
 * points, and returns null if any argument is null.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.Topographics.Points;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

public abstract class PointTpgUtils
{
    public static Integer findClosest(PointTpgModel target, PointTpgModel closest, PointTpgModel anotherPoint)
    {
        if (closest == null || target == null || anotherPoint == null) return null;

        // Returns -1 only when closest is strictly nearer to target than to anotherPoint.
        return closest.calcDistanceFromPoint(target) < closest.calcDistanceFromPoint(anotherPoint) ? -1 : 1;
    }

}
