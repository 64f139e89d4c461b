/*
 * Sets the model type of shared-preferences block actions to BlockModel. Every block subclass then
 * passes BlockModel.class up the chain and needs no constructor of its own.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.SharedPreferences.Blocks;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.SharedPreferences.AEntitySPAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Blocks.BlockModel;

abstract public class ABlockSPAction
        extends AEntitySPAction<BlockModel>
{


    public ABlockSPAction() {
        super(BlockModel.class);
    }
}
