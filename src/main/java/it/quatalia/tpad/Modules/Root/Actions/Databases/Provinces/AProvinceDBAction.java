/*
 * Abstract base for province database actions. It fixes the model type to ProvinceModel and passes
 * that class to the AEntityDBAction constructor.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Provinces;

import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Root.Models.Provinces.ProvinceModel;

public abstract class AProvinceDBAction extends AEntityDBAction<ProvinceModel>
{
	public AProvinceDBAction()
	{
		super(ProvinceModel.class);
	}
}
