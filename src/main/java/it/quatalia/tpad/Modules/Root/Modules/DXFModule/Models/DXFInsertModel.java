/*
 * Pairs a resolved block snapshot with the kabeja insertion point; both are fixed at construction.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models;

import androidx.annotation.Nullable;

import org.kabeja.dxf.DXFBlock;
import org.kabeja.dxf.DXFDocument;
import org.kabeja.dxf.DXFInsert;
import org.kabeja.dxf.helpers.Point;

public
class DXFInsertModel {
    private final DXFBlockModel _mBlock;
    private final Point _mInsertPoint;

    public DXFInsertModel(DXFBlockModel mBlock, Point pInsertPoint) {
        _mBlock = mBlock;
        _mInsertPoint = pInsertPoint;
    }

    /**
     * Returns null for a null insert. Otherwise the block is looked up by id in the insert's own
     * document; an unknown or cyclic block leaves the model with a null block rather than
     * returning null.
     */
    @Nullable
    public static DXFInsertModel newFrom(DXFInsert insert) {
        if (insert==null) return null;

        DXFDocument oDoc = insert.getDXFDocument();
        String blockId = insert.getBlockID();

        DXFBlock block = oDoc.getDXFBlock(blockId);

        return new DXFInsertModel(
                DXFBlockModel.newFrom(block),
                insert.getPoint()
        );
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
