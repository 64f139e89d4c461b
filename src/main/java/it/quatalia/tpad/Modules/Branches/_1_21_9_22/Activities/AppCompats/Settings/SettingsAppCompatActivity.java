/*
 * Builds the settings menu screen, a list of tappable rows that each open a settings subscreen.
 * onCreate inflates the layout and looks up five ripple rows plus the label views, then calls
 * initializeView. initializeView wires each row to a static open helper and fills the labels
 * through refreshTexts. The labels come from Application.String values and are written again
 * whenever the base class calls onBackgroundRefresh. Every lookup in onCreate must finish before
 * initializeView runs, because both the listeners and refreshTexts use these fields.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Activities.AppCompats.Hiddens.HInformationsAppCompatActivity;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.Generals.SGeneralAppCompatActivity;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

/**
 * SettingsAppCompatActivity.
 *
 * This class provide a menu screen which permit to navigate between the applications settings functionallities.
 */
public class SettingsAppCompatActivity extends ASettingsAppCompatActivity {

    /**
     * These are the tappable rows. Each gets exactly one click listener in initializeView, and
     * each listener starts a different activity class.
     */
    public MaterialRippleLayout generalSettings;
    public MaterialRippleLayout radioSettings;
    public MaterialRippleLayout distoSettings;
    public MaterialRippleLayout ntripSettings;
    public MaterialRippleLayout informationsSettings;

    /**
     * These are label views that only refreshTexts writes to. They have no listeners of their own.
     */
    public TextView baseTitle;
    public TextView baseSubtitle;
    public TextView antennaTitle;
    public TextView antennaSubtitle;
    public TextView distoTitle;
    public TextView distoSubtitle;
    public TextView ntripTitle;
    public TextView ntripSubtitle;
    public TextView informationsTitle;

