/*
 * Shows tracking settings: three numeric fields and one switch, each tied to a value in the
 * tracking preferences model. onCreate inflates the layout, stores the model in a shared field,
 * binds the switch and the three fields, then looks up the labels and fills their texts. Every
 * valid edit or toggle is written into the model and saved with putPreferences() at once, so there
 * is no separate save step. When a field loses focus its text is rewritten in formatted form, and
 * that rewrite passes through the same save path again.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.Generals.Trackings;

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
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.R;

public class SGTrackingAppCompatActivity  extends ASettingsAppCompatActivity {


    /**
     * Editors for the three numeric limits; onCreate binds each one once, with its own
     * TrackingOption.
     */
    public EditText maxHrmsEdit;
    public EditText maxVrmsEdit;
    public EditText maxPrecisionPositionEdit;
    public SwitchCompat vocalInformationsSwitch;

    /**
     * Set in onCreate before any field or switch is bound; the bind methods and their listeners
     * read it and write to it.
     */
    public TrackingPreferencesModel trackingPreferences;

    public TextView stakingLabel;
    public TextView horizontalPrecisionLabel;
    public TextView horizontalPrecisionSubLabel;
    public TextView verticalPrecisionLabel;
    public TextView verticalPrecisionSubLabel;
    public TextView positionPrecisionLimitLabel;
    public TextView positionPrecisionLimitSubLabel;
    public TextView accessibilitySettingLabel;
    public TextView vocalInformationLabel;
    public TextView vocalInformationSubLabel;
    public TextView messageLabel;


    /**
     * Requires the label fields looked up in onCreate. Sets a default action bar title and another
     * for ESLayout.LARGE.
     */
    public final void bindTexts(){
        setActionBarTitle(Application.String.SGTRACKING_TITLE_ACTION_BAR__TRACKING_SMART);
        setActionBarTitle(Application.String.SGTRACKING_TITLE_ACTION_BAR__TRACKING_TABLET, ESLayout.LARGE);

        this.stakingLabel.setText(Application.String.ACTIVITY_SETTING_TRACKING__STAKING);
        this.horizontalPrecisionLabel.setText(Application.String.ACTIVITY_SETTING_TRACKING__HORIZZONTAL_PRECISION);
        this.horizontalPrecisionSubLabel.setText(Application.String.ACTIVITY_SETTING_TRACKING__HORIZZONTAL_PRECISION_SUB);
        this.verticalPrecisionLabel.setText(Application.String.ACTIVITY_SETTING_TRACKING__VERTICAL_PRECISION);
        this.verticalPrecisionSubLabel.setText(Application.String.ACTIVITY_SETTING_TRACKING__VERTICAL_PRECISION_SUB);
        this.positionPrecisionLimitLabel.setText(Application.String.ACTIVITY_SETTING_TRACKING__LIMIT_FOR_POSITION_PRECISION);
        this.positionPrecisionLimitSubLabel.setText(Application.String.ACTIVITY_SETTING_TRACKING__LIMIT_FOR_POSITION_PRECISION_SUB);
        this.accessibilitySettingLabel.setText(Application.String.ACTIVITY_SETTING_TRACKING__SETTING_ACCESSIBILITY);
        this.vocalInformationLabel.setText(Application.String.ACTIVITY_SETTING_TRACKING__VOCAL_INFORMATION);
        this.vocalInformationSubLabel.setText(Application.String.ACTIVITY_SETTING_TRACKING__VOCAL_INFORMATION_SUB);
        this.messageLabel.setText(Application.String.ACTIVITY_SETTING__MESSAGE);
    }

    @Override
    public void onBackgroundRefresh() {
        bindTexts();
    }

    /**
     * Returns false for a null field or UNKNOWN and binds nothing, otherwise true. The field is
     * filled from the model before the watcher is added, so showing the stored value does not save
     * it.
     */
    public final boolean bindEditText(final EditText et, final TrackingOption option){
        if (et == null || option == TrackingOption.UNKNOWN)
            return false;

        switch (option) {
            case MAX_HRMS:
                et.setText(StringUtils.format(this.trackingPreferences.getMaxHRMS()));
                break;
            case MAX_VRMS:
                et.setText(StringUtils.format(this.trackingPreferences.getMaxVRMS()));
                break;
            case MAX_PRECISION_POSITION:
                et.setText(StringUtils.format(this.trackingPreferences.getMaxPrecisionPosition()));
                break;
        }

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or unparsable text is ignored and the model keeps its last parsed value;
                // for example, clearing a field that showed 2 leaves 2 stored until the focus
                // handler writes "0".
                if (s == null)
                    return;

                final String value = s.toString();
                if (StringUtils.isNullOrEmptyOrWhiteSpace(value))
                    return;

                final Double doubleValue = DoubleUtils.parse(value);
                if (doubleValue == null)
                    return;

                // Every text change that parses is written and saved at once, so intermediate
                // values typed on the way to the final number are stored too.
                switch (option) {
                    case MAX_HRMS:
                        getTrackingModel(SGTrackingAppCompatActivity.this).setMaxHRMS(doubleValue);
                        break;
                    case MAX_VRMS:
                        getTrackingModel(SGTrackingAppCompatActivity.this).setMaxVRMS(doubleValue);
                        break;
                    case MAX_PRECISION_POSITION:
                        getTrackingModel(SGTrackingAppCompatActivity.this).setMaxPrecisionPosition(doubleValue);
                        break;
                }
                putPreferences();
            }
        });
        // Normalizes the displayed value once the field loses focus.
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    return;

                // An emptied field is set to "0"; that setText re-enters afterTextChanged, so the
                // zero goes through the same parse-and-save path as typed input.
                final String value = et.getText().toString();
                if (StringUtils.isNullOrEmptyOrWhiteSpace(value)){
                    et.setText("0");
                    return;
                }

                final Double doubleValue = DoubleUtils.parse(value);
                if (doubleValue == null)
                    return;

                et.setText(StringUtils.format(doubleValue));
            }
        });
        return true;
    }

    /**
     * Returns false for a null switch or UNKNOWN, otherwise true. Only VOCAL_INFORMATIONS has a
     * model field here; the checked state is loaded before the listener is attached, so the
     * initial value is not saved back.
     */
    public final boolean bindSwitch(final SwitchCompat sc,
                                    final TrackingOption option) {
        if (sc == null || option == TrackingOption.UNKNOWN)
            return false;

        switch (option) {
            case VOCAL_INFORMATIONS:
                sc.setChecked(BooleanUtils.parseToNotNullable(this.trackingPreferences.getIsVocalInformationsEnabled()));
                break;
        }
        sc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (option) {
                    case VOCAL_INFORMATIONS:
                        getTrackingModel(SGTrackingAppCompatActivity.this)
                                .setIsVocalInformationsEnabled(isChecked);
                        break;
                }
                // Saves after every toggle, whichever case ran.
                putPreferences();
            }
        });
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.app_compat_activity__settings__general__tracking);

        // Must come before the bind calls below, which read the model to fill the views.
        this.trackingPreferences = getPreferences().getTrackingPreferences();

        this.maxHrmsEdit = findViewById(R.id.x_etMaxHRMS);
        this.maxVrmsEdit = findViewById(R.id.x_etMaxVRMS);
        this.maxPrecisionPositionEdit = findViewById(R.id.x_etMaxPrecisionPosition);
        this.vocalInformationsSwitch = findViewById(R.id.x_scVocalInformations);

        this.bindSwitch(this.vocalInformationsSwitch, TrackingOption.VOCAL_INFORMATIONS);

        this.bindEditText(this.maxHrmsEdit, TrackingOption.MAX_HRMS);
        this.bindEditText(this.maxVrmsEdit, TrackingOption.MAX_VRMS);
        this.bindEditText(this.maxPrecisionPositionEdit, TrackingOption.MAX_PRECISION_POSITION);

        // Labels are looked up after binding because only bindTexts uses them, and it runs last.
        this.stakingLabel = findViewById(R.id.ACTIVITY_SETTING_TRACKING__STAKING);
        this.horizontalPrecisionLabel = findViewById(R.id.ACTIVITY_SETTING_TRACKING__HORIZZONTAL_PRECISION);
        this.horizontalPrecisionSubLabel = findViewById(R.id.ACTIVITY_SETTING_TRACKING__HORIZZONTAL_PRECISION_SUB);
        this.verticalPrecisionLabel = findViewById(R.id.ACTIVITY_SETTING_TRACKING__VERTICAL_PRECISION);
        this.verticalPrecisionSubLabel = findViewById(R.id.ACTIVITY_SETTING_TRACKING__VERTICAL_PRECISION_SUB);
        this.positionPrecisionLimitLabel = findViewById(R.id.ACTIVITY_SETTING_TRACKING__LIMIT_FOR_POSITION_PRECISION);
        this.positionPrecisionLimitSubLabel = findViewById(R.id.ACTIVITY_SETTING_TRACKING__LIMIT_FOR_POSITION_PRECISION_SUB);
        this.accessibilitySettingLabel = findViewById(R.id.ACTIVITY_SETTING_TRACKING__SETTING_ACCESSIBILITY);
        this.vocalInformationLabel = findViewById(R.id.ACTIVITY_SETTING_TRACKING__VOCAL_INFORMATION);
        this.vocalInformationSubLabel = findViewById(R.id.ACTIVITY_SETTING_TRACKING__VOCAL_INFORMATION_SUB);
        this.messageLabel = findViewById(R.id.ACTIVITY_SETTING__MESSAGE);

        this.bindTexts();
    }

    /**
     * UNKNOWN marks no option and both bind methods reject it; getAll builds a new array of all
     * five constants on each call.
     */
    public enum TrackingOption {
        UNKNOWN,
        MAX_HRMS,
        MAX_VRMS,
        MAX_PRECISION_POSITION,
        VOCAL_INFORMATIONS;

        public static TrackingOption[] getAll() {
            return new TrackingOption[] {
                    UNKNOWN,
                    MAX_HRMS,
                    MAX_VRMS,
                    MAX_PRECISION_POSITION,
                    VOCAL_INFORMATIONS
            };
        }
    }

    /**
     * Gives the anonymous listeners the model through an explicit activity instance.
     */
    public static TrackingPreferencesModel getTrackingModel(SGTrackingAppCompatActivity activity){
        return activity.trackingPreferences;
    }

}
