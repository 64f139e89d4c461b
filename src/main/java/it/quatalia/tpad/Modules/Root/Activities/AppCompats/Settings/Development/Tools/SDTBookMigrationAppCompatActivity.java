/*
 * Lets a developer choose which book migrations should run again, then restarts the app. onCreate
 * binds twenty checkboxes, each paired with one completion flag key in shared preferences, and
 * wires a ripple button to a confirmation dialog. The checkboxes are read only after the user
 * confirms: every flag is overwritten with the inverse of its box, then the task is finished and
 * the process exits, so the next launch starts from the new flags. The static preferences
 * controller is created in onCreate and must exist before the dialog callback runs.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.Development.Tools;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

/**
 * An activity screen built on the shared settings base; all of its state lives in its fields and
 * is read only when the migration is confirmed.
 */
public class SDTBookMigrationAppCompatActivity extends ASettingsAppCompatActivity
{
    /**
     * Static, so it is shared by every instance and by getPreferencesController; each onCreate
     * replaces it, leaving it pointing at the controller of the most recently created screen, and
     * it stays null until the first onCreate.
     */
    public static SharedPreferencesController preferencesController;

    /**
     * Each checkbox field is bound once in onCreate and read only in the confirmation callback,
     * where its checked state is inverted into exactly one completion flag; adding a migration
     * means adding a field, its lookup and its write.
     */
    public CheckBox migration0CheckBox;
    public CheckBox migration1212CheckBox;
    public CheckBox migration1214CheckBox;
    public CheckBox migration12141CheckBox;
    public CheckBox migration12142CheckBox;
    public CheckBox migration12143CheckBox;
    public CheckBox migration12155CheckBox;
    public CheckBox migration12166CheckBox;
    public CheckBox migration12167CheckBox;
    public CheckBox migration121622CheckBox;
    public CheckBox migration121824CheckBox;
    public CheckBox migration121825CheckBox;
    public CheckBox migration222127CheckBox;
    public CheckBox migration222211CheckBox;
    public CheckBox migration222331CheckBox;
    public CheckBox migration2221222CheckBox;
    public CheckBox migration325CheckBox;
    public CheckBox migration626034CheckBox;
    public CheckBox migration626311CheckBox;
    public CheckBox migration626518CheckBox;

    /**
     * Ripple-wrapped view that acts as the execute button; its click only opens the confirmation
     * dialog and writes nothing by itself.
     */
    public MaterialRippleLayout executeMigrationLayout;

