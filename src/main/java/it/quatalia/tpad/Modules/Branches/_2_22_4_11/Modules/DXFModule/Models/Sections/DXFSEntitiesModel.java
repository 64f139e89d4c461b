/*
 * Section named ENTITIES that accepts only entity models through its typed wrappers. Each wrapper
 * forwards lookup, removal and add-or-edit, by object or handle, to the inherited container.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Entities.ADXFSEntityModel;

public class DXFSEntitiesModel extends DXFSectionModel {

    public DXFSEntitiesModel() { super("ENTITIES"); }

    public boolean hasEntity(ADXFSEntityModel entity) { return hasObject(entity); }

    public boolean removeEntity(ADXFSEntityModel entity) { return removeObject(entity); }

    public boolean hasEntity(Integer entityHandle) { return hasObject(entityHandle); }

    public boolean removeEntity(Integer entityHandle) { return removeObject(entityHandle); }

    public boolean addEditEntity(ADXFSEntityModel entity) { return addEditObject(entity); }
}
