package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.Records.ViewPorts;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.Records.ADXFSTRecordModel;

public class DXFSTRViewPortModel extends ADXFSTRecordModel {
    private String _sName;
    private PointGmtModel _mNWPoint;
    private PointGmtModel _mSEPoint;

    public DXFSTRViewPortModel(String pName) {
        _sName = StringUtils.parseToNotNullable(pName);

        //NW e SE points
        _mSEPoint = new PointGmtModel();
        _mNWPoint = new PointGmtModel();
    }

    @NonNull
    @Override
    public String toString() {
        // Center, height and aspect ratio are all derived from the two corners. For NW (10, 8) and
        // SE (2, 4) this gives center (6, 6), height 4 and ratio 8 / 4 = 2. If both corners share
        // Y, dSizeY is 0 and the ratio is written as 1.
        double dSizeX = Math.abs(_mNWPoint.getX() - _mSEPoint.getX());
        double dSizeY = _mNWPoint.getY() - _mSEPoint.getY();
        return  "0\n"   +   "VPORT"                                                                         + "\n" +
                super.toString() +
                "100\n" +   "AcDbViewportTableRecord"                                                       + "\n" +
                "2\n"   +   _sName                                                                          + "\n" +
                "70\n"  +   "0"                                                                             + "\n" +
                "12\n"   +  ((_mNWPoint.getX() + _mSEPoint.getX()) / 2)                                     + "\n" +                 //X center
                "22\n"  +   ((_mNWPoint.getY() + _mSEPoint.getY()) / 2)                                     + "\n" +                //Y center
                "40\n"  +   dSizeY                                                                          + "\n" +                   //height
                "41\n"  +   (dSizeY != 0 ? dSizeX / dSizeY : 1.0)                                           + "\n";                  //aspect ratio
    }

    /**
     * These return the stored point objects themselves, so callers set the corners by editing
     * them, and toString reads their current values.
     */
    public PointGmtModel getNWPoint() {
        return _mNWPoint;
    }
    public PointGmtModel getSEPoint() {
        return _mSEPoint;
    }
}
