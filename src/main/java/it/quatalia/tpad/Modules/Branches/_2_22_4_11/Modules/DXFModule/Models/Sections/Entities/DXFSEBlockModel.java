/*
 * Serializes a reference to a block definition as a DXF INSERT record. The record holds the base
 * entity data, the name of the referenced block, an insertion point, a fixed scale of 1 on each
 * axis and a rotation of 0. The block is held by reference, so a name set on the block later is
 * the one written by the next toString. The attributes-follow flag is written as 0.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Entities;

import androidx.annotation.NonNull;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Blocks.DXFSBlockModel;

public class DXFSEBlockModel extends ADXFSEntityModel<DXFSEBlockModel> {
    /**
     * May be null; toString then writes an empty line for the block name under code 2.
     */
    private DXFSBlockModel _mBlock;

    private PointGmtModel _mPoint = new PointGmtModel();

    /**
     * Only the block name and the insertion point vary; codes 41–43 (scale) and 50 (angle) are
     * constant.
     */
    @NonNull
    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();

        sb .append("0\n")
           .append("INSERT\n")
           .append(super.toString())

           // INSERT
           .append("100\n")
           .append("AcDbBlockReference\n") // keep this Identifier

           .append("66\n")
           .append("0\n") // Attributes-follow flag

           .append("2\n")
           .append(_mBlock != null ? _mBlock.getName() : "").append("\n") // Block Name

           .append("10\n")
           .append(_mPoint.getX()).append("\n") // 10

           .append("20\n")
           .append(_mPoint.getY()).append("\n") // 20

           .append("30\n")
           .append(_mPoint.getZ()).append("\n") // 30

           .append("41\n")
           .append("1\n") // Scale X Axis Default 1

           .append("42\n")
           .append("1\n") // Scale Y Axis Default 1

           .append("43\n")
           .append("1\n") // Scale Z Axis Default 1

           .append("50\n")
           .append("0\n") // Angle Default 0
           ;

        return sb.toString();
    }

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

    public DXFSEBlockModel setBlock(DXFSBlockModel mBlock) {
        // Stores the given object itself, not a copy; passing null leaves the name line empty.
        _mBlock = mBlock;
        return this;
    }

    public DXFSEBlockModel setX(Double dX) {
        _mPoint.setX(dX);
        return this;
    }

    public DXFSEBlockModel setY(Double dY) {
        _mPoint.setY(dY);
        return this;
    }

    public DXFSEBlockModel setZ(Double dZ) {
        _mPoint.setZ(dZ);
        return this;
    }
}
