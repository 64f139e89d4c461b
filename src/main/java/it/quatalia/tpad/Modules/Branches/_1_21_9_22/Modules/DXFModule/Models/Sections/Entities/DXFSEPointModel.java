/*
 * Wraps one 3D point and writes it in toString as a POINT entity of group-code/value line pairs:
 * the base lines from super.toString(), then the AcDbPoint marker and the coordinates under groups
 * 10, 20 and 30. The getters read the wrapped point, and the setters forward to it and return this
 * for chaining.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Entities;

import androidx.annotation.NonNull;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;

public class DXFSEPointModel extends ADXFSEntityModel<DXFSEPointModel>
{
    // region - VARIABLES
    private Point3DGmtModel _oPoint3DGmt = new Point3DGmtModel();
    // endregion - VARIABLES

    // region - OVERRIDE METHODS
    @NonNull
    @Override
    public String toString()
    {
        return (
            "0" + "\n" +
            "POINT" + "\n" +
            super.toString() +
            "100" + "\n" +
            "AcDbPoint" + "\n" +
            "10" + "\n" +
            _oPoint3DGmt.getX() + "\n" +
            "20" + "\n" +
            _oPoint3DGmt.getY() + "\n" +
            "30" + "\n" +
            _oPoint3DGmt.getZ() + "\n"
        );
    }
    // endregion - OVERRIDE METHODS

    // region - GETTERS AND SETTERS
    public double getX()
    {
        return _oPoint3DGmt.getX();
    }

    public double getY()
    {
        return _oPoint3DGmt.getY();
    }

    public double getZ()
    {
        return _oPoint3DGmt.getZ();
    }

    /**
     * Takes a boxed Double and forwards it unchanged to the wrapped point.
     */
    public DXFSEPointModel setX(Double x)
    {
        _oPoint3DGmt.setX(x);
        return this;
    }

    public DXFSEPointModel setY(Double y)
    {
        _oPoint3DGmt.setY(y);
        return this;
    }

    public DXFSEPointModel setZ(Double z)
    {
        _oPoint3DGmt.setZ(z);
        return this;
    }
    // endregion - GETTERS AND SETTERS
}
