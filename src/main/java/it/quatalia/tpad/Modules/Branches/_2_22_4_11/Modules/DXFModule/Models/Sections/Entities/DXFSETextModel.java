/*
 * Serializes a single-line text entity as a DXF TEXT record: the base entity data, the AcDbText
 * marker, the text, the same point as both the first and the second alignment point, a fixed
 * height of 0.5, then the AcDbText marker again. Text and coordinates are set through chained
 * setters that return this.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Entities;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

public class DXFSETextModel extends ADXFSEntityModel<DXFSETextModel> {
    /**
     * Kept as set; newlines are only replaced at write time, so getText still returns the original
     * line breaks.
     */
    private String _sText = "";
    /**
     * One point fills both the 10-series and the 11-series codes.
     */
    private PointGmtModel _oP3DGmt = new PointGmtModel();


    /* region Overrides */
    @NonNull
    @Override
    public String toString() {
        // Newlines are turned into spaces and the result is trimmed, so "Hi\nthere\n" is written
        // as "Hi there". The height is constant, and the closing 100/AcDbText pair repeats the
        // subclass marker after it.
        return  "0\nTEXT\n" // TEXT
                + super.toString()
                + "100\nAcDbText\n" // Identifier
                + "1\n" + _sText.replace('\n', ' ').trim() + "\n" // Text With no Newline
                + "10\n" + _oP3DGmt.getX() + "\n"  // X
                + "20\n" + _oP3DGmt.getY() + "\n" // Y
                + "30\n" + _oP3DGmt.getZ() + "\n" // Z
                + "11\n" + _oP3DGmt.getX() + "\n"  // X
                + "21\n" + _oP3DGmt.getY() + "\n" // Y
                + "31\n" + _oP3DGmt.getZ() + "\n" // Z
                + "40\n" // Default Text Size
                + "0.5\n" // Size
                + "100\n" // Identifier
                + "AcDbText\n" // Keep this Identifier
                ;
    }
    /* endregion Overrides */

    /* region Getters/Setters */
    public String getText() {
        return _sText;
    }


    public double getX() {
        return _oP3DGmt.getX();
    }

    public double getY() {
        return _oP3DGmt.getY();
    }

    public double getZ() {
        return _oP3DGmt.getZ();
    }

    public DXFSETextModel setText(String sText) {
        // Passes the text through StringUtils before storing it, then returns this for chaining.
        _sText = StringUtils.parseToNotNullable(sText);

        return this;
    }

    public DXFSETextModel setX(Double dX) {
        _oP3DGmt.setX(dX);

        return this;
    }

    public DXFSETextModel setY(Double dY) {
        _oP3DGmt.setY(dY);

        return this;
    }

    public DXFSETextModel setZ(Double dZ) {
        _oP3DGmt.setZ(dZ);

        return this;
    }
    /* endregion Getters/Setters */
}
