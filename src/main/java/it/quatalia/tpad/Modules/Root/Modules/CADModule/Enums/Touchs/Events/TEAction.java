/*
 * Touch event actions plus UNKNOWN; allActions returns all six, in declaration order, in a new
 * array.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Touchs.Events;

public enum TEAction {
	UNKNOWN,
	DOWN,
	LONG_PRESS,
	TAP,
	MOVE,
	UP;

	public static TEAction[] allActions() {return new TEAction[]{
			TEAction.UNKNOWN,
			TEAction.DOWN,
			TEAction.LONG_PRESS,
			TEAction.TAP,
			TEAction.MOVE,
			TEAction.UP};}
}
