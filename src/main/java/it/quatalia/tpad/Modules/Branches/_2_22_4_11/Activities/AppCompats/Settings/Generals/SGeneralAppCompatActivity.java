/*
 * Shows the general settings menu: four ripple rows that each open a sub-settings screen (relief,
 * tracking, codes and descriptions, energy saving), plus titles, subtitles and a message whose
 * texts come from Application.String. onCreate looks up every view, attaches a click listener to
 * each row through MaterialRippleLayoutUtils, and only then calls updateTexts, which needs all
 * nine TextViews. onBackgroundRefresh repeats updateTexts to re-apply the texts.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.Generals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.ActivityController;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.Generals.CodesDescriptions.SGCodesDescriptionsAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.Generals.EnergySaving.SGEnergySavingAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.Generals.Reliefs.SGReliefAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.Generals.Trackings.SGTrackingAppCompatActivity;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

/**
 * ACTIVITY COMPAT - SETTINGS - GENERALS
 */
public class SGeneralAppCompatActivity extends ASettingsAppCompatActivity {

    /**
     * The ripple containers act as the clickable rows; each one launches a single sub-settings
     * activity.
     */
    public MaterialRippleLayout trackingRipple;
    public MaterialRippleLayout reliefRipple;
    public MaterialRippleLayout codesDescriptionsRipple;
    public MaterialRippleLayout energySavingRipple;

    /**
     * All nine views are filled in onCreate, and updateTexts dereferences every one, so it must
     * not run before the lookups.
     */
    public TextView reliefTitle, reliefSubtitle, trackingTitle, trackingSubtitle, codeTitle, codeSubtitle, energyTitle, energySubtitle, messageText;

    /**
     * Sets action bar titles for the default layout and for ESLayout.LARGE, then gives each label
     * and the message its string.
     */
    public final void updateTexts() {
        setActionBarTitle(Application.String.SGENERAL_TITLE_ACTION_BAR__TRACKING_SMART);
        setActionBarTitle(Application.String.SGENERAL_TITLE_ACTION_BAR__TRACKING_TABLET, ESLayout.LARGE);
        reliefTitle.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING_GENERAL_RILIEVO);
        reliefSubtitle.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING_GENERAL_RILIEVO_SUB);
        trackingTitle.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING_GENERAL_TRACCIAMENTO);
        trackingSubtitle.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING_GENERAL_TRACCIAMENTO_SUB);
        codeTitle.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING_GENERAL_CODE);
        codeSubtitle.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING_GENERAL_CODE_SUB);
        energyTitle.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING_GENERAL_ENERGY);
        energySubtitle.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING_GENERAL_ENERGY_SUB);
        messageText.setText(Application.String.ACTIVITY_SETTING__MESSAGE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the lookups below, otherwise findViewById returns
        // null.
        setContentView(R.layout._2_22_4_11__app_compat_activity__settings__general);

        //finds view by IDs
        trackingRipple = (MaterialRippleLayout) findViewById(R.id.x_mtlRTrackingSettings);
        reliefRipple = (MaterialRippleLayout) findViewById(R.id.x_mtlRReliefSettings);
        codesDescriptionsRipple = (MaterialRippleLayout) findViewById(R.id.x_mtlCodesDescriptionsSettings);
        energySavingRipple = (MaterialRippleLayout) findViewById(R.id.x_mtlEnergySavingSettings);

        reliefTitle = (TextView) findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING_GENERAL_RILIEVO);
        reliefSubtitle = (TextView) findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING_GENERAL_RILIEVO_SUB);
        trackingTitle = (TextView) findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING_GENERAL_TRACCIAMENTO);
        trackingSubtitle = (TextView) findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING_GENERAL_TRACCIAMENTO_SUB);
        codeTitle = (TextView) findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING_GENERAL_CODE);
        codeSubtitle = (TextView) findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING_GENERAL_CODE_SUB);
        energyTitle = (TextView) findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING_GENERAL_ENERGY);
        energySubtitle = (TextView) findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING_GENERAL_ENERGY_SUB);
        messageText = (TextView) findViewById(R.id.ACTIVITY_SETTING__MESSAGE);

        //sets events
        MaterialRippleLayoutUtils.setOnClickListener(this.reliefRipple, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With CLEAR_TOP and SINGLE_TOP, if the target activity is already in the task,
                // the activities above it are finished and the existing instance receives the
                // intent instead of a new one being created. The launch goes through
                // ActivityController.start.
                ActivityController.start(new Intent(SGeneralAppCompatActivity.this, SGReliefAppCompatActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(this.trackingRipple, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flags as the relief row, so repeated taps reuse an existing tracking
                // screen.
                ActivityController.start(new Intent(SGeneralAppCompatActivity.this, SGTrackingAppCompatActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(this.codesDescriptionsRipple, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the codes and descriptions list with the same flags as the other rows.
                ActivityController.start(new Intent(SGeneralAppCompatActivity.this, SGCodesDescriptionsAppCompatActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(this.energySavingRipple, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the energy saving screen with the same flags as the other rows.
                ActivityController.start(new Intent(SGeneralAppCompatActivity.this, SGEnergySavingAppCompatActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });

        // Runs after every lookup, so none of the TextViews used by updateTexts is still null.
        this.updateTexts();
    }

    @Override
    public void onBackgroundRefresh() {
        // Re-applies all titles, subtitles and the message using the views found in onCreate.
        this.updateTexts();
    }
}
