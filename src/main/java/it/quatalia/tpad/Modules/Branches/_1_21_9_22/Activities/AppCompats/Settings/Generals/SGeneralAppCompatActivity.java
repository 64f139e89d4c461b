/*
 * Settings menu whose four rows open the relief, tracking, codes/descriptions and energy-saving
 * settings pages. onCreate inflates the layout, finds each clickable row and its title and
 * subtitle labels, and gives each row a listener that starts the matching activity. The texts are
 * filled last by updateTexts, which also runs on every onBackgroundRefresh, so the labels are
 * reset from Application.String each time.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.Generals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.ActivityController;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.Generals.CodesDescriptions.SGCodesDescriptionsAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.Generals.EnergySaving.SGEnergySavingAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.Generals.Reliefs.SGReliefAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.Generals.Trackings.SGTrackingAppCompatActivity;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class SGeneralAppCompatActivity extends ASettingsAppCompatActivity {

    /**
     * Clickable rows with a ripple effect. Each one is bound in onCreate to start one settings
     * activity.
     */
    public MaterialRippleLayout trackingSettingsLayout;
    public MaterialRippleLayout reliefSettingsLayout;
    public MaterialRippleLayout codesDescriptionsSettingsLayout;
    public MaterialRippleLayout energySavingSettingsLayout;

    /**
     * A title and a subtitle label for each of the four rows, written by updateTexts.
     */
    public TextView reliefLabel;
    public TextView reliefSubLabel;
    public TextView trackingLabel;
    public TextView trackingSubLabel;
    public TextView codeLabel;
    public TextView codeSubLabel;
    public TextView energyLabel;
    public TextView energySubLabel;

    public TextView messageLabel;

    @Override
    public void onCreate(Bundle activityState) {

        super.onCreate(activityState);

        // The layout must be in place before the findViewById lookups below, which would otherwise
        // return null.
        setContentView(R.layout._1_21_9_22__app_compat_activity__settings__general);

        trackingSettingsLayout = (MaterialRippleLayout) findViewById(R.id.x_mtlRTrackingSettings);
        reliefSettingsLayout = (MaterialRippleLayout) findViewById(R.id.x_mtlRReliefSettings);
        codesDescriptionsSettingsLayout = (MaterialRippleLayout) findViewById(R.id.x_mtlCodesDescriptionsSettings);
        energySavingSettingsLayout = (MaterialRippleLayout) findViewById(R.id.x_mtlEnergySavingSettings);

        reliefLabel = (TextView) findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING_GENERAL_RILIEVO);
        reliefSubLabel = (TextView) findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING_GENERAL_RILIEVO_SUB);
        trackingLabel = (TextView) findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING_GENERAL_TRACCIAMENTO);
        trackingSubLabel = (TextView) findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING_GENERAL_TRACCIAMENTO_SUB);
        codeLabel = (TextView) findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING_GENERAL_CODE);
        codeSubLabel = (TextView) findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING_GENERAL_CODE_SUB);
        energyLabel = (TextView) findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING_GENERAL_ENERGY);
        energySubLabel = (TextView) findViewById(R.id.APP_COMPACT_ACTIVITY_SETTING_GENERAL_ENERGY_SUB);

        messageLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING__MESSAGE);

        // Events:
        MaterialRippleLayoutUtils.setOnClickListener(reliefSettingsLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP with SINGLE_TOP makes Android reuse an instance of the target already
                // on the back stack: activities above it are cleared and it receives the intent
                // instead of a second copy being created. Repeated taps therefore do not stack
                // duplicates.
                ActivityController.start(new Intent(SGeneralAppCompatActivity.this, SGReliefAppCompatActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(trackingSettingsLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the tracking settings with the same reuse flags as the relief row.
                ActivityController.start(new Intent(SGeneralAppCompatActivity.this, SGTrackingAppCompatActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(codesDescriptionsSettingsLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the code/description list editor, again reusing an existing instance if
                // one is on the back stack.
                ActivityController.start(new Intent(SGeneralAppCompatActivity.this, SGCodesDescriptionsAppCompatActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
        MaterialRippleLayoutUtils.setOnClickListener(energySavingSettingsLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the energy-saving settings with the same flags.
                ActivityController.start(new Intent(SGeneralAppCompatActivity.this, SGEnergySavingAppCompatActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });

        // Runs last because it writes to every label field assigned above.
        updateTexts();
    }

    @Override
    public void onBackgroundRefresh() {
        // Re-applies all texts, so changes to Application.String show without recreating the
        // activity.
        updateTexts();
    }

    public final void updateTexts() {

        // The action bar title is set once as the default and once for the ESLayout.LARGE layout.
        setActionBarTitle(Application.String.SGENERAL_TITLE_ACTION_BAR__TRACKING_SMART);
        setActionBarTitle(Application.String.SGENERAL_TITLE_ACTION_BAR__TRACKING_TABLET, ESLayout.LARGE);

        // Each of the four rows gets its title and subtitle from the matching Application.String
        // entries.
        reliefLabel.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING_GENERAL_RILIEVO);
        reliefSubLabel.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING_GENERAL_RILIEVO_SUB);
        trackingLabel.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING_GENERAL_TRACCIAMENTO);
        trackingSubLabel.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING_GENERAL_TRACCIAMENTO_SUB);
        codeLabel.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING_GENERAL_CODE);
        codeSubLabel.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING_GENERAL_CODE_SUB);
        energyLabel.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING_GENERAL_ENERGY);
        energySubLabel.setText(Application.String.APP_COMPACT_ACTIVITY_SETTING_GENERAL_ENERGY_SUB);

        // The shared settings message label gets the same string used by the other settings
        // screens.
        messageLabel.setText(Application.String.ACTIVITY_SETTING__MESSAGE);
    }
}
