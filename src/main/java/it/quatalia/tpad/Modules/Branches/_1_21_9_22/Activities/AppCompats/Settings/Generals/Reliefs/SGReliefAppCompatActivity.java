/*
 * Shows the relief measurement settings: it loads each value from a ReliefPreferencesModel into
 * text fields and switches, and writes every edit straight back to that model followed by
 * putPreferences. onCreate inflates the layout, takes the relief and radio preference models from
 * getPreferences, looks up the views, wires each view to one ReliefSetting through bindSwitch or
 * bindEditText, and finally fills in the labels. Each text field gets two listeners: a TextWatcher
 * that parses, clamps and stores the value on every change, and a focus listener that normalises
 * the text when the field is left. Because setText fires the TextWatcher again, normalising also
 * stores the value. Switches also show or hide the grid layouts tied to them.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.Generals.Reliefs;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Models.Preferences.Radios.RadioPreferencesModel;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.R;

/**
 * All fields are public and are filled in onCreate. The bind methods and their listeners reach
 * reliefPreferences and radioPreferences through this instance, so both must be assigned before
 * any bind call.
 */
public class SGReliefAppCompatActivity extends ASettingsAppCompatActivity {

    /**
     * Tags which preference a view is bound to. ACCUMULATION_TIME through
     * MAX_POINTS_FOR_CONTINUE_RELIEF are handled by bindEditText, and PRECISION_CONTROL through
     * MIN_TIME_CONTROL by bindSwitch. Passing a value to the other method sets no initial state
     * and updates no model field, but the listeners are still attached.
     */
    public enum ReliefSetting {
        /**
         * Both bind methods reject UNKNOWN and return false before touching the view.
         */
        UNKNOWN,
        ACCUMULATION_TIME,
        POLE_HEIGHT,
        MAX_HRMS,
        MAX_VRMS,
        MIN_DISTANCE_FOR_CONTINUE_RELIEF,
        MIN_TIME_FOR_CONTINUE_RELIEF,
        MAX_POINTS_FOR_CONTINUE_RELIEF,
        PRECISION_CONTROL,
        VOCAL_INFORMATIONS,
        MIN_DISTANCE_CONTROL,
        MIN_TIME_CONTROL;
    }

    /**
     * Model edited by every listener below. The anonymous listeners read this field through the
     * activity, so reassigning it would redirect their later writes to the new object.
     */
    public ReliefPreferencesModel reliefPreferences;
    /**
     * Used only for its type, which is passed to reliefPreferences.backup after an HRMS or VRMS
     * change.
     */
    public RadioPreferencesModel radioPreferences;

    /**
     * Numeric inputs, each bound to one text ReliefSetting in onCreate.
     */
    public EditText etAccumulationTime;
    public EditText etPoleHeight;
    public EditText etMaxHRMS;
    public EditText etMaxVRMS;
    public EditText etMinDistanceForContinueRelief;
    public EditText etMinTimeForContinueRelief;
    public EditText etMaxPointsForContinueRelief;

    /**
     * Boolean inputs. Three of them also drive the visibility of grid sections.
     */
    public SwitchCompat scPrecisionControl;
    public SwitchCompat scVocalInformations;
    public SwitchCompat scMinDistanceForContinueRelief;
    public SwitchCompat scMinTimeForContinueRelief;

    /**
     * Sections set to GONE while their switch is off. The first two follow the precision control
     * switch, and the other two follow the minimum distance and minimum time switches.
     */
    public GridLayout oGridLayout0;
    public GridLayout oGridLayout1;
    public GridLayout oGridLayoutMinDistance;
    public GridLayout oGridLayoutMinTime;

    /**
     * Labels whose text comes from Application.String in refreshLabels rather than from the
     * layout.
     */
    public TextView LblPoleHeight;
    public TextView LblPoleHeightSub;
    public TextView LblCheckPrecision;
    public TextView LblCheckPrecisionSub;
    public TextView LblHorizontalPrecision;
    public TextView LblHorizontalPrecisionSub;
    public TextView LblVerticalPrecision;
    public TextView LblVerticalPrecisionSub;
    public TextView LblMesureDuration;
    public TextView LblMesureDurationSub;
    public TextView LblContinuousReliefSetting;
    public TextView LblMinDistanceForContinueRelief;
    public TextView LblMinDistanceForContinueReliefSub;
    public TextView LblMinTimeForContinueRelief;
    public TextView LblMinTimeForContinueReliefSub;
    public TextView LblMaxPointForContinueRelief;
    public TextView LblMaxPointForContinueReliefSub;
    public TextView LblSettingAccessibility;
    public TextView LblTitleSettingAccessibility;
    public TextView LblSettingAccessibilitySub;
    public TextView LblMesureTechnicalSetting;
    public TextView LblSettingMessage;

