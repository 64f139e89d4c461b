/*
 * Handles a tap on one option tile: it greys every tile of the same group, colours the tapped
 * tile's text and icon at once, then starts DelayedDispatch through
 * ThreadController.runOnBackground. That chain later highlights the outer and inner views, runs
 * the tile's event model and refreshes the dialog with invalidate.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Radios.Configures;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class RippleClickListener implements View.OnClickListener {

    public final Integer group;
    public final TextView textView;
    public final ImageView iconView;
    public final View outerView;
    public final View innerView;

    public final AEventModel model;
    public final RConfigure0Dialog dialog;

    public RippleClickListener(
            RConfigure0Dialog dialog,
            Integer group,
            TextView textView,
            ImageView iconView,
            View outerView,
            View innerView,
            AEventModel model
    ) {
        this.dialog = dialog;
        this.group = group;
        this.textView = textView;
        this.iconView = iconView;
        this.outerView = outerView;
        this.innerView = innerView;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        RConfigure0Dialog.deselectGroupOf(this.dialog, this.group);
        // The outer and inner views are left for ForegroundDispatch, after the pause.
        this.dialog.select(null, null, this.textView, this.iconView);
        ThreadController.runOnBackground(new DelayedDispatch(this));
    }


}
