/*
 * Block put action whose only input is a name, kept on the inherited model; setName returns this
 * for chaining.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.SharedPreferences.Blocks;

public class BlockPutSPAction extends ABlockSPAction
{


    public String getName() {
        return _oModel.getName();
    }

    public BlockPutSPAction setName(String name) {
        _oModel.setName(name);
        return this;
    }
}
