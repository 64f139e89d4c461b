/*
 * BLOCK_RECORD table wrapper. It passes a fixed name with no symbol, so only the AcDbSymbolTable
 * marker is written, and every method forwards to the DXFSTableModel record methods.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.Blocks;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.DXFSTableModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.Records.Blocks.DXFSTRBlockModel;

/**
 * Container for BLOCK_RECORD table
 */

public class DXFSTBlocksModel extends DXFSTableModel {

    public DXFSTBlocksModel() {
        super("BLOCK_RECORD");
    }

    /**
     * The typed parameter limits additions to block records; the has and remove overloads that
     * take a handle check only the handle.
     */
    public boolean addEditBlock(DXFSTRBlockModel mBlock) {
        return addEditRecord(mBlock);
    }

    public boolean hasBlock(Integer iHandle) {
        return hasRecord(iHandle);
    }

    public boolean hasBlock(DXFSTRBlockModel mBlock) {
        return hasRecord(mBlock);
    }

    public boolean removeBlock(Integer iHandle) {
        return removeRecord(iHandle);
    }

    public boolean removeBlock(DXFSTRBlockModel mBlock) {
        return removeRecord(mBlock);
    }
}
