/*
 * Holds the OBJECTS section of a DXF document and forwards every call to the inherited section
 * container.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Objects.ADXFSObjectModel;

public class DXFSObjectsModel extends DXFSectionModel
{
    public DXFSObjectsModel() {
        super("OBJECTS");
    }

    /**
     * Overload taking the narrower ADXFSObjectModel type; the super call resolves to the
     * DXFObjectModel version, so the result is the same as calling that one directly.
     */
    public boolean hasObject(ADXFSObjectModel pBlock) {
        return super.hasObject(pBlock);
    }

    public boolean removeObject(ADXFSObjectModel pBlock) {
        return super.removeObject(pBlock);
    }

    @Override
    public boolean hasObject(Integer iHandle) {
        return super.hasObject(iHandle);
    }

    @Override
    public boolean removeObject(Integer iHandle) {
        return super.removeObject(iHandle);
    }

    public boolean addEditObject(ADXFSObjectModel pBlock) {
        return super.addEditObject(pBlock);
    }
}
