/*
 * Block action taking only a name, which is written to the inherited _oModel; the setter returns
 * this.
 */
package it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.Blocks;

public class BlockGetSPAction extends ABlockSPAction
{
	public String getName()
	{
		return _oModel.getName();
	}

	public BlockGetSPAction setName(String sName)
	{
		_oModel.setName(sName);
		return this;
	}
}
