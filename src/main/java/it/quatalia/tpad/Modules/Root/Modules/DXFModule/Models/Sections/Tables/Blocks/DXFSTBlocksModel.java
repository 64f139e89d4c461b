/*
 * Symbol table named BLOCK_RECORD that forwards adding, lookup and removal of block records to the
 * generic table, by record or by Integer handle.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Blocks;

import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.DXFSTableModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Records.Blocks.DXFSTRBlockModel;

public class DXFSTBlocksModel extends DXFSTableModel {
    public DXFSTBlocksModel() {super("BLOCK_RECORD");}

    public boolean addEditBlock(DXFSTRBlockModel mNewBlock) {return addEditRecord(mNewBlock);}
    /**
     * The Integer overloads reach the handle-based lookup and removal of the parent table.
     */
    public boolean hasBlock(Integer sName) {return hasRecord(sName);}
    public boolean hasBlock(DXFSTRBlockModel mBlock) {return hasRecord(mBlock);}
    public boolean removeBlock(Integer sName) {return removeRecord(sName);}
    public boolean removeBlock(DXFSTRBlockModel mBlock) {return removeRecord(mBlock);}
}
