/*
 * Abstract base for entity-section models; each subclass shown passes its own class as the type
 * argument to ADXFEntityModel.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Entities;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.ADXFEntityModel;

abstract public class ADXFSEntityModel<DXFEntityType extends ADXFSEntityModel> extends ADXFEntityModel<DXFEntityType>
{}
