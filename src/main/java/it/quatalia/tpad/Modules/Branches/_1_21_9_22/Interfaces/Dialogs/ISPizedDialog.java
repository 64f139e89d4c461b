/*
 * Adds a getter for a SharedPreferencesController to IDialog's Window and Context getters.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Dialogs;

import it.quatalia.gsark.Controllers.SharedPreferencesController;

public interface ISPizedDialog extends IDialog
{
    SharedPreferencesController getSPController();
}