    /**
     * setContentView must come before the findViewById calls, or every lookup returns null and the
     * first isChecked call in the dialog callback throws.
     */
    @Override public void onCreate(Bundle savedInstanceState)
    {
        // App Compact Activity
        super.onCreate(savedInstanceState);
        // Layout
        setContentView(R.layout.app_compat_activity__settings__development__tools__book__migration);
        // ActionBar
        setActionBarTitle("Migr. Libretti");
        // Both titles are set on every creation; the second one is tagged with ESLayout.LARGE.
        setActionBarTitle("Strumenti di sviluppo", ESLayout.LARGE);

        // Created before the click listener is installed, so the static field is already set when
        // any confirmation reads it.
        preferencesController = new SharedPreferencesController(this);

        // Field and resource id pairs must stay aligned: swapping two ids would invert the wrong
        // migration flag without raising any error.
        migration0CheckBox = (CheckBox) findViewById(R.id.checkbox1210133);
        migration1212CheckBox = (CheckBox) findViewById(R.id.checkbox1210209);
        migration1214CheckBox = (CheckBox) findViewById(R.id.checkbox1210406);
        migration12141CheckBox = (CheckBox) findViewById(R.id.checkbox1210415);
        migration12142CheckBox = (CheckBox) findViewById(R.id.checkbox1210423);
        migration12143CheckBox = (CheckBox) findViewById(R.id.checkbox1210427);
        migration12155CheckBox = (CheckBox) findViewById(R.id.checkbox1210525);
        migration12166CheckBox = (CheckBox) findViewById(R.id.checkbox1210610);
        migration12167CheckBox = (CheckBox) findViewById(R.id.checkbox1210611);
        migration121622CheckBox = (CheckBox) findViewById(R.id.checkbox1210622);
        migration121824CheckBox = (CheckBox) findViewById(R.id.checkbox1210824);
        migration121825CheckBox = (CheckBox) findViewById(R.id.checkbox1210825);
        migration222127CheckBox = (CheckBox) findViewById(R.id.checkbox2220127);
        migration222211CheckBox = (CheckBox) findViewById(R.id.checkbox2220211);
        migration222331CheckBox = (CheckBox) findViewById(R.id.checkbox2220331);
        migration2221222CheckBox = (CheckBox) findViewById(R.id.checkbox2221222);
        migration325CheckBox = (CheckBox) findViewById(R.id.checkbox3250211);
        migration626034CheckBox = (CheckBox) findViewById(R.id.checkbox6260304);
        migration626311CheckBox = (CheckBox) findViewById(R.id.checkbox6260311);
        migration626518CheckBox = (CheckBox) findViewById(R.id.checkbox6260518);

        executeMigrationLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlEseguiMigrazione);
        // The listener is attached through MaterialRippleLayoutUtils rather than directly on the
        // view, and each click builds a new dialog.
        MaterialRippleLayoutUtils.setOnClickListener(executeMigrationLayout,
                new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        // One listener handles both dialog buttons, labelled Si and No; the which
                        // argument tells them apart.
                        Dialog dialog = AlertDialogController.create(AlertDialogController.EIcon.NONE,
                                "Attenzione",
                                "TPad sarà chiuso e al prossimo avvio saranno effettuate le migrazioni. Procedere?",
                                "Si", "No", new DialogInterface.OnClickListener()
                        {
                            @Override public void onClick(DialogInterface dialog, int which)
                            {
                                // Any answer other than the positive button writes nothing and
                                // keeps the app running.
                                if (which == DialogInterface.BUTTON_POSITIVE)
                                {
                                    // A checked box means the migration has to run again
                                    getPreferencesController().putBoolean(
                                            "DApplication.SharedPreference.Key.IS_MIGRATION_0_COMPLETED",
                                            !migration0CheckBox.isChecked());
                                    // Every flag is written on each confirmation, not just those
                                    // for checked boxes: an unchecked box stores true, so a flag
                                    // that was false before is turned back to completed, while a
                                    // checked box stores false.
                                    preferencesController.putBoolean(
                                            "DApplication.SharedPreference.Key.IS_MIGRATION__1_21_2_9__COMPLETED",
                                            !migration1212CheckBox.isChecked());
                                    // Key strings are written verbatim, so editing one of them
                                    // writes to a different preference entry instead of renaming
                                    // the existing one.
                                    preferencesController.putBoolean(
                                            "DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_6__COMPLETED",
                                            !migration1214CheckBox.isChecked());
                                    preferencesController.putBoolean(
                                            "DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_15__COMPLETED",
                                            !migration12141CheckBox.isChecked());
                                    preferencesController.putBoolean(
                                            "DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_23__COMPLETED",
                                            !migration12142CheckBox.isChecked());
                                    preferencesController.putBoolean(
                                            "DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_27__COMPLETED",
                                            !migration12143CheckBox.isChecked());
                                    preferencesController.putBoolean(
                                            "DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_5_25__COMPLETED",
                                            !migration12155CheckBox.isChecked());
                                    preferencesController.putBoolean(
                                            "DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_6_10__COMPLETED",
                                            !migration12166CheckBox.isChecked());
                                    preferencesController.putBoolean(
                                            "DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_6_11__COMPLETED",
                                            !migration12167CheckBox.isChecked());
                                    preferencesController.putBoolean(
                                            "DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_6_22__COMPLETED",
                                            !migration121622CheckBox.isChecked());
                                    preferencesController.putBoolean(
                                            "DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_8_24__COMPLETED",
                                            !migration121824CheckBox.isChecked());
                                    preferencesController.putBoolean(
                                            "DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_8_25__COMPLETED",
                                            !migration121825CheckBox.isChecked());
                                    preferencesController.putBoolean(
                                            "DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_1_27__COMPLETED",
                                            !migration222127CheckBox.isChecked());
                                    preferencesController.putBoolean(
                                            "DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_2_11__COMPLETED",
                                            !migration222211CheckBox.isChecked());
                                    preferencesController.putBoolean(
                                            "DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_3_31__COMPLETED",
                                            !migration222331CheckBox.isChecked());
                                    preferencesController.putBoolean(
                                            "DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_12_22__COMPLETED",
                                            !migration2221222CheckBox.isChecked());
                                    preferencesController.putBoolean(
                                            "DApplication.SharedPreferences.Key.IS_MIGRATION__3_25_02_11__COMPLETED",
                                            !migration325CheckBox.isChecked());
                                    preferencesController.putBoolean(
                                            "DApplication.SharedPreferences.Key.IS_MIGRATION__6_26_03_04__COMPLETED",
                                            !migration626034CheckBox.isChecked());
                                    preferencesController.putBoolean(
                                            "DApplication.SharedPreferences.Key.IS_MIGRATION__6_26_03_11__COMPLETED",
                                            !migration626311CheckBox.isChecked());
                                    preferencesController.putBoolean(
                                            "DApplication.SharedPreferences.Key.IS_MIGRATION__6_26_05_18__COMPLETED",
                                            !migration626518CheckBox.isChecked());

                                    // finishAndRemoveTask closes this task and removes it from
                                    // recents, then System.exit(0) ends the process; nothing after
                                    // it runs, and the next launch starts a fresh process.
                                    finishAndRemoveTask();
                                    System.exit(0);
                                }
                            }
                        });

                        // AlertDialogController.create can hand back null; in that case no dialog
                        // appears and the click has no effect.
                        if (dialog != null)
                            dialog.show();
                    }
                });
    }

    /**
     * Returns the shared static controller; it is null until the first onCreate, and when several
     * instances exist it belongs to the newest one.
     */
    public static SharedPreferencesController getPreferencesController()
    {
        return preferencesController;
    }
}
