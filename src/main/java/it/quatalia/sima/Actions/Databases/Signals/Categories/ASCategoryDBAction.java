/*
 * Abstract base for category database actions that fixes the entity type to SCategoryModel by
 * passing its class upward.
 */
package it.quatalia.sima.Actions.Databases.Signals.Categories;

import it.quatalia.sima.Models.Signals.Categories.SCategoryModel;
import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntityDBAction;

@SuppressWarnings("unused")
public abstract class ASCategoryDBAction extends AEntityDBAction<SCategoryModel>
{
    public ASCategoryDBAction() { super(SCategoryModel.class); }
}
