/*
 * Ghost-line translation targets: four sides plus UNKNOWN and ALL, all listed by allTranslations.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Grips;

public enum EGripGhostLineTranslation {
	UNKNOWN,
	TOP,
	RIGHT,
	BOTTOM,
	LEFT,
	ALL
	;
	public static EGripGhostLineTranslation[] allTranslations(){return
			new EGripGhostLineTranslation[]{UNKNOWN,TOP,RIGHT,BOTTOM,LEFT,ALL};}
}
