/*
 * Particle search action that adds a sheet-ID filter to the generic entity search base.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets.Particles;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntitiesSearchDBAction;

public class CSSParticlesSearchDBAction
		extends AEntitiesSearchDBAction<CSSParticlesSearchDBAction>
{
	/**
	 * Held on the action, not on a model, and defaults to 0. setCSSheetID fills it through
	 * IntegerUtils.parseToNotNullable rather than by unboxing.
	 */
	public int _iCSSheetID;

	public int getCSSheetID()
	{
		return _iCSSheetID;
	}

	public CSSParticlesSearchDBAction setCSSheetID(Integer iID)
	{
		_iCSSheetID = IntegerUtils.parseToNotNullable(iID);
		return this;
	}
}
