/*
 * Names the header variables the module handles, only $ACADVER; getAll returns them in a new
 * array.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Enums.Sections.Headers.Variables;

public enum EDXFSHVariable
{
    $ACADVER,

    ;

    public static EDXFSHVariable[] getAll()
    {
        EDXFSHVariable[] aAll = new EDXFSHVariable[]
        {
                $ACADVER
        };

        return aAll;
    }
}
