/*
 * Four motion states; allActions returns them in declaration order in a new array.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Actions;

public enum EMotionAction {
	NONE,
	UP,
	DOWN,
	MOVE
	;

	public static EMotionAction[] allActions(){ return new EMotionAction[]{
			NONE,
			UP,
			DOWN,
			MOVE
	}; }
}
