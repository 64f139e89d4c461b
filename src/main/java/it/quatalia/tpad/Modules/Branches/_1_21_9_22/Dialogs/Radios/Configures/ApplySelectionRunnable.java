/*
 * Finishes an option click on the foreground thread after DelayedRunnable's pause. It colors the
 * clicked tile's container and background, dispatches the tile's event so the dialog's pending
 * value changes, and then asks the dialog to invalidate. Dispatch must come before invalidate, or
 * the section visibility and confirm button would be computed from the previous choice.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Radios.Configures;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class ApplySelectionRunnable implements Runnable
{

    ///////////////////////////////////////////////////////////////////////////////////
    // Variables
    ///////////////////////////////////////////////////////////////////////////////////

    private final DelayedRunnable delayedRunnable;


    ///////////////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////////////

    public ApplySelectionRunnable(@NonNull final DelayedRunnable delayedRunnable)
    {
        this.delayedRunnable = delayedRunnable;
    }


    ///////////////////////////////////////////////////////////////////////////////////
    // Overrides
    ///////////////////////////////////////////////////////////////////////////////////

    @Override
    public void run()
    {
        final RippleClickListener rippleClickListener = delayedRunnable.getRippleClickListener();

        // Text and icon are passed as null because RippleClickListener already colored them at
        // click time; only the two background layers are styled here.
        rippleClickListener.getDialog().applySelectedStyle(rippleClickListener.getContainerView(), rippleClickListener.getBackgroundView(), null, null);

        final AEventModel eventModel = rippleClickListener.getModel();
        // A tile registered without an event model still gets highlighted, but no pending value
        // changes.
        if (eventModel != null)
            eventModel.dispatch();

        rippleClickListener.getDialog().invalidate();
    }
}
