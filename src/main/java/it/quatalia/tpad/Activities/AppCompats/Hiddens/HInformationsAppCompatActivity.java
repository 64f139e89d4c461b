/*
 * Information screen for the hidden area: it shows the core and module version tags, opens the
 * terms, privacy, change log and PDF manual, and puts the development tools behind a tap series
 * and a PIN. onCreate inflates the layout through the parent setContentView, finds the views,
 * wires the click handlers and fills the labels with loadTexts, which onBackgroundRefresh calls
 * again. Taps on the core version grid are counted in tapCount against lastTapTime, and reaching
 * tapThreshold opens an InsertPINDialog. The value typed there decides which tool screen starts,
 * and pinDialog stays non-null only while that dialog is shown, blocking further counting.
 */
package it.quatalia.tpad.Activities.AppCompats.Hiddens;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Controllers.ToastController;
import it.quatalia.tpad.Activities.AppCompats.Hiddens.Accordions.Policies.HAPrivacyPolicyAppCompatActivity;
import it.quatalia.tpad.Activities.AppCompats.Hiddens.Accordions.Policies.HATermsAndUseConditionsAppCompatActivity;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.IntentController;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.AAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.Development.Tools.SDTLocalizationAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.Development.Tools.SDToolsAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Dialogs.PINs.InsertPINDialog;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;
import it.quatalia.tpad.Utils.UriUtils;

