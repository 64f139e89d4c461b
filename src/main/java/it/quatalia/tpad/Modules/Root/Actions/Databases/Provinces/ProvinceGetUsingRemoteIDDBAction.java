/*
 * Single-key province lookup by remote ID, held on the inherited _oModel. The setter takes an
 * Integer.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Provinces;

public class ProvinceGetUsingRemoteIDDBAction extends AProvinceDBAction
{
	public int getRemoteID()
	{
		return _oModel.getRemoteID();
	}

	public ProvinceGetUsingRemoteIDDBAction setRemoteID(Integer iRemoteIndex)
	{
		_oModel.setRemoteID(iRemoteIndex);
		return this;
	}
}
