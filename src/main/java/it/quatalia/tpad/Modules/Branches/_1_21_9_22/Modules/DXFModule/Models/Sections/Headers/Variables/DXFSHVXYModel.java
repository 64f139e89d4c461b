/*
 * Header variable holding a 2D point, written as group codes 10 and 20. Z is stored but not
 * written here; the 3D subclass appends it. Setters return this so calls can be chained.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Headers.Variables;

import androidx.annotation.NonNull;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;

public class DXFSHVXYModel extends ADXFSHVariableModel {

    //region VAR

    private Point3DGmtModel _mPoint;

    //endregion VAR

    //region CTORS

    public DXFSHVXYModel(String name) {
        // Unlike $ACADVER, the name carries no value group code, because toString writes codes 10
        // and 20 itself.
        super(name);
        _mPoint = new Point3DGmtModel();
    }

    //endregion CTORS

    //region LOG

    @NonNull
    @Override
    public String toString() {
        // Coordinates are appended with Java's default double formatting, so 0 prints as "0.0".
        return super.toString() + "10\n" + _mPoint.getX() + "\n" + "20\n" + _mPoint.getY() + "\n";
    }

    //endregion LOG

    //region Z

    public double getZ() {return _mPoint.getZ();}

    //endregion Z

    //region FLAGS

    public DXFSHVXYModel setX(Double value) {
        _mPoint.setX(value);
        return this;
    }

    public DXFSHVXYModel setY(Double value) {
        _mPoint.setY(value);
        return this;
    }

    /**
     * Z is kept even in the 2D variant, so the 3D subclass can read it through getZ.
     */
    public DXFSHVXYModel setZ(Double value) {
        _mPoint.setZ(value);
        return this;
    }

    //endregion FLAGS
}
