/*
 * Collects the fields for adding a particle. Chained setters write the sheet, the sheet ID, the
 * name and the remote ID into the inherited _oModel. The remote sheet ID is kept in a field of
 * this action instead.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets.Particles;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.CSSheetModel;

public class CSSParticleAddDBAction extends ACSSParticleDBAction
{
	/**
	 * Kept on the action rather than on _oModel, so setCSSheet and setCSSheetID never change it.
	 * It stays 0 until set.
	 */
	public int remoteCSSheetID;

	public CSSheetModel getCSSheet()
	{
		return _oModel.getCSSheet();
	}

	public int getCSSheetID()
	{
		return _oModel.getCSSheetID();
	}

	public String getName()
	{
		return _oModel.getName();
	}

	public int getRemoteCSSheetID()
	{
		return remoteCSSheetID;
	}

	public int getRemoteID()
	{
		return _oModel.getRemoteID();
	}

	public CSSParticleAddDBAction setCSSheet(CSSheetModel oModel)
	{
		_oModel.setCSSheet(oModel);
		return this;
	}

	public CSSParticleAddDBAction setCSSheetID(Integer iID)
	{
		_oModel.setCSSheetID(iID);
		return this;
	}

	public CSSParticleAddDBAction setName(String sName)
	{
		_oModel.setName(sName);
		return this;
	}

	public CSSParticleAddDBAction setRemoteCSSheetID(Integer iRemoteIndex)
	{
		// Converted with IntegerUtils.parseToNotNullable instead of plain unboxing, which would
		// throw NullPointerException on a null argument.
		remoteCSSheetID = IntegerUtils.parseToNotNullable(iRemoteIndex);
		return this;
	}

	public CSSParticleAddDBAction setRemoteID(Integer iRemoteIndex)
	{
		_oModel.setRemoteID(iRemoteIndex);
		return this;
	}
}
