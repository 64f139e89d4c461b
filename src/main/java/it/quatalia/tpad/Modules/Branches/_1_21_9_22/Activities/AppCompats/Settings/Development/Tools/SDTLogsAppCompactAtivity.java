/*
 * Developer screen with six switches that turn logging categories on or off. onCreate binds the
 * switches and takes the logs model from the developer preferences. For each switch it attaches a
 * listener that sets the matching flag on that model and calls putPreferences, then sets the
 * switch from the stored flag. Every toggle is therefore saved immediately, one flag at a time.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.Development.Tools;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.R;

public class SDTLogsAppCompactAtivity extends ASettingsAppCompatActivity {

    /* --- Multi-Used Fields ---
     *
     * */
    public LogsPreferencesModel logsPreferences;

    /* --- Custom Fields ---
     *
     * */
    public SwitchCompat
            loggerSwitch,
            loggerNmeaSwitch,
            loggerPointsSwitch,
            loggerLinesSwitch,
            loggerCirconferencesSwitch,
            loggerCogoSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede the findViewById calls so they resolve against this layout.
        setContentView(R.layout._1_21_9_22__app_compat_activity__settings__development__tools__logs);

        setActionBarTitle("Str. di sviluppo");
        setActionBarTitle("Strumenti di sviluppo", ESLayout.LARGE);

        ///////////////////////////////////////
        ///         Custom Widget           ///
        ///////////////////////////////////////
        loggerSwitch = findViewById(R.id.switchDeveloperLogs);
        loggerNmeaSwitch = findViewById(R.id.switchDeveloperLogsNMEA);
        loggerPointsSwitch = findViewById(R.id.switchDeveloperLogsPunti);
        loggerLinesSwitch = findViewById(R.id.switchDeveloperLogsLinee);
        loggerCirconferencesSwitch = findViewById(R.id.switchDeveloperLogsCirconferenze);
        loggerCogoSwitch = findViewById(R.id.switchDeveloperLogsCogo);

        // Fetched before any listener is attached, because the listeners read it and the
        // setChecked calls below may invoke them straight away.
        logsPreferences = getPreferences().getDeveloperPreferences().getLogsPreferencesModel();

        ///////////////////////////////////////
        ///         Listeners               ///
        ///////////////////////////////////////
        loggerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getLogsPreferences().setLoggerActive(isChecked);
                putPreferences();
            }
        });
        // The listener is attached first, so setChecked fires it whenever the stored value differs
        // from the switch's current state. It then writes that same value back and calls
        // putPreferences once. When the two already match, nothing is saved.
        loggerSwitch.setChecked(logsPreferences.isLoggerActive());

        loggerNmeaSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getLogsPreferences().setLoggerActiveNMEA(isChecked);
                putPreferences();
            }
        });
        // Same attach-then-restore order as the main logger. The switches are independent: turning
        // the main logger off leaves this flag as it is.
        loggerNmeaSwitch.setChecked(logsPreferences.isLoggerActiveNMEA());

        loggerPointsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getLogsPreferences().setLoggerActivePunti(isChecked);
                putPreferences();
            }
        });
        loggerPointsSwitch.setChecked(logsPreferences.isLoggerActivePunti());

        loggerLinesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getLogsPreferences().setLoggerActiveLinee(isChecked);
                putPreferences();
            }
        });
        loggerLinesSwitch.setChecked(logsPreferences.isLoggerActiveLinee());

        loggerCirconferencesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getLogsPreferences().setLoggerActiveCirconferenze(isChecked);
                putPreferences();
            }
        });
        loggerCirconferencesSwitch.setChecked(logsPreferences.isLoggerActiveCirconferenze());

        loggerCogoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getLogsPreferences().setLoggerActiveCogo(isChecked);
                putPreferences();
            }
        });
        // Last of the six pairs. A new logging category follows the same three steps: bind the
        // switch, attach a listener that sets and saves, then restore from the model.
        loggerCogoSwitch.setChecked(logsPreferences.isLoggerActiveCogo());



    }

    /* --- GET Methods ---
     *
     * */
    private LogsPreferencesModel getLogsPreferences() {
        return logsPreferences;
    }
}
