/*
 * Shows a settings screen with two switches backed by the energy-saving preferences model, and
 * keeps that model and the screen behaviour in step with them. onCreate inflates the layout, takes
 * the model from getPreferences() into a shared field, looks up the views, binds each switch and
 * then fills the label texts. A switch change writes the new flag into the model, calls the
 * matching invalidate method from the base class and then putPreferences(). onBackgroundRefresh
 * only re-applies the texts.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.Generals.EnergySaving;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Models.Preferences.EnergySaving.EnergySavingPreferencesModel;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.R;

public class SGEnergySavingAppCompatActivity extends ASettingsAppCompatActivity {

    public SwitchCompat maxBrightnessSwitch;
    public SwitchCompat alwaysScreenOnSwitch;
    public TextView alwaysOnLabel;
    public TextView alwaysOnSubLabel;
    public TextView brightnessSubLabel;
    public TextView brightnessLabel;
    public TextView messageLabel;

    /**
     * Stays null until onCreate fills it; bindSwitch and its listeners read it, so it must be set
     * before any switch is bound.
     */
    public EnergySavingPreferencesModel energySavingPreferences = null;

    /**
     * Needs the label fields found in onCreate; called before the views are looked up, it fails on
     * a null label. Sets a default action bar title and a separate one for ESLayout.LARGE.
     */
    public final void bindTexts() {
        setActionBarTitle(Application.String.SGENERGYSAVING_TITLE_ACTION_BAR__CODE_DESCRIPTION_SMART);
        setActionBarTitle(Application.String.SGENERGYSAVING_TITLE_ACTION_BAR__CODE_DESCRIPTION_TABLET, ESLayout.LARGE);

        alwaysOnLabel.setText(Application.String.ACTIVITY_SETTING__ENERGY_SAVING_DISPLAY_ALWAYS_ON);
        alwaysOnSubLabel.setText(Application.String.ACTIVITY_SETTING__ENERGY_SAVING_DISPLAY_ALWAYS_ON_SUB);
        brightnessLabel.setText(Application.String.ACTIVITY_SETTING__ENERGY_SAVING_DISPLAY_BRIGHTNESS);
        brightnessSubLabel.setText(Application.String.ACTIVITY_SETTING__ENERGY_SAVING_DISPLAY_BRIGHTNESS_SUB);
        messageLabel.setText(Application.String.ACTIVITY_SETTING__MESSAGE);
    }

    @Override
    public void onBackgroundRefresh() {
        bindTexts();
    }

    /**
     * Returns false and attaches nothing for a null switch, a null option or UNKNOWN, otherwise
     * true. The checked state is set before the listener is attached, so loading the stored value
     * neither writes it back nor runs an invalidate.
     */
    public final boolean bindSwitch(final SwitchCompat sc,
                                    final EnergySavingOption option) {
        if (sc == null || option == null || option == EnergySavingOption.UNKNOWN)
            return false;

        switch (option) {
            case SCREEN_ON_MAX_BRIGHTNESS:
                sc.setChecked(BooleanUtils.parseToNotNullable(this.energySavingPreferences.getIsScreenOnMaxBrightness()));
                break;
            case ALWAYS_SCREEN_ON:
                sc.setChecked(BooleanUtils.parseToNotNullable(this.energySavingPreferences.getIsScreenAlwaysOn()));
                break;
        }
        sc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each case updates the model first and then invalidates, so the invalidate call
                // sees the new flag; putPreferences runs after either case.
                switch (option) {
                    case SCREEN_ON_MAX_BRIGHTNESS:
                        getEnergySavingModel(SGEnergySavingAppCompatActivity.this).setIsScreenOnMaxBrightness(isChecked);
                        invalidateScreenBrightness();
                        break;
                    case ALWAYS_SCREEN_ON:
                        getEnergySavingModel(SGEnergySavingAppCompatActivity.this).setIsScreenAlwaysOn(isChecked);
                        invalidateAlwaysScreenOn();
                        break;
                }
                putPreferences();
            }
        });
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.app_compat_activity__settings__general__energy_saving);

        // Loaded before the switches are bound because bindSwitch reads it for their initial
        // state.
        this.energySavingPreferences = getPreferences().getEnergySavingPreferences();

        this.maxBrightnessSwitch = findViewById(R.id.x_scScrenOnMaxBrightness);
        this.alwaysScreenOnSwitch = findViewById(R.id.x_scAlwaysScreenOn);
        this.alwaysOnLabel = findViewById(R.id.ACTIVITY_SETTING__ENERGY_SAVING_DISPLAY_ALWAYS_ON);
        this.alwaysOnSubLabel = findViewById(R.id.ACTIVITY_SETTING__ENERGY_SAVING_DISPLAY_ALWAYS_ON_SUB);
        this.brightnessLabel = findViewById(R.id.ACTIVITY_SETTING__ENERGY_SAVING_DISPLAY_BRIGHTNESS);
        this.brightnessSubLabel = findViewById(R.id.ACTIVITY_SETTING__ENERGY_SAVING_DISPLAY_BRIGHTNESS_SUB);
        this.messageLabel = findViewById(R.id.ACTIVITY_SETTING__MESSAGE);

        this.bindSwitch(this.maxBrightnessSwitch, EnergySavingOption.SCREEN_ON_MAX_BRIGHTNESS);
        this.bindSwitch(this.alwaysScreenOnSwitch, EnergySavingOption.ALWAYS_SCREEN_ON);

        // Runs last, after every label has been looked up.
        this.bindTexts();
    }

    /**
     * UNKNOWN is the non-option that bindSwitch rejects; getAll returns a new array on each call,
     * with UNKNOWN first.
     */
    public enum EnergySavingOption {
        UNKNOWN,
        SCREEN_ON_MAX_BRIGHTNESS,
        ALWAYS_SCREEN_ON;

        public static EnergySavingOption[] getAll(){
            return new EnergySavingOption[] {UNKNOWN, SCREEN_ON_MAX_BRIGHTNESS, ALWAYS_SCREEN_ON };
        }
    }

    /**
     * Lets the anonymous listeners reach the model and the screen refresh through an explicit
     * activity instance; each helper just forwards to that instance.
     */
    public static EnergySavingPreferencesModel getEnergySavingModel(SGEnergySavingAppCompatActivity activity){
        return activity.energySavingPreferences;
    }
    public static void refreshScreenBrightness(SGEnergySavingAppCompatActivity activity){ activity.invalidateScreenBrightness(); }
    public static void refreshAlwaysScreenOn(SGEnergySavingAppCompatActivity activity){ activity.invalidateAlwaysScreenOn(); }
}
