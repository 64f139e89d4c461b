/*
 * Lets a developer choose which recorded migrations should count as not yet done, then closes the
 * app. onCreate inflates the layout, binds one checkbox per migration and hooks the execute row to
 * a confirmation dialog. Only the dialog's positive answer writes anything. For each migration it
 * stores the negation of that checkbox under the migration's completed key, through the static
 * controller created in onCreate. It then removes the task and ends the process, which the dialog
 * text presents as the step before the migrations run on the next launch.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.Development.Tools;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class SDTBookMigrationAppCompatActivity extends ASettingsAppCompatActivity {

    /* --- Multi-Used Fields ---
     *
     * */
    public static SharedPreferencesController preferencesController;

    /* --- Custom Fields ---
     *
     * */
    public MaterialRippleLayout executeMigrationLayout;
    /**
     * One checkbox per migration, and each field's suffix matches the suffix of the preference key
     * it drives in the positive branch. Adding a migration therefore takes a new field, a
     * findViewById line and a putBoolean line.
     */
    public CheckBox
            checkBoxMigration1_21_0,
            checkBoxMigration1_21_2_9,
            checkBoxMigration1_21_4_6,
            checkBoxMigration1_21_4_15,
            checkBoxMigration1_21_4_23,
            checkBoxMigration1_21_4_27,
            checkBoxMigration1_21_5_25,
            checkBoxMigration1_21_6_10,
            checkBoxMigration1_21_6_11,
            checkBoxMigration1_21_6_22,
            checkBoxMigration1_21_8_24,
            checkBoxMigration1_21_8_25;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the findViewById calls below, otherwise they find no views and the
        // isChecked calls in the dialog callback fail.
        setContentView(R.layout._1_21_9_22__app_compat_activity__settings__development__tools__book__migration);

        setActionBarTitle("Migr. Libretti");
        setActionBarTitle("Strumenti di sviluppo", ESLayout.LARGE);

        // Created before the click listener can ever run, so the dialog callback sees a non-null
        // controller.
        preferencesController = new SharedPreferencesController(this);
        checkBoxMigration1_21_0 = findViewById(R.id.checkbox1210133);
        checkBoxMigration1_21_2_9 = findViewById(R.id.checkbox1210209);
        checkBoxMigration1_21_4_6 = findViewById(R.id.checkbox1210406);
        checkBoxMigration1_21_4_15 = findViewById(R.id.checkbox1210415);
        checkBoxMigration1_21_4_23 = findViewById(R.id.checkbox1210423);
        checkBoxMigration1_21_4_27 = findViewById(R.id.checkbox1210427);
        checkBoxMigration1_21_5_25 = findViewById(R.id.checkbox1210525);
        checkBoxMigration1_21_6_10 = findViewById(R.id.checkbox1210610);
        checkBoxMigration1_21_6_11 = findViewById(R.id.checkbox1210611);
        checkBoxMigration1_21_6_22 = findViewById(R.id.checkbox1210622);
        checkBoxMigration1_21_8_24 = findViewById(R.id.checkbox1210824);
        checkBoxMigration1_21_8_25 = findViewById(R.id.checkbox1210825);

        // The whole ripple row acts as the button. A click only shows the confirmation, and
        // nothing is written until the user accepts.
        executeMigrationLayout = findViewById(R.id.x_mrlEseguiMigrazione);
        MaterialRippleLayoutUtils.setOnClickListener(executeMigrationLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = AlertDialogController.create(AlertDialogController.EIcon.NONE,
                        "Attenzione",
                        "TPad sarà chiuso e al prossimo avvio saranno effettuate le migrazioni. Procedere?",
                        "Si",
                        "No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only BUTTON_POSITIVE has a case, so the negative answer leaves
                                // every flag untouched and the app running.
                                switch (which){
                                    case DialogInterface.BUTTON_POSITIVE:{
                                        // A checked box marks the migration as not completed, so it runs again at the next start
                                        getPreferencesController().putBoolean("DApplication.SharedPreference.Key.IS_MIGRATION_0_COMPLETED",
                                                !checkBoxMigration1_21_0.isChecked());
                                        // Same static controller as the getter call above.
                                        // Example: with only checkBoxMigration1_21_4_6 checked,
                                        // this write stores true, while the
                                        // IS_MIGRATION__1_21_4_6__COMPLETED write stores false, so
                                        // only that key reads as not completed.
                                        preferencesController.putBoolean("DApplication.SharedPreference.Key.IS_MIGRATION__1_21_2_9__COMPLETED",
                                                !checkBoxMigration1_21_2_9.isChecked());
                                        preferencesController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_6__COMPLETED",
                                                !checkBoxMigration1_21_4_6.isChecked());
                                        preferencesController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_15__COMPLETED",
                                                !checkBoxMigration1_21_4_15.isChecked());
                                        preferencesController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_23__COMPLETED",
                                                !checkBoxMigration1_21_4_23.isChecked());
                                        preferencesController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_27__COMPLETED",
                                                !checkBoxMigration1_21_4_27.isChecked());
                                        preferencesController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_5_25__COMPLETED",
                                                !checkBoxMigration1_21_5_25.isChecked());
                                        preferencesController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_6_10__COMPLETED",
                                                !checkBoxMigration1_21_6_10.isChecked());
                                        preferencesController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_6_11__COMPLETED",
                                                !checkBoxMigration1_21_6_11.isChecked());
                                        preferencesController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_6_22__COMPLETED",
                                                !checkBoxMigration1_21_6_22.isChecked());
                                        preferencesController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_8_24__COMPLETED",
                                                !checkBoxMigration1_21_8_24.isChecked());
                                        preferencesController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_8_25__COMPLETED",
                                                !checkBoxMigration1_21_8_25.isChecked());

                                        // All twelve writes happen before this.
                                        // finishAndRemoveTask closes the activity and its task,
                                        // and System.exit then ends the whole process instead of
                                        // returning to the previous screen.
                                        finishAndRemoveTask();
                                        System.exit(0);
                                        break;
                                    }
                                }
                            }
                        });

                // Because of the null check, a missing dialog simply makes the click do nothing.
                if (dialog != null){
                    dialog.show();
                }

            }
        });
    }

    /* --- GET Methods ---
     *
     * */
    private static SharedPreferencesController getPreferencesController() {
        return preferencesController;
    }
}
