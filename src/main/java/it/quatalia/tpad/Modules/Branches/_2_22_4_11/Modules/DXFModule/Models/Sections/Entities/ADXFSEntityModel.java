/*
 * Common abstract base for entities that can be placed in a block; it adds nothing to the parent
 * entity model and only carries the concrete entity type up the hierarchy.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Entities;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.ADXFEntityModel;

public abstract class ADXFSEntityModel<DXFEntityType extends ADXFSEntityModel> extends ADXFEntityModel<DXFEntityType> {

}
