/*
 * Single-key province lookup by acronym. The value lives on the inherited _oModel, and the setter
 * returns this.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Provinces;

public class ProvinceGetUsingAcronymDBAction extends AProvinceDBAction
{
	public String getAcronym()
	{
		return _oModel.getAcronym();
	}

	public ProvinceGetUsingAcronymDBAction setAcronym(String sAcronym)
	{
		_oModel.setAcronym(sAcronym);
		return this;
	}
}
