/*
 * Wraps a Kabeja insert as a pair: the block it references, converted to a DXFBlockModel, and its
 * insertion point. newFrom builds the pair and returns null for a null insert; the constructor
 * accepts null for either part.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models;

import androidx.annotation.Nullable;

import org.kabeja.dxf.DXFBlock;
import org.kabeja.dxf.DXFInsert;
import org.kabeja.dxf.helpers.Point;

public class DXFInsertModel {

    private final DXFBlockModel _mBlock;
    private final Point _mInsertPoint;

    public DXFInsertModel(@Nullable DXFBlockModel mBlock, @Nullable Point mInsertPoint) {
        _mBlock = mBlock;
        _mInsertPoint = mInsertPoint;
    }

    @Nullable
    public static DXFInsertModel newFrom(@Nullable DXFInsert dxfInsert) {
        if (dxfInsert != null) {
            // The block definition is looked up by the insert's block ID in the insert's own
            // document, then converted by DXFBlockModel.newFrom.
            DXFBlock dxfBlock = dxfInsert.getDXFDocument().getDXFBlock(dxfInsert.getBlockID());
            DXFBlockModel blockModel = DXFBlockModel.newFrom(dxfBlock);
            return new DXFInsertModel(blockModel, dxfInsert.getPoint());
        }
        return null;
    }

    @Nullable
    public DXFBlockModel getBlock() {
        return _mBlock;
    }

    @Nullable
    public Point getInsertPoint() {
        return _mInsertPoint;
    }
}
