/*
 * Dialog contract that also exposes a nullable SharedPreferencesController.
 */
package it.quatalia.tpad.Modules.Root.Interfaces.Dialogs;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.SharedPreferencesController;

public interface ISPizedDialog extends IDialog
{
    @Nullable
    SharedPreferencesController getSPController();
}
