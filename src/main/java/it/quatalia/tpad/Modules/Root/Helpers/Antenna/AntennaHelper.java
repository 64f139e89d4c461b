/*
 * Creates a height dialog that, when dismissed with a height, saves a derived pole height in the
 * relief preferences and then dispatches an optional event. The overloads pass from application
 * preferences down to relief preferences and return null as soon as either one is missing.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Antenna;

import android.content.DialogInterface;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Root.Dialogs.Antenna.AHeightDialog;

public abstract class AntennaHelper {
    /* *****************************************************************************************
     * METHODS
     *******************************************************************************************/
    @Nullable
    public static AHeightDialog newHeightDialog(final AEventModel event) {
        return newHeightDialog(Application.getPreferences(), event);
    }

    @Nullable
    public static AHeightDialog newHeightDialog(final PreferencesModel preferences, final AEventModel event) {
        if (preferences == null) {
            return null;
        }

        return newHeightDialog(preferences.getReliefPreferences(), event);
    }

    @Nullable
    public static AHeightDialog newHeightDialog(final ReliefPreferencesModel reliefPreferences, final AEventModel event) {
        if (reliefPreferences == null) {
            return null;
        }

        // The dismiss listener is attached before the dialog is returned, so callers only need to
        // show it.
        final AHeightDialog dialog = new AHeightDialog();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Double height = dialog.getHeight();

                // A null height skips both the preference write and the event.
                if (height == null) {
                    return;
                }

                // The saved pole height is the absolute value of DoubleUtils.bastardSub applied to
                // the entered height and the stored radio height, so it is never negative.
                reliefPreferences.setPoleHeight(Math.abs(DoubleUtils.bastardSub(height, reliefPreferences.getRadioHeight())));

                // Dispatched after the write, so the new pole height is already stored when the
                // event fires.
                if (event != null) {
                    event.dispatch();
                }
            }
        });

        return dialog;
    }
}
