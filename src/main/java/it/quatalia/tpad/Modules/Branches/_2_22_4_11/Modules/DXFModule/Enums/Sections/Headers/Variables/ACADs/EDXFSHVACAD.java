/*
 * Lists DXF version constants from R10 to _2018; the year-named ones carry a leading underscore
 * because a Java identifier cannot start with a digit, and allVersions returns a new array in
 * declaration order.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Enums.Sections.Headers.Variables.ACADs;

public enum EDXFSHVACAD {
	R10,R11,R12,R13,R14,
	_2000,_2004,_2007,_2010,_2013,_2018;
	public static EDXFSHVACAD[] allVersions(){
		return new EDXFSHVACAD[]{
			R10,R11,R12,R13,R14,
			_2000,_2004,_2007,_2010,_2013,_2018
		};
	}
}
