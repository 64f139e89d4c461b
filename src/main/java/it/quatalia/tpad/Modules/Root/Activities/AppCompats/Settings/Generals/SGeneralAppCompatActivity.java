/*
 * Acts as the general settings hub: four tappable ripple rows, each opening its own settings
 * screen for relief, tracking, codes and descriptions, or energy saving. onCreate inflates the
 * layout, looks up the ripple rows and the title, subtitle and message text views, attaches one
 * navigation click listener per row, and then fills in the texts. applyTexts runs again on
 * background refresh, and because it writes to every text view, those views must be looked up
 * first.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.Generals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Controllers.ActivityController;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.Generals.CodesDescriptions.SGCodesDescriptionsAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.Generals.EnergySaving.SGEnergySavingAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.Generals.Reliefs.SGReliefAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.Generals.Trackings.SGTrackingAppCompatActivity;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

/**
 * Shares the settings base class with the screens it opens, which provides setActionBarTitle and
 * onBackgroundRefresh.
 */
public class SGeneralAppCompatActivity extends ASettingsAppCompatActivity {
    /**
     * Each ripple row wraps one settings entry and is the element whose click starts navigation.
     */
    public MaterialRippleLayout trackingRipple, reliefRipple, codesRipple, energyRipple;
    /**
     * The title and subtitle text views for each row, plus the common settings message; all of
     * them are filled only by applyTexts.
     */
    public TextView reliefTitle, reliefSubtitle, trackingTitle, trackingSubtitle, codesTitle, codesSubtitle, energyTitle, energySubtitle, messageText;

    public final void applyTexts() {
        // The small-screen title is set first, and the large-layout call then supplies the title
        // used on large screens.
        this.setActionBarTitle(Application.String.SGENERAL_TITLE_ACTION_BAR__TRACKING_SMART); //Small screens
        this.setActionBarTitle(Application.String.SGENERAL_TITLE_ACTION_BAR__TRACKING_TABLET, ESLayout.LARGE); //Large screens
        this.reliefTitle.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING_GENERAL_RILIEVO);
        this.reliefSubtitle.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING_GENERAL_RILIEVO_SUB);
        this.trackingTitle.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING_GENERAL_TRACCIAMENTO);
        this.trackingSubtitle.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING_GENERAL_TRACCIAMENTO_SUB);
        this.codesTitle.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING_GENERAL_CODE);
        this.codesSubtitle.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING_GENERAL_CODE_SUB);
        this.energyTitle.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING_GENERAL_ENERGY);
        this.energySubtitle.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING_GENERAL_ENERGY_SUB);
        this.messageText.setText(Application.String.ACTIVITY_SETTING__MESSAGE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be inflated before any of the view lookups below can find their
        // targets.
        setContentView(R.layout.app_compat_activity__settings__general);

        //trackingRipple
        this.trackingRipple = (MaterialRippleLayout) this.findViewById(R.id.x_mtlRTrackingSettings);
        //reliefRipple
        this.reliefRipple = (MaterialRippleLayout) this.findViewById(R.id.x_mtlRReliefSettings);
        //codesRipple
        this.codesRipple = (MaterialRippleLayout) this.findViewById(R.id.x_mtlCodesDescriptionsSettings);
        //energyRipple
        this.energyRipple = (MaterialRippleLayout) this.findViewById(R.id.x_mtlEnergySavingSettings);
        //textViews
        this.reliefTitle = (TextView) this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING_GENERAL_RILIEVO);
        this.reliefSubtitle = (TextView) this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING_GENERAL_RILIEVO_SUB);
        this.trackingTitle = (TextView) this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING_GENERAL_TRACCIAMENTO);
        this.trackingSubtitle = (TextView) this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING_GENERAL_TRACCIAMENTO_SUB);
        this.codesTitle = (TextView) this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING_GENERAL_CODE);
        this.codesSubtitle = (TextView) this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING_GENERAL_CODE_SUB);
        this.energyTitle = (TextView) this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING_GENERAL_ENERGY);
        this.energySubtitle = (TextView) this.findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING_GENERAL_ENERGY_SUB);
        // This is the last view lookup; applyTexts at the end of onCreate relies on all of these
        // being assigned.
        this.messageText = (TextView) findViewById(R.id.ACTIVITY_SETTING__MESSAGE);

        //reliefRipple methods
        MaterialRippleLayoutUtils.setOnClickListener(this.reliefRipple, new View.OnClickListener() {
            // With CLEAR_TOP and SINGLE_TOP together, if the target screen is already in the task,
            // the screens above it are closed and the existing instance receives the intent
            // through onNewIntent instead of a new instance being created. The other three rows
            // use the same flags.
            @Override
            public void onClick(View v) {
                //go to SGReliefAppCompatActivity
                ActivityController.start(new Intent(SGeneralAppCompatActivity.this, SGReliefAppCompatActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });

        //trackingRipple methods
        MaterialRippleLayoutUtils.setOnClickListener(this.trackingRipple, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //go to SGTrackingAppCompatActivity
                ActivityController.start(new Intent(SGeneralAppCompatActivity.this, SGTrackingAppCompatActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });

        //codesRipple methods
        MaterialRippleLayoutUtils.setOnClickListener(this.codesRipple, new View.OnClickListener() {
            // Opens the codes and descriptions list screen, whose add, edit and delete actions
            // save to shared preferences.
            @Override
            public void onClick(View v) {
                //go to SGCodesDescriptionsAppCompatActivity
                ActivityController.start(new Intent(SGeneralAppCompatActivity.this, SGCodesDescriptionsAppCompatActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });

        //energyRipple methods
        MaterialRippleLayoutUtils.setOnClickListener(this.energyRipple, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //go to SGEnergySavingAppCompatActivity
                ActivityController.start(new Intent(SGeneralAppCompatActivity.this, SGEnergySavingAppCompatActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });

        //setup all texts on screen
        this.applyTexts();
    }

    /**
     * Re-applies the action bar title and all row texts from the current Application.String
     * values.
     */
    @Override
    public void onBackgroundRefresh() {
        //setup all texts on screen
        this.applyTexts();
    }
}
