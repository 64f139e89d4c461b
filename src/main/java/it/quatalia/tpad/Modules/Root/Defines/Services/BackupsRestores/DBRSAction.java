/*
 * Two action strings, each prefixed with the class name so they stay distinct from identically
 * worded actions elsewhere.
 */
package it.quatalia.tpad.Modules.Root.Defines.Services.BackupsRestores;

public abstract class DBRSAction
{

    // --------------------------------------------------------------------------------------------
    // Constants -
    // --------------------------------------------------------------------------------------------

    public static final String START = "DBRSAction.START";
    public static final String STOP = "DBRSAction.STOP";

}
