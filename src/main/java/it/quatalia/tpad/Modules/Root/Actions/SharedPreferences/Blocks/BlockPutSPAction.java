/*
 * Block action whose single field, the name, goes onto the inherited _oModel through a chainable
 * setter.
 */
package it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.Blocks;

public class BlockPutSPAction extends ABlockSPAction
{
	public String getName()
	{
		return _oModel.getName();
	}

	public BlockPutSPAction setName(String sName)
	{
		_oModel.setName(sName);
		return this;
	}
}
