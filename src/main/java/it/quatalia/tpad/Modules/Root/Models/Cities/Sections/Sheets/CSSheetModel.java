/*
 * Holds one sheet record that belongs to a city section. It fills its fields from named cursor
 * columns and offers chainable setters that normalise their input. Linking a section object also
 * copies that section's ID into the section ID field. Setting only the ID leaves any linked
 * section object untouched, so the two can point at different sections.
 */
package it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.CSectionModel;
import it.quatalia.tpad.Modules.Root.Models.Databases.ARemoteDBModel;

public class CSSheetModel extends ARemoteDBModel<CSSheetModel> {
	
	private int _iCSectionID = 0;
	private String _sName = "";
	private CSectionModel _mCSection = null;
	private TimeStamp _tsUpdatingTime = null, _tsInsertingTime = null;
	
	/**
	 * True only when a section object is linked and both its local and remote IDs are positive.
	 * With no linked object it is false, even if the stored section ID is set.
	 */
	public boolean isCSectionWhole4Remote() { return _mCSection != null && _mCSection.getID() > 0 && _mCSection.getRemoteID() > 0; }

	@Override
	public boolean loadFrom(SmartCursor cursor) {
		// A null cursor returns false and changes nothing. Otherwise every column is read in turn
		// and the method returns true.
		if(cursor == null) return false;
		setID(cursor.getInteger("iCSSheetID"));
		setCSectionID(cursor.getInteger("iCSSheetCSectionID"));
		setRemoteID(cursor.getInteger("iCSSheetRemoteID"));
		setName(cursor.getString("sCSSheetName"));
		setInsertingTime(cursor.getTimeStamp("tsCSSheetInsertingTime"));
		setUpdatingTime(cursor.getTimeStamp("tsCSSheetUpdatingTime"));
		return true;
	}

	/**
	 * Passing null clears the link but keeps the previous section ID.
	 */
	public CSSheetModel setCSection(CSectionModel value) { _mCSection = value; if(value != null) setCSectionID(value.getID()); return this; }
	public CSectionModel getCSection() { return _mCSection; }

	public int getCSectionID() { return _iCSectionID; }
	public @Nullable TimeStamp getInsertingTime() { return _tsInsertingTime; }
	public String getName() { return _sName; }
	/**
	 * Left-pads the name with "0" to a width of 3, so a sheet named "7" yields "007".
	 */
	public String getName4Cadastre() { return StringUtils.padLeft(getName(), "0", 3); }
	public @Nullable TimeStamp getUpdatingTime() { return _tsUpdatingTime; }

	public CSSheetModel setCSectionID(Integer value) { _iCSectionID = IntegerUtils.parseToNotNullable(value); return this; }
	public CSSheetModel setInsertingTime(TimeStamp value) { _tsInsertingTime = value; return this; }
	/**
	 * Names are stored upper-cased, so "a12" is kept as "A12".
	 */
	public CSSheetModel setName(String value) { _sName = StringUtils.parseToNotNullable(value).toUpperCase(); return this; }
	public CSSheetModel setUpdatingTime(TimeStamp value) { _tsUpdatingTime = value; return this; }



}
