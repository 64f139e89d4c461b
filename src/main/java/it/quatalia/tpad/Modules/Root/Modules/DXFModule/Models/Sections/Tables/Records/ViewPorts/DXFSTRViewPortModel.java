/*
 * Viewport table record, written as a VPORT entry. It is defined by two corner points that are
 * created empty in the constructor and exposed through getters, so callers set their coordinates
 * in place. toString derives the view center, height and aspect ratio from those corners when it
 * is called.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Records.ViewPorts;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Records.ADXFSTRecordModel;

public
class
DXFSTRViewPortModel
    extends
        ADXFSTRecordModel
{

    private String
        _sName;
    /**
     * Both corners are created at construction and never replaced, so the getters always return
     * the same two objects.
     */
    private PointGmtModel
        _mSEPoint
        ,_mNWPoint;

    public
    DXFSTRViewPortModel(
        String sName
    )
    {
        super();
        _sName = StringUtils.parseToNotNullable( sName );
        _mSEPoint = new PointGmtModel();
        _mNWPoint = new PointGmtModel();
    }

    @NonNull
    @Override
    public
    String
    toString(
    )
    {
        // 12/22: view center, 40: view height, 41: aspect ratio
        double
            dHeight = _mNWPoint.getY() - _mSEPoint.getY();
        // Example: with NW at (0,10) and SE at (20,0), the center is (10,5), the height is 10 and
        // the aspect ratio is |0-20|/10 = 2.0. If the two Y values are equal, the height is 0 and
        // the ratio falls back to 1.0, which avoids a division by zero.
        return
            "0\n" +
            "VPORT\n" +
            super.toString() +
            "100\nAcDbViewportTableRecord\n" +
            "2\n" +
            _sName + "\n" +
            "70\n0\n" +
            "12\n" +
            ( ( _mNWPoint.getX() + _mSEPoint.getX() ) / 2 ) + "\n" +
            "22\n" +
            ( ( _mNWPoint.getY() + _mSEPoint.getY() ) / 2 ) + "\n" +
            "40\n" +
            dHeight + "\n" +
            "41\n" +
            ( dHeight != 0 ? Math.abs( _mNWPoint.getX() - _mSEPoint.getX() ) / dHeight : 1.0 ) + "\n";
    } // public String toString()

    /**
     * Returns the live corner object; changing its coordinates changes the next toString output.
     */
    public
    PointGmtModel
    getNWPoint(
    )
    {
        return _mNWPoint;
    }

    public
    PointGmtModel
    getSEPoint(
    )
    {
        return _mSEPoint;
    }

} // public class DXFSTRViewPortModel extends ADXFSTRecordModel
