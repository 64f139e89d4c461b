/*
 * Wraps a 3D circle and writes it in toString as a CIRCLE entity made of group-code/value line
 * pairs: the base lines from super.toString(), then the center under groups 10/20/30 and the
 * radius under group 40. The getters pass through to the wrapped circle.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Entities;

import androidx.annotation.NonNull;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Circles.Circle3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;

public class DXFSECircleModel extends ADXFSEntityModel<DXFSECircleModel>
{
    // region - VARIABLES
    private Circle3DGmtModel _oCircle3DGmt = new Circle3DGmtModel();
    // endregion - VARIABLES

    // region - OVERRIDE METHODS

    @NonNull
    @Override
    public String toString()
    {
        // Read once so that the three center coordinates all come from the same point object.
        Point3DGmtModel mPointCenter = _oCircle3DGmt.getCenterPoint();

        return (
            "0" + "\n" +
            "CIRCLE" + "\n" +
            super.toString() +
            "100" + "\n" +
            "AcDbCircle" + "\n" +
            "10" + "\n" +
            mPointCenter.getX() + "\n" +
            "20" + "\n" +
            mPointCenter.getY() + "\n" +
            "30" + "\n" +
            mPointCenter.getZ() + "\n" +
            "40" + "\n" +
            _oCircle3DGmt.getRadius() + "\n"
        );
    }
    // endregion - OVERRIDE METHODS

    // region - GETTERS AND SETTERS
    public Point3DGmtModel getCenterPoint()
    {
        return _oCircle3DGmt.getCenterPoint();
    }

    public double getRadius()
    {
        return _oCircle3DGmt.getRadius();
    }

    /**
     * Takes a boxed Double and forwards it to the wrapped circle; returns this for chaining.
     */
    public DXFSECircleModel setRadius(Double radius)
    {
        _oCircle3DGmt.setRadius(radius);
        return this;
    }
    // endregion - GETTERS AND SETTERS
}
