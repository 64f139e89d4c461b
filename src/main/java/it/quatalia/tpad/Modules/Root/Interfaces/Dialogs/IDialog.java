/*
 * Minimal dialog contract that exposes the dialog's Context and Window.
 */
package it.quatalia.tpad.Modules.Root.Interfaces.Dialogs;

import android.content.Context;
import android.view.Window;

public interface IDialog
{
    Context getContext();

    Window getWindow();
}
