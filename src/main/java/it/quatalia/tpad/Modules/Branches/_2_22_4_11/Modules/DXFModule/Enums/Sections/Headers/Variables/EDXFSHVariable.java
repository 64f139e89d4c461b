/*
 * Names header variables by their DXF spelling; allVariables returns a new array holding only
 * $ACADVER.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Enums.Sections.Headers.Variables;

public enum EDXFSHVariable {
	$ACADVER;

	public static EDXFSHVariable[] allVariables(){
		return new EDXFSHVariable[]{$ACADVER};
	}
}
