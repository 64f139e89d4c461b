/*
 * Lets a caller fill the inherited category model with a name and blocks through chained calls
 * that each return this, and read the name back.
 */
package it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.Blocks.Categories;

import it.quatalia.tpad.Modules.Root.Models.Blocks.BlockModel;
import it.quatalia.tpad.Modules.Root.Models.Blocks.Categories.BCategoryModel;

public class BCategoryPutSPAction extends ABCategorySPAction
{
    public String getName() { return _oModel.getName(); }
    /**
     * Delegates to the model's putBlock, so how a repeated block is handled is up to that method.
     */
    public BCategoryPutSPAction putBlock(BlockModel model) { _oModel.putBlock(model); return this; }
    public BCategoryPutSPAction setName(String name) { _oModel.setName(name); return this; }
}
