/*
 * Writes one attribute definition as lines of DXF group codes and values. The inherited common
 * entity fields sit between the ATTDEF type line and the text-specific groups. The chained setters
 * fill the value, the tag name, the visibility flag and a single point. toString reads all of them
 * at once, so the setters can be called in any order beforehand.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Entities;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

/**
 * DXFSEAttributeDefinitionModel
 * <p>
 * Represents a DXF attribute definition, written as an ATTDEF entity with AcDbAttributeDefinition data.
 * Stores name, value, position and visibility.
 */
public class DXFSEAttributeDefinitionModel extends ADXFSEntityModel<DXFSEAttributeDefinitionModel> {
    
    //Attributi privati
    private String _sValue = "";
    private String _sName = "";
    /**
     * Defaults to invisible, so an instance whose visibility is never set writes group 70 as 1.
     */
    private boolean _bIsVisible = false;
    private PointGmtModel _mPoint = new PointGmtModel();
    
    @Override
    @NonNull
    public String toString() {
        StringBuilder oSB = new StringBuilder();
        oSB.append("0\nATTDEF\n");
        oSB.append(super.toString());
        oSB.append("100\nAcDbText\n");
        oSB.append("1\n");
        // Newlines become spaces and the ends are trimmed, because each DXF value must fit on one
        // line; for example, the word Room, a newline, 12 and a trailing space are written as Room
        // 12.
        oSB.append(_sValue.replace('\n', ' ').trim());
        oSB.append("\n10\n");
        oSB.append(_mPoint.getX());
        oSB.append("\n20\n");
        oSB.append(_mPoint.getY());
        oSB.append("\n30\n");
        oSB.append(_mPoint.getZ());
        // The same stored point is written again as the second alignment point (11/21/31), and the
        // text height is fixed at 0.5.
        oSB.append("\n11\n");
        oSB.append(_mPoint.getX());
        oSB.append("\n21\n");
        oSB.append(_mPoint.getY());
        oSB.append("\n31\n");
        oSB.append(_mPoint.getZ());
        oSB.append("\n40\n");
        oSB.append("0.5");
        oSB.append("\n100\nAcDbAttributeDefinition\n");
        // An empty prompt (group 3) comes before the tag, and the tag is the name exactly as
        // stored.
        oSB.append("3\n\n");
        oSB.append("2\n");
        oSB.append(_sName);
        oSB.append("\n70\n");
        // Group 70 inverts the boolean: visible writes 0 and invisible writes 1, which is the DXF
        // invisible-attribute flag.
        oSB.append(_bIsVisible ? "0" : "1");
        oSB.append("\n");
        return oSB.toString();
    }
    
    //Geters&Setters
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
    
    /**
     * The Boolean argument goes through BooleanUtils.parseToNotNullable before it is stored in the
     * primitive field.
     */
    public DXFSEAttributeDefinitionModel setIsVisible(Boolean pIsVisible) {
        this._bIsVisible = BooleanUtils.parseToNotNullable(pIsVisible);
        return this;
    }
    
    public DXFSEAttributeDefinitionModel setName(String pName) {
        this._sName = StringUtils.parseToNotNullable(pName);
        return this;
    }
    
    public DXFSEAttributeDefinitionModel setValue(String pValue) {
        this._sValue = StringUtils.parseToNotNullable(pValue);
        return this;
    }
    
    /**
     * The coordinates go into the one shared point, which feeds both point groups that toString
     * writes.
     */
    public DXFSEAttributeDefinitionModel setX(Double pX) {
        this._mPoint.setX(pX);
        return this;
    }
    
    public DXFSEAttributeDefinitionModel setY(Double pY) {
        this._mPoint.setY(pY);
        return this;
    }
    
    public DXFSEAttributeDefinitionModel setZ(Double pZ) {
        this._mPoint.setZ(pZ);
        return this;
    }
}
