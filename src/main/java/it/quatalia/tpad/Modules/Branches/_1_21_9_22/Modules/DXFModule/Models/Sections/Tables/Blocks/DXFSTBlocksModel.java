/*
 * Typed wrapper over the inherited symbol table for BLOCK_RECORD entries: each method forwards to
 * the matching inherited record method, so block records can be checked or removed either by
 * record object or by integer handle.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Blocks;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.DXFSTableModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Records.Blocks.DXFSTRBlockModel;

public class DXFSTBlocksModel extends DXFSTableModel {

    public DXFSTBlocksModel() {
        super("BLOCK_RECORD");
    }

    public boolean hasBlock(DXFSTRBlockModel block) {
        return super.hasRecord(block);
    }

    public boolean removeBlock(DXFSTRBlockModel block) {
        return super.removeRecord(block);
    }

    public boolean hasBlock(Integer handle) {
        return super.hasRecord(handle);
    }

    public boolean removeBlock(Integer handle) {
        return super.removeRecord(handle);
    }

    /**
     * Whether this inserts a new record or replaces an existing one is decided by the inherited
     * addEditRecord, whose boolean is returned unchanged.
     */
    public boolean addEditBlock(DXFSTRBlockModel block) {
        return super.addEditRecord(block);
    }

}
