/*
 * Models a block reference and writes it in toString as an INSERT entity of group-code/value line
 * pairs, naming the referenced block and giving one insertion point. Setters return this for
 * chaining. The block name is read from the referenced block only when toString runs.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Entities;

import androidx.annotation.NonNull;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Blocks.DXFSBlockModel;

public class DXFSEBlockModel extends ADXFSEntityModel<DXFSEBlockModel>
{
    // region - VARIABLES
    private DXFSBlockModel _mBlock;

    private Point3DGmtModel _mPoint = new Point3DGmtModel();
    // endregion - VARIABLES

    // region - OVERRIDE METHODS
    @NonNull
    @Override
    public String toString()
    {
        // Only the insertion point and block name vary; group 66 is always 0, the scale factors
        // under 41, 42 and 43 are always 1, and the rotation under 50 is always 0.
        return (
            "0" + "\n" +
            "INSERT" + "\n" +
            super.toString() +
            "100" + "\n" +
            "AcDbBlockReference" + "\n" +
            "66" + "\n" +
            "0" + "\n" +
            "2" + "\n" +
            (_mBlock != null ? _mBlock.getName() : "") + "\n" +
            "10" + "\n" +
            _mPoint.getX() + "\n" +
            "20" + "\n" +
            _mPoint.getY() + "\n" +
            "30" + "\n" +
            _mPoint.getZ() + "\n" +
            "41" + "\n" +
            "1" + "\n" +
            "42" + "\n" +
            "1" + "\n" +
            "43" + "\n" +
            "1" + "\n" +
            "50" + "\n" +
            "0" + "\n"
        );
    }
    // endregion - OVERRIDE METHODS

    // region - GETTERS AND SETTERS
    public DXFSBlockModel getBlock()
    {
        return _mBlock;
    }

    public double getX()
    {
        return _mPoint.getX();
    }

    public double getY()
    {
        return _mPoint.getY();
    }

    public double getZ()
    {
        return _mPoint.getZ();
    }

    /**
     * Stores the reference itself, so a later change to that block's name shows up in the next
     * toString call.
     */
    public DXFSEBlockModel setBlock(DXFSBlockModel value)
    {
        _mBlock = value;
        return this;
    }

    public DXFSEBlockModel setX(Double x)
    {
        _mPoint.setX(x);
        return this;
    }

    public DXFSEBlockModel setY(Double y)
    {
        _mPoint.setY(y);
        return this;
    }

    public DXFSEBlockModel setZ(Double z)
    {
        _mPoint.setZ(z);
        return this;
    }
    // endregion - GETTERS AND SETTERS
}
