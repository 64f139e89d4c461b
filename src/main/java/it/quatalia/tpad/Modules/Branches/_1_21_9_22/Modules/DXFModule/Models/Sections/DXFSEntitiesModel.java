/*
 * Holds the ENTITIES section of a DXF document; each method forwards to the inherited section
 * container, typed to ADXFSEntityModel, so entities are added, found and removed by instance or by
 * integer handle and written between the section's SECTION and ENDSEC markers.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Entities.ADXFSEntityModel;

public class DXFSEntitiesModel extends DXFSectionModel
{
    public DXFSEntitiesModel() {
        super("ENTITIES");
    }

    public boolean hasEntity(ADXFSEntityModel pBlock) {
        return super.hasObject(pBlock);
    }

    public boolean removeEntity(ADXFSEntityModel pBlock) {
        return super.removeObject(pBlock);
    }

    public boolean hasEntity(Integer iHandle) {
        return super.hasObject(iHandle);
    }

    public boolean removeEntity(Integer iHandle) {
        return super.removeObject(iHandle);
    }

    public boolean addEditEntity(ADXFSEntityModel pBlock) {
        return super.addEditObject(pBlock);
    }
}
