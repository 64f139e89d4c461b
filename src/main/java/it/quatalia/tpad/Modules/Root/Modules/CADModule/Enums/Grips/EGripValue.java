/*
 * Four grip value kinds, UNKNOWN first; allValues returns them in declaration order in a new
 * array.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Grips;

public enum EGripValue {
	UNKNOWN,
	POINT,
	RADIUS_TRANSLATION,
	POSITION_TRANSLATION;

	public static EGripValue[] allValues(){ return new EGripValue[]{
			UNKNOWN,
			POINT,
			RADIUS_TRANSLATION,
			POSITION_TRANSLATION
	}; }
}
