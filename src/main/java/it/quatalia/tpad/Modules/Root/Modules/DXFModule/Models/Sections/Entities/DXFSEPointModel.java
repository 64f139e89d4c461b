/*
 * Writes a single point as a DXF POINT entity. The chained setters and the getters read and write
 * the coordinates of one wrapped PointGmtModel.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Entities;

import androidx.annotation.NonNull;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

public class DXFSEPointModel extends ADXFSEntityModel<DXFSEPointModel> {
    
    //Attributi
    private PointGmtModel _oPoint3DGmt = new PointGmtModel();
    
    @Override
    @NonNull
    public String toString() {
        // The coordinates follow the inherited common fields and the AcDbPoint marker, in groups
        // 10, 20 and 30.
        return "0\nPOINT\n" + super.toString() + "100\nAcDbPoint\n10\n" + _oPoint3DGmt.getX() + "\n20\n" + _oPoint3DGmt.getY() + "\n30\n" + _oPoint3DGmt.getZ() + "\n";
    }
    
    //Geters&Setters
    public double getX() {
        return _oPoint3DGmt.getX();
    }
    
    public double getY() {
        return _oPoint3DGmt.getY();
    }
    
    public double getZ() {
        return _oPoint3DGmt.getZ();
    }
    
    /**
     * Returns this so calls can be chained; for example, setX(1.0).setY(2.0).setZ(0.0) places the
     * point at 1, 2, 0.
     */
    public DXFSEPointModel setX(Double pX) {
        this._oPoint3DGmt.setX(pX);
        return this;
    }
    
    public DXFSEPointModel setY(Double pY) {
        this._oPoint3DGmt.setY(pY);
        return this;
    }
    
    public DXFSEPointModel setZ(Double pZ) {
        this._oPoint3DGmt.setZ(pZ);
        return this;
    }
}
