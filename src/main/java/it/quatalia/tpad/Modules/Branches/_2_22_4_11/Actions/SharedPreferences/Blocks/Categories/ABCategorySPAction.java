/*
 * Sets the model type of shared-preferences block-category actions to BCategoryModel. Each
 * subclass then passes BCategoryModel.class upward and needs no constructor of its own.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.SharedPreferences.Blocks.Categories;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.SharedPreferences.AEntitySPAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Blocks.Categories.BCategoryModel;

abstract public class ABCategorySPAction extends AEntitySPAction<BCategoryModel>
{


    public ABCategorySPAction() {
        super(BCategoryModel.class);
    }
}
