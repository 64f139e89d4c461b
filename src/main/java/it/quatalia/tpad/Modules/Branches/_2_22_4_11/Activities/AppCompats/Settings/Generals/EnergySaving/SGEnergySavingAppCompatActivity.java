/*
 * Settings screen with two energy-saving switches that show the stored values when opened and
 * write every toggle back to the preferences. onCreate sets the layout, takes the energy-saving
 * model from getPreferences(), looks up the views, binds each switch to its preference and then
 * applies the texts from Application.String. The listeners and onCreate share the
 * energySavingPreferences field, so it must be assigned before either switch is bound.
 * onBackgroundRefresh re-applies the texts only.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.Generals.EnergySaving;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Models.Preferences.EnergySaving.EnergySavingPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.R;

public class SGEnergySavingAppCompatActivity extends ASettingsAppCompatActivity {

    // ° DECLARATIONS
    // +--------------------------------------------------------------------------------------------------------------------+

    public enum EnergySavingSwitch {
        /**
         * UNKNOWN names no preference: bindSwitch returns false for it and attaches no listener.
         */
        UNKNOWN,
        SCREEN_ON_MAX_BRIGHTNESS,
        ALWAYS_SCREEN_ON
    }

    //region COMPONENT

    public SwitchCompat screenOnMaxBrightnessSwitch;
    public SwitchCompat alwaysScreenOnSwitch;

    /**
     * These views stay null until onCreate looks them up, so updateTexts must not run before that.
     */
    public TextView alwaysScreenOnTitle;
    public TextView alwaysScreenOnSubtitle;

    public TextView brightnessSubtitle;
    public TextView brightnessTitle;

    public TextView messageText;

    //endregion

    //region VARIABLES

    public EnergySavingPreferencesModel energySavingPreferences;
    //endregion

    ///--------------------------------------------------------------------------------------------------------------------
    /// SUPPORTERS
    ///--------------------------------------------------------------------------------------------------------------------

    public final boolean bindSwitch(SwitchCompat scSwitch, EnergySavingSwitch toBind) {
        //--EXCEPTION
        if (scSwitch == null) return false;
        if (toBind == null) return false;
        // Returns before the switch is touched, so the switch keeps its current state and gets no
        // listener. The UNKNOWN case in the switch below only repeats this check.
        if (toBind == EnergySavingSwitch.UNKNOWN) return false;

        switch (toBind) {
            default:
            case UNKNOWN:
                return false;
            case SCREEN_ON_MAX_BRIGHTNESS:
                // The stored value is applied before this method attaches its listener, so this
                // setChecked does not write the value straight back or trigger an invalidate call.
                scSwitch.setChecked(BooleanUtils.parseToNotNullable(energySavingPreferences.getIsScreenOnMaxBrightness()));
                break;
            case ALWAYS_SCREEN_ON:
                scSwitch.setChecked(BooleanUtils.parseToNotNullable(energySavingPreferences.getIsScreenAlwaysOn()));
                break;
        }

        // The listener captures toBind, so each switch keeps updating only the preference it was
        // bound to. For example, turning the always-on switch on calls setIsScreenAlwaysOn(true),
        // then invalidateAlwaysScreenOn, then putPreferences.
        scSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                switch (toBind){
                    default:
                    case UNKNOWN:
                        break;
                    case SCREEN_ON_MAX_BRIGHTNESS:
                        // The model is changed first, before the invalidate call and before
                        // putPreferences saves it.
                        getEnergySavingPreferences().setIsScreenOnMaxBrightness(isChecked);
                        invalidateScreenBrightness();
                        break;
                    case ALWAYS_SCREEN_ON:
                        getEnergySavingPreferences().setIsScreenAlwaysOn(isChecked);
                        invalidateAlwaysScreenOn();
                        break;
                }

                // This runs after any branch, so each toggle saves the preferences at once rather
                // than when the screen closes.
                putPreferences();

            }
        });

        // True means the switch was set from the preferences and now has a listener; onCreate
        // ignores this result.
        return true;
    }

    public final void updateTexts() {

        setActionBarTitle(Application.String.SGENERGYSAVING_TITLE_ACTION_BAR__CODE_DESCRIPTION_SMART);
        // The second call gives the title for the ESLayout.LARGE layout; the first call gives the
        // default title.
        setActionBarTitle(Application.String.SGENERGYSAVING_TITLE_ACTION_BAR__CODE_DESCRIPTION_TABLET, ESLayout.LARGE);

        alwaysScreenOnTitle.setText(Application.String.ACTIVITY_SETTING__ENERGY_SAVING_DISPLAY_ALWAYS_ON);
        alwaysScreenOnSubtitle.setText(Application.String.ACTIVITY_SETTING__ENERGY_SAVING_DISPLAY_ALWAYS_ON_SUB);

        brightnessTitle.setText(Application.String.ACTIVITY_SETTING__ENERGY_SAVING_DISPLAY_BRIGHTNESS);
        brightnessSubtitle.setText(Application.String.ACTIVITY_SETTING__ENERGY_SAVING_DISPLAY_BRIGHTNESS_SUB);

        messageText.setText(Application.String.ACTIVITY_SETTING__MESSAGE);

    }

    // ° ABSTRACTS
    // +--------------------------------------------------------------------------------------------------------------------+
    /**
     * -----------------------------------------------------------------
     *
     * @param savedInstanceState -
     * @implSpec - the layout is set, the views are bound to the energy saving preferences and the texts are applied
     * @apiNote - remember to always call super.onCreate(bundle)
     * <p>
     * -----------------------------------------------------------------
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout._2_22_4_11__app_compat_activity__settings__general__energy_saving);

        // This must come before bindSwitch, which reads this field both when it is called and
        // later in the listener.
        energySavingPreferences = getPreferences().getEnergySavingPreferences();

        screenOnMaxBrightnessSwitch = findViewById(R.id.x_scScrenOnMaxBrightness);
        alwaysScreenOnSwitch = findViewById(R.id.x_scAlwaysScreenOn);

        alwaysScreenOnTitle = findViewById(R.id.ACTIVITY_SETTING__ENERGY_SAVING_DISPLAY_ALWAYS_ON);
        alwaysScreenOnSubtitle = findViewById(R.id.ACTIVITY_SETTING__ENERGY_SAVING_DISPLAY_ALWAYS_ON_SUB);
        brightnessTitle = findViewById(R.id.ACTIVITY_SETTING__ENERGY_SAVING_DISPLAY_BRIGHTNESS);
        brightnessSubtitle = findViewById(R.id.ACTIVITY_SETTING__ENERGY_SAVING_DISPLAY_BRIGHTNESS_SUB);

        messageText = findViewById(R.id.ACTIVITY_SETTING__MESSAGE);

        // Each switch is bound only after its view has been looked up, so a failed lookup makes
        // bindSwitch return false instead of throwing.
        bindSwitch(screenOnMaxBrightnessSwitch, EnergySavingSwitch.SCREEN_ON_MAX_BRIGHTNESS);
        bindSwitch(alwaysScreenOnSwitch, EnergySavingSwitch.ALWAYS_SCREEN_ON);

        // Runs last, because it dereferences every TextView found above.
        updateTexts();
    }

    ///------------------------------------------------------------------------------------------------------------------+
    /// ENCAPSULATES
    ///------------------------------------------------------------------------------------------------------------------+

    private EnergySavingPreferencesModel getEnergySavingPreferences() {
        // Returns the instance assigned in onCreate, which the switch listeners change in place.
        return energySavingPreferences;
    }

    ///------------------------------------------------------------------------------------------------------------------+
    /// INTERFACES
    ///------------------------------------------------------------------------------------------------------------------+

    @Override
    public void onBackgroundRefresh() {
        // The switches are not re-read from the preferences here, so only the texts are refreshed.
        updateTexts();
    }
}
