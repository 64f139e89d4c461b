/*
 * Holds a single-line text string and one 3D point and writes them in toString as a TEXT entity of
 * group-code/value line pairs. The text setter stores the result of
 * StringUtils.parseToNotNullable, and the coordinate setters forward to the point; every setter
 * returns this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Entities;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;

public class DXFSETextModel extends ADXFSEntityModel<DXFSETextModel>
{
    // region - VARIABLES
    private String _sText = "";

    /**
     * Supplies both the group 10/20/30 and the group 11/21/31 coordinates, so both points are
     * always written equal.
     */
    private Point3DGmtModel _oP3DGmt = new Point3DGmtModel();
    // endregion - VARIABLES

    // region - OVERRIDE METHODS
    @NonNull
    @Override
    public String toString()
    {
        // The height under group 40 is always 0.5, and the AcDbText marker is written a second
        // time after it, at the end of the entity.
        return (
            "0" + "\n" +
            "TEXT" + "\n" +
            super.toString() +
            "100" + "\n" +
            "AcDbText" + "\n" +
            "1" + "\n" +
            _sText.replace('\n', ' ').trim() + "\n" +
            "10" + "\n" +
            _oP3DGmt.getX() + "\n" +
            "20" + "\n" +
            _oP3DGmt.getY() + "\n" +
            "30" + "\n" +
            _oP3DGmt.getZ() + "\n" +
            "11" + "\n" +
            _oP3DGmt.getX() + "\n" +
            "21" + "\n" +
            _oP3DGmt.getY() + "\n" +
            "31" + "\n" +
            _oP3DGmt.getZ() + "\n" +
            "40" + "\n" +
            "0.5" + "\n" +
            "100" + "\n" +
            "AcDbText" + "\n"
        );
    }
    // endregion - OVERRIDE METHODS

    // region - GETTERS AND SETTERS
    public String getText()
    {
        return _sText;
    }

    public double getX()
    {
        return _oP3DGmt.getX();
    }

    public double getY()
    {
        return _oP3DGmt.getY();
    }

    public double getZ()
    {
        return _oP3DGmt.getZ();
    }

    /**
     * The stored text is used by getText as is; the newline replacement and trim happen only when
     * toString writes it.
     */
    public DXFSETextModel setText(String text)
    {
        _sText = StringUtils.parseToNotNullable(text);
        return this;
    }

    public DXFSETextModel setX(Double x)
    {
        _oP3DGmt.setX(x);
        return this;
    }

    public DXFSETextModel setY(Double y)
    {
        _oP3DGmt.setY(y);
        return this;
    }

    public DXFSETextModel setZ(Double z)
    {
        _oP3DGmt.setZ(z);
        return this;
    }
    // endregion - GETTERS AND SETTERS
}
