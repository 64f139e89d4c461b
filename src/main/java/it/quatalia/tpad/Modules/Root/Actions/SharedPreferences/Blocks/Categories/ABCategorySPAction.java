/*
 * Binds the generic entity action base to BCategoryModel by passing that class up from the
 * no-argument constructor, so subclasses act on a BCategoryModel.
 */
package it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.Blocks.Categories;

import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.AEntitySPAction;
import it.quatalia.tpad.Modules.Root.Models.Blocks.Categories.BCategoryModel;

public abstract class ABCategorySPAction extends AEntitySPAction<BCategoryModel>
{

    public ABCategorySPAction()
    {
        super(BCategoryModel.class);
    }
}
