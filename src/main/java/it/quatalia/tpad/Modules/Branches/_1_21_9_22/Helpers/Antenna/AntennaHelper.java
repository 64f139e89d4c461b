/*
 * Builds a height-entry dialog whose dismissal stores a pole height in the relief preferences and
 * then optionally dispatches an event. The three newHeightDialog overloads form a chain: the first
 * reads the application preferences, the second takes their relief preferences, and the third
 * creates the dialog and attaches the dismiss listener. A null at any link yields null instead of
 * a dialog.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Antenna;

import android.content.DialogInterface;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Antenna.AHeightDialog;

public abstract class AntennaHelper {
    @Nullable
    public static AHeightDialog newHeightDialog(AEventModel eventModel) {
        return newHeightDialog(
                Application.getPreferences(),
                eventModel
        );
    }

    @Nullable
    public static AHeightDialog newHeightDialog(@Nullable final PreferencesModel preferences, @Nullable AEventModel eventModel)  {
        return preferences == null ?
                null :
                newHeightDialog(
                        preferences.getReliefPreferences(),
                        eventModel
                );
    }

    @Nullable
    public static AHeightDialog newHeightDialog(@Nullable final ReliefPreferencesModel reliefPreferences, @Nullable final AEventModel eventModel)  {
        // Returning null here means no dialog is created at all; a null eventModel, by contrast,
        // is allowed.
        if (reliefPreferences == null)
            return null;

        final AHeightDialog heightDialog = new AHeightDialog();
        // The listener keeps references to these reliefPreferences and eventModel and writes to
        // them only when the dialog is dismissed, not when it is created.
        heightDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Double height = heightDialog.getHeight();
                // When no height is available, the pole height stays unchanged and no event is
                // dispatched.
                if (height == null)
                    return;

                // Pole height is the distance between the entered height and the radio height
                reliefPreferences.setPoleHeight(
                        Math.abs(
                                DoubleUtils.bastardSub(
                                        height,
                                        reliefPreferences.getRadioHeight()
                                )
                        )
                );

                // The dispatch runs after setPoleHeight, so anything the event triggers can read
                // the new value.
                if (eventModel != null)
                    eventModel.dispatch();
            }
        });

        return heightDialog;
    }
}
