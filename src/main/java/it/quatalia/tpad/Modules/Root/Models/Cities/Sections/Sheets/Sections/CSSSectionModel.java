/*
 * Stores a section name in upper case and collapses blank, "VUOTO" or "0" names into the single
 * value "0".
 */
package it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.Sections;

import it.quatalia.gsark.Models.AModel;
import it.quatalia.gsark.Utils.StringUtils;

public class CSSSectionModel extends AModel {
	
	private String _sName = "";
	
	/**
	 * An empty name is not treated as zero, but a whitespace-only name is, so "  " becomes "0"
	 * while "" stays empty.
	 */
	public boolean isZeroName() {
		return !StringUtils.isNullOrEmpty(_sName) && (StringUtils.isNullOrEmptyOrWhiteSpace(_sName) || _sName.equalsIgnoreCase("VUOTO") || _sName.equalsIgnoreCase("0"));
	}
	
	public String getName() { return _sName; }
	
	public CSSSectionModel setName(String value) { 
		_sName = StringUtils.parseToNotNullable(value).toUpperCase(); 
		if(isZeroName()) _sName = "0";
		return this; 
	}

}
