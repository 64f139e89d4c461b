package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Entities;

import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.ADXFEntityModel;

/**
 * Abstract base model for DXF section entities.
 */
public abstract class ADXFSEntityModel<DXFEntityType extends ADXFSEntityModel> extends ADXFEntityModel<DXFEntityType> {
    
}
