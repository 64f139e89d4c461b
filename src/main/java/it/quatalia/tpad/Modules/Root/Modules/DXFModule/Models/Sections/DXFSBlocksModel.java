/*
 * Models the BLOCKS section by fixing the name passed to DXFSectionModel. Every method forwards to
 * the inherited object container, either by block instance or by integer ID. It adds no state of
 * its own.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections;

import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Blocks.DXFSBlockModel;

public class DXFSBlocksModel extends DXFSectionModel {
    //region Class Constructors
    public DXFSBlocksModel() {
        //Initialize variables
        super("BLOCKS");
    }
    //endregion Class Constructors

    //region public methods
    public boolean hasBlock(DXFSBlockModel mBlock) {
        return hasObject(mBlock);
    }

    public boolean removeBlock(DXFSBlockModel mBlock) {
        return removeObject(mBlock);
    }

    public boolean hasBlock(Integer iSectionID) {
        return hasObject(iSectionID);
    }

    public boolean removeBlock(Integer iSectionID) {
        return removeObject(iSectionID);
    }

    /**
     * Returns whatever the inherited addEditObject reports. This method only narrows the argument
     * type to block models.
     */
    public boolean addEditBlock(DXFSBlockModel mBlock) {
        return addEditObject(mBlock);
    }
    //endregion public methods
}
