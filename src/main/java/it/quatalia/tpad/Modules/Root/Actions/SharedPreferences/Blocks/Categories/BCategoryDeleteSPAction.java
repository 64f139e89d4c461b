/*
 * Exposes only the category name of the inherited _oModel, with a setter that returns this so
 * calls can be chained.
 */
package it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.Blocks.Categories;

import it.quatalia.tpad.Modules.Root.Models.Blocks.Categories.BCategoryModel;

public class BCategoryDeleteSPAction extends ABCategorySPAction
{
    public String getName() { return _oModel.getName(); }
    public BCategoryDeleteSPAction setName(String name) { _oModel.setName(name); return this; }
}
