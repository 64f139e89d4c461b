/*
 * Add action for a province. Chained setters put the acronym, name and remote ID into the
 * inherited ProvinceModel. Unlike the fetch action, it offers no setter for the local ID.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Provinces;

public class ProvinceAddDBAction extends AProvinceDBAction
{
	public String getAcronym()
	{
		return _oModel.getAcronym();
	}

	public String getName()
	{
		return _oModel.getName();
	}

	public int getRemoteID()
	{
		return _oModel.getRemoteID();
	}

	public ProvinceAddDBAction setAcronym(String sAcronym)
	{
		_oModel.setAcronym(sAcronym);
		return this;
	}

	public ProvinceAddDBAction setName(String sName)
	{
		_oModel.setName(sName);
		return this;
	}

	public ProvinceAddDBAction setRemoteID(Integer iRemoteIndex)
	{
		_oModel.setRemoteID(iRemoteIndex);
		return this;
	}
}
