/*
 * Handles a click on one option tile of RConfigure0Dialog in two stages. At once it unstyles every
 * tile in its group and colors its own text and icon; it then starts a DelayedRunnable on a
 * background thread, which after a pause hands control to ApplySelectionRunnable on the
 * foreground. That runnable reads this listener's dialog, container, background and event through
 * the getters, so each tile has its own listener holding its own views and event.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Radios.Configures;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class RippleClickListener implements View.OnClickListener
{
    ///////////////////////////////////////////////////////////////////////////////////
    // Variables
    ///////////////////////////////////////////////////////////////////////////////////

    private final ImageView iconView;

    private final View backgroundView;

    /**
     * Key into the dialog's rippleGroups; a null key makes resetRippleGroup do nothing, and
     * prepareMaterialRippleLayout never creates a listener with one.
     */
    private final Integer groupKey;

    /**
     * May be null; ApplySelectionRunnable then only highlights the tile and changes no pending
     * value.
     */
    private final AEventModel model;

    private final RConfigure0Dialog dialog;

    private final TextView textView;

    /**
     * Kept apart from textView and iconView because the container and background are styled only
     * after the delay.
     */
    private final View containerView;


    ///////////////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////////////

    public RippleClickListener(@NonNull final RConfigure0Dialog dialog, @Nullable final Integer groupKey, @Nullable final TextView textView, @Nullable final ImageView iconView, @Nullable final View containerView, @Nullable final View backgroundView, @Nullable final AEventModel model)
    {
        this.dialog = dialog;
        this.groupKey = groupKey;
        this.textView = textView;
        this.iconView = iconView;
        this.containerView = containerView;
        this.backgroundView = backgroundView;
        this.model = model;
    }


    ///////////////////////////////////////////////////////////////////////////////////
    // Getters
    ///////////////////////////////////////////////////////////////////////////////////

    public View getBackgroundView()
    {
        return this.backgroundView;
    }

    public View getContainerView()
    {
        return this.containerView;
    }

    public RConfigure0Dialog getDialog()
    {
        return this.dialog;
    }

    public AEventModel getModel()
    {
        return this.model;
    }


    ///////////////////////////////////////////////////////////////////////////////////
    // Overrides
    ///////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View view)
    {
        // Resetting first leaves only the clicked tile of this group styled, since the reset also
        // clears the tile's own earlier colors.
        this.dialog.resetRippleGroup(this.groupKey);
        // Null container and background leave those layers untouched for now;
        // ApplySelectionRunnable styles them after the delay.
        this.dialog.applySelectedStyle(null, null, this.textView, this.iconView);

        // Backgrounds are highlighted and the event dispatched after a short delay
        ThreadController.runOnBackground(new DelayedRunnable(this));
    }
}
