/*
 * Handles a tap on one option of the configure dialog in two phases. First it restyles every
 * option in the same group as unselected and tints only this option's text and icon as selected.
 * Then it wraps itself in an OptionSelectDelay, which is handed to
 * ThreadController.runOnBackground to finish the selection.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Radios.Configures;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class OptionClickListener implements View.OnClickListener {

    public final AEventModel model;
    public final View inner;
    public final RConfigure0Dialog dialog;
    public final TextView text;
    public final Integer group;
    public final View outer;
    public final ImageView icon;

    /**
     * Outer and inner are passed as null here, so this option's frames keep the unselected colors
     * until OptionSelectApply paints them.
     */
    @Override
    public void onClick(View view) {

        {
            RConfigure0Dialog.unselectGroupOf(dialog, group);
            this.dialog.styleSelected(null, null, text, icon);
        }

        ThreadController.runOnBackground(new OptionSelectDelay(this));
    }

    public OptionClickListener(RConfigure0Dialog dialog, Integer group, TextView text, ImageView icon, View outer, View inner, AEventModel model) {
        this.dialog = dialog;
        this.group = group;
        this.text = text;
        this.icon = icon;
        this.outer = outer;
        this.inner = inner;
        this.model = model;
    }
}
