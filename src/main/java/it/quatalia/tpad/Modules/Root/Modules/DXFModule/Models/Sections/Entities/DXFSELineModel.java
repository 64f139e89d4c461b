/*
 * Writes a line segment as a DXF LINE entity from the two endpoints of the wrapped LineGmtModel.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Entities;

import androidx.annotation.NonNull;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

public class DXFSELineModel extends ADXFSEntityModel<DXFSELineModel> {
    
    //Attributi
    private LineGmtModel _oLine3DGmt = new LineGmtModel();
    
    public DXFSELineModel() {
        super();
    }
    
    @Override
    @NonNull
    public String toString() {
        PointGmtModel p0 = this._oLine3DGmt.getPoint0();
        PointGmtModel p1 = this._oLine3DGmt.getPoint1();
        // The start point goes in groups 10/20/30 and the end point in 11/21/31. Both are read
        // when toString runs, so the output follows their current coordinates.
        return "0\nLINE\n" + super.toString() + "100\nAcDbLine\n10\n" + p0.getX() + "\n20\n" + p0.getY() + "\n30\n" + p0.getZ() + "\n11\n" + p1.getX() + "\n21\n" + p1.getY() + "\n31\n" + p1.getZ() + "\n";
    }
    
    //Geters&Setters
    public PointGmtModel getPoint0() {
        return this._oLine3DGmt.getPoint0();
    }
    
    public PointGmtModel getPoint1() {
        return this._oLine3DGmt.getPoint1();
    }
}
