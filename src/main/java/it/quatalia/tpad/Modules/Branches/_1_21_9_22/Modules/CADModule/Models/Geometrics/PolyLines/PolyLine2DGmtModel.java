/*
 * Binds the polyline to two-axis lines and points and supplies their class tokens to the parent.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.PolyLines;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines.Line2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;

public class PolyLine2DGmtModel extends APolyLineGmtModel<Line2DGmtModel, Point2DGmtModel>
{
    public PolyLine2DGmtModel()
    {
        super(Line2DGmtModel.class, Point2DGmtModel.class);
    }

    @Override
    public Line2DGmtModel toLine(Point2DGmtModel oFrom, Point2DGmtModel oTo)
    {
        if (oFrom == null || oTo == null)
            return null;

        Line2DGmtModel oLine = new Line2DGmtModel();
        // Copies x and y into the line's own endpoints; the chained setY compiles because
        // Point2DGmtModel.setX returns that type.
        oLine.getPoint0().setX(oFrom.getX()).setY(oFrom.getY());
        oLine.getPoint1().setX(oTo.getX()).setY(oTo.getY());

        return oLine;
    }
}
