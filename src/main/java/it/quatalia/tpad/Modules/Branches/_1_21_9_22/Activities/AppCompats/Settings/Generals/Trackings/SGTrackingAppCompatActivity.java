/*
 * Shows and edits the tracking settings: three numeric limits in text fields and one on/off switch
 * for vocal information. onCreate loads a TrackingPreferencesModel through the base class and
 * binds each control to a SettingId. Each bind method first copies the stored value into its
 * control and only then attaches listeners, which write edits back into that same model and call
 * putPreferences. Label and title texts are applied by updateTexts, once at creation and again on
 * each onBackgroundRefresh.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.Generals.Trackings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Models.Preferences.Trackings.TrackingPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.R;

/**
 * All view fields are public and stay null until onCreate assigns them, so none of the methods
 * below may run before onCreate.
 */
public class SGTrackingAppCompatActivity extends ASettingsAppCompatActivity {

    //region Enum
    public enum SettingId {
        /**
         * Placeholder id that both bind methods reject: they return false without touching the
         * view.
         */
        UNKNOWN,

        MAX_HRMS,
        MAX_VRMS,
        MAX_PRECISION_POSITION,

        VOCAL_INFORMATIONS,;

        /**
         * Returns a new array on each call, listing every constant in declaration order, so it has
         * the same content as values().
         */
        public static SettingId[] getAll() {
            return new SettingId[]{
                    UNKNOWN,
                    MAX_HRMS,
                    MAX_VRMS,
                    MAX_PRECISION_POSITION,
                    VOCAL_INFORMATIONS,
            };
        }
    }
    //endregion

    //region Fields
    public EditText maxHRMSEditText;
    public EditText maxVRMSEditText;
    public EditText maxPrecisionPositionEditText;

    public SwitchCompat vocalInformationsSwitch;

    /**
     * Shared by all listeners, which change this one object in place before each putPreferences
     * call; it must be assigned before any bind method runs.
     */
    public TrackingPreferencesModel trackingPreferences;
    //endregion

    //region Controls
    public TextView stakingLabel;
    public TextView horizontalPrecisionLabel;
    public TextView horizontalPrecisionSubLabel;
    public TextView verticalPrecisionLabel;
    public TextView verticalPrecisionSubLabel;
    public TextView limitForPositionPrecisionLabel;
    public TextView limitForPositionPrecisionSubLabel;
    public TextView settingAccessibilityLabel;
    public TextView vocalInformationLabel;
    public TextView vocalInformationSubLabel;
    public TextView messageLabel;
    //endregion

    //region Methods > Init
    public final void updateTexts() {
        this.setActionBarTitle(Application.String.SGTRACKING_TITLE_ACTION_BAR__TRACKING_SMART);
        this.setActionBarTitle(Application.String.SGTRACKING_TITLE_ACTION_BAR__TRACKING_TABLET, ESLayout.LARGE);

        this.stakingLabel.setText(Application.String.ACTIVITY_SETTING_TRACKING__STAKING);

        this.horizontalPrecisionLabel.setText(Application.String.ACTIVITY_SETTING_TRACKING__HORIZZONTAL_PRECISION);
        this.horizontalPrecisionSubLabel.setText(Application.String.ACTIVITY_SETTING_TRACKING__HORIZZONTAL_PRECISION_SUB);

        this.verticalPrecisionLabel.setText(Application.String.ACTIVITY_SETTING_TRACKING__VERTICAL_PRECISION);
        this.verticalPrecisionSubLabel.setText(Application.String.ACTIVITY_SETTING_TRACKING__VERTICAL_PRECISION_SUB);

        this.limitForPositionPrecisionLabel.setText(Application.String.ACTIVITY_SETTING_TRACKING__LIMIT_FOR_POSITION_PRECISION);
        this.limitForPositionPrecisionSubLabel.setText(Application.String.ACTIVITY_SETTING_TRACKING__LIMIT_FOR_POSITION_PRECISION_SUB);

        this.settingAccessibilityLabel.setText(Application.String.ACTIVITY_SETTING_TRACKING__SETTING_ACCESSIBILITY);
        this.vocalInformationLabel.setText(Application.String.ACTIVITY_SETTING_TRACKING__VOCAL_INFORMATION);
        this.vocalInformationSubLabel.setText(Application.String.ACTIVITY_SETTING_TRACKING__VOCAL_INFORMATION_SUB);

        this.messageLabel.setText(Application.String.ACTIVITY_SETTING__MESSAGE);
    }
    //endregion

