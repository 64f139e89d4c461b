/*
 * City search action that adds no fields of its own and relies wholly on the generic search base.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Cities;

import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntitiesSearchDBAction;

public class CitiesSearchDBAction extends AEntitiesSearchDBAction<CitiesSearchDBAction> {}
