/*
 * Writes a block reference as a DXF INSERT entity that names a DXFSBlockModel and places it at one
 * insertion point. Only the referenced block's name is written, so a DXF reader can resolve it
 * only against a block definition with that same name.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Entities;

import androidx.annotation.NonNull;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Blocks.DXFSBlockModel;

public class DXFSEBlockModel extends ADXFSEntityModel<DXFSEBlockModel> {
    
    //Attributi
    private DXFSBlockModel _mBlock = null;
    private PointGmtModel _mPoint = new PointGmtModel();
    
    @Override
    @NonNull
    public String toString() {
        StringBuilder oSB = new StringBuilder();
        oSB.append("0\nINSERT\n");
        oSB.append(super.toString());
        oSB.append("100\nAcDbBlockReference\n");
        // Group 66 set to 0 declares that no attribute entities follow this insert.
        oSB.append("66\n0\n");
        // With no block set, group 2 is written with an empty name instead of failing.
        oSB.append("2\n" + (_mBlock != null ? _mBlock.getName() : "") + "\n");
        oSB.append("10\n" + _mPoint.getX() + "\n");
        oSB.append("20\n" + _mPoint.getY() + "\n");
        oSB.append("30\n" + _mPoint.getZ() + "\n");
        // The X, Y and Z scale factors are fixed at 1 and the rotation at 0, so the block keeps
        // its defined size and orientation.
        oSB.append("41\n1\n");
        oSB.append("42\n1\n");
        oSB.append("43\n1\n");
        oSB.append("50\n0\n");
        return oSB.toString();
    }
    
    //Geters&Setters
    public DXFSBlockModel getBlock() {
        return _mBlock;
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
     * Keeps the given block object itself, so a later setName on that block changes the name this
     * insert writes.
     */
    public DXFSEBlockModel setBlock(DXFSBlockModel pBlock) {
        this._mBlock = pBlock;
        return this;
    }

    public DXFSEBlockModel setX(Double pX) {
        this._mPoint.setX(pX);
        return this;
    }
    
    public DXFSEBlockModel setY(Double pY) {
        this._mPoint.setY(pY);
        return this;
    }

    public DXFSEBlockModel setZ(Double pZ) {
        this._mPoint.setZ(pZ);
        return this;
    }
}
