/*
 * Shows the settings hub screen, whose rows each open a separate settings activity. onCreate
 * inflates the layout, looks up the ripple rows, containers and labels, and gives each row a click
 * listener that calls a static open* helper, which starts the target class through
 * startAppCompatActivity. The general row gets a listener only when isSiMaFlavor() is false. The
 * NTRIP row picks its target at click time from Application.isRentFlavor(). refreshTexts sets the
 * action bar titles and every label from Application.String on the foreground thread, and it runs
 * at the end of onCreate and on each onBackgroundRefresh.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Activities.AppCompats.Hiddens.HInformationsAppCompatActivity;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.Generals.SGeneralAppCompatActivity;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class SettingsAppCompatActivity extends ASettingsAppCompatActivity {
    /**
     * The clickable rows; each gets its listener in onCreate through
     * MaterialRippleLayoutUtils.setOnClickListener.
     */
    public MaterialRippleLayout generalSettingsLayout;
    public MaterialRippleLayout radioSettingsLayout;
    public MaterialRippleLayout distoSettingsLayout;
    public MaterialRippleLayout ntripSettingsLayout;
    public MaterialRippleLayout informationsLayout;

    /**
     * Wrapping containers for the general and radio groups; on the SiMa flavor the general one is
     * hidden along with its row.
     */
    public LinearLayout generalSettingsContainer;
    public LinearLayout radioSettingsContainer;

    /**
     * Labels that refreshTexts fills in; they must be assigned before refreshTexts runs, because
     * the runnable dereferences them directly.
     */
    public TextView baseTitle;
    public TextView baseSubtitle;
    public TextView antennaTitle;
    public TextView antennaSubtitle;
    public TextView distoTitle;
    public TextView distoSubtitle;
    public TextView ntripTitle;
    public TextView ntripSubtitle;
    public TextView informationTitle;
    public TextView messageText;

    @Override
    public void onCreate(
            final Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.app_compat_activity__settings);

        this.generalSettingsLayout  = findViewById(R.id.x_mrlGeneralSettings);
        this.radioSettingsLayout    = findViewById(R.id.x_mrlRadioSettings);

        this.distoSettingsLayout = findViewById(R.id.x_mrlDistoSettings);
        this.ntripSettingsLayout = findViewById(R.id.x_mrlNTRIPSettings);

        this.informationsLayout = findViewById(R.id.x_mrlInformationsOnTPad);
        this.generalSettingsContainer    = findViewById(R.id.x_llGeneralSettings);
        this.radioSettingsContainer    = findViewById(R.id.x_llRadioSettings);

        this.baseTitle         = findViewById(R.id.ACTIVITY_SETTING_APP__BASE);
        this.baseSubtitle      = findViewById(R.id.ACTIVITY_SETTING_APP__BASE_SUB);
        this.antennaTitle      = findViewById(R.id.ACTIVITY_SETTING_APP__ANTENNA);
        this.antennaSubtitle   = findViewById(R.id.ACTIVITY_SETTING_APP__ANTENNA_SUB);
        this.distoTitle        = findViewById(R.id.ACTIVITY_SETTING_APP__DISTO);
        this.distoSubtitle     = findViewById(R.id.ACTIVITY_SETTING_APP__DISTO_SUB);
        this.ntripTitle        = findViewById(R.id.ACTIVITY_SETTING_APP__NTRIP);
        this.ntripSubtitle     = findViewById(R.id.ACTIVITY_SETTING_APP__NTRIP_SUB);
        this.informationTitle  = findViewById(R.id.ACTIVITY_SETTING_APP__INFORMATION_ON);
        this.messageText       = findViewById(R.id.ACTIVITY_SETTING__MESSAGE);

        // On the SiMa flavor the general row gets no click listener at all and is hidden, so it
        // cannot be opened from this screen.
        if(!isSiMaFlavor()) {
            MaterialRippleLayoutUtils.setOnClickListener(generalSettingsLayout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGeneralSettings(SettingsAppCompatActivity.this, SGeneralAppCompatActivity.class);
                }
            });
        } else {
            // Hides both the row and its container, so neither the entry nor its surrounding group
            // stays on screen.
            generalSettingsLayout.setVisibility(View.GONE);
            generalSettingsContainer.setVisibility(View.GONE);
        }

        MaterialRippleLayoutUtils.setOnClickListener(radioSettingsLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRadioSettings(SettingsAppCompatActivity.this, SRadioAppCompatActivity.class);
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(this.distoSettingsLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDistoSettings(SettingsAppCompatActivity.this, SDistoAppCompatActivity.class);
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(this.ntripSettingsLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flavor is checked on every click, not once in onCreate, so the rent or
                // standard NTRIP screen is chosen when the row is tapped.
                if(Application.isRentFlavor()) {
                    openNtrip4RentSettings(SettingsAppCompatActivity.this, SNTRIP4RentAppCompatActivity.class);
                } else {
                    openNtripSettings(SettingsAppCompatActivity.this, SNTRIPAppCompatActivity.class);
                }
            }
        });

        MaterialRippleLayoutUtils.setOnClickListener(this.informationsLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInformations(SettingsAppCompatActivity.this, HInformationsAppCompatActivity.class);
            }
        });

        // Must come after all the findViewById calls above; run earlier, the runnable would call
        // setText on null fields.
        this.refreshTexts();
    }

    /**
     * Every open* helper takes the activity explicitly and just starts the given class from it, so
     * the listeners only decide which helper and class to use.
     */
    public static void openGeneralSettings(SettingsAppCompatActivity context, Class activityClass) {
        context.startAppCompatActivity(activityClass);
    }

    public static void openRadioSettings(SettingsAppCompatActivity context, Class activityClass) {
        context.startAppCompatActivity(activityClass);
    }

    /**
     * Static accessors return the view held by the given instance; refreshTexts uses getBaseTitle,
     * and the other labels are reached through their fields.
     */
    public static TextView getDistoTitle(SettingsAppCompatActivity context) {
        return context.distoTitle;
    }

    public static TextView getDistoSubtitle(SettingsAppCompatActivity context) {
        return context.distoSubtitle;
    }

    public static TextView getNtripTitle(SettingsAppCompatActivity context) {
        return context.ntripTitle;
    }

    public static TextView getNtripSubtitle(SettingsAppCompatActivity context) {
        return context.ntripSubtitle;
    }

    public static TextView getInformationTitle(SettingsAppCompatActivity context) {
        return context.informationTitle;
    }

    public static TextView getMessageText(SettingsAppCompatActivity context) {
        return context.messageText;
    }

    public static void openDistoSettings(SettingsAppCompatActivity context, Class activityClass) {
        context.startAppCompatActivity(activityClass);
    }

    public static void openNtrip4RentSettings(SettingsAppCompatActivity context, Class activityClass) {
        context.startAppCompatActivity(activityClass);
    }

    public static void openNtripSettings(SettingsAppCompatActivity context, Class activityClass) {
        context.startAppCompatActivity(activityClass);
    }

    public static void openInformations(SettingsAppCompatActivity context, Class activityClass) {
        context.startAppCompatActivity(activityClass);
    }

    public static TextView getBaseTitle(SettingsAppCompatActivity context) {
        return context.baseTitle;
    }

    public static TextView getBaseSubtitle(SettingsAppCompatActivity context) {
        return context.baseSubtitle;
    }

    public static TextView getAntennaTitle(SettingsAppCompatActivity context) {
        return context.antennaTitle;
    }

    public static TextView getAntennaSubtitle(SettingsAppCompatActivity context) {
        return context.antennaSubtitle;
    }

    /**
     * Re-runs refreshTexts, which posts its own work to the foreground thread, so this override
     * does not switch threads itself.
     */
    @Override
    public void onBackgroundRefresh(

    ) {
        this.refreshTexts();
    }

    /**
     * Wraps all title and label updates in a Runnable for ThreadController.runOnForeground, so the
     * views are touched on the foreground thread whichever thread calls this.
     */
    public final void refreshTexts(

    ) {
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run(

            ) {
                // The default action bar title is set first, then the one used only for the
                // ESLayout.LARGE layout.
                setActionBarTitle(Application.String.SETTING_TITLE_ACTION_BAR__TRACKING_SMART);

                setActionBarTitle(Application.String.SETTING_TITLE_ACTION_BAR__TRACKING_TABLET, ESLayout.LARGE);

                // Goes through the static getter, while the lines below use the fields directly;
                // both reach the same TextView.
                getBaseTitle(SettingsAppCompatActivity.this).setText(Application.String.ACTIVITY_SETTING_APP__BASE);

                baseSubtitle.setText(Application.String.ACTIVITY_SETTING_APP__BASE_SUB);

                antennaTitle.setText(Application.String.ACTIVITY_SETTING_APP__ANTENNA);

                antennaSubtitle.setText(Application.String.ACTIVITY_SETTING_APP__ANTENNA_SUB);

                distoTitle.setText(Application.String.ACTIVITY_SETTING_APP__DISTO);

                distoSubtitle.setText(Application.String.ACTIVITY_SETTING_APP__DISTO_SUB);

                ntripTitle.setText(Application.String.ACTIVITY_SETTING_APP__NTRIP);

                ntripSubtitle.setText(Application.String.ACTIVITY_SETTING_APP__NTRIP_SUB);

                informationTitle.setText(Application.String.ACTIVITY_SETTING_APP__INFORMATION_ON);

                messageText.setText(Application.String.ACTIVITY_SETTING__MESSAGE);
            }
        });
    }
}
