/*
 * A development-tools settings screen that inflates its layout, sets an abbreviated and a large
 * action bar title, then binds six ripple-wrapped rows to click listeners. Each listener calls a
 * public static open method with this activity and a target class, and every such method simply
 * calls startAppCompatActivity on the given activity. The six routes therefore differ only in the
 * class they pass. The rows must be looked up after setContentView, because findViewById searches
 * only the inflated hierarchy.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.Development.Tools;

import android.os.Bundle;
import android.view.View;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.SettingsAppCompatActivity;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class SDToolsAppCompatActivity extends ASettingsAppCompatActivity {

    /**
     * The six row fields stay null until onCreate assigns each one once from its layout id.
     */
    public MaterialRippleLayout antennaLayout;
    public MaterialRippleLayout localizationLayout;
    public MaterialRippleLayout logsLayout;
    public MaterialRippleLayout bluetoothSpsServerLayout;
    public MaterialRippleLayout bookMigrationLayout;
    public MaterialRippleLayout settingsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires super.onCreate before the activity sets its content; skipping it makes
        // the framework throw.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_compat_activity__settings__development__tools);

        // Titolo activity
        setActionBarTitle("Str. di sviluppo");
        // A second title is passed with ESLayout.LARGE, alongside the shorter text set just above.
        setActionBarTitle("Strumenti di sviluppo", ESLayout.LARGE);

        // If an id is missing from the layout, findViewById returns null. If the view is not a
        // MaterialRippleLayout, the cast throws ClassCastException when the screen opens.
        this.antennaLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlAntenna);
        this.localizationLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlLocalization);
        this.logsLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlLogs);
        this.bluetoothSpsServerLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlBluetoothSPSServerWithTerminal);
        this.bookMigrationLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlMigrazioneLibretti);
        this.settingsLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlImpostazioni);

        // Inside the anonymous listener, a plain this would be the listener itself, so
        // SDToolsAppCompatActivity.this is needed to pass the activity.
        MaterialRippleLayoutUtils.setOnClickListener(this.antennaLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAntennaActivity(SDToolsAppCompatActivity.this, SDTAntennaAppCompatActivity.class);
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(this.localizationLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLocalizationActivity(SDToolsAppCompatActivity.this, SDTLocalizationAppCompatActivity.class);
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(this.logsLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLogsActivity(SDToolsAppCompatActivity.this, SDTLogsAppCompactAtivity.class);
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(this.bluetoothSpsServerLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBluetoothSpsServerActivity(SDToolsAppCompatActivity.this, SDTBluetoothSPSServerWithTerminalAppCompatActivity.class);
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(this.bookMigrationLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBookMigrationActivity(SDToolsAppCompatActivity.this, SDTBookMigrationAppCompatActivity.class);
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(this.settingsLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target class is imported from the parent settings package, not from this
                // tools package.
                openSettingsActivity(SDToolsAppCompatActivity.this, SettingsAppCompatActivity.class);
            }
        });
    }

    /**
     * The six open helpers have identical bodies, so the Class argument alone decides the
     * destination. A null context throws NullPointerException.
     */
    public static void openAntennaActivity(SDToolsAppCompatActivity context, Class activity) {
        context.startAppCompatActivity(activity);
    }

    public static void openLocalizationActivity(SDToolsAppCompatActivity context, Class activity) {
        context.startAppCompatActivity(activity);
    }

    public static void openLogsActivity(SDToolsAppCompatActivity context, Class activity) {
        context.startAppCompatActivity(activity);
    }

    public static void openBluetoothSpsServerActivity(SDToolsAppCompatActivity context, Class activity) {
        context.startAppCompatActivity(activity);
    }

    public static void openBookMigrationActivity(SDToolsAppCompatActivity context, Class activity) {
        context.startAppCompatActivity(activity);
    }

    public static void openSettingsActivity(SDToolsAppCompatActivity context, Class activity) {
        context.startAppCompatActivity(activity);
    }
}
