/*
 * Wraps a 3D line segment and writes it in toString as a LINE entity of group-code/value line
 * pairs: the base lines from super.toString(), then the AcDbLine marker, the start point under
 * groups 10/20/30 and the end point under groups 11/21/31.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Entities;

import androidx.annotation.NonNull;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines.Line3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;

public class DXFSELineModel extends ADXFSEntityModel<DXFSELineModel>
{
    // region - VARIABLES
    private Line3DGmtModel _oLine3DGmt = new Line3DGmtModel();
    // endregion - VARIABLES

    // region - OVERRIDE METHODS
    @NonNull
    @Override
    public String toString()
    {
        // getPoint0 supplies the start coordinates and getPoint1 the end coordinates; swapping
        // them would reverse the written segment.
        Point3DGmtModel mPoint1 = _oLine3DGmt.getPoint0();
        Point3DGmtModel mPoint2 = _oLine3DGmt.getPoint1();

        return (
            "0" + "\n" +
            "LINE" + "\n" +
            super.toString() +
            "100" + "\n" +
            "AcDbLine" + "\n" +
            "10" + "\n" +
            mPoint1.getX() + "\n" +
            "20" + "\n" +
            mPoint1.getY() + "\n" +
            "30" + "\n" +
            mPoint1.getZ() + "\n" +
            "11" + "\n" +
            mPoint2.getX() + "\n" +
            "21" + "\n" +
            mPoint2.getY() + "\n" +
            "31" + "\n" +
            mPoint2.getZ() + "\n"
        );
    }
    // endregion - OVERRIDE METHODS

    // region - GETTERS AND SETTERS
    public Point3DGmtModel getPoint0()
    {
        // Returns whatever the wrapped line gives back for getPoint0, the point that toString
        // writes under groups 10/20/30.
        return _oLine3DGmt.getPoint0();
    }

    public Point3DGmtModel getPoint1()
    {
        return _oLine3DGmt.getPoint1();
    }
    // endregion - GETTERS AND SETTERS
}
