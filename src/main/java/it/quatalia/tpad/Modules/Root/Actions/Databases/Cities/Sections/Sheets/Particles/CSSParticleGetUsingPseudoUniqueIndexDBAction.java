/*
 * Lookup action keyed by the pair of sheet ID and name. Both are stored on the inherited _oModel
 * through setters that return this for chaining.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets.Particles;

public class CSSParticleGetUsingPseudoUniqueIndexDBAction extends ACSSParticleDBAction
{
	public int getCSSheetID()
	{
		return _oModel.getCSSheetID();
	}

	public String getName()
	{
		return _oModel.getName();
	}

	public CSSParticleGetUsingPseudoUniqueIndexDBAction setCSSheetID(Integer iID)
	{
		_oModel.setCSSheetID(iID);
		return this;
	}

	public CSSParticleGetUsingPseudoUniqueIndexDBAction setName(String sName)
	{
		_oModel.setName(sName);
		return this;
	}
}
