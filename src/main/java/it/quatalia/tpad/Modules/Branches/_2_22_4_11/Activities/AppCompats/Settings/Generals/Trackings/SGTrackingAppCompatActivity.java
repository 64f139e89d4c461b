/*
 * Settings screen for tracking: it loads the tracking preferences model once, fills three numeric
 * fields and one switch from it, and writes each user change straight back into that same model
 * before calling putPreferences. onCreate must inflate the layout and read trackingPreferences
 * before any bind call, because the binds read the model for initial values and their listeners
 * write through trackingPreferencesOf. Label texts are applied by updateLabels, both at creation
 * and on every background refresh. The numeric fields save on each parseable edit and are
 * rewritten in a normalized form when they lose focus.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.Generals.Trackings;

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
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.R;

@SuppressWarnings("all")
public class SGTrackingAppCompatActivity extends ASettingsAppCompatActivity {

    //region Variables

    public TrackingPreferencesModel trackingPreferences;

    //region Controls


    public EditText maxHrmsEditText;
    public EditText maxVrmsEditText;
    public EditText maxPrecisionPositionEditText;
    /**
     * Shows the vocal-information flag; toggling it saves the preferences at once.
     */
    public SwitchCompat vocalInformationsSwitch;
    //region Labels

    public TextView stakingLabel;
    /**
     * Static captions only; their text is rewritten by updateLabels, never by user input.
     */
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

    //endregion

    //endregion

    //region Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or every lookup below returns null.
        setContentView(R.layout._2_22_4_11__app_compat_activity__settings__general__tracking);

        // Loaded before the binds, which use this object both to show the stored values and as the
        // target of every later edit.
        this.trackingPreferences = getPreferences().getTrackingPreferences();

        this.maxHrmsEditText = findViewById(R.id.x_etMaxHRMS);
        this.maxVrmsEditText = findViewById(R.id.x_etMaxVRMS);
        this.maxPrecisionPositionEditText = findViewById(R.id.x_etMaxPrecisionPosition);
        this.vocalInformationsSwitch = findViewById(R.id.x_scVocalInformations);

        // Each bind returns false and attaches nothing when the control is null or the field is
        // UNKNOWN.
        this.bindSwitch(vocalInformationsSwitch, TrackingField.VOCAL_INFORMATIONS);
        this.bindEditText(maxHrmsEditText, TrackingField.MAX_HRMS);
        this.bindEditText(maxVrmsEditText, TrackingField.MAX_VRMS);
        this.bindEditText(maxPrecisionPositionEditText, TrackingField.MAX_PRECISION_POSITION);

        this.stakingLabel = findViewById(R.id.ACTIVITY_SETTING_TRACKING__STAKING);
        this.horizontalPrecisionLabel = findViewById(R.id.ACTIVITY_SETTING_TRACKING__HORIZZONTAL_PRECISION);
        this.horizontalPrecisionSubLabel = findViewById(R.id.ACTIVITY_SETTING_TRACKING__HORIZZONTAL_PRECISION_SUB);
        this.verticalPrecisionLabel = findViewById(R.id.ACTIVITY_SETTING_TRACKING__VERTICAL_PRECISION);
        this.verticalPrecisionSubLabel = findViewById(R.id.ACTIVITY_SETTING_TRACKING__VERTICAL_PRECISION_SUB);
        this.limitForPositionPrecisionLabel = findViewById(R.id.ACTIVITY_SETTING_TRACKING__LIMIT_FOR_POSITION_PRECISION);
        this.limitForPositionPrecisionSubLabel = findViewById(R.id.ACTIVITY_SETTING_TRACKING__LIMIT_FOR_POSITION_PRECISION_SUB);
        this.settingAccessibilityLabel = findViewById(R.id.ACTIVITY_SETTING_TRACKING__SETTING_ACCESSIBILITY);
        this.vocalInformationLabel = findViewById(R.id.ACTIVITY_SETTING_TRACKING__VOCAL_INFORMATION);
        this.vocalInformationSubLabel = findViewById(R.id.ACTIVITY_SETTING_TRACKING__VOCAL_INFORMATION_SUB);
        this.messageLabel = findViewById(R.id.ACTIVITY_SETTING__MESSAGE);


        // Runs after all label lookups, since updateLabels dereferences each label field.
        this.updateLabels();
    }

    //endregion

    //region Overrides

    @Override
    public void onBackgroundRefresh() {
        // Re-applies every caption and title so the screen follows the current Application.String
        // values.
        this.updateLabels();
    }

    //endregion

    //region Methods

    //region Public

    public final void updateLabels() {
        // Two titles are set, the second tied to ESLayout.LARGE.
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

    //region Binds

    public final boolean bindSwitch(final SwitchCompat ctrl, final TrackingField field) {
        // Rejected inputs leave the control untouched and without a listener.
        if (ctrl == null || field == TrackingField.UNKNOWN)
            return false;

        // Only VOCAL_INFORMATIONS sets an initial state; any other non-UNKNOWN field keeps its
        // current checked state but still gets the listener below.
        switch (field) {


            // region VOCAL_INFORMATIONS
            case VOCAL_INFORMATIONS:
                ctrl.setChecked(BooleanUtils.parseToNotNullable(trackingPreferences.getIsVocalInformationsEnabled()));
                break;
            //endregion
        }

        // Attached after setChecked, so loading the stored value does not trigger a write or a
        // save.
        ctrl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (field) {
                    //region VOCAL_INFORMATIONS
                    case VOCAL_INFORMATIONS:
                        // Goes through the static accessor to reach the same model loaded in
                        // onCreate, so the change is made on that shared object.
                        trackingPreferencesOf(SGTrackingAppCompatActivity.this).setIsVocalInformationsEnabled(isChecked);
                        break;
                    //endregion
                }

                // Saves after every toggle, even for a field the switch above does not handle.
                SGTrackingAppCompatActivity.this.putPreferences();
            }
        });

        return true;
    }

    /**
     * Fills an edit text from the model, then saves on each parseable edit and normalizes the text
     * on blur; returns true once both listeners are attached.
     */
    public final boolean bindEditText(final EditText ctrl, final TrackingField field) {
        if (ctrl == null || field == TrackingField.UNKNOWN)
            return false;


        //region Update
        switch (field) {
            //region MAX_HRMS
            case MAX_HRMS:
                // The stored value is shown before the watcher is added, so filling the field does
                // not save anything.
                ctrl.setText(StringUtils.format(trackingPreferences.getMaxHRMS()));
                break;
            //endregion
            //region MAX_VRMS
            case MAX_VRMS:
                ctrl.setText(StringUtils.format(trackingPreferences.getMaxVRMS()));
                break;
            //endregion
            //region MAX_PRECISION_POSITION
            case MAX_PRECISION_POSITION:
                ctrl.setText(StringUtils.format(trackingPreferences.getMaxPrecisionPosition()));
                break;
            //endregion
        }
        //endregion

        //region TextChangedListener
        ctrl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable e) {
                // A null Editable is ignored and nothing is saved.
                if (e == null)
                    return;

                //region Preliminaries's Controls
                String txt = e.toString();
                // Empty or blank text is not saved here, so the model keeps the last value; the
                // focus listener below later writes "0", which this watcher then saves.
                if (StringUtils.isNullOrEmptyOrWhiteSpace(txt))
                    return;

                // Text that does not parse gives null and leaves the model unchanged, so only
                // valid numbers reach the setters.
                Double value = DoubleUtils.parse(txt);
                if (value == null)
                    return;
                //endregion

                switch (field) {
                    //region MAX_HRMS
                    case MAX_HRMS:
                        // Each case writes the parsed number into the matching field of the shared
                        // model.
                        trackingPreferencesOf(SGTrackingAppCompatActivity.this).setMaxHRMS(value);
                        break;
                    //endregion
                    //region MAX_VRMS
                    case MAX_VRMS:
                        trackingPreferencesOf(SGTrackingAppCompatActivity.this).setMaxVRMS(value);
                        break;
                    //endregion
                    //region MAX_PRECISION_POSITION
                    case MAX_PRECISION_POSITION:
                        trackingPreferencesOf(SGTrackingAppCompatActivity.this).setMaxPrecisionPosition(value);
                        break;
                    //endregion
                }

                // Saves on every accepted edit: typing "15" saves 1, then 15.
                SGTrackingAppCompatActivity.this.putPreferences();
            }
        });
        //endregion

        //region OnFocusChangeListener
        ctrl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only acts when focus leaves the field.
                if (hasFocus)
                    return;


                //region Preliminary's Controls
                String txt = ctrl.getText().toString();
                // Clearing a field and leaving it sets "0", which fires the watcher above, parses
                // to 0.0, writes it to the model and saves.
                if (StringUtils.isNullOrEmptyOrWhiteSpace(txt)) {
                    ctrl.setText("0");
                    return;
                }

                Double value = DoubleUtils.parse(txt);
                // Unparseable text is left as typed and the model keeps the last parsed value; a
                // parseable value is reformatted, which fires the watcher again and saves the same
                // number once more.
                if (value == null)
                    return;
                // endregion

                ctrl.setText(StringUtils.format(value));
            }
        });
        //endregion

        return true;
    }

    //endregion

    //endregion

    //region Static

    public static TrackingPreferencesModel trackingPreferencesOf(final SGTrackingAppCompatActivity activity) {
        // Static accessor that the anonymous listeners use to reach this activity's model.
        return activity.trackingPreferences;
    }

    //endregion

    //endregion

    //region Static

    public enum TrackingField {
        /**
         * UNKNOWN is refused by both bind methods; the other constants each select one model
         * field.
         */
        UNKNOWN,
        MAX_HRMS,
        MAX_VRMS,
        MAX_PRECISION_POSITION,
        VOCAL_INFORMATIONS
    }

    //endregion
}
