/*
 * Developer screen with six switches that turn logging on or off: one general logger and five
 * separate ones. onCreate binds each switch and takes the logs preferences model from the
 * developer preferences. For each switch it first attaches a listener that sets the matching flag
 * and calls putPreferences, then restores the switch from the stored flag.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.Development.Tools;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.R;

public class SDTLogsAppCompactAtivity extends ASettingsAppCompatActivity {

    // region Variables
    public SwitchCompat loggerSwitch;
    /**
     * Each of these five toggles its own flag separately from loggerSwitch. Nothing here disables
     * them when the general logger is off.
     */
    public SwitchCompat nmeaLoggerSwitch;
    public SwitchCompat pointsLoggerSwitch;
    public SwitchCompat linesLoggerSwitch;
    public SwitchCompat circlesLoggerSwitch;
    public SwitchCompat cogoLoggerSwitch;

    /**
     * Model obtained from getPreferences(). The listeners change it, and putPreferences is called
     * after every change.
     */
    public LogsPreferencesModel logsPreferences;
    // endregion

    // region Methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout._2_22_4_11__app_compat_activity__settings__development__tools__logs);

        setActionBarTitle("Str. di sviluppo");
        setActionBarTitle("Strumenti di sviluppo", ESLayout.LARGE);

        loggerSwitch = findViewById(R.id.switchDeveloperLogs);
        nmeaLoggerSwitch = findViewById(R.id.switchDeveloperLogsNMEA);
        pointsLoggerSwitch = findViewById(R.id.switchDeveloperLogsPunti);
        linesLoggerSwitch = findViewById(R.id.switchDeveloperLogsLinee);
        circlesLoggerSwitch = findViewById(R.id.switchDeveloperLogsCirconferenze);
        cogoLoggerSwitch = findViewById(R.id.switchDeveloperLogsCogo);

        // Must be read before any setChecked below, because restoring a switch can fire its
        // listener, which uses logsPreferences.
        logsPreferences = getPreferences().getDeveloperPreferences().getLogsPreferencesModel();

        this.loggerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                logsPreferences.setLoggerActive(checked);
                putPreferences();
            }
        });
        // The listener is attached before this call, so CompoundButton fires it whenever the
        // stored value differs from the switch's current state. That writes the same value back
        // through putPreferences. The same order is used for each switch below.
        loggerSwitch.setChecked(this.logsPreferences.isLoggerActive());

        this.nmeaLoggerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Each switch maps to exactly one setter: NMEA here, then Punti, Linee,
                // Circonferenze and Cogo for the following switches.
                logsPreferences.setLoggerActiveNMEA(checked);
                putPreferences();
            }
        });
        nmeaLoggerSwitch.setChecked(this.logsPreferences.isLoggerActiveNMEA());

        this.pointsLoggerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                logsPreferences.setLoggerActivePunti(checked);
                putPreferences();
            }
        });
        pointsLoggerSwitch.setChecked(this.logsPreferences.isLoggerActivePunti());

        this.linesLoggerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                logsPreferences.setLoggerActiveLinee(checked);
                putPreferences();
            }
        });
        linesLoggerSwitch.setChecked(this.logsPreferences.isLoggerActiveLinee());

        this.circlesLoggerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                logsPreferences.setLoggerActiveCirconferenze(checked);
                putPreferences();
            }
        });
        circlesLoggerSwitch.setChecked(this.logsPreferences.isLoggerActiveCirconferenze());

        this.cogoLoggerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                logsPreferences.setLoggerActiveCogo(checked);
                putPreferences();
            }
        });
        cogoLoggerSwitch.setChecked(this.logsPreferences.isLoggerActiveCogo());
    }
    // endregion
}
