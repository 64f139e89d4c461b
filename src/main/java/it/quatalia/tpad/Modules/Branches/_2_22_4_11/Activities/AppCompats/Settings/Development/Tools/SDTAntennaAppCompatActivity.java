/*
 * Shows a settings screen with a single switch for the internal antenna. In onCreate the antenna
 * preferences model is read from the inherited preferences, and the switch is set from it. Each
 * later toggle writes the new value into that same model and then calls putPreferences.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.Development.Tools;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Models.Preferences.Antennas.AntennaPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.R;

/**
 * Screen under the development tools settings that edits AntennaPreferencesModel through the
 * shared ASettingsAppCompatActivity preference plumbing.
 */
public class SDTAntennaAppCompatActivity extends ASettingsAppCompatActivity {

    //<editor-fold desc="⫷⫷ Attributes ⫸⫸">
    public AntennaPreferencesModel antennaPreferences;

    //<editor-fold desc="⫷⫷ Members ⫸⫸">
    public SwitchCompat internalSwitch;
    //</editor-fold>

    //<editor-fold desc="⫷⫷ Selectors ⫸⫸">
    public static AntennaPreferencesModel getAntennaPreferences(SDTAntennaAppCompatActivity sdtAntennaAppCompatActivity) {
        // Returns the model loaded in onCreate, so it is null if called before onCreate has run.
        return sdtAntennaAppCompatActivity.antennaPreferences;
    }
    //</editor-fold>

    //</editor-fold>

    /**
     * Triggered when activity is created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The base onCreate must run first, since getPreferences and setActionBarTitle below come
        // from the base class.
        super.onCreate(savedInstanceState);

        //-- Antenna preferences
        this.antennaPreferences = this.getPreferences().getAntennaPreferences();

        //-- bind layout
        this.setContentView(R.layout._2_22_4_11__app_compat_activity__settings__development__tools__antenna);

        //-- Action Bar...
        this.setActionBarTitle("Antenna");
        // The title is set once through the plain overload and once for ESLayout.LARGE, so both
        // variants carry the same text.
        this.setActionBarTitle("Antenna", ESLayout.LARGE);

        //-- Internal antenna switch
        this.internalSwitch = this.findViewById(R.id.x_scInternal);
        // The checked state is set before the listener is attached, so this initial setChecked
        // does not fire onCheckedChanged and trigger a needless write.
        this.internalSwitch.setChecked(this.antennaPreferences.getIsInternalEnabled());
        this.internalSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Changes the same model instance held in antennaPreferences, then calls
                // putPreferences, on every toggle.
                getAntennaPreferences(SDTAntennaAppCompatActivity.this).setIsInternalEnabled(b);
                SDTAntennaAppCompatActivity.this.putPreferences();

            }
        });

    }
}
