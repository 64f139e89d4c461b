/*
 * Block action whose only input is a name, stored on the inherited _oModel through a chainable
 * setter.
 */
package it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.Blocks;

public class BlockDeleteSPAction extends ABlockSPAction
{
	public String getName()
	{
		return _oModel.getName();
	}

	public BlockDeleteSPAction setName(String sName)
	{
		_oModel.setName(sName);
		return this;
	}
}
