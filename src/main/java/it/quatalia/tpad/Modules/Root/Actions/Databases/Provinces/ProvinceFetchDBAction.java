/*
 * Fetch action for provinces that carries every field the other province actions use: acronym,
 * local ID, name and remote ID. All of them are stored on the inherited _oModel. Each setter
 * returns this, so the criteria can be chained in one expression.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Provinces;

public class ProvinceFetchDBAction extends AProvinceDBAction
{
	public String getAcronym()
	{
		return _oModel.getAcronym();
	}

	public int getID()
	{
		return _oModel.getID();
	}

	public String getName()
	{
		return _oModel.getName();
	}

	public int getRemoteID()
	{
		return _oModel.getRemoteID();
	}

	public ProvinceFetchDBAction setAcronym(String sAcronym)
	{
		_oModel.setAcronym(sAcronym);
		return this;
	}

	public ProvinceFetchDBAction setID(Integer iID)
	{
		_oModel.setID(iID);
		return this;
	}

	public ProvinceFetchDBAction setName(String sName)
	{
		_oModel.setName(sName);
		return this;
	}

	public ProvinceFetchDBAction setRemoteID(Integer iRemoteIndex)
	{
		_oModel.setRemoteID(iRemoteIndex);
		return this;
	}
}
