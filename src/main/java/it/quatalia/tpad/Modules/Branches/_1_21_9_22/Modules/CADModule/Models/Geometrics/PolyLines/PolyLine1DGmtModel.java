/*
 * Binds the polyline to one-axis lines and points and passes their class tokens so the parent can
 * build typed arrays.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.PolyLines;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines.Line1DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point1DGmtModel;

public class PolyLine1DGmtModel extends APolyLineGmtModel<Line1DGmtModel, Point1DGmtModel>
{
    public PolyLine1DGmtModel()
    {
        super(Line1DGmtModel.class, Point1DGmtModel.class);
    }

    @Override
    public Line1DGmtModel toLine(Point1DGmtModel oFrom, Point1DGmtModel oTo)
    {
        if (oFrom == null || oTo == null)
            return null;

        // Copies x into the endpoint objects the new line already holds, so the line shares no
        // point object with the polyline.
        Line1DGmtModel oLine = new Line1DGmtModel();
        oLine.getPoint0().setX(oFrom.getX());
        oLine.getPoint1().setX(oTo.getX());

        return oLine;
    }
}
