/*
 * Section named OBJECTS. Its object-typed overloads restrict what callers pass in, and the Integer
 * overrides keep the inherited handle behaviour unchanged. Every call ends in the parent's
 * container.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Objects.ADXFSObjectModel;

public class DXFSObjectsModel extends DXFSectionModel {

    public DXFSObjectsModel() { super("OBJECTS"); }

    public boolean hasObject(ADXFSObjectModel object) { return super.hasObject(object); }

    public boolean removeObject(ADXFSObjectModel object) { return super.removeObject(object); }

    @Override
    public boolean hasObject(Integer objectHandle) { return super.hasObject(objectHandle); }

    @Override
    public boolean removeObject(Integer objectHandle) { return super.removeObject(objectHandle); }

    public boolean addEditObject(ADXFSObjectModel object) { return super.addEditObject(object); }

}
