/*
 * Holds the criteria for fetching a particle. The sheet ID, name and remote ID are written into
 * the inherited _oModel through setters that return this, so calls can be chained.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets.Particles;

public class CSSParticleFetchDBAction extends ACSSParticleDBAction
{
	public int getCSSheetID()
	{
		return _oModel.getCSSheetID();
	}

	public String getName()
	{
		return _oModel.getName();
	}

	public int getRemoteID()
	{
		return _oModel.getRemoteID();
	}

	public CSSParticleFetchDBAction setCSSheetID(Integer iID)
	{
		_oModel.setCSSheetID(iID);
		return this;
	}

	public CSSParticleFetchDBAction setName(String sName)
	{
		_oModel.setName(sName);
		return this;
	}

	public CSSParticleFetchDBAction setRemoteID(Integer iRemoteIndex)
	{
		_oModel.setRemoteID(iRemoteIndex);
		return this;
	}
}
