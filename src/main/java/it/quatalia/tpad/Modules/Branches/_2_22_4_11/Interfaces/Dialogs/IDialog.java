/*
 * Requires Context and Window getters, matching the ones android.app.Dialog provides.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Dialogs;

import android.content.Context;
import android.view.Window;

public interface IDialog {
    Context getContext();
    Window getWindow();
}
