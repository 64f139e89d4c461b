/*
 * Serializes a line segment as a DXF LINE record: the base entity data, the first point under
 * 10/20/30 and the second under 11/21/31. Both points are read from a wrapped line geometry
 * object, which getPoint0 and getPoint1 also read.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Entities;

import androidx.annotation.NonNull;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

public class DXFSELineModel extends ADXFSEntityModel<DXFSELineModel> {

    private LineGmtModel _oLine3DGmt = new LineGmtModel();

    @NonNull
    @Override
    public String toString() {
        // POINT 1
        PointGmtModel oPoint0 = _oLine3DGmt.getPoint0();

        // POINT 2
        PointGmtModel oPoint1 = _oLine3DGmt.getPoint1();

        // Point0 fills the 10-series codes and Point1 fills the 11-series codes, so swapping them
        // swaps the start and the end in the output.
        return "0\nLINE\n" + super.toString() + "100\nAcDbLine\n" + "10\n" + oPoint0.getX() + "\n" + "20\n" + oPoint0.getY() + "\n" + "30\n" + oPoint0.getZ() + "\n" + "11\n" + oPoint1.getX() + "\n" + "21\n" + oPoint1.getY() + "\n" + "31\n" + oPoint1.getZ() + "\n"; // LINE ENTITY
    }

    public PointGmtModel getPoint0() {
        return _oLine3DGmt.getPoint0();
    }

    public PointGmtModel getPoint1() {
        return _oLine3DGmt.getPoint1();
    }

}
