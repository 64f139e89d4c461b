/*
 * Single-key province lookup by name, stored on the inherited _oModel through a chainable setter.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Provinces;

public class ProvinceGetUsingNameDBAction extends AProvinceDBAction
{
	public String getName()
	{
		return _oModel.getName();
	}

	public ProvinceGetUsingNameDBAction setName(String sName)
	{
		_oModel.setName(sName);
		return this;
	}
}
