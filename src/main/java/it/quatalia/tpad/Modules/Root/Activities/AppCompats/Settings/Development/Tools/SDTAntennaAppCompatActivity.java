/*
 * Shows a single switch that edits the internal-antenna flag in the antenna preferences model.
 * onCreate loads that model from getPreferences(), inflates the layout and sets the action bar
 * titles. It then copies the stored flag into the switch and only after that attaches a listener,
 * which writes each toggle back into the same model and calls putPreferences().
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.Development.Tools;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Models.Preferences.Antennas.AntennaPreferencesModel;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.R;

public class SDTAntennaAppCompatActivity extends ASettingsAppCompatActivity {
    public AntennaPreferencesModel antennaPreferences;

    public SwitchCompat internalSwitch;

    @Override
    public void onCreate(
            final Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);

        this.antennaPreferences = this.getPreferences().getAntennaPreferences();

        this.setContentView(R.layout.app_compat_activity__settings__development__tools__antenna);

        this.setActionBarTitle(Application.String.SDTANTENNAAPPCOMPATACTIVITY_ANTENNA);

        // Sets a second title that applies only to the ESLayout.LARGE layout, on top of the
        // default title set just above.
        this.setActionBarTitle(Application.String.SDTANTENNAAPPCOMPATACTIVITY_ANTENNA, ESLayout.LARGE);

        this.internalSwitch = findViewById(R.id.x_scInternal);

        // The switch takes the stored value before the listener is attached, so this initial
        // setChecked does not fire onCheckedChanged and does not cause a save.
        this.internalSwitch.setChecked(this.antennaPreferences.getIsInternalEnabled());

        this.internalSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(
                    final CompoundButton buttonView,
                    final boolean isChecked
            ) {
                // Writes into the model instance loaded in onCreate, read through the static
                // accessor on the enclosing activity, and then calls putPreferences() so the
                // change is handed on.
                getAntennaPreferences(SDTAntennaAppCompatActivity.this).setIsInternalEnabled(isChecked);

                putPreferences();
            }
        });
    }

    public static AntennaPreferencesModel getAntennaPreferences(
            final SDTAntennaAppCompatActivity context
    ) {
        return context.antennaPreferences;
    }
}