    /**
     * Sets the action bar titles and every label text. It dereferences each label field, so it can
     * only run after onCreate has looked them up.
     */
    public final void refreshLabels(){
        setActionBarTitle(Application.String.SGRELIEF_TITLE_ACTION_BAR__RELIEF_SMART);
        // The second call passes ESLayout.LARGE together with a separate title string.
        setActionBarTitle(Application.String.SGRELIEF_TITLE_ACTION_BAR__RELIEF_TABLET, ESLayout.LARGE);
        // [ACTIVITY RELIEF TECHNICAL SETTINGS]
        LblMesureTechnicalSetting.setText(Application.String.ACTIVITY_SETTING_RELIEF__GENERAL_SETTING_MESURE);
        LblPoleHeight.setText(Application.String.ACTIVITY_SETTING_RELIEF__HEIGHT_POLE);
        LblPoleHeightSub.setText(Application.String.ACTIVITY_SETTING_RELIEF__HEIGHT_POLE_SUB);
        LblCheckPrecision.setText(Application.String.ACTIVITY_SETTING_RELIEF__CHECK_PRECISION);
        LblCheckPrecisionSub.setText(Application.String.ACTIVITY_SETTING_RELIEF__CHECK_PRECISION_SUB);
        LblHorizontalPrecision.setText(Application.String.ACTIVITY_SETTING_RELIEF__HORIZONTAL_PRECISION);
        LblHorizontalPrecisionSub.setText(Application.String.ACTIVITY_SETTING_RELIEF__HORIZONTAL_PRECISION_SUB);
        LblVerticalPrecision.setText(Application.String.ACTIVITY_SETTING_RELIEF__VERTICAL_PRECISION);
        LblVerticalPrecisionSub.setText(Application.String.ACTIVITY_SETTING_RELIEF__VERTICAL_PRECISION_SUB);
        LblMesureDuration.setText(Application.String.ACTIVITY_SETTING_RELIEF__MESURE_DURATION);
        LblMesureDurationSub.setText(Application.String.ACTIVITY_SETTING_RELIEF__MESURE_DURATION_SUB);
        LblContinuousReliefSetting.setText(Application.String.ACTIVITY_SETTING_RELIEF__GENERAL_SETTING_CONTINUOS_RELIF);
        LblMinDistanceForContinueRelief.setText(Application.String.ACTIVITY_SETTING_RELIEF__MIN_DISTANCE_FOR_CONTINUOS_RELIEF);
        LblMinDistanceForContinueReliefSub.setText(Application.String.ACTIVITY_SETTING_RELIEF__MIN_DISTANCE_FOR_CONTINUOS_RELIEF_SUB);
        LblMinTimeForContinueRelief.setText(Application.String.ACTIVITY_SETTING_RELIEF__MIN_TIME_FOR_CONTINUOS_RELIEF);
        LblMinTimeForContinueReliefSub.setText(Application.String.ACTIVITY_SETTING_RELIEF__MIN_TIME_FOR_CONTINUOS_RELIEF_SUB);
        LblMaxPointForContinueRelief.setText(Application.String.ACTIVITY_SETTING_RELIEF__MAX_POINT_CONTINUOS_RELIEF);
        LblMaxPointForContinueReliefSub.setText(Application.String.ACTIVITY_SETTING_RELIEF__MAX_POINT_CONTINUOS_RELIEF_SUB);
        LblSettingAccessibility.setText(Application.String.ACTIVITY_SETTING_RELIEF__GENERAL_SETTING_ACCESSIBILITY);
        LblTitleSettingAccessibility.setText(Application.String.ACTIVITY_SETTING_RELIEF__TITLE_SETTING_ACCESSIBILITY);
        LblSettingAccessibilitySub.setText(Application.String.ACTIVITY_SETTING_RELIEF__GENERAL_SETTING_ACCESSIBILITY_SUB);
        LblSettingMessage.setText(Application.String.ACTIVITY_SETTING__MESSAGE);
    }

