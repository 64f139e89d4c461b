/*
 * Block-category put action that carries a name and the blocks to store. Both are written to the
 * inherited BCategoryModel, and each setter returns this.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.SharedPreferences.Blocks.Categories;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Blocks.BlockModel;

public class BCategoryPutSPAction extends ABCategorySPAction
{


    public String getName() {
        return _oModel.getName();
    }

    /**
     * Hands the block to the model's putBlock and returns this, so several blocks can be added in
     * one chained call.
     */
    public BCategoryPutSPAction putBlock(BlockModel model) {
        _oModel.putBlock(model);
        return this;
    }

    public BCategoryPutSPAction setName(String name) {
        _oModel.setName(name);
        return this;
    }
}
