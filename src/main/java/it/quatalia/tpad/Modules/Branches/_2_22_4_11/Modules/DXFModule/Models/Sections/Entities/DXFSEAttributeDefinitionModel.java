/*
 * Serializes an attribute definition as DXF text. The output is an ATTDEF record, then the base
 * entity data from super, then the text subclass with the value, a point and a fixed height, and
 * last the attribute-definition subclass with an empty prompt, the name and the visibility flag.
 * One stored point is written both as the first alignment point (10/20/30) and as the second
 * (11/21/31). Setters return this for chaining, and the X/Y/Z getters and setters all go through
 * the same point.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Entities;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

/**
 * Written as an ATTDEF record followed by the attribute-definition subclass data. Visible defaults to
 * false, so the flag defaults to 1.
 */
public class DXFSEAttributeDefinitionModel extends ADXFSEntityModel<DXFSEAttributeDefinitionModel> {
    /**
     * Stored as given; at write time newlines become spaces and the result is trimmed, so "  A\nB
     * " is written as "A B".
     */
    private String _sValue = "";
    private String _sName = "";
    private boolean _bIsVisible = false;
    /**
     * The only position held; toString writes it under both the 10-series and the 11-series codes.
     */
    private PointGmtModel _mPoint = new PointGmtModel();

    /**
     * Appends in a fixed order: record type, then super.toString() before the subclass markers,
     * then text data, then the attribute-definition data. The height is fixed at 0.5 and the
     * prompt line is left empty.
     */
    @NonNull
    @Override
    public String toString() {
        // Data
        StringBuilder sb = new StringBuilder();

        // Head
        sb.append("0\n")
          .append("ATTDEF\n")
          .append(super.toString())
          .append("100\n")
          .append("AcDbText\n") // Keep this Identifier
          .append("1\n")
          .append(_sValue.replace('\n', ' ').trim()).append("\n")
          .append("10\n")
          .append(_mPoint.getX()).append("\n")
          .append("20\n")
          .append(_mPoint.getY()).append("\n")
          .append("30\n")
          .append(_mPoint.getZ()).append("\n")
          .append("11\n")
          .append(_mPoint.getX()).append("\n")
          .append("21\n")
          .append(_mPoint.getY()).append("\n")
          .append("31\n")
          .append(_mPoint.getZ()).append("\n")
          .append("40\n")
          .append("0.5\n") // Height of the text
          .append("100\n")
          .append("AcDbAttributeDefinition\n")
          .append("3\n")
          .append("\n") // Prompt
          .append("2\n")
          .append(_sName).append("\n") // Name of the Attribute Definition
          .append("70\n")
          // Flag, 0 = text is visible, 1 = text is invisible
          .append(_bIsVisible ? "0" : "1").append("\n")
          ;

        // The 70 flag is the inverse of the field: true writes 0 and false writes 1.
        return sb.toString();
    }

    public boolean getIsVisible() {
        return _bIsVisible;
    }

    public String getName() {
        return _sName;
    }

    public String getValue() {
        return _sValue;
    }

    public double getX() {
        return _mPoint.getX();
    }

    public double getY() {
        return _mPoint.getY();
    }

    public double getZ() {
        return _mPoint.getZ();
    }

    public DXFSEAttributeDefinitionModel setIsVisible(Boolean bIsVisble) {
        // Takes a boxed Boolean and converts it through BooleanUtils before storing it in the
        // primitive field.
        _bIsVisible = BooleanUtils.parseToNotNullable(bIsVisble);
        return this;
    }

    public DXFSEAttributeDefinitionModel setName(String sName) {
        _sName = StringUtils.parseToNotNullable(sName);
        return this;
    }

    public DXFSEAttributeDefinitionModel setValue(String sValue) {
        _sValue = StringUtils.parseToNotNullable(sValue);
        return this;
    }

    /**
     * Writes straight into the shared point, so the change shows in both coordinate groups of the
     * next toString.
     */
    public DXFSEAttributeDefinitionModel setX(Double dX) {
        _mPoint.setX(dX);
        return this;
    }

    public DXFSEAttributeDefinitionModel setY(Double dY) {
        _mPoint.setY(dY);
        return this;
    }

    public DXFSEAttributeDefinitionModel setZ(Double dZ) {
        _mPoint.setZ(dZ);
        return this;
    }
}
