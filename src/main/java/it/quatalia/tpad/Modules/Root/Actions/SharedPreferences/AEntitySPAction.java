/*
 * Generic base for shared-preferences actions on a model type. It marks them as ISPAction and
 * offers three constructors that forward their arguments unchanged to AEntityAction.
 */
package it.quatalia.tpad.Modules.Root.Actions.SharedPreferences;

import it.quatalia.tpad.Interfaces.Models.IModel;
import it.quatalia.tpad.Modules.Root.Actions.AEntityAction;
import it.quatalia.tpad.Modules.Root.Interfaces.Actions.SharedPreferences.ISPAction;

public abstract class AEntitySPAction<ModelType extends IModel>
		extends AEntityAction<ModelType>
		implements ISPAction
{
	public AEntitySPAction(ModelType oModel)
	{
		super(oModel);
	}

	public AEntitySPAction(Class<ModelType> tObject)
	{
		super(tObject);
	}

	/**
	 * Takes a model class plus a Class array and an Object array, and hands all three on in the
	 * same order.
	 */
	public AEntitySPAction(
			Class<ModelType> tObject
			, Class<?>[] aoCtorSearchParams
			, Object[] aoCtorParams
	)
	{
		super(
				tObject
				, aoCtorSearchParams
				, aoCtorParams
		);
	}
}
