/*
 * Settings screen with two switches for energy-saving display options, kept in sync with a
 * preferences model. onCreate sets the layout, fetches the model from the inherited preferences,
 * looks up the views, then binds each switch and fills the labels. Toggling a switch writes the
 * matching model field, applies the setting through the inherited invalidate method, then persists
 * through putPreferences. A background refresh rewrites the labels only.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.Generals.EnergySaving;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Models.Preferences.EnergySaving.EnergySavingPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.R;

public class SGEnergySavingAppCompatActivity extends ASettingsAppCompatActivity {

    // model
    public EnergySavingPreferencesModel energySavingPreferences;

    // views
    public SwitchCompat screenOnMaxBrightnessSwitch;
    public SwitchCompat alwaysScreenOnSwitch;
    public TextView alwaysOnLabel;
    public TextView alwaysOnSubtitle;

    public TextView brightnessSubtitle;
    public TextView brightnessLabel;
    public TextView messageLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class runs first, so getPreferences has its state ready when it is called
        // below.
        super.onCreate(savedInstanceState);

        // set view
        setContentView(R.layout._1_21_9_22__app_compat_activity__settings__general__energy_saving);

        // retrieve preferences
        energySavingPreferences = this.getPreferences().getEnergySavingPreferences();

        // retrieve views
        screenOnMaxBrightnessSwitch = (SwitchCompat) findViewById(R.id.x_scScrenOnMaxBrightness);
        // Every id looked up here must exist in the layout, because bindLabels calls setText on
        // these views without null checks.
        alwaysScreenOnSwitch = (SwitchCompat) findViewById(R.id.x_scAlwaysScreenOn);
        alwaysOnLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING__ENERGY_SAVING_DISPLAY_ALWAYS_ON);
        alwaysOnSubtitle = (TextView) findViewById(R.id.ACTIVITY_SETTING__ENERGY_SAVING_DISPLAY_ALWAYS_ON_SUB);
        brightnessLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING__ENERGY_SAVING_DISPLAY_BRIGHTNESS);
        brightnessSubtitle = (TextView) findViewById(R.id.ACTIVITY_SETTING__ENERGY_SAVING_DISPLAY_BRIGHTNESS_SUB);
        messageLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING__MESSAGE);

        // bind switches
        bindSwitch(screenOnMaxBrightnessSwitch, EnergySavingOption.SCREEN_ON_MAX_BRIGHTNESS);
        // Must come after the model is fetched, because bindSwitch reads energySavingPreferences
        // for the initial checked state.
        bindSwitch(alwaysScreenOnSwitch, EnergySavingOption.ALWAYS_SCREEN_ON);

        // bind labels
        bindLabels();
    }

    // return model
    public static EnergySavingPreferencesModel getEnergySavingModel(SGEnergySavingAppCompatActivity activity) {
        // The anonymous listener in bindSwitch reads the model through this accessor. It returns
        // the field as-is, which is null until onCreate assigns it.
        return activity.energySavingPreferences;
    }

    // bind a switch to its energy saving preference
    public final boolean bindSwitch(SwitchCompat switchParam, final EnergySavingOption switchType) {
        // Rejected input leaves the switch in its layout state with no listener, and the caller
        // gets false.
        if (switchParam == null || switchType == null || switchType == EnergySavingOption.UNKNOWN)
            return false;

        // set the initial switch state
        switch (switchType) {
            case SCREEN_ON_MAX_BRIGHTNESS:
                // The stored value is passed through BooleanUtils before setChecked. The listener
                // is not attached yet, so this initial state load triggers no write or persist.
                switchParam.setChecked(BooleanUtils.parseToNotNullable(energySavingPreferences.getIsScreenOnMaxBrightness()));
                break;
            case ALWAYS_SCREEN_ON:
                switchParam.setChecked(BooleanUtils.parseToNotNullable(energySavingPreferences.getIsScreenAlwaysOn()));
                break;
        }

        // on change
        switchParam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // update the preference
                switch (switchType) {
                    case SCREEN_ON_MAX_BRIGHTNESS:
                        // Order per toggle: update the model, apply the setting on screen, then
                        // persist after the switch statement. Turning this on, for example, stores
                        // true, calls invalidateScreenBrightness, then putPreferences.
                        getEnergySavingModel(SGEnergySavingAppCompatActivity.this).setIsScreenOnMaxBrightness(isChecked);

                        // apply the new setting
                        SGEnergySavingAppCompatActivity.this.invalidateScreenBrightness();
                        break;
                    case ALWAYS_SCREEN_ON:
                        getEnergySavingModel(SGEnergySavingAppCompatActivity.this).setIsScreenAlwaysOn(isChecked);

                        // apply the new setting
                        SGEnergySavingAppCompatActivity.this.invalidateAlwaysScreenOn();
                        // Both cases break to the shared putPreferences call, so every toggle is
                        // saved exactly once.
                        break;
                }

                // persist preferences
                SGEnergySavingAppCompatActivity.this.putPreferences();
            }
        });

        // True means the switch was initialised and its listener attached.
        return true;
    }

    /**
     * Called from onCreate and from onBackgroundRefresh, so all texts and titles are set again on
     * each refresh.
     */
    public final void bindLabels() {
        // activity bar title
        this.setActionBarTitle(Application.String.SGENERGYSAVING_TITLE_ACTION_BAR__CODE_DESCRIPTION_SMART);
        // The second call passes the tablet string with ESLayout.LARGE, so large layouts get a
        // title different from the default set by the first call.
        this.setActionBarTitle(Application.String.SGENERGYSAVING_TITLE_ACTION_BAR__CODE_DESCRIPTION_TABLET, ESLayout.LARGE);

        alwaysOnLabel.setText(Application.String.ACTIVITY_SETTING__ENERGY_SAVING_DISPLAY_ALWAYS_ON);
        alwaysOnSubtitle.setText(Application.String.ACTIVITY_SETTING__ENERGY_SAVING_DISPLAY_ALWAYS_ON_SUB);

        brightnessLabel.setText(Application.String.ACTIVITY_SETTING__ENERGY_SAVING_DISPLAY_BRIGHTNESS);
        brightnessSubtitle.setText(Application.String.ACTIVITY_SETTING__ENERGY_SAVING_DISPLAY_BRIGHTNESS_SUB);

        messageLabel.setText(Application.String.ACTIVITY_SETTING__MESSAGE);
    }

    /**
     * Static wrapper so code holding an activity reference can reapply the brightness setting
     * without calling the inherited method directly.
     */
    public static void refreshScreenBrightness(SGEnergySavingAppCompatActivity activity) {
        activity.invalidateScreenBrightness();
    }

    /**
     * Same pattern for the always-on setting.
     */
    public static void refreshAlwaysScreenOn(SGEnergySavingAppCompatActivity activity) {
        activity.invalidateAlwaysScreenOn();
    }

    // implements
    @Override
    public void onBackgroundRefresh() {
        // Switch states are not read again from the model here; only the label texts are
        // refreshed.
        bindLabels();
    }

    /*************************************************************************/
    /* INNER ENUMS ***********************************************************/
    /*************************************************************************/

    public enum EnergySavingOption {

        /**
         * bindSwitch rejects this value and returns false.
         */
        UNKNOWN,

        SCREEN_ON_MAX_BRIGHTNESS,
        ALWAYS_SCREEN_ON;

        /*********************************************************************/
        /* GETTERS ***********************************************************/
        /*********************************************************************/

        public static EnergySavingOption[] getAll() {
            // Builds a new array on each call, in declaration order with UNKNOWN first.
            return new EnergySavingOption[]{
                    UNKNOWN,

                    SCREEN_ON_MAX_BRIGHTNESS,
                    ALWAYS_SCREEN_ON
            };
        }
    }
}
