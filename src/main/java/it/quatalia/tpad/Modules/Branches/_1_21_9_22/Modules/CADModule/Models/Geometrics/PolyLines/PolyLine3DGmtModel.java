/*
 * Binds the polyline to three-axis lines and points and supplies their class tokens to the parent.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.PolyLines;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines.Line3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;

import unnamed.GeometryUtils;
import unnamed.PointAssigner;

public class PolyLine3DGmtModel extends APolyLineGmtModel<Line3DGmtModel, Point3DGmtModel>
{
    public PolyLine3DGmtModel()
    {
        super(Line3DGmtModel.class, Point3DGmtModel.class);
    }

    @Override
    public Line3DGmtModel toLine(Point3DGmtModel oFrom, Point3DGmtModel oTo)
    {
        // Either end being null yields no segment, and toLinesArray then skips the pair.
        if (oFrom == null || oTo == null)
            return null;

        Line3DGmtModel oLine = new Line3DGmtModel();
        // Each endpoint of the new line is passed through GeometryUtils.copyXY and
        // PointAssigner.assign together with its source vertex, and then takes that vertex's z.
        PointAssigner.assign(oFrom, GeometryUtils.copyXY(oFrom, oLine.getPoint0()))
                .setZ(oFrom.getZ());
        PointAssigner.assign(oTo, GeometryUtils.copyXY(oTo, oLine.getPoint1()))
                .setZ(oTo.getZ());

        return oLine;
    }
}
