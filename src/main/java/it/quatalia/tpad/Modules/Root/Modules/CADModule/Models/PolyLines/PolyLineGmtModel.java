/*
 * Specializes the generic polyline for Cartesian points, turning each pair of consecutive vertices
 * into a LineGmtModel whose two endpoints take the coordinates of those vertices. The constructor
 * hands the line and point classes to the base class so it can build typed arrays.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.PolyLines;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

import unnamed.PointAligner;
import unnamed.PointCoordinateCopier;

/**
 *  Rappresenta una linea divisibile in ulteriori segmenti.
 *  Richiede la specifizzazione del tipo di segmento distinto (linea).
 *
 */
public class PolyLineGmtModel extends APolyLineModel<LineGmtModel, PointGmtModel> {

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof PolyLineGmtModel))
            return false;

        PolyLineGmtModel oPolyLineGmt = (PolyLineGmtModel) obj;
        return super.equals(obj);
    }


    @Override

    public LineGmtModel toLine(PointGmtModel v1, PointGmtModel v2) {
        LineGmtModel oLine = null;

        // Returns null when either vertex is null; the base toLinesArray then drops that null
        // line.
        if (null != v1 && null != v2) {
            // The new line's point0 and point1 are filled from v1 and v2, and each z is then set
            // explicitly from its vertex after the copy.
            oLine = new LineGmtModel();

            // Create Line:
            PointCoordinateCopier.copy(v1, PointAligner.align(v1, oLine.getPoint0())).setZ(v1.getZ());
            PointCoordinateCopier.copy(v2, PointAligner.align(v2, oLine.getPoint1())).setZ(v2.getZ());
        }

        return oLine;
    }

    public PolyLineGmtModel() {
        super(LineGmtModel.class, PointGmtModel.class);
    }
}
