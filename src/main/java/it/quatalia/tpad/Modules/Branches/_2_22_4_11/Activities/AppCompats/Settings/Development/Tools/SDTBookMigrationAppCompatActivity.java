/*
 * Lets a developer choose which stored migration flags to clear, then closes the app so those
 * migrations run at the next start. onCreate binds twelve checkboxes and one button row. The
 * button opens a yes/no dialog. Only a positive answer writes one completed flag per checkbox
 * through the shared preferences controller, then finishes the task and ends the process. Nothing
 * is written when the screen opens or when the dialog is declined.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.Development.Tools;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class SDTBookMigrationAppCompatActivity extends ASettingsAppCompatActivity {

    // region Variables
    public static SharedPreferencesController preferencesController;

    /**
     * One checkbox per migration flag. A checked box means that migration should run again,
     * because its flag is stored as the negation of the checked state.
     */
    public CheckBox migration0CheckBox;
    public CheckBox migration1_21_2_9CheckBox;
    public CheckBox migration1_21_4_6CheckBox;
    public CheckBox migration1_21_4_15CheckBox;
    public CheckBox migration1_21_4_23CheckBox;
    public CheckBox migration1_21_4_27CheckBox;
    public CheckBox migration1_21_5_25CheckBox;
    public CheckBox migration1_21_6_10CheckBox;
    public CheckBox migration1_21_6_11CheckBox;
    public CheckBox migration1_21_6_22CheckBox;
    public CheckBox migration1_21_8_24CheckBox;
    public CheckBox migration1_21_8_25CheckBox;

    /**
     * Button row that opens the confirmation dialog; it does not change any flag by itself.
     */
    public MaterialRippleLayout executeMigrationLayout;
    // endregion

    // region Methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout._2_22_4_11__app_compat_activity__settings__development__tools__book__migration);

        setActionBarTitle("Migr. Libretti");
        // The second call sets the title used with ESLayout.LARGE.
        setActionBarTitle("Strumenti di sviluppo", ESLayout.LARGE);

        preferencesController = new SharedPreferencesController(SDTBookMigrationAppCompatActivity.this);

        // Each field below is looked up in the layout set by setContentView, which must run first
        // or findViewById returns null.
        this.migration0CheckBox = findViewById(R.id.checkbox1210133);
        this.migration1_21_2_9CheckBox = findViewById(R.id.checkbox1210209);
        this.migration1_21_4_6CheckBox = findViewById(R.id.checkbox1210406);
        this.migration1_21_4_15CheckBox = findViewById(R.id.checkbox1210415);
        this.migration1_21_4_23CheckBox = findViewById(R.id.checkbox1210423);
        this.migration1_21_4_27CheckBox = findViewById(R.id.checkbox1210427);
        this.migration1_21_5_25CheckBox = findViewById(R.id.checkbox1210525);
        this.migration1_21_6_10CheckBox = findViewById(R.id.checkbox1210610);
        this.migration1_21_6_11CheckBox = findViewById(R.id.checkbox1210611);
        this.migration1_21_6_22CheckBox = findViewById(R.id.checkbox1210622);
        this.migration1_21_8_24CheckBox = findViewById(R.id.checkbox1210824);
        this.migration1_21_8_25CheckBox = findViewById(R.id.checkbox1210825);

        this.executeMigrationLayout = findViewById(R.id.x_mrlEseguiMigrazione);
        // MaterialRippleLayoutUtils attaches the handler to the ripple row, and a new dialog is
        // built on every click.
        MaterialRippleLayoutUtils.setOnClickListener(this.executeMigrationLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a yes/no dialog whose single listener receives the pressed button. The
                // message warns that the app will close and that the migrations will run at the
                // next start.
                Dialog dialog = AlertDialogController.create(
                        AlertDialogController.EIcon.NONE,
                        "Attenzione",
                        "TPad sarà chiuso e al prossimo avvio saranno effettuate le migrazioni. Procedere?",
                        "Si", "No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Only the positive button acts; for the negative button the
                                // listener does nothing.
                                if (i == DialogInterface.BUTTON_POSITIVE) {
                                    // All twelve flags are written, not just the checked ones. A
                                    // checked box stores false (not completed, so it runs again)
                                    // and an unchecked box stores true. For example, with only
                                    // migration0CheckBox checked, IS_MIGRATION_0_COMPLETED becomes
                                    // false and the other eleven keys become true, even if they
                                    // were false before. The key strings are used exactly as
                                    // written, so editing one writes a different preference.
                                    preferencesController.putBoolean("DApplication.SharedPreference.Key.IS_MIGRATION_0_COMPLETED", !migration0CheckBox.isChecked());
                                    preferencesController.putBoolean("DApplication.SharedPreference.Key.IS_MIGRATION__1_21_2_9__COMPLETED", !migration1_21_2_9CheckBox.isChecked());
                                    preferencesController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_6__COMPLETED", !migration1_21_4_6CheckBox.isChecked());
                                    preferencesController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_15__COMPLETED", !migration1_21_4_15CheckBox.isChecked());
                                    preferencesController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_23__COMPLETED", !migration1_21_4_23CheckBox.isChecked());
                                    preferencesController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_27__COMPLETED", !migration1_21_4_27CheckBox.isChecked());
                                    preferencesController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_5_25__COMPLETED", !migration1_21_5_25CheckBox.isChecked());
                                    preferencesController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_6_10__COMPLETED", !migration1_21_6_10CheckBox.isChecked());
                                    preferencesController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_6_11__COMPLETED", !migration1_21_6_11CheckBox.isChecked());
                                    preferencesController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_6_22__COMPLETED", !migration1_21_6_22CheckBox.isChecked());
                                    preferencesController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_8_24__COMPLETED", !migration1_21_8_24CheckBox.isChecked());
                                    preferencesController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_8_25__COMPLETED", !migration1_21_8_25CheckBox.isChecked());

                                    // finishAndRemoveTask drops this screen's task, then
                                    // System.exit(0) ends the process so the flags are read on a
                                    // fresh start. No code after exit runs.
                                    SDTBookMigrationAppCompatActivity.this.finishAndRemoveTask();
                                    System.exit(0);
                                }
                            }
                        }
                );
                // create may return null, in which case the click shows nothing.
                if (dialog != null) dialog.show();
            }
        });
    }
    // endregion
}
