/*
 * Requires implementers to expose an Android Window and a Context.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Dialogs;

import android.content.Context;
import android.view.Window;

public interface IDialog
{
    Window getWindow();

    Context getContext();
}
