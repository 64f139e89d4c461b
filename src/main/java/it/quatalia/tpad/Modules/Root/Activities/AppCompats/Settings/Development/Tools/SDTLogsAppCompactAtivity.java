/*
 * Developer screen for logging switches: one master switch and five category switches (NMEA,
 * Punti, Linee, Circonferenze, Cogo), each mirrored to a flag in the shared LogsPreferencesModel.
 * Every change sets that flag and calls putPreferences, and only the master switch also passes its
 * value to LoggerSingleton. Listeners are attached before the stored values are applied, so
 * loading the screen can itself run them.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.Development.Tools;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Logger.LoggerSingleton;
import it.quatalia.tpad.R;

public class SDTLogsAppCompactAtivity extends ASettingsAppCompatActivity
{

    // Views
    public SwitchCompat loggerSwitch;
    public SwitchCompat nmeaLoggerSwitch;
    public SwitchCompat puntiLoggerSwitch;
    public SwitchCompat lineeLoggerSwitch;
    public SwitchCompat circonferenzeLoggerSwitch;
    public SwitchCompat cogoLoggerSwitch;

    /**
     * Taken from the app preferences in onCreate; the listeners change it in place, and
     * putPreferences is called after every change.
     */
    public LogsPreferencesModel logsPreferences;

    @Override public void onCreate(Bundle savedInstanceState)
    {
        // App Compact Activity
        super.onCreate(savedInstanceState);
        // Layout
        setContentView(R.layout.app_compat_activity__settings__development__tools__logs);
        // ActionBar
        setActionBarTitle("Str. di sviluppo");
        // Both titles are set on every creation; the second one is tagged with ESLayout.LARGE.
        setActionBarTitle("Strumenti di sviluppo", ESLayout.LARGE);

        // Views
        loggerSwitch = (SwitchCompat) findViewById(R.id.switchDeveloperLogs);
        nmeaLoggerSwitch = (SwitchCompat) findViewById(R.id.switchDeveloperLogsNMEA);
        puntiLoggerSwitch = (SwitchCompat) findViewById(R.id.switchDeveloperLogsPunti);
        lineeLoggerSwitch = (SwitchCompat) findViewById(R.id.switchDeveloperLogsLinee);
        circonferenzeLoggerSwitch = (SwitchCompat) findViewById(R.id.switchDeveloperLogsCirconferenze);
        cogoLoggerSwitch = (SwitchCompat) findViewById(R.id.switchDeveloperLogsCogo);

        // Preferences
        logsPreferences = getPreferences().getDeveloperPreferences().getLogsPreferencesModel();

        // logger Switch
        loggerSwitch.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener()
        {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The master switch stores its own flag and hands it to the logger; it does not
                // change or disable the category switches.
                getLogsPreferences(SDTLogsAppCompactAtivity.this).setLoggerActive(isChecked);
                LoggerSingleton.setLoggerActive(isChecked);
                putPreferences();
            }
        });
        // The listener is already attached, and a switch reports a change only when its state
        // actually differs. If the stored flag is true and the switch starts unchecked, this call
        // runs the listener at once: it writes true back, sets LoggerSingleton active and calls
        // putPreferences.
        loggerSwitch.setChecked(logsPreferences.isLoggerActive());

        // logger NMEA Switch
        nmeaLoggerSwitch.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener()
        {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Category switches touch only their own flag; here they are neither gated by nor
                // passed to the master switch.
                getLogsPreferences(SDTLogsAppCompactAtivity.this).setLoggerActiveNMEA(isChecked);
                putPreferences();
            }
        });
        // Same ordering as the master switch: a stored value that differs from the switch's
        // current state triggers this listener and a putPreferences call during onCreate.
        nmeaLoggerSwitch.setChecked(logsPreferences.isLoggerActiveNMEA());
        // logger Punti Switch
        puntiLoggerSwitch.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener()
        {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                getLogsPreferences(SDTLogsAppCompactAtivity.this).setLoggerActivePunti(isChecked);
                putPreferences();
            }
        });
        puntiLoggerSwitch.setChecked(logsPreferences.isLoggerActivePunti());
        // logger Linee Switch
        lineeLoggerSwitch.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener()
        {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                getLogsPreferences(SDTLogsAppCompactAtivity.this).setLoggerActiveLinee(isChecked);
                putPreferences();
            }
        });
        lineeLoggerSwitch.setChecked(logsPreferences.isLoggerActiveLinee());
        // logger Circonferenze Switch
        circonferenzeLoggerSwitch.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener()
        {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                getLogsPreferences(SDTLogsAppCompactAtivity.this).setLoggerActiveCirconferenze(isChecked);
                putPreferences();
            }
        });
        circonferenzeLoggerSwitch.setChecked(logsPreferences.isLoggerActiveCirconferenze());
        // logger COGO Switch
        cogoLoggerSwitch.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener()
        {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                getLogsPreferences(SDTLogsAppCompactAtivity.this).setLoggerActiveCogo(isChecked);
                putPreferences();
            }
        });
        // Last of the six bindings; every switch follows the same listener-then-setChecked order,
        // so a new switch should copy it to keep the same load-time behaviour.
        cogoLoggerSwitch.setChecked(logsPreferences.isLoggerActiveCogo());
    }

    /**
     * Static accessor used from the anonymous listeners; it returns the activity's current model,
     * the same object the setChecked calls read.
     */
    public static LogsPreferencesModel getLogsPreferences(SDTLogsAppCompactAtivity activity)
    {
        return activity.logsPreferences;
    }
}
