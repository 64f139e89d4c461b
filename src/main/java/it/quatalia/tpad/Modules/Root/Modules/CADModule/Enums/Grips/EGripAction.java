/*
 * Five grip action kinds, UNKNOWN first; allActions returns them in declaration order in a new
 * array.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Grips;

public enum EGripAction {
	UNKNOWN,
	VERTEX_TRANSLATION,
	AVERAGE_TRANSLATION,
	RADIUS_TRANSLATION,
	POSITION_TRANSLATION,
	;

	public static EGripAction[] allActions(){ return new EGripAction[]{UNKNOWN,VERTEX_TRANSLATION,AVERAGE_TRANSLATION,RADIUS_TRANSLATION,POSITION_TRANSLATION}; }
}
