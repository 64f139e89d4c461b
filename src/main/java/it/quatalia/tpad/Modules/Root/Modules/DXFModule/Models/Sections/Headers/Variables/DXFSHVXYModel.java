/*
 * Header variable holding a point, written as group codes 10 and 20 with X and Y. Z is stored and
 * exposed through getZ so the 3D subclass can add it.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Headers.Variables;

import androidx.annotation.NonNull;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

public class DXFSHVXYModel extends ADXFSHVariableModel {
    private PointGmtModel _mPoint = new PointGmtModel();

    public DXFSHVXYModel(String sName) {
        super(sName);
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString() + "10\n" + _mPoint.getX() + "\n" + "20\n" + _mPoint.getY() + "\n";
    }

    public double getZ() {
        return _mPoint.getZ();
    }

    /**
     * Setters return this so calls can be chained, and subclasses narrow the return type.
     */
    public DXFSHVXYModel setX(Double lfValue) {_mPoint.setX(lfValue); return this;}
    public DXFSHVXYModel setY(Double lfValue) {_mPoint.setY(lfValue); return this;}
    public DXFSHVXYModel setZ(Double lfValue) {_mPoint.setZ(lfValue); return this;}
}
