/*
 * Single-key province lookup by local ID, stored on the inherited _oModel through a chainable
 * setter.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Provinces;

public class ProvinceGetUsingIDDBAction extends AProvinceDBAction
{
	public int getID()
	{
		return _oModel.getID();
	}

	public ProvinceGetUsingIDDBAction setID(Integer iID)
	{
		_oModel.setID(iID);
		return this;
	}
}
