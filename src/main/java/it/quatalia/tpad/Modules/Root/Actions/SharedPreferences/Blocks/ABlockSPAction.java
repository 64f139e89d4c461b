/*
 * Abstract base for block shared-preferences actions. It passes BlockModel.class to the
 * class-taking AEntitySPAction constructor.
 */
package it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.Blocks;

import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.AEntitySPAction;
import it.quatalia.tpad.Modules.Root.Models.Blocks.BlockModel;

public abstract class ABlockSPAction
		extends AEntitySPAction<BlockModel>
{
	public ABlockSPAction()
	{
		super(BlockModel.class);
	}
}
