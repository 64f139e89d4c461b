/*
 * Province search action that adds no filters of its own; all its behaviour comes from
 * AEntitiesSearchDBAction.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Provinces;

import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntitiesSearchDBAction;

public class ProvincesSearchDBAction
		extends AEntitiesSearchDBAction<ProvincesSearchDBAction>
{

}
