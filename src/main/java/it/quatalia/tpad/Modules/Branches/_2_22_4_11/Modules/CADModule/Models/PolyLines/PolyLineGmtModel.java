/*
 * Concrete polyline of planar points and lines, whose toLine builds a new LineGmtModel from two
 * points.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.PolyLines;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

import unnamed.PointAligner;
import unnamed.PointBlender;

/** @noinspection unused*/
public class PolyLineGmtModel extends APolyLineModel<LineGmtModel, PointGmtModel> {

    public PolyLineGmtModel() {
        super(LineGmtModel.class, PointGmtModel.class);
    }

    /** @noinspection SimplifiableIfStatement*/
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PolyLineGmtModel)) {
            return false;
        }
        PolyLineGmtModel pl = (PolyLineGmtModel) obj;
        return super.equals(obj);
    }

    @Override
    public LineGmtModel toLine(
        PointGmtModel p0,
        PointGmtModel p1
    ) {
        // A null end returns null, which toLinesArray drops. For each end, PointBlender.blend
        // receives the source point and the result of PointAligner.alignPoint with the line's
        // matching point. The source Z is then set explicitly on what blend returns.
        if (p0 == null || p1 == null) {
            return null;
        }
        //Creo la linea pulita
        LineGmtModel oLine = new LineGmtModel();
        //Riporto i punti
        PointBlender.blend(p0, PointAligner.alignPoint(p0, oLine.getPoint0())).setZ (p0.getZ());
        PointBlender.blend(p1, PointAligner.alignPoint(p1, oLine.getPoint1())).setZ (p1.getZ());
        return oLine;
    }

}
