/*
 * Shows one switch bound to the antenna preferences' internal flag: onCreate takes the shared
 * preferences model from the base class, inflates the layout, sets the action bar title for the
 * default case and for ESLayout.LARGE, sets the switch from the stored value, and then stores
 * every later toggle through putPreferences.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.Development.Tools;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Models.Preferences.Antennas.AntennaPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.R;

public class SDTAntennaAppCompatActivity extends ASettingsAppCompatActivity {

    public SwitchCompat internalSwitch;

    public AntennaPreferencesModel antennaPreferences;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.antennaPreferences = this.getPreferences().getAntennaPreferences();
        setContentView(R.layout._1_21_9_22__app_compat_activity__settings__development__tools__antenna);
        this.setActionBarTitle("Antenna");
        this.setActionBarTitle("Antenna", ESLayout.LARGE);
        internalSwitch = (SwitchCompat) findViewById(R.id.x_scInternal);
        internalSwitch.setChecked(this.antennaPreferences.getIsInternalEnabled());
        // The listener is attached only after setChecked, so setting the initial state from
        // storage does not fire a write back.
        internalSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The shared model is updated first and putPreferences is called after it, so the
                // call sees the new value.
                antennaPreferences.setIsInternalEnabled(b);
                putPreferences();
            }
        });
    }
}
