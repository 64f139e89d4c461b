/*
 * Header variable that holds a point. The setters fill an internal PointGmtModel, and toString
 * writes its X and Y under group codes 10 and 20.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Headers.Variables;

import androidx.annotation.NonNull;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

/**
 * Class to define Variable with values in $point form
 */

public class DXFSHVXYModel extends ADXFSHVariableModel {

    private PointGmtModel _mPoint = new PointGmtModel();

    public DXFSHVXYModel(String sName) {
        super(sName);
    }

    @NonNull
    @Override
    public String toString() {
        // Z is stored but not written here; DXFSHVXYZModel reads it through getZ and adds the code
        // 30 line.
        return super.toString() +
                "10\n" +
                _mPoint.getX() +
                "\n" +
                "20\n" +
                _mPoint.getY() +
                "\n";
    }

    public double getZ() {
        return this._mPoint.getZ();
    }

    /**
     * Each setter returns this, so calls can be chained, for example setX(1.0).setY(2.0).
     */
    public DXFSHVXYModel setX(Double x) {
        this._mPoint.setX(x);
        return this;
    }

    public DXFSHVXYModel setY(Double y) {
        this._mPoint.setY(y);
        return this;
    }

    public DXFSHVXYModel setZ(Double z) {
        this._mPoint.setZ(z);
        return this;
    }
}
