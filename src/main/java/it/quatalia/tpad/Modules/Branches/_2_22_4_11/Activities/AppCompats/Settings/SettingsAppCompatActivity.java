/*
 * Builds the top level settings menu, with one ripple row each for general, radio, Disto, NTRIP
 * and information screens. onCreate looks up every view, attaches a click listener to each row,
 * and fills in all labels through updateTexts. Each listener goes through a static start helper
 * that calls startAppCompatActivity with the target activity class. When isSiMaFlavor is true the
 * general row and its container are hidden and get no listener. onBackgroundRefresh reuses
 * updateTexts, so labels taken from Application.String are set again on each refresh.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Activities.AppCompats.Hiddens.HInformationsAppCompatActivity;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.Generals.SGeneralAppCompatActivity;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

/**
 * Root settings activity whose rows open the individual settings screens and whose labels are
 * refreshed from Application.String.
 */
public class SettingsAppCompatActivity extends ASettingsAppCompatActivity {

    //<editor-fold desc="⫷⫷ Generals ⫸⫸">
    public MaterialRippleLayout generalRipple;
    /**
     * Clickable rows found in onCreate; a click on any of them opens the matching settings screen.
     */
    public MaterialRippleLayout radioRipple;
    public MaterialRippleLayout distoRipple;

    public MaterialRippleLayout ntripRipple;
    public MaterialRippleLayout informationsRipple;
    /**
     * Containers of the general and radio rows; generalLayout is hidden together with
     * generalRipple on the SiMa flavor.
     */
    public LinearLayout generalLayout;
    public LinearLayout radioLayout;

    /**
     * Title and subtitle labels are left empty by the layout lookup and filled only in
     * updateTexts.
     */
    public TextView baseTitle;
    public TextView baseSubtitle;
    public TextView antennaTitle;
    public TextView antennaSubtitle;
    public TextView distoTitle;
    public TextView distoSubtitle;
    public TextView ntripTitle;
    public TextView ntripSubtitle;
    public TextView informationOnTitle;
    public TextView messageText;

    //</editor-fold>

    /**
     * Triggered when activity is created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The base onCreate runs before the content view is set, and isSiMaFlavor and
        // startAppCompatActivity below come from the base class.
        super.onCreate(savedInstanceState);

        //-- bind layout
        setContentView(R.layout._2_22_4_11__app_compat_activity__settings);

        //--- Find View by Id
        this.generalRipple = this.findViewById(R.id.x_mrlGeneralSettings);
        // Each lookup must follow setContentView; an id missing from this layout returns null, and
        // the listener or setText call on it later would throw.
        this.radioRipple = this.findViewById(R.id.x_mrlRadioSettings);
        this.distoRipple = this.findViewById(R.id.x_mrlDistoSettings);
        this.ntripRipple = this.findViewById(R.id.x_mrlNTRIPSettings);
        this.informationsRipple = this.findViewById(R.id.x_mrlInformationsOnTPad);
        this.generalLayout = this.findViewById(R.id.x_llGeneralSettings);
        this.radioLayout = this.findViewById(R.id.x_llRadioSettings);
        // These casts are redundant with the generic findViewById but change nothing.
        this.baseTitle = (TextView) this.findViewById(R.id.ACTIVITY_SETTING_APP__BASE);
        this.baseSubtitle = (TextView) this.findViewById(R.id.ACTIVITY_SETTING_APP__BASE_SUB);
        this.antennaTitle = (TextView) this.findViewById(R.id.ACTIVITY_SETTING_APP__ANTENNA);
        this.antennaSubtitle = (TextView) this.findViewById(R.id.ACTIVITY_SETTING_APP__ANTENNA_SUB);
        this.distoTitle = (TextView) this.findViewById(R.id.ACTIVITY_SETTING_APP__DISTO);
        this.distoSubtitle = (TextView) this.findViewById(R.id.ACTIVITY_SETTING_APP__DISTO_SUB);
        this.ntripTitle = (TextView) this.findViewById(R.id.ACTIVITY_SETTING_APP__NTRIP);
        this.ntripSubtitle = (TextView) this.findViewById(R.id.ACTIVITY_SETTING_APP__NTRIP_SUB);
        this.informationOnTitle = (TextView) this.findViewById(R.id.ACTIVITY_SETTING_APP__INFORMATION_ON);
        this.messageText = (TextView) this.findViewById(R.id.ACTIVITY_SETTING__MESSAGE);

        //--- General (hidden on the SiMa flavor)
        if (!this.isSiMaFlavor()) {
            // The click listener is attached only when the general screen is reachable, so on the
            // SiMa flavor no listener is ever registered for that row.
            MaterialRippleLayoutUtils.setOnClickListener(this.generalRipple, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startGeneralActivity(SettingsAppCompatActivity.this, SGeneralAppCompatActivity.class);
                }
            });
        } else {
            // Both the ripple row and its enclosing layout are set to GONE, so neither leaves
            // blank space in the list.
            this.generalRipple.setVisibility(View.GONE);
            this.generalLayout.setVisibility(View.GONE);
        }

        //--- Radio
        MaterialRippleLayoutUtils.setOnClickListener(this.radioRipple, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the static helper rather than calling startAppCompatActivity
                // directly; the helpers below all do the same thing, and only the class passed in
                // picks the screen.
                startRadioActivity(SettingsAppCompatActivity.this, SRadioAppCompatActivity.class);
            }
        });

        //--- Disto
        MaterialRippleLayoutUtils.setOnClickListener(this.distoRipple, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDistoActivity(SettingsAppCompatActivity.this, SDistoAppCompatActivity.class);
            }
        });

        //--- NTRIP
        MaterialRippleLayoutUtils.setOnClickListener(this.ntripRipple, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNtripActivity(SettingsAppCompatActivity.this, SNTRIPAppCompatActivity.class);
            }
        });

        //--- Informations
        MaterialRippleLayoutUtils.setOnClickListener(this.informationsRipple, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startInformationsActivity(SettingsAppCompatActivity.this, HInformationsAppCompatActivity.class);
            }
        });

        //-- Action bar and texts
        this.updateTexts();

    }

    /**
     * Start Setting General
     */
    public static void startGeneralActivity(SettingsAppCompatActivity activity, Class clz) {
        // Opens clz through the base class. The raw Class type means any class compiles here, so
        // the caller must pass an activity class.
        activity.startAppCompatActivity(clz);
    }

