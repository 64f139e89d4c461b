/*
 * Contract for controllers that search with one database action type and return an array of one
 * ADBModel entity type.
 */
package it.quatalia.tpad.Interfaces.Controllers.DataBases;

import it.quatalia.tpad.Modules.Root.Interfaces.Actions.Databases.IDatabaseAction;
import it.quatalia.tpad.Modules.Root.Models.Databases.ADBModel;

public interface IEntitiesDBController<EntityType extends ADBModel<EntityType>, ActionType extends IDatabaseAction> {

    EntityType[] search(ActionType oAction);

}
