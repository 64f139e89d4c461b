/*
 * Inserts a fixed pause between an option click and its effects. RippleClickListener starts it on
 * a background thread; after sleeping it posts an ApplySelectionRunnable to the foreground,
 * passing itself so that runnable can reach the click listener and through it the dialog, views
 * and event.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Radios.Configures;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Controllers.ThreadController;

public class DelayedRunnable implements Runnable
{
	///////////////////////////////////////////////////////////////////////////////////
    // Variables
    ///////////////////////////////////////////////////////////////////////////////////

    private final RippleClickListener rippleClickListener;


    ///////////////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////////////

    public DelayedRunnable(@NonNull final RippleClickListener rippleClickListener)
    {
        this.rippleClickListener = rippleClickListener;
    }


    ///////////////////////////////////////////////////////////////////////////////////
    // Getters
    ///////////////////////////////////////////////////////////////////////////////////

    public RippleClickListener getRippleClickListener()
    {
        return this.rippleClickListener;
    }


    ///////////////////////////////////////////////////////////////////////////////////
    // Overrides
    ///////////////////////////////////////////////////////////////////////////////////

    @Override
    public void run()
    {
        // The sleep runs off the UI thread, so the dialog stays responsive during the 200 ms wait.
        ThreadController.sleep(200);
        // View styling and the dialog's invalidate touch Android views, so they are sent back to
        // the foreground thread instead of running here.
        ThreadController.runOnForeground(new ApplySelectionRunnable(this));
    }
}
