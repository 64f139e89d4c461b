/*
 * Category list query that adds no members and names itself as the base's self type.
 */
package it.quatalia.sima.Actions.Databases.Signals.Categories;

import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntitiesGetDBAction;

@SuppressWarnings("unused")
public class SCategoriesGetDBAction extends AEntitiesGetDBAction<SCategoriesGetDBAction>
{
}
