/*
 * Builds a height-entry dialog whose dismissal writes a pole height into the relief preferences
 * and then, optionally, dispatches an event. The overloads narrow step by step: application
 * preferences, then their relief preferences, then the dialog. A null at any step returns null
 * instead of a dialog.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Antenna;

import android.content.DialogInterface;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Antenna.AHeightDialog;

public abstract class AntennaHelper {

    @Nullable
    public static AHeightDialog newHeightDialog(AEventModel eventToEmitOnConfirm ) {
        return newHeightDialog( Application.getPreferences(), eventToEmitOnConfirm );
    }


    @Nullable
    public static AHeightDialog newHeightDialog( PreferencesModel pm, AEventModel eventToEmitOnConfirm ) {
        if ( pm != null )
            return newHeightDialog( pm.getReliefPreferences(), eventToEmitOnConfirm );
        return null;
    }


    @Nullable
    public static AHeightDialog newHeightDialog(ReliefPreferencesModel reliefPreferences, AEventModel eventToEmitOnConfirm ) {
        if ( reliefPreferences == null ) return null;
        final AHeightDialog heightDialog = new AHeightDialog();
        heightDialog.setOnDismissListener( new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss( DialogInterface dialog ) {
                Double result = heightDialog.getHeight();
                // A null height leaves the preferences unchanged and dispatches no event.
                if ( result == null ) return;
                // Radio height is read when the dialog closes, not when it is created; Math.abs
                // keeps the stored pole height from being negative.
                reliefPreferences.setPoleHeight( Math.abs( DoubleUtils.bastardSub( result, Double.valueOf( reliefPreferences.getRadioHeight() ) ) ) );
                // The event fires only after a height has been stored.
                if ( eventToEmitOnConfirm != null )
                    eventToEmitOnConfirm.dispatch();
            }
        } );
        return heightDialog;
    }
}
