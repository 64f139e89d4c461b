/*
 * Section named BLOCKS whose block-typed methods only narrow the parameter type. They pass add,
 * lookup and removal, by object or by handle, to the inherited container.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Blocks.DXFSBlockModel;

public class DXFSBlocksModel extends DXFSectionModel {

    public DXFSBlocksModel() { super("BLOCKS"); }

    public boolean hasBlock(DXFSBlockModel block) { return hasObject(block); }

    public boolean removeBlock(DXFSBlockModel block) { return removeObject(block); }

    public boolean hasBlock(Integer blockHandle) { return hasObject(blockHandle); }

    public boolean removeBlock(Integer blockHandle) { return removeObject(blockHandle); }

    public boolean addEditBlock(DXFSBlockModel block) { return addEditObject(block); }

}
