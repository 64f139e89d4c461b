/*
 * Menu screen that opens the individual developer tool screens. onCreate binds five ripple rows
 * from the layout and gives each a click handler that starts one activity through
 * startAppCompatActivity. Nothing is stored or read here.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.Development.Tools;

import android.os.Bundle;
import android.view.View;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class SDToolsAppCompatActivity extends ASettingsAppCompatActivity {

    // region Variables
    public MaterialRippleLayout antennaLayout;
    public MaterialRippleLayout localizationLayout;
    public MaterialRippleLayout bluetoothSpsLayout;
    public MaterialRippleLayout logsLayout;
    public MaterialRippleLayout bookMigrationLayout;
    // endregion

    // region Methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout._2_22_4_11__app_compat_activity__settings__development__tools);

        setActionBarTitle("Str. di sviluppo");
        setActionBarTitle("Strumenti di sviluppo", ESLayout.LARGE);

        // The assignment order differs from the field order; only the pairing of id and field
        // matters.
        antennaLayout = findViewById(R.id.x_mrlAntenna);
        localizationLayout = findViewById(R.id.x_mrlLocalization);
        logsLayout = findViewById(R.id.x_mrlLogs);
        bluetoothSpsLayout = findViewById(R.id.x_mrlBluetoothSPSServerWithTerminal);
        bookMigrationLayout = findViewById(R.id.x_mrlMigrazioneLibretti);

        // Handlers use SDToolsAppCompatActivity.this because inside the anonymous listener, this
        // refers to the listener and not the activity.
        MaterialRippleLayoutUtils.setOnClickListener(this.antennaLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each handler opens exactly one screen, one per row.
                SDToolsAppCompatActivity.this.startAppCompatActivity(SDTAntennaAppCompatActivity.class);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(this.localizationLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SDToolsAppCompatActivity.this.startAppCompatActivity(SDTLocalizationAppCompatActivity.class);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(this.logsLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SDToolsAppCompatActivity.this.startAppCompatActivity(SDTLogsAppCompactAtivity.class);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(this.bluetoothSpsLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SDToolsAppCompatActivity.this.startAppCompatActivity(SDTBluetoothSPSServerWithTerminalAppCompatActivity.class);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(this.bookMigrationLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the migration screen, whose confirmation can end the whole app process.
                SDToolsAppCompatActivity.this.startAppCompatActivity(SDTBookMigrationAppCompatActivity.class);
            }
        });
    }
    // endregion
}
