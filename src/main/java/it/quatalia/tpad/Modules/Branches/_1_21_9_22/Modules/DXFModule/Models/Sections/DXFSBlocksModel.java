/*
 * Holds the BLOCKS section of a DXF document: it fixes the section name and narrows the inherited
 * container methods to DXFSBlockModel, so blocks are added, found or removed by instance or by
 * integer handle.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Blocks.DXFSBlockModel;

public class DXFSBlocksModel extends DXFSectionModel
{
    public DXFSBlocksModel() {
        super("BLOCKS");
    }

    public boolean hasBlock(DXFSBlockModel pBlock) {
        return super.hasObject(pBlock);
    }

    public boolean removeBlock(DXFSBlockModel pBlock) {
        return super.removeObject(pBlock);
    }

    public boolean hasBlock(Integer iHandle) {
        return super.hasObject(iHandle);
    }

    public boolean removeBlock(Integer iHandle) {
        return super.removeObject(iHandle);
    }

    public boolean addEditBlock(DXFSBlockModel pBlock) {
        return super.addEditObject(pBlock);
    }
}
