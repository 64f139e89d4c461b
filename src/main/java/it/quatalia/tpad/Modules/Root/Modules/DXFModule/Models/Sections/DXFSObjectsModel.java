/*
 * Models the OBJECTS section. Its typed overloads accept only object models, and each one calls
 * the superclass version explicitly. The integer-ID overrides forward unchanged to the superclass.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections;

import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Objects.ADXFSObjectModel;

public class DXFSObjectsModel extends DXFSectionModel {
    //region Class Constructors
    public DXFSObjectsModel() {
        //Initialize variables
        super("OBJECTS");
    }
    //endregion Class Constructors

    //region public methods
    public boolean hasObject(ADXFSObjectModel mObject) {
        // This overloads rather than overrides the base method, so super makes the call go to the
        // container-backed version.
        return super.hasObject(mObject);
    }

    public boolean removeObject(ADXFSObjectModel mObject) {
        return super.removeObject(mObject);
    }

    @Override
    public boolean hasObject(Integer iSectionID) {
        return super.hasObject(iSectionID);
    }

    @Override
    public boolean removeObject(Integer iSectionID) {
        return super.removeObject(iSectionID);
    }

    /**
     * Because the parameter type differs, this is an overload, so callers holding a plain
     * DXFObjectModel still reach the base addEditObject.
     */
    public boolean addEditObject(ADXFSObjectModel mObject) {
        return super.addEditObject(mObject);
    }
    //endregion public methods
}
