/*
 * Developer tools menu that routes to one tool screen per row. onCreate sets the layout and binds
 * five ripple rows. Each row gets a click listener that calls a static helper with this activity
 * and the target class, and every helper just calls startAppCompatActivity on the given activity.
 * Nothing is stored or returned, so the screen keeps no state between clicks.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.Development.Tools;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class SDToolsAppCompatActivity extends ASettingsAppCompatActivity {

    /* --- Custom Fields ---
     *
     * */
    public MaterialRippleLayout
            antennaLayout,
            localizationLayout,
            bluetoothSpsLayout,
            logsLayout,
            bookMigrationLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Has to come before findViewById; without it no view is found and setOnClickListener gets
        // no view to attach to.
        setContentView(R.layout._1_21_9_22__app_compat_activity__settings__development__tools);

        setActionBarTitle("Str. di sviluppo");
        setActionBarTitle("Strumenti di sviluppo", ESLayout.LARGE);

        // The binding order differs from the field declaration. This has no effect, since each id
        // goes to its own field.
        antennaLayout = findViewById(R.id.x_mrlAntenna);
        localizationLayout = findViewById(R.id.x_mrlLocalization);
        logsLayout = findViewById(R.id.x_mrlLogs);
        bluetoothSpsLayout = findViewById(R.id.x_mrlBluetoothSPSServerWithTerminal);
        bookMigrationLayout = findViewById(R.id.x_mrlMigrazioneLibretti);

        MaterialRippleLayoutUtils.setOnClickListener(antennaLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outer instance is passed explicitly because inside the anonymous listener
                // "this" is the listener, not the activity.
                openAntennaActivity(SDToolsAppCompatActivity.this, SDTAntennaAppCompatActivity.class);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(localizationLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLocalizationActivity(SDToolsAppCompatActivity.this, SDTLocalizationAppCompatActivity.class);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(logsLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLogsActivity(SDToolsAppCompatActivity.this, SDTLogsAppCompactAtivity.class);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(bluetoothSpsLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBluetoothSpsActivity(SDToolsAppCompatActivity.this, SDTBluetoothSPSServerWithTerminalAppCompatActivity.class);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(bookMigrationLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBookMigrationActivity(SDToolsAppCompatActivity.this, SDTBookMigrationAppCompatActivity.class);
            }
        });
    }

    /* --- Custom Methods ---
     *
     * */
    private static void openAntennaActivity(@NonNull SDToolsAppCompatActivity activity, @NonNull Class<? extends SDTAntennaAppCompatActivity> cls){
        activity.startAppCompatActivity(cls);
    }

    private static void openLocalizationActivity(@NonNull SDToolsAppCompatActivity activity, @NonNull Class<? extends SDTLocalizationAppCompatActivity> cls){
        activity.startAppCompatActivity(cls);
    }

    private static void openLogsActivity(@NonNull SDToolsAppCompatActivity activity, @NonNull Class<? extends SDTLogsAppCompactAtivity> cls){
        activity.startAppCompatActivity(cls);
    }

    /**
     * Unlike the other four helpers this one is public, so code outside the class can also open
     * that screen, given an instance of this activity.
     */
    public static void openBluetoothSpsActivity(@NonNull SDToolsAppCompatActivity activity, @NonNull Class<? extends SDTBluetoothSPSServerWithTerminalAppCompatActivity> cls){
        activity.startAppCompatActivity(cls);
    }

    private static void openBookMigrationActivity(@NonNull SDToolsAppCompatActivity activity, @NonNull Class<? extends SDTBookMigrationAppCompatActivity> cls){
        activity.startAppCompatActivity(cls);
    }
}