    /**
     * Start Radio
     */
    public static void startRadioActivity(SettingsAppCompatActivity activity, Class clz) {
        activity.startAppCompatActivity(clz);
    }

    /**
     * Start Disto
     */
    public static void startDistoActivity(SettingsAppCompatActivity activity, Class clz) {
        activity.startAppCompatActivity(clz);
    }

    /**
     * Start NTRIP
     */
    public static void startNtripActivity(SettingsAppCompatActivity activity, Class clz) {
        activity.startAppCompatActivity(clz);
    }

    /**
     * Start Informations
     */
    public static void startInformationsActivity(SettingsAppCompatActivity activity, Class clz) {
        activity.startAppCompatActivity(clz);
    }

    /**
     * Static accessors for the label fields. They return null before onCreate has looked the views
     * up.
     */
    public static TextView getBaseTitle(SettingsAppCompatActivity settingsAppCompatActivity) {
        return settingsAppCompatActivity.baseTitle;
    }

    public static TextView getBaseSubtitle(SettingsAppCompatActivity settingsAppCompatActivity) {
        return settingsAppCompatActivity.baseSubtitle;
    }

    public static TextView getAntennaTitle(SettingsAppCompatActivity settingsAppCompatActivity) {
        return settingsAppCompatActivity.antennaTitle;
    }

    public static TextView getAntennaSubtitle(SettingsAppCompatActivity settingsAppCompatActivity) {
        return settingsAppCompatActivity.antennaSubtitle;
    }

    public static TextView getDistoTitle(SettingsAppCompatActivity settingsAppCompatActivity) {
        return settingsAppCompatActivity.distoTitle;
    }

    public static TextView getDistoSubtitle(SettingsAppCompatActivity settingsAppCompatActivity) {
        return settingsAppCompatActivity.distoSubtitle;
    }

    public static TextView getNtripTitle(SettingsAppCompatActivity settingsAppCompatActivity) {
        return settingsAppCompatActivity.ntripTitle;
    }

    public static TextView getNtripSubtitle(SettingsAppCompatActivity settingsAppCompatActivity) {
        return settingsAppCompatActivity.ntripSubtitle;
    }

    public static TextView getInformationOnTitle(SettingsAppCompatActivity settingsAppCompatActivity) {
        return settingsAppCompatActivity.informationOnTitle;
    }

    public static TextView getMessageText(SettingsAppCompatActivity settingsAppCompatActivity) {
        return settingsAppCompatActivity.messageText;
    }

    /**
     * Triggered when can perform a background refresh
     */
    @Override
    public void onBackgroundRefresh() {

        // Labels are set again on each background refresh, so a change in the Application.String
        // values shows up without recreating the activity.
        this.updateTexts();
    }

    //<editor-fold defaultstate="collapsed" desc="⫷⫷ Update Texts... ⫸⫸">
    public final void updateTexts() {

        //-- Work on Foreground
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {

                //-- Action Bar
                SettingsAppCompatActivity.this.setActionBarTitle(Application.String.SETTING_TITLE_ACTION_BAR__TRACKING_SMART);
                // The plain overload gets the smartphone title and the ESLayout.LARGE overload
                // gets the tablet title, so each layout size shows its own wording.
                SettingsAppCompatActivity.this.setActionBarTitle(Application.String.SETTING_TITLE_ACTION_BAR__TRACKING_TABLET, ESLayout.LARGE);

                //-- Texts
                SettingsAppCompatActivity.getBaseTitle(SettingsAppCompatActivity.this).setText(Application.String.ACTIVITY_SETTING_APP__BASE);
                // Reading the field directly gives the same view as the getBaseTitle accessor used
                // just above.
                SettingsAppCompatActivity.this.baseSubtitle.setText(Application.String.ACTIVITY_SETTING_APP__BASE_SUB);

                SettingsAppCompatActivity.this.antennaTitle.setText(Application.String.ACTIVITY_SETTING_APP__ANTENNA);
                SettingsAppCompatActivity.this.antennaSubtitle.setText(Application.String.ACTIVITY_SETTING_APP__ANTENNA_SUB);

                SettingsAppCompatActivity.this.distoTitle.setText(Application.String.ACTIVITY_SETTING_APP__DISTO);
                SettingsAppCompatActivity.this.distoSubtitle.setText(Application.String.ACTIVITY_SETTING_APP__DISTO_SUB);

                SettingsAppCompatActivity.this.ntripTitle.setText(Application.String.ACTIVITY_SETTING_APP__NTRIP);
                SettingsAppCompatActivity.this.ntripSubtitle.setText(Application.String.ACTIVITY_SETTING_APP__NTRIP_SUB);

                SettingsAppCompatActivity.this.informationOnTitle.setText(Application.String.ACTIVITY_SETTING_APP__INFORMATION_ON);
                // All ten labels are set within one Runnable, so a refresh updates them together,
                // after whatever work ThreadController has queued before it.
                SettingsAppCompatActivity.this.messageText.setText(Application.String.ACTIVITY_SETTING__MESSAGE);

            }
        });
    }
    //</editor-fold>
}
