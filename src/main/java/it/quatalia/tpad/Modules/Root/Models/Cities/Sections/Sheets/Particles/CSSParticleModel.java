/*
 * Holds one particle record that belongs to a sheet. It is loaded from cursor columns with the
 * particle prefix and edited through setters that return the same instance for chaining. Linking a
 * sheet copies its ID into the sheet ID field. Setting the ID alone leaves the linked sheet as it
 * was, so callers must keep the two in step.
 */
package it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.Particles;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.CSSheetModel;
import it.quatalia.tpad.Modules.Root.Models.Databases.ARemoteDBModel;

public class CSSParticleModel extends ARemoteDBModel<CSSParticleModel> {
	
	private int _iCSSheetID = 0;
	private String _sName = "";
	private CSSheetModel _mCSSheet = null;
	private TimeStamp _tsUpdatingTime = null, _tsInsertingTime = null;

	@Override
	public boolean loadFrom(SmartCursor cursor) {
		// A null cursor returns false with no field changed; otherwise all six columns are read
		// and true is returned.
		if(cursor == null) return false;
		setID(cursor.getInteger("iCSSParticleID"));
		setCSSheetID(cursor.getInteger("iCSSParticleCSSheetID"));
		setRemoteID(cursor.getInteger("iCSSParticleRemoteID"));
		setName(cursor.getString("sCSSParticleName"));
		setInsertingTime(cursor.getTimeStamp("tsCSSParticleInsertingTime"));
		setUpdatingTime(cursor.getTimeStamp("tsCSSParticleUpdatingTime"));
		return true;
	}

	/**
	 * A null value clears the linked sheet but leaves the old sheet ID in place.
	 */
	public CSSParticleModel setCSSheet(CSSheetModel value) { _mCSSheet = value; if(value != null) { setCSSheetID(value.getID()); } return this; }
	public CSSheetModel getCSSheet() { return _mCSSheet; }

	public int getCSSheetID() { return _iCSSheetID; }
	public @Nullable TimeStamp getInsertingTime() { return _tsInsertingTime; }
	public String getName() { return _sName; }
	public @Nullable TimeStamp getUpdatingTime() { return _tsUpdatingTime; }

	public CSSParticleModel setCSSheetID(Integer value) { _iCSSheetID = IntegerUtils.parseToNotNullable(value); return this; }
	public CSSParticleModel setInsertingTime(TimeStamp value) { _tsInsertingTime = value; return this; }
	/**
	 * Stored upper-cased, so "b3" is kept as "B3".
	 */
	public CSSParticleModel setName(String value) { _sName = StringUtils.parseToNotNullable(value).toUpperCase(); return this; }
	public CSSParticleModel setUpdatingTime(TimeStamp value) { _tsUpdatingTime = value; return this; }



}
