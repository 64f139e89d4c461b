/*
 * Exposes only the category name of the inherited _oModel, through a getter and a setter that
 * returns this for chaining.
 */
package it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.Blocks.Categories;

import it.quatalia.tpad.Modules.Root.Models.Blocks.Categories.BCategoryModel;

public class BCategoryGetSPAction extends ABCategorySPAction
{
    public String getName() { return _oModel.getName(); }
    public BCategoryGetSPAction setName(String name) { _oModel.setName(name); return this; }
}
