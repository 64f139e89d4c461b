package it.quatalia.tpad.Modules.Branches._1_21_9_22.Listeners.Dialogs;

/**
 * Declares no members, so it offers only the default constructor.
 */
public class DialogDismissListener
{
} // end class DialogDismissListener