    // TEXTS
    public TextView message;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._1_21_9_22__app_compat_activity__settings);
        this.generalSettings = (MaterialRippleLayout) findViewById(R.id.x_mrlGeneralSettings);
        this.radioSettings = (MaterialRippleLayout) findViewById(R.id.x_mrlRadioSettings);
        this.distoSettings = (MaterialRippleLayout) findViewById(R.id.x_mrlDistoSettings);
        this.ntripSettings = (MaterialRippleLayout) findViewById(R.id.x_mrlNTRIPSettings);
        this.informationsSettings = (MaterialRippleLayout) findViewById(R.id.x_mrlInformationsOnTPad);
        this.baseTitle = (TextView) findViewById(R.id.ACTIVITY_SETTING_APP__BASE);
        this.baseSubtitle = (TextView) findViewById(R.id.ACTIVITY_SETTING_APP__BASE_SUB);
        this.antennaTitle = (TextView) findViewById(R.id.ACTIVITY_SETTING_APP__ANTENNA);
        this.antennaSubtitle = (TextView) findViewById(R.id.ACTIVITY_SETTING_APP__ANTENNA_SUB);
        this.distoTitle = (TextView) findViewById(R.id.ACTIVITY_SETTING_APP__DISTO);
        this.distoSubtitle = (TextView) findViewById(R.id.ACTIVITY_SETTING_APP__DISTO_SUB);
        this.ntripTitle = (TextView) findViewById(R.id.ACTIVITY_SETTING_APP__NTRIP);
        this.ntripSubtitle = (TextView) findViewById(R.id.ACTIVITY_SETTING_APP__NTRIP_SUB);
        this.informationsTitle = (TextView) findViewById(R.id.ACTIVITY_SETTING_APP__INFORMATION_ON);
        this.message = (TextView) findViewById(R.id.ACTIVITY_SETTING__MESSAGE);
        // This call must stay after the findViewById block. It ends in refreshTexts, which calls
        // setText on every label field, so if it ran any earlier those calls would hit null
        // fields.
        this.initializeView();
    }

    private void initializeView() {
        // Each row sends its click to a static helper, passing this activity and the target class.
        // All five helpers just call startAppCompatActivity with that class, so to change where a
        // row goes, change only the class literal here.
        MaterialRippleLayoutUtils.setOnClickListener(this.generalSettings, new View.OnClickListener() {
            @Override
            public void onClick(View view) { openGeneralScreen(SettingsAppCompatActivity.this, SGeneralAppCompatActivity.class); }
        });
        MaterialRippleLayoutUtils.setOnClickListener(this.radioSettings, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRadioScreen(SettingsAppCompatActivity.this, SRadioAppCompatActivity.class);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(this.distoSettings, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDistoScreen(SettingsAppCompatActivity.this, SDistoAppCompatActivity.class);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(this.ntripSettings, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNtripScreen(SettingsAppCompatActivity.this, SNTRIPAppCompatActivity.class);
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(this.informationsSettings, new View.OnClickListener() {
            @Override
            public void onClick(View view) { openInformationsScreen(SettingsAppCompatActivity.this, HInformationsAppCompatActivity.class);}
        });
        // This fills the labels once at setup. Any later update comes through onBackgroundRefresh,
        // which calls the same method.
        this.refreshTexts();
    }

    /**
     * Open the GeneralScreen
     */
    public static void openGeneralScreen(SettingsAppCompatActivity self, Class screen) {
        // self must not be null. The activity is started from self's startAppCompatActivity, which
        // is inherited from the base settings class.
        self.startAppCompatActivity(screen);
    }

    /**
     * Open the RadioScreen
     */
    public static void openRadioScreen(SettingsAppCompatActivity self, Class screen) {
        self.startAppCompatActivity(screen);
    }

    /**
     * Open the DistoScreen
     */
    public static void openDistoScreen(SettingsAppCompatActivity self, Class screen) {
        self.startAppCompatActivity(screen);
    }

    /**
     * Open the NTRIPScreen
     */
    public static void openNtripScreen(SettingsAppCompatActivity self, Class screen) {
        self.startAppCompatActivity(screen);
    }

    /**
     * Open the InformationsScreen
     */
    public static void openInformationsScreen(SettingsAppCompatActivity self, Class screen) {
        self.startAppCompatActivity(screen);
    }

    /**
     * This is the base class's refresh hook. Here it does nothing but write the texts again, so
     * the labels show whatever the Application.String values are at that moment.
     */
    @Override
    public void onBackgroundRefresh() {
        this.refreshTexts();
    }

    public final void refreshTexts() {
        // The updates are posted through ThreadController.runOnForeground because this method can
        // also be reached from onBackgroundRefresh, and Android views may only be changed on the
        // UI thread.
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                // The title is set twice, once without a layout argument and once for
                // ESLayout.LARGE, so that both layout cases receive a title.
                setActionBarTitle(Application.String.SETTING_TITLE_ACTION_BAR__TRACKING_SMART);
                setActionBarTitle(Application.String.SETTING_TITLE_ACTION_BAR__TRACKING_TABLET, ESLayout.LARGE);
                // Each label gets its matching Application.String constant. If you add a row, you
                // need both a field lookup in onCreate and a line here.
                baseTitle.setText(Application.String.ACTIVITY_SETTING_APP__BASE);
                baseSubtitle.setText(Application.String.ACTIVITY_SETTING_APP__BASE_SUB);
                antennaTitle.setText(Application.String.ACTIVITY_SETTING_APP__ANTENNA);
                antennaSubtitle.setText(Application.String.ACTIVITY_SETTING_APP__ANTENNA_SUB);
                distoTitle.setText(Application.String.ACTIVITY_SETTING_APP__DISTO);
                distoSubtitle.setText(Application.String.ACTIVITY_SETTING_APP__DISTO_SUB);
                ntripTitle.setText(Application.String.ACTIVITY_SETTING_APP__NTRIP);
                ntripSubtitle.setText(Application.String.ACTIVITY_SETTING_APP__NTRIP_SUB);
                informationsTitle.setText(Application.String.ACTIVITY_SETTING_APP__INFORMATION_ON);
                message.setText(Application.String.ACTIVITY_SETTING__MESSAGE);
            }
        });
    }
}
