/*
 * Models the ENTITIES section by passing that fixed name to DXFSectionModel. Every lookup, removal
 * and add-or-edit call, whether by entity model or by integer ID, forwards to the inherited
 * container.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections;

import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Entities.ADXFSEntityModel;

public class DXFSEntitiesModel extends DXFSectionModel {
    //region Class Constructors
    public DXFSEntitiesModel() {
        //Initialize variables
        super("ENTITIES");
    }
    //endregion Class Constructors

    //region public methods
    public boolean hasEntity(ADXFSEntityModel mEntity) {
        return hasObject(mEntity);
    }

    public boolean removeEntity(ADXFSEntityModel mEntity) {
        return removeObject(mEntity);
    }

    public boolean hasEntity(Integer iSectionID) {
        return hasObject(iSectionID);
    }

    public boolean removeEntity(Integer iSectionID) {
        return removeObject(iSectionID);
    }

    /**
     * Narrows the argument to entity models and returns the inherited container's result
     * unchanged.
     */
    public boolean addEditEntity(ADXFSEntityModel mEntity) {
        return addEditObject(mEntity);
    }
    //endregion public methods
}
