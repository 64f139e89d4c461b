/*
 * Names the known header variables, here only $ACADVER; allVariables returns them in a new array.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Enums.Sections.Headers.Variables;

public enum EDXFSHVariable {
    $ACADVER;

    public static EDXFSHVariable[] allVariables() {
        return new EDXFSHVariable[]{
                $ACADVER
        };
    }
}