public class HInformationsAppCompatActivity
        extends AHiddenAppCompatActivity {

    /**
     * Taps needed, each within one second of the previous, to open the PIN dialog; also passed to
     * InsertPINDialog.
     */
    public static final int tapThreshold = 6;
    /**
     * Typed value that opens the development tools screen.
     */
    public static final String developerPin = "260295";
    /**
     * Typed value that opens the localization tool screen.
     */
    public static final String localizationPin = "140492";

    /**
     * Time of the last handled tap in milliseconds; null until the first tap.
     */
    public Long lastTapTime;
    /**
     * Quick taps in the current series; reset on a slow tap, on reaching the threshold or while
     * the dialog is open.
     */
    public int tapCount;
    /**
     * Set while the PIN dialog is showing and cleared in its dismiss listener.
     */
    public InsertPINDialog pinDialog;

    public MaterialRippleLayout termsLayout, privacyLayout, changeLogLayout, manualLayout;
    public TextView developerText,contactInfoText,contactTimeText, useConditionsText, privacyText;
    public TextView coreVersionLabel, moduleVersionLabel, summaryVersionLabel, manualLabel;
    public GridLayout coreVersionGrid;
    public TextView coreVersionText, moduleVersionText;
    // -------------------------------------------------------
    // #region Cicli di vita
    // -------------------------------------------------------

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the lookups below; the parent version also finds the bar views and sets
        // up the window.
        this.setContentView(R.layout.app_compat_activity__hidden__informations);

        this.coreVersionGrid = this.findViewById(R.id.x_glCoreVersion);
        this.coreVersionText = this.findViewById(R.id.x_tvCoreVersion);
        this.moduleVersionText = this.findViewById(R.id.x_tvModuleVersion);
        this.termsLayout = this.findViewById(R.id.x_mrlTermsAndUseConditions);
        this.privacyLayout = this.findViewById(R.id.x_mrlPrivacyPolicy);
        this.changeLogLayout = this.findViewById(R.id.x_mrlSeeLastUpdate);
        this.manualLayout = this.findViewById(R.id.x_mrlManualeUtente);
        // Version texts are set once here, while loadTexts fills only the labels.
        this.coreVersionText.setText(Application.getCoreTag());
        this.moduleVersionText.setText(Application.getModuleTag());
        this.developerText = findViewById(R.id.APP_COMPACT_ACTIVITY__HIDDEN_INFORMATION_DEVELOPER);
        this.contactInfoText = findViewById(R.id.APP_COMPACT_ACTIVITY__HIDDEN_INFORMATION_CONTACT_INFO);
        this.contactTimeText = findViewById(R.id.APP_COMPACT_ACTIVITY__HIDDEN_INFORMATION_CONTACT_INFO_TIME_AND_NUM);
        this.useConditionsText = findViewById(R.id.ACTIVITY_SETTING_APP__USE_CONDICTION);
        this.privacyText = findViewById(R.id.ACTIVITY_SETTING_APP__PRIVACY);
        this.coreVersionLabel = findViewById(R.id.APP_COMPACT_ACTIVITY__HIDDEN_INFORMATION_VERSIONE_CORE);
        this.moduleVersionLabel = findViewById(R.id.APP_COMPACT_ACTIVITY__HIDDEN_INFORMATION_VERSIONE_MODULO);
        this.summaryVersionLabel = findViewById(R.id.APP_COMPACT_ACTIVITY__HIDDEN_INFORMATION_VERSIONE_RIEPILOGO);
        this.manualLabel = findViewById(R.id.APP_COMPACT_ACTIVITY__HIDDEN_INFORMATION_MANUALE_UTENTE);


        // Each row opens its own screen; the change log class comes from Application, so its
        // target depends on the module.
        MaterialRippleLayoutUtils.setOnClickListener(this.termsLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HInformationsAppCompatActivity.this.startAppCompatActivity(HATermsAndUseConditionsAppCompatActivity.class);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(this.privacyLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HInformationsAppCompatActivity.this.startAppCompatActivity(HAPrivacyPolicyAppCompatActivity.class);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(this.changeLogLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HInformationsAppCompatActivity.this.startAppCompatActivity(Application.getModuleHAChangeLogClass());
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(this.manualLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a chooser to view the manual PDF from the manuals documents directory,
                // passing the app package name and the application/pdf type.
                Intent intent = IntentController.createViewChooser(
                        UriUtils.providing(PathController.parse(Application.Directory.DOCUMENTS_MANUALS, "Manuale_TPad.pdf")),
                        HInformationsAppCompatActivity.this.getApplication().getApplicationContext().getPackageName(),
                        "application/pdf");

                HInformationsAppCompatActivity.this.startActivity(intent);
            }
        });
        this.coreVersionGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while the dialog is up are ignored, and the series restarts from zero.
                if(HInformationsAppCompatActivity.this.pinDialog != null) { HInformationsAppCompatActivity.this.tapCount = 0; return; } // Attesa a causa dei Dialoghi presenti!

                // On the very first tap the elapsed time is about zero, so it counts as tap 1.
                if(HInformationsAppCompatActivity.this.lastTapTime == null) HInformationsAppCompatActivity.this.lastTapTime = System.currentTimeMillis();

                // Trace for six taps each under a second apart: tapCount goes 1 to 6, the toasts
                // at counts 2 to 5 show 4, 3, 2 and 1 taps left, and the sixth tap opens the
                // dialog.
                if(System.currentTimeMillis() - HInformationsAppCompatActivity.this.lastTapTime < 1000) {
                    HInformationsAppCompatActivity.this.tapCount++;

                    // No toast on the first tap, and none at the threshold, where the dialog opens
                    // instead.
                    if (tapCount > 1 && tapCount < tapThreshold) {
                        ToastController.make(
                                Application.String.HINFORMATIONSAPPCOMPAT__MESSAGE_NUMBER_TOUCH_PART_1 + " " +
                                        (tapThreshold - HInformationsAppCompatActivity.this.tapCount) +
                                        " " + Application.String.HINFORMATIONSAPPCOMPAT__MESSAGE_NUMBER_TOUCH_PART_2,
                                ToastController.EDuration.SHORT, true);
                    }

                    if (HInformationsAppCompatActivity.this.tapCount >= tapThreshold && pinDialog == null) {
                        // Removes any countdown toast still on screen before the dialog appears.
                        ToastController.cancelLast();
                        // Reset so the series after the dialog closes starts from zero.
                        HInformationsAppCompatActivity.this.tapCount = 0;
                        HInformationsAppCompatActivity.this.pinDialog = new InsertPINDialog(tapThreshold);
                        HInformationsAppCompatActivity.this.pinDialog.setTitle(
                                Application.String.HINFORMATIONSAPPCOMPAT__TITLE_DEVELOP_TOOL);
                        HInformationsAppCompatActivity.this.pinDialog.setSubTitle(
                                Application.String.HINFORMATIONSAPPCOMPAT__TITLE_DEVELOP_TOOL_SUB);
                        HInformationsAppCompatActivity.this.pinDialog.setSubTitleTextSize(
                                Application.Dimension.TEXT_SIZE__NORMAL);
                        // On dismiss the typed value decides what happens; a null value, or one
                        // that matches neither PIN, only closes the dialog.
                        HInformationsAppCompatActivity.this.pinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Must be read first, because the field is cleared right after.
                                String insertedValue = HInformationsAppCompatActivity.this.pinDialog.getInsertedValue();

                                // Clearing the field lets taps be counted again.
                                HInformationsAppCompatActivity.this.pinDialog = null;

                                if (insertedValue == null) return;

                                if (insertedValue.equals(developerPin) || insertedValue.equals(localizationPin)) {
                                    Class<? extends AAppCompatActivity> targetClass;

                                    // developerPin selects the tools screen, and the other
                                    // matching value selects the localization screen.
                                    if(insertedValue.equals(developerPin)) targetClass = SDToolsAppCompatActivity.class;
                                    else targetClass = SDTLocalizationAppCompatActivity.class;

                                    HInformationsAppCompatActivity.this.startAppCompatActivity(targetClass);
                                }
                            }
                        });
                        HInformationsAppCompatActivity.this.pinDialog.show();
                    }
                } else {
                    // A gap of one second or more breaks the series.
                    HInformationsAppCompatActivity.this.tapCount = 0;
                }

                // Every handled tap, slow ones included, becomes the reference time for the next.
                HInformationsAppCompatActivity.this.lastTapTime = System.currentTimeMillis();

                // Re-runs this listener once when the count is zero. After a slow tap, lastTapTime
                // was just set, so the nested run counts that tap as 1 of a new series. Right
                // after the dialog opens, the nested run hits the open-dialog check and returns.
                // Either way the nested run does not recurse again.
                if(HInformationsAppCompatActivity.this.tapCount < 1)
                    HInformationsAppCompatActivity.this.coreVersionGrid.performClick();
            }
        });

        // Fills the labels once all views are found.
        this.loadTexts();
    }

    // #endregion

    public final void loadTexts(){
        // All view updates go through ThreadController.runOnForeground, and the same method serves
        // both onCreate and onBackgroundRefresh.
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                // The first title is the UNKNOWN fallback for every layout; the second overrides
                // it on ESLayout.NORMAL screens.
                HInformationsAppCompatActivity.this.setActionBarTitle(
                        Application.String.HINFORMATIONSAPPCOMPAT__TITLE_INFO_TPAD_TABLET);
                HInformationsAppCompatActivity.this.setActionBarTitle(
                        Application.String.HINFORMATIONSAPPCOMPAT__TITLE_INFO_TPAD_SMART, ESLayout.NORMAL);
                // Labels take the current Application.String values each time this runs, so a
                // refresh shows any changed strings.
                developerText.setText(Application.String.APP_COMPACT_ACTIVITY__HIDDEN_INFORMATION_DEVELOPER);
                contactInfoText.setText(Application.String.APP_COMPACT_ACTIVITY__HIDDEN_INFORMATION_CONTACT_INFO);
                contactTimeText.setText( Application.String.APP_COMPACT_ACTIVITY__HIDDEN_INFORMATION_CONTACT_INFO_TIME_AND_NUM);
                useConditionsText.setText(Application.String.ACTIVITY_SETTING_APP__USE_CONDICTION);
                privacyText.setText(Application.String.ACTIVITY_SETTING_APP__PRIVACY);
                coreVersionLabel.setText(Application.String.APP_COMPACT_ACTIVITY__HIDDEN_INFORMATION_VERSIONE_CORE);
                moduleVersionLabel.setText(Application.String.APP_COMPACT_ACTIVITY__HIDDEN_INFORMATION_VERSIONE_MODULO);
                summaryVersionLabel.setText(Application.String.APP_COMPACT_ACTIVITY__HIDDEN_INFORMATION_VERSIONE_RIEPILOGO);
                manualLabel.setText(Application.String.APP_COMPACT_ACTIVITY__HIDDEN_INFORMATION_MANUALE_UTENTE);
            }
        });

    }
    @Override
    public void onBackgroundRefresh() {
        // Re-applies titles and labels on a background refresh.
        this.loadTexts();
    }
}
