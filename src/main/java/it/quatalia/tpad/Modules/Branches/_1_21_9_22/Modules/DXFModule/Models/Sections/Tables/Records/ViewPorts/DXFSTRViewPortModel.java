/*
 * Writes one VPORT table record, building the view from two corner points kept as live objects
 * that callers can reach through the getters. The output gives the view center from the corner
 * midpoints, the height from the Y difference and the aspect ratio from the X span over that
 * height.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Records.ViewPorts;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Records.ADXFSTRecordModel;

public class DXFSTRViewPortModel extends ADXFSTRecordModel {

    private String _sName;
    private Point2DGmtModel _mSEPoint;
    private Point2DGmtModel _mNWPoint;

    public DXFSTRViewPortModel(String name) {
        _sName = StringUtils.parseToNotNullable(name);
        _mSEPoint = new Point2DGmtModel();
        _mNWPoint = new Point2DGmtModel();
    }

    @NonNull
    @Override
    public String toString() {
        // Example: NW (0,10) and SE (20,0) give center (10,5) under groups 12 and 22, height 10
        // under group 40 and ratio 20/10 = 2.0 under group 41.
        double vpr = _mNWPoint.getY() - _mSEPoint.getY();
        return "0\nVPORT\n"
                + super.toString()
                + "100\nAcDbViewportTableRecord\n"
                + "2\n"
                + _sName
                + "\n70\n0\n12\n"
                + ((_mNWPoint.getX() + _mSEPoint.getX()) / 2)
                + "\n22\n"
                + ((_mNWPoint.getY() + _mSEPoint.getY()) / 2)
                + "\n40\n"
                + vpr
                + "\n41\n"
                + (vpr != 0 ? Math.abs(_mNWPoint.getX() - _mSEPoint.getX()) / vpr : 1.0)
                + "\n";
    }

    /**
     * The getters return the stored points rather than copies, so changes to them show up in the
     * next toString.
     */
    public Point2DGmtModel getNWPoint() {
        return _mNWPoint;
    }

    public Point2DGmtModel getSEPoint() {
        return _mSEPoint;
    }

}
