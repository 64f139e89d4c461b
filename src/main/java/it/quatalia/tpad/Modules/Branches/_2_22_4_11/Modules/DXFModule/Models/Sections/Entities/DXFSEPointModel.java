/*
 * Serializes a single point as a DXF POINT record: the base entity data, then the coordinates
 * under codes 10/20/30. Setters forward boxed doubles to a wrapped point and return this, so calls
 * can be chained, e.g. new DXFSEPointModel().setX(1.0).setY(2.0).
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Entities;

import androidx.annotation.NonNull;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

public class DXFSEPointModel extends ADXFSEntityModel<DXFSEPointModel> {

    private PointGmtModel _oPoint3DGmt = new PointGmtModel();


    /* region Overrides */
    @NonNull
    @Override
    public String toString() {
        // Coordinates go through Java string conversion of doubles, so 1.0 is written as "1.0" and
        // not "1".
        return "0\nPOINT\n" + super.toString() + "100\nAcDbPoint\n" + "10\n" + _oPoint3DGmt.getX() + "\n" + "20\n" + _oPoint3DGmt.getY() + "\n" + "30\n" + _oPoint3DGmt.getZ() + "\n"; // POINT ENTITY
    }
    /* endregion Overrides */

    /* region Getters/Setters */
    public double getX() {
        return _oPoint3DGmt.getX();
    }


    public double getY() {
        return _oPoint3DGmt.getY();
    }


    public double getZ() {
        return _oPoint3DGmt.getZ();
    }


    public DXFSEPointModel setX(Double dX) {
        _oPoint3DGmt.setX(dX);

        return this;
    }

    public DXFSEPointModel setY(Double dY) {
        _oPoint3DGmt.setY(dY);

        return this;
    }

    public DXFSEPointModel setZ(Double dZ) {
        _oPoint3DGmt.setZ(dZ);

        return this;
    }
    /* endregion Getters/Setters */
}