    /**
     * Re-applies all label texts from Application.String when the base class signals a background
     * refresh.
     */
    @Override
    public void onBackgroundRefresh() {
        refreshLabels();
    }

    /**
     * Shows every non-null layout when activeSwitch is checked, and sets it to GONE (taking no
     * space) when unchecked. A null switch or array is ignored, which is how
     * bindSwitchWithoutLayouts passes no layouts at all.
     */
    public final void setLayoutsVisibility(SwitchCompat activeSwitch, GridLayout[] gridLayouts){
        if(activeSwitch == null){
            return;
        }

        if(gridLayouts == null){
            return;
        }

        // Null entries are skipped so one missing view does not stop the remaining layouts from
        // updating.
        for (int i = 0; i < gridLayouts.length; i++) {
            if(gridLayouts[i] == null){
                continue;
            }

            gridLayouts[i].setVisibility(activeSwitch.isChecked() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Loads the current preference into editText, then attaches the save and normalise listeners.
     * It returns false and does nothing for a null field or UNKNOWN. Call it once per field: each
     * call adds another TextWatcher, and two watchers would both store and save every change.
     */
    public final boolean bindEditText(EditText editText, ReliefSetting reliefSetting){
        if(editText == null){
            return false;
        }

        if(reliefSetting == ReliefSetting.UNKNOWN){
            return false;
        }

        // The initial setText runs before the TextWatcher is added, so filling the field does not
        // write the value back or call putPreferences.
        switch (reliefSetting){
            case POLE_HEIGHT -> {
                editText.setText(StringUtils.format(reliefPreferences.getPoleHeight()));
                break;
            }

            case ACCUMULATION_TIME -> {
                editText.setText(StringUtils.format(reliefPreferences.getAccumulationTime()));
                break;
            }

            case MAX_POINTS_FOR_CONTINUE_RELIEF -> {
                editText.setText(StringUtils.format(reliefPreferences.getMaxPointsForContinueRelief()));
                break;
            }

            case MIN_DISTANCE_FOR_CONTINUE_RELIEF -> {
                editText.setText(StringUtils.format(reliefPreferences.getMinDistanceForContinueRelief()));
                break;
            }

            case MIN_TIME_FOR_CONTINUE_RELIEF -> {
                editText.setText(StringUtils.format(reliefPreferences.getMinTimeForContinueRelief()));
                break;
            }

            case MAX_HRMS -> {
                editText.setText(StringUtils.format(reliefPreferences.getMaxHRMS()));
                break;
            }

            case MAX_VRMS -> {
                editText.setText(StringUtils.format(reliefPreferences.getMaxVRMS()));
                break;
            }

            // Switch-only settings leave the field text untouched.
            default -> {
                // DO NOTHING
                break;
            }
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change, including those made by setText inside these listeners,
                // so each path through it must stop rather than keep rewriting the text.
                if(editable ==null){
                    return;
                }

                String value = editable.toString();

                // A blank field saves nothing. The stored value stays as it was until focus loss
                // writes "0".
                if(StringUtils.isNullOrEmptyOrWhiteSpace(value)){
                    return;
                }

                // Both parsers run on the same text: integer settings use valueInt and decimal
                // settings use valueDouble. When both return null, the text is ignored.
                Integer valueInt = IntegerUtils.parse(value);
                Double valueDouble = DoubleUtils.parse(value);

                if(valueInt == null && valueDouble == null){
                    return;
                }

                switch (reliefSetting){
                    // Accumulation time must be a whole number of at least 1.
                    case ACCUMULATION_TIME -> {
                        if(valueInt == null){
                            return;
                        }

                        // Example: if the text parses to 0, the field is replaced with "1". That
                        // setText re-enters this method with "1", which passes the check and
                        // stores 1. The outer call then returns without saving, so putPreferences
                        // runs once, from the inner call.
                        if(valueInt < 1){
                            editText.setText("1");
                            return;
                        }

                        reliefPreferences.setAccumulationTime(valueInt);
                        break;
                    }

                    // Decimal settings store valueDouble with no range check.
                    case POLE_HEIGHT -> {
                        reliefPreferences.setPoleHeight(valueDouble);
                        break;
                    }

                    // Returning instead of breaking skips putPreferences. Text for which
                    // IntegerUtils.parse gives null stays in the field but is not saved.
                    case MAX_POINTS_FOR_CONTINUE_RELIEF -> {
                        if(valueInt == null){
                            return;
                        }

                        reliefPreferences.setMaxPointsForContinueRelief(valueInt);
                        break;
                    }

                    case MIN_DISTANCE_FOR_CONTINUE_RELIEF -> {
                        reliefPreferences.setMinDistanceForContinueRelief(valueDouble);
                        break;
                    }

                    case MIN_TIME_FOR_CONTINUE_RELIEF -> {
                        if(valueInt == null){
                            return;
                        }

                        reliefPreferences.setMinTimeForContinueRelief(valueInt);
                        break;
                    }

                    // After a maximum RMS value is stored, backup is called with the radio's type.
                    // Only these two settings do this.
                    case MAX_HRMS -> {
                        reliefPreferences.setMaxHRMS(valueDouble);
                        reliefPreferences.backup(radioPreferences.getType());
                        break;
                    }

                    case MAX_VRMS -> {
                        reliefPreferences.setMaxVRMS(valueDouble);
                        reliefPreferences.backup(radioPreferences.getType());
                        break;
                    }

                    // Switch settings bound to a field change no model field here but still reach
                    // putPreferences.
                    default -> {
                        // DO NOTHING
                    }
                }

                // Reached only through a break. Every early return above skips saving.
                putPreferences();
            }
        });

        // Normalises the text when the field loses focus. Each setText here fires the TextWatcher,
        // so the normalised value is also parsed, stored and saved.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus changes nothing.
                if(hasFocus){
                    return;
                }

                String value = editText.getText().toString();

                // Example: if "0" parses as 0, a cleared pole height becomes "0" and the watcher
                // stores 0. A cleared accumulation time also becomes "0", which the watcher turns
                // into "1" and stores as 1.
                if(StringUtils.isNullOrEmptyOrWhiteSpace(value)){
                    editText.setText("0");
                    return;
                }

                Integer valueInt = IntegerUtils.parse(value);
                Double valueDouble = DoubleUtils.parse(value);

                // Reformat only when the text parses as a double. Integer settings also need it to
                // parse as integer.
                if(valueDouble == null){
                    return;
                }

                switch (reliefSetting){
                    // Text that is not an integer of at least 1 is left as typed.
                    case ACCUMULATION_TIME -> {
                        if(valueInt == null || valueInt < 1){
                            return;
                        }

                        editText.setText(StringUtils.format(valueInt));
                        break;
                    }

                    // Decimal settings are rewritten with StringUtils.format, the same formatting
                    // bindEditText used for the initial text.
                    case POLE_HEIGHT, MAX_HRMS, MAX_VRMS -> {
                        editText.setText(StringUtils.format(valueDouble));
                        break;
                    }

                    // Integer settings are rewritten only when IntegerUtils.parse returns a value.
                    case MAX_POINTS_FOR_CONTINUE_RELIEF, MIN_TIME_FOR_CONTINUE_RELIEF -> {
                        if(valueInt == null){
                            return;
                        }

                        editText.setText(StringUtils.format(valueInt));
                        break;
                    }

                    case MIN_DISTANCE_FOR_CONTINUE_RELIEF -> {
                        editText.setText(StringUtils.format(valueDouble));
                        break;
                    }

                    // Any other setting is rewritten as a formatted double.
                    default -> {
                        editText.setText(StringUtils.format(valueDouble));
                    }
                }
            }
        });

        // True only once both listeners are attached.
        return true;
    }

    /**
     * Binds a switch that toggles no layouts. The null array makes setLayoutsVisibility return at
     * once.
     */
    public final boolean bindSwitchWithoutLayouts(SwitchCompat activeSwitch, ReliefSetting reliefSetting){
        return this.bindSwitch(activeSwitch, reliefSetting, null);
    }

    /**
     * Loads the stored flag into the switch, syncs the layouts, then listens for changes. It
     * returns false for a null switch or UNKNOWN. Each stored flag goes through
     * BooleanUtils.parseToNotNullable before it reaches setChecked.
     */
    public final boolean bindSwitch(SwitchCompat activeSwitch, ReliefSetting reliefSetting, GridLayout[] gridLayouts){
        if(activeSwitch == null){
            return false;
        }

        if(reliefSetting == ReliefSetting.UNKNOWN){
            return false;
        }

        // setChecked runs before the listener is set, so loading the stored state does not write
        // it back or call putPreferences.
        switch (reliefSetting){
            case PRECISION_CONTROL:
                activeSwitch.setChecked(BooleanUtils.parseToNotNullable(reliefPreferences.getIsPrecisionControlEnabled()));
                break;

            case VOCAL_INFORMATIONS:
                activeSwitch.setChecked(BooleanUtils.parseToNotNullable(reliefPreferences.getIsVocalInformationsEnabled()));
                break;

            case MIN_DISTANCE_CONTROL:
                activeSwitch.setChecked(BooleanUtils.parseToNotNullable(reliefPreferences.getContinuosMinDistanceEnabled()));
                break;

            case MIN_TIME_CONTROL:
                activeSwitch.setChecked(BooleanUtils.parseToNotNullable(reliefPreferences.getContinuosMinTimeEnabled()));
                break;

            default:
                // DO NOTHING
        }

        // Applies visibility once now, so the sections match the loaded state before the user
        // touches the switch.
        setLayoutsVisibility(activeSwitch, gridLayouts);

        activeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // On every toggle, visibility is updated from the switch's checked state before
                // the flag is stored.
                setLayoutsVisibility(activeSwitch, gridLayouts);

                switch (reliefSetting){
                    case PRECISION_CONTROL -> {
                        reliefPreferences.setIsPrecisionControlEnabled(isChecked);
                        break;
                    }

                    case VOCAL_INFORMATIONS -> {
                        reliefPreferences.setIsVocalInformationsEnabled(isChecked);
                        break;
                    }

                    case MIN_DISTANCE_CONTROL -> {
                        reliefPreferences.setContinuosMinDistanceEnabled(isChecked);
                        break;
                    }

                    case MIN_TIME_CONTROL -> {
                        reliefPreferences.setContinuosMinTimeEnabled(isChecked);
                        break;
                    }

                    default -> {
                        // DO NOTHING
                    }
                }

                // Every toggle is saved immediately, even for settings that update no model field.
                putPreferences();
            }
        });

        return true;
    }

    /**
     * Order matters here. The preference models must be assigned before the bind calls read and
     * write them, and the label lookups must come before refreshLabels.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._1_21_9_22__app_compat_activity__settings__general__relief);

        PreferencesModel preferencesModel = getPreferences();

        radioPreferences = preferencesModel.getRadioPreferences();
        reliefPreferences = preferencesModel.getReliefPreferences();

        etAccumulationTime = findViewById(R.id.x_etAccumulationTime);
        etPoleHeight = findViewById(R.id.x_etRHeight);
        etMaxHRMS = findViewById(R.id.x_etMaxHRMS);
        etMaxVRMS = findViewById(R.id.x_etMaxVRMS);
        etMinDistanceForContinueRelief = findViewById(R.id.x_etMinDistanceForContinueRelief);
        etMinTimeForContinueRelief = findViewById(R.id.x_etMinTimeForContinueRelief);
        etMaxPointsForContinueRelief = findViewById(R.id.x_etMaxPointsForContinueRelief);

        scPrecisionControl = findViewById(R.id.x_scPrecisionControl);
        scVocalInformations = findViewById(R.id.x_scVocalInformations);
        scMinDistanceForContinueRelief = findViewById(R.id.x_scMinDistanceForContinueRelief);
        scMinTimeForContinueRelief = findViewById(R.id.x_scMinTimeForContinueRelief);

        oGridLayout0 = findViewById(R.id.x_oGridLayout0);
        oGridLayout1 = findViewById(R.id.x_oGridLayout1);
        oGridLayoutMinDistance = findViewById(R.id.x_oGridLayoutMinDistance);
        oGridLayoutMinTime = findViewById(R.id.x_oGridLayoutMinTime);

        // The precision switch controls both oGridLayout0 and oGridLayout1. The vocal information
        // switch controls no section.
        bindSwitch(scPrecisionControl, ReliefSetting.PRECISION_CONTROL, new GridLayout[]{oGridLayout0, oGridLayout1});
        bindSwitchWithoutLayouts(scVocalInformations, ReliefSetting.VOCAL_INFORMATIONS);
        bindSwitch(scMinDistanceForContinueRelief, ReliefSetting.MIN_DISTANCE_CONTROL, new GridLayout[]{oGridLayoutMinDistance});
        bindSwitch(scMinTimeForContinueRelief, ReliefSetting.MIN_TIME_CONTROL, new GridLayout[]{oGridLayoutMinTime});

        // The bind results are not checked: a null view makes that call return false, and onCreate
        // carries on with the rest.
        bindEditText(etPoleHeight, ReliefSetting.POLE_HEIGHT);
        bindEditText(etMaxHRMS, ReliefSetting.MAX_HRMS);
        bindEditText(etMaxVRMS, ReliefSetting.MAX_VRMS);
        bindEditText(etMinDistanceForContinueRelief, ReliefSetting.MIN_DISTANCE_FOR_CONTINUE_RELIEF);
        bindEditText(etMinTimeForContinueRelief, ReliefSetting.MIN_TIME_FOR_CONTINUE_RELIEF);
        bindEditText(etMaxPointsForContinueRelief, ReliefSetting.MAX_POINTS_FOR_CONTINUE_RELIEF);
        bindEditText(etAccumulationTime, ReliefSetting.ACCUMULATION_TIME);

        // Label
        LblMesureTechnicalSetting = findViewById(R.id.ACTIVITY_SETTING_RELIEF__GENERAL_SETTING_MESURE);
        LblPoleHeight = findViewById(R.id.ACTIVITY_SETTING_RELIEF__HEIGHT_POLE);
        LblPoleHeightSub = findViewById(R.id.ACTIVITY_SETTING_RELIEF__HEIGHT_POLE_SUB);
        LblCheckPrecision = findViewById(R.id.ACTIVITY_SETTING_RELIEF__CHECK_PRECISION);
        LblCheckPrecisionSub = findViewById(R.id.ACTIVITY_SETTING_RELIEF__CHECK_PRECISION_SUB);
        LblHorizontalPrecision = findViewById(R.id.ACTIVITY_SETTING_RELIEF__HORIZONTAL_PRECISION);
        LblHorizontalPrecisionSub = findViewById(R.id.ACTIVITY_SETTING_RELIEF__HORIZONTAL_PRECISION_SUB);
        LblVerticalPrecision = findViewById(R.id.ACTIVITY_SETTING_RELIEF__VERTICAL_PRECISION);
        LblVerticalPrecisionSub = findViewById(R.id.ACTIVITY_SETTING_RELIEF__VERTICAL_PRECISION_SUB);
        LblMesureDuration = findViewById(R.id.ACTIVITY_SETTING_RELIEF__MESURE_DURATION);
        LblMesureDurationSub = findViewById(R.id.ACTIVITY_SETTING_RELIEF__MESURE_DURATION_SUB);
        LblContinuousReliefSetting = findViewById(R.id.ACTIVITY_SETTING_RELIEF__GENERAL_SETTING_CONTINUOS_RELIF);
        LblMinDistanceForContinueRelief = findViewById(R.id.ACTIVITY_SETTING_RELIEF__MIN_DISTANCE_FOR_CONTINUOS_RELIEF);
        LblMinDistanceForContinueReliefSub = findViewById(R.id.ACTIVITY_SETTING_RELIEF__MIN_DISTANCE_FOR_CONTINUOS_RELIEF_SUB);
        LblMinTimeForContinueRelief = findViewById(R.id.ACTIVITY_SETTING_RELIEF__MIN_TIME_FOR_CONTINUOS_RELIEF);
        LblMinTimeForContinueReliefSub = findViewById(R.id.ACTIVITY_SETTING_RELIEF__MIN_TIME_FOR_CONTINUOS_RELIEF_SUB);
        LblMaxPointForContinueRelief = findViewById(R.id.ACTIVITY_SETTING_RELIEF__MAX_POINT_CONTINUOS_RELIEF);
        LblMaxPointForContinueReliefSub = findViewById(R.id.ACTIVITY_SETTING_RELIEF__MAX_POINT_CONTINUOS_RELIEF_SUB);
        LblSettingAccessibility = findViewById(R.id.ACTIVITY_SETTING_RELIEF__GENERAL_SETTING_ACCESSIBILITY);
        LblTitleSettingAccessibility = findViewById(R.id.ACTIVITY_SETTING_RELIEF__TITLE_SETTING_ACCESSIBILITY);
        LblSettingAccessibilitySub = findViewById(R.id.ACTIVITY_SETTING_RELIEF__GENERAL_SETTING_ACCESSIBILITY_SUB);
        LblSettingMessage = findViewById(R.id.ACTIVITY_SETTING__MESSAGE);

        // Runs last because it sets text on every label looked up just above.
        refreshLabels();
    }
}