    //region Methods > Public > Override
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout._1_21_9_22__app_compat_activity__settings__general__tracking);

        // Must come before the bind calls below, which read this model to fill the controls and
        // reach it again from their listeners.
        this.trackingPreferences = this.getPreferences().getTrackingPreferences();

        //region Init Controls
        this.maxHRMSEditText = this.findViewById(R.id.x_etMaxHRMS);
        this.maxVRMSEditText = this.findViewById(R.id.x_etMaxVRMS);
        this.maxPrecisionPositionEditText = this.findViewById(R.id.x_etMaxPrecisionPosition);
        this.vocalInformationsSwitch = this.findViewById(R.id.x_scVocalInformations);
        //endregion

        //region Setup Events
        this.bindVocalInformationsSwitch(this.vocalInformationsSwitch, SettingId.VOCAL_INFORMATIONS);
        this.bindMaxValueField(this.maxHRMSEditText, SettingId.MAX_HRMS);
        this.bindMaxValueField(this.maxVRMSEditText, SettingId.MAX_VRMS);
        this.bindMaxValueField(this.maxPrecisionPositionEditText, SettingId.MAX_PRECISION_POSITION);
        //endregion

        //region Init Labels
        this.stakingLabel = this.findViewById(R.id.ACTIVITY_SETTING_TRACKING__STAKING);

        this.horizontalPrecisionLabel = this.findViewById(R.id.ACTIVITY_SETTING_TRACKING__HORIZZONTAL_PRECISION);
        this.horizontalPrecisionSubLabel = this.findViewById(R.id.ACTIVITY_SETTING_TRACKING__HORIZZONTAL_PRECISION_SUB);

        this.verticalPrecisionLabel = this.findViewById(R.id.ACTIVITY_SETTING_TRACKING__VERTICAL_PRECISION);
        this.verticalPrecisionSubLabel = this.findViewById(R.id.ACTIVITY_SETTING_TRACKING__VERTICAL_PRECISION_SUB);

        this.limitForPositionPrecisionLabel = this.findViewById(R.id.ACTIVITY_SETTING_TRACKING__LIMIT_FOR_POSITION_PRECISION);
        this.limitForPositionPrecisionSubLabel = this.findViewById(R.id.ACTIVITY_SETTING_TRACKING__LIMIT_FOR_POSITION_PRECISION_SUB);

        this.settingAccessibilityLabel = this.findViewById(R.id.ACTIVITY_SETTING_TRACKING__SETTING_ACCESSIBILITY);

        this.vocalInformationLabel = this.findViewById(R.id.ACTIVITY_SETTING_TRACKING__VOCAL_INFORMATION);
        this.vocalInformationSubLabel = this.findViewById(R.id.ACTIVITY_SETTING_TRACKING__VOCAL_INFORMATION_SUB);

        this.messageLabel = this.findViewById(R.id.ACTIVITY_SETTING__MESSAGE);
        //endregion

        this.updateTexts();
    }
    //endregion

    //region Methods > Public
    public final boolean bindVocalInformationsSwitch(SwitchCompat switchView, final SettingId settingId) {
        // With a null view or an UNKNOWN id nothing is bound and false is returned.
        if ((switchView == null) || (settingId == SettingId.UNKNOWN)) {
            return false;
        }
        // Only VOCAL_INFORMATIONS has a stored value to copy; for any other id the switch keeps
        // whatever state it already had.
        switch (settingId) {
            case VOCAL_INFORMATIONS:
                switchView.setChecked(BooleanUtils.parseToNotNullable(this.trackingPreferences.getIsVocalInformationsEnabled()));
                break;
        }

        // Attached after setChecked, so setting the initial state does not fire the listener and
        // trigger a save. Each later toggle stores the new state for VOCAL_INFORMATIONS, then
        // calls putPreferences whatever the id.
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (settingId) {
                    case VOCAL_INFORMATIONS:
                        trackingPreferences.setIsVocalInformationsEnabled(isChecked);
                        break;
                }
                putPreferences();
            }
        });

        return true;
    }

    /**
     * Same pattern as bindVocalInformationsSwitch, for the three numeric ids: it fills the field,
     * saves edits that parse, and rewrites the text when the field loses focus.
     */
    public final boolean bindMaxValueField(final EditText editTextView, final SettingId settingId) {
        if ((editTextView == null) || (settingId == SettingId.UNKNOWN)) {
            return false;
        }
        // The initial text comes from the matching getter through StringUtils.format;
        // VOCAL_INFORMATIONS matches no case, so the field text stays as it was.
        switch (settingId) {
            case MAX_HRMS:
                editTextView.setText(StringUtils.format(this.trackingPreferences.getMaxHRMS()));
                break;
            case MAX_VRMS:
                editTextView.setText(StringUtils.format(this.trackingPreferences.getMaxVRMS()));
                break;
            case MAX_PRECISION_POSITION:
                editTextView.setText(StringUtils.format(this.trackingPreferences.getMaxPrecisionPosition()));
                break;
        }

        // Added after the setText above, so filling the field with the stored value does not count
        // as an edit and is not saved back.
        editTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                String numeric = s.toString();
                // Blank or unparseable text is skipped and the model keeps its last value;
                // clearing the field therefore saves nothing until focus loss puts back "0", which
                // then passes through this watcher like typed text.
                if (StringUtils.isNullOrEmptyOrWhiteSpace(numeric)) {
                    return;
                }
                Double value = DoubleUtils.parse(numeric);
                if (value == null) {
                    return;
                }

                // Runs on every change whose text parses, so typing several characters can save
                // several times, once per keystroke. Each time, the model is updated through the
                // static getter and then written by putPreferences.
                switch (settingId) {
                    case MAX_HRMS:
                        getTrackingPreferences(SGTrackingAppCompatActivity.this).setMaxHRMS(value);
                        break;
                    case MAX_VRMS:
                        getTrackingPreferences(SGTrackingAppCompatActivity.this).setMaxVRMS(value);
                        break;
                    case MAX_PRECISION_POSITION:
                        getTrackingPreferences(SGTrackingAppCompatActivity.this).setMaxPrecisionPosition(value);
                        break;
                }
                putPreferences();
            }
        });
        // On focus loss, an empty field falls back to "0" and a valid value is reformatted
        editTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    return;
                }
                // setText in this listener fires the TextWatcher above, so both the "0" fallback
                // and the reformatted value go through afterTextChanged and are saved if they
                // parse.
                String numeric = editTextView.getText().toString();
                if (StringUtils.isNullOrEmptyOrWhiteSpace(numeric)) {
                    editTextView.setText("0");
                    return;
                }
                Double value = DoubleUtils.parse(numeric);
                // Unparseable text is left exactly as typed, while the model still holds the last
                // value that parsed.
                if (value == null) {
                    return;
                }
                editTextView.setText(StringUtils.format(value));
            }
        });

        return true;
    }
    //endregion

    //region Methods > Public > Override
    @Override
    public void onBackgroundRefresh() {
        // Reapplies all the label and title texts, which relies on onCreate having already found
        // every label.
        this.updateTexts();
    }
    //endregion

    //region Methods > Getters/Setters
    public static TrackingPreferencesModel getTrackingPreferences(SGTrackingAppCompatActivity activity) {
        // Static accessor used by the anonymous TextWatcher; it reads the field at call time, so
        // it returns the model that onCreate loaded.
        return activity.trackingPreferences;
    }
    //endregion
}
