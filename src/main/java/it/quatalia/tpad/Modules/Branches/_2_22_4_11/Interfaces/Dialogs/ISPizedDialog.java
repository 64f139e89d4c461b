/*
 * Extends IDialog with a getter for a SharedPreferencesController, alongside Context and Window.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Dialogs;

import it.quatalia.gsark.Controllers.SharedPreferencesController;

public interface ISPizedDialog extends IDialog {
    SharedPreferencesController getSPController();
}
