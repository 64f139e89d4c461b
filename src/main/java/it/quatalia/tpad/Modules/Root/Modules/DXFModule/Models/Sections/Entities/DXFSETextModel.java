/*
 * Writes a single-line text as a DXF TEXT entity whose content and position come from the chained
 * setters.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Entities;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

public class DXFSETextModel extends ADXFSEntityModel<DXFSETextModel> {
    
    //Attributi
    private String _sText = "";
    private PointGmtModel _oP3DGmt = new PointGmtModel();
    
    public DXFSETextModel() {
        super();
    }
    
    @NonNull
    @Override
    public String toString() {
        // Newlines in the text become spaces and the ends are trimmed, so the value stays on one
        // DXF line. The same point is written as both the insertion point (10/20/30) and the
        // alignment point (11/21/31). The height is fixed at 0.5, and a second AcDbText marker
        // closes the entity.
        return "0\nTEXT\n" + super.toString() + "100\nAcDbText\n1\n" + _sText.replace('\n', ' ').trim() + "\n10\n" + _oP3DGmt.getX() + "\n20\n" + _oP3DGmt.getY() + "\n30\n" + _oP3DGmt.getZ() + "\n11\n" + _oP3DGmt.getX() + "\n21\n" + _oP3DGmt.getY() + "\n31\n" + _oP3DGmt.getZ() + "\n40\n0.5\n100\nAcDbText\n";
    }
    
    //Geters&Setters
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

    /**
     * The text is stored as it comes back from StringUtils.parseToNotNullable; the newline cleanup
     * happens only when toString writes it.
     */
    public DXFSETextModel setText(String pText) {
        this._sText = StringUtils.parseToNotNullable(pText);
        return this;
    }

    public DXFSETextModel setX(Double pX) {
        this._oP3DGmt.setX(pX);
        return this;
    }
    
    public DXFSETextModel setY(Double pY) {
        this._oP3DGmt.setY(pY);
        return this;
    }
    
    public DXFSETextModel setZ(Double pZ) {
        this._oP3DGmt.setZ(pZ);
        return this;
    }
    
}
