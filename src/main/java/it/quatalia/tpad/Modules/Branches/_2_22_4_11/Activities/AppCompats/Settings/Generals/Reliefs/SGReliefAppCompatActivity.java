/*
 * Runs the relief settings screen: it loads the preference models, binds switches and numeric text
 * fields to relief preference values, and writes each user change back into the shared
 * ReliefPreferencesModel before calling putPreferences. onCreate first resolves the categories
 * controller and closes the screen if it is missing. It then inflates the layout, looks up the
 * views, binds each control to a ReliefSetting, and fills the labels. Each binding loads the
 * stored value into its view before attaching a listener, so only later edits reach the model.
 * Switches also show or hide dependent grids; text fields validate on every edit and reformat on
 * focus loss.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.Generals.Reliefs;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.Spinner;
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
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.SharedPreferences.Blocks.Categories.BCategoriesSPController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Handlers.CodesDescriptions.Spinners.PStyleHandler;
import it.quatalia.tpad.R;

public class SGReliefAppCompatActivity extends ASettingsAppCompatActivity {

    // Identifies which relief preference a bound view edits
    public enum ReliefSetting{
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
        SOLUTION_QUALITY_VARIATION_CONTROL,
        MIN_DISTANCE_CONTROL,
        MIN_TIME_CONTROL;

        /**
         * Builds a new array on each call, in declaration order with UNKNOWN first, so a caller
         * can change its copy without affecting any other caller.
         */
        public static ReliefSetting[] getAll()
        {
            return new ReliefSetting[]
                    {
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
                        SOLUTION_QUALITY_VARIATION_CONTROL,
                        MIN_DISTANCE_CONTROL,
                        MIN_TIME_CONTROL
                    };
        }
    }

    /**
     * Read only by the MAX_HRMS and MAX_VRMS text watchers, which pass its getType() value to
     * reliefPreferences.backup.
     */
    public RadioPreferencesModel radioPreferences;
    /**
     * The one model instance every switch and text listener mutates; it is taken from
     * getPreferences() once in onCreate, so all listeners write into the same object before
     * putPreferences runs.
     */
    public ReliefPreferencesModel reliefPreferences;

    /**
     * Used here only as a gate: when getSPController returns null, the activity finishes before
     * any view is inflated.
     */
    public BCategoriesSPController categoriesController;

    public EditText
            accumulationTimeEdit,
            poleHeightEdit,
            maxHrmsEdit,
            maxVrmsEdit,
            minDistanceEdit,
            minTimeEdit,
            maxPointsEdit,
            customScaleEdit;

    public SwitchCompat
            precisionControlSwitch,
            vocalInformationsSwitch,
            minDistanceSwitch,
            minTimeSwitch,
            qualityVariationSwitch;

        /**
         * Only the precision, min distance and min time grids are shown or hidden by switches; the
         * category, block, scale and custom scale grids are looked up but not bound here.
         */
        public GridLayout
                precisionLayout,
                precisionDetailsGrid,
                minDistanceLayout,
                minTimeLayout,
                categoriesLayout,
                blocksLayout,
                scalesLayout,
                customScaleLayout;

    public Spinner
            fromsSpinner,
            categoriesSpinner,
            blocksSpinner,
            scalesSpinner;

    public PStyleHandler styleHandler;

        /**
         * These labels get their text only in refreshTexts, so every one must be assigned before
         * refreshTexts is first called.
         */
        public TextView
                measureTitle,
                poleHeightTitle,
                poleHeightSub,
                checkPrecisionTitle,
                checkPrecisionSub,
                horizontalPrecisionTitle,
                horizontalPrecisionSub,
                verticalPrecisionTitle,
                verticalPrecisionSub,
                measureDurationTitle,
                measureDurationSub,
                continuousReliefTitle,
                minDistanceContinuousTitle,
                minTimeContinuousSub,
                minDistanceContinuousSub,
                minTimeContinuousTitle,
                maxPointContinuousTitle,
                maxPointContinuousSub,
                accessibilityTitle,
                accessibilityTitleLabel,
                accessibilitySub,
                messageView;

    //region Override Methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is resolved before setContentView so that a missing controller ends the
        // screen without inflating the layout.
        categoriesController = getSPController(BCategoriesSPController.class);
        if(categoriesController == null)
        {
            // Returning right after finish() matters: the remaining steps would call bind methods
            // and refreshTexts, which read reliefPreferences and the label views.
            finish();
            return;
        }

        setContentView(R.layout._2_22_4_11__app_compat_activity__settings__general__relief);

        // Both models must be assigned before the bind calls below, because bindSwitch and
        // bindEditText read reliefPreferences directly and the HRMS/VRMS watchers read
        // radioPreferences.
        PreferencesModel preferences = getPreferences();
        radioPreferences = preferences.getRadioPreferences();
        reliefPreferences = preferences.getReliefPreferences();

        accumulationTimeEdit = findViewById(R.id.x_etAccumulationTime);
        poleHeightEdit = findViewById(R.id.x_etRHeight);
        maxHrmsEdit = findViewById(R.id.x_etMaxHRMS);
        maxVrmsEdit = findViewById(R.id.x_etMaxVRMS);
        minDistanceEdit = findViewById(R.id.x_etMinDistanceForContinueRelief);
        minTimeEdit = findViewById(R.id.x_etMinTimeForContinueRelief);
        maxPointsEdit = findViewById(R.id.x_etMaxPointsForContinueRelief);

        precisionControlSwitch = findViewById(R.id.x_scPrecisionControl);
        vocalInformationsSwitch = findViewById(R.id.x_scVocalInformations);
        qualityVariationSwitch = findViewById(R.id.x_scSolutionQualityVariationControl);
        minDistanceSwitch = findViewById(R.id.x_scMinDistanceForContinueRelief);
        minTimeSwitch = findViewById(R.id.x_scMinTimeForContinueRelief);

        precisionLayout = findViewById(R.id.x_oGridLayout0);
        precisionDetailsGrid = findViewById(R.id.x_oGridLayout1);
        minDistanceLayout = findViewById(R.id.x_oGridLayoutMinDistance);
        minTimeLayout = findViewById(R.id.x_oGridLayoutMinTime);

        fromsSpinner = findViewById(R.id.x_spnSFroms);
        categoriesSpinner = findViewById(R.id.x_spnSBCategories);
        blocksSpinner = findViewById(R.id.x_spnSBlocks);

        categoriesLayout = findViewById(R.id.x_glSBCategories);
        blocksLayout = findViewById(R.id.x_glSBlocks);
        scalesLayout = findViewById(R.id.x_glSBScales);
        customScaleLayout = findViewById(R.id.x_glSBCustomScale);

        customScaleEdit = findViewById(R.id.x_etSBCustomScale);
        scalesSpinner = findViewById(R.id.x_spnSBScales);

        // Precision control hides or shows two grids at once; with the switch off, both
        // precisionLayout and precisionDetailsGrid become GONE.
        bindSwitch(precisionControlSwitch, ReliefSetting.PRECISION_CONTROL, new GridLayout[]{precisionLayout, precisionDetailsGrid});
        // These two switches have no dependent grids, so their binding only loads and stores the
        // flag.
        bindSwitchNoLayouts(vocalInformationsSwitch, ReliefSetting.VOCAL_INFORMATIONS);
        bindSwitchNoLayouts(qualityVariationSwitch, ReliefSetting.SOLUTION_QUALITY_VARIATION_CONTROL);
        // Each continuous relief switch controls the grid holding its own threshold field.
        bindSwitch(minDistanceSwitch, ReliefSetting.MIN_DISTANCE_CONTROL, new GridLayout[]{minDistanceLayout});
        bindSwitch(minTimeSwitch, ReliefSetting.MIN_TIME_CONTROL, new GridLayout[]{minTimeLayout});

        // Binding order does not matter among the text fields, since each watcher handles only its
        // own ReliefSetting.
        bindEditText(poleHeightEdit, ReliefSetting.POLE_HEIGHT);
        bindEditText(maxHrmsEdit, ReliefSetting.MAX_HRMS);
        bindEditText(maxVrmsEdit, ReliefSetting.MAX_VRMS);
        bindEditText(minDistanceEdit, ReliefSetting.MIN_DISTANCE_FOR_CONTINUE_RELIEF);
        bindEditText(minTimeEdit, ReliefSetting.MIN_TIME_FOR_CONTINUE_RELIEF);
        bindEditText(maxPointsEdit, ReliefSetting.MAX_POINTS_FOR_CONTINUE_RELIEF);
        bindEditText(accumulationTimeEdit, ReliefSetting.ACCUMULATION_TIME);

        // The label lookups must finish before refreshTexts runs at the end of onCreate, or
        // setText would be called on null references.
        measureTitle = findViewById(R.id.ACTIVITY_SETTING_RELIEF__GENERAL_SETTING_MESURE);
        poleHeightTitle = findViewById(R.id.ACTIVITY_SETTING_RELIEF__HEIGHT_POLE);
        poleHeightSub = findViewById(R.id.ACTIVITY_SETTING_RELIEF__HEIGHT_POLE_SUB);
        checkPrecisionTitle = findViewById(R.id.ACTIVITY_SETTING_RELIEF__CHECK_PRECISION);
        checkPrecisionSub = findViewById(R.id.ACTIVITY_SETTING_RELIEF__CHECK_PRECISION_SUB);
        horizontalPrecisionTitle = findViewById(R.id.ACTIVITY_SETTING_RELIEF__HORIZONTAL_PRECISION);
        horizontalPrecisionSub = findViewById(R.id.ACTIVITY_SETTING_RELIEF__HORIZONTAL_PRECISION_SUB);
        verticalPrecisionTitle = findViewById(R.id.ACTIVITY_SETTING_RELIEF__VERTICAL_PRECISION);
        verticalPrecisionSub = findViewById(R.id.ACTIVITY_SETTING_RELIEF__VERTICAL_PRECISION_SUB);
        measureDurationTitle = findViewById(R.id.ACTIVITY_SETTING_RELIEF__MESURE_DURATION);
        measureDurationSub = findViewById(R.id.ACTIVITY_SETTING_RELIEF__MESURE_DURATION_SUB);
        continuousReliefTitle = findViewById(R.id.ACTIVITY_SETTING_RELIEF__GENERAL_SETTING_CONTINUOS_RELIF);
        minDistanceContinuousTitle = findViewById(R.id.ACTIVITY_SETTING_RELIEF__MIN_DISTANCE_FOR_CONTINUOS_RELIEF);
        minDistanceContinuousSub = findViewById(R.id.ACTIVITY_SETTING_RELIEF__MIN_DISTANCE_FOR_CONTINUOS_RELIEF_SUB);
        minTimeContinuousTitle = findViewById(R.id.ACTIVITY_SETTING_RELIEF__MIN_TIME_FOR_CONTINUOS_RELIEF);
        minTimeContinuousSub = findViewById(R.id.ACTIVITY_SETTING_RELIEF__MIN_TIME_FOR_CONTINUOS_RELIEF_SUB);
        maxPointContinuousTitle = findViewById(R.id.ACTIVITY_SETTING_RELIEF__MAX_POINT_CONTINUOS_RELIEF);
        maxPointContinuousSub = findViewById(R.id.ACTIVITY_SETTING_RELIEF__MAX_POINT_CONTINUOS_RELIEF_SUB);
        accessibilityTitle = findViewById(R.id.ACTIVITY_SETTING_RELIEF__GENERAL_SETTING_ACCESSIBILITY);
        accessibilityTitleLabel = findViewById(R.id.ACTIVITY_SETTING_RELIEF__TITLE_SETTING_ACCESSIBILITY);
        accessibilitySub = findViewById(R.id.ACTIVITY_SETTING_RELIEF__GENERAL_SETTING_ACCESSIBILITY_SUB);

        messageView = findViewById(R.id.ACTIVITY_SETTING__MESSAGE);
        // Labels are filled here and again in onBackgroundRefresh, so this method is the one place
        // that maps each label to its Application.String value.
        refreshTexts();
    }

    @Override
    public void onBackgroundRefresh() {
        // Reapplies every label and the action bar title; the bound values are not reloaded here.
        refreshTexts();
    }

    //endregion

    //region Style Methods
    public final void refreshTexts(){

        // The title is set twice: the second call passes ESLayout.LARGE, giving a separate text
        // for that layout size.
        setActionBarTitle(Application.String.SGRELIEF_TITLE_ACTION_BAR__RELIEF_SMART);
        setActionBarTitle(Application.String.SGRELIEF_TITLE_ACTION_BAR__RELIEF_TABLET, ESLayout.LARGE);

        measureTitle.setText(Application.String.ACTIVITY_SETTING_RELIEF__GENERAL_SETTING_MESURE);
        poleHeightTitle.setText(Application.String.ACTIVITY_SETTING_RELIEF__HEIGHT_POLE);
        poleHeightSub.setText(Application.String.ACTIVITY_SETTING_RELIEF__HEIGHT_POLE_SUB);
        checkPrecisionTitle.setText(Application.String.ACTIVITY_SETTING_RELIEF__CHECK_PRECISION);
        checkPrecisionSub.setText(Application.String.ACTIVITY_SETTING_RELIEF__CHECK_PRECISION_SUB);
        horizontalPrecisionTitle.setText(Application.String.ACTIVITY_SETTING_RELIEF__HORIZONTAL_PRECISION);
        horizontalPrecisionSub.setText(Application.String.ACTIVITY_SETTING_RELIEF__HORIZONTAL_PRECISION_SUB);
        verticalPrecisionTitle.setText(Application.String.ACTIVITY_SETTING_RELIEF__VERTICAL_PRECISION);
        verticalPrecisionSub.setText(Application.String.ACTIVITY_SETTING_RELIEF__VERTICAL_PRECISION_SUB);
        measureDurationTitle.setText(Application.String.ACTIVITY_SETTING_RELIEF__MESURE_DURATION);
        measureDurationSub.setText(Application.String.ACTIVITY_SETTING_RELIEF__MESURE_DURATION_SUB);
        continuousReliefTitle.setText(Application.String.ACTIVITY_SETTING_RELIEF__GENERAL_SETTING_CONTINUOS_RELIF);
        minDistanceContinuousTitle.setText(Application.String.ACTIVITY_SETTING_RELIEF__MIN_DISTANCE_FOR_CONTINUOS_RELIEF);
        minDistanceContinuousSub.setText(Application.String.ACTIVITY_SETTING_RELIEF__MIN_DISTANCE_FOR_CONTINUOS_RELIEF_SUB);
        minTimeContinuousTitle.setText(Application.String.ACTIVITY_SETTING_RELIEF__MIN_TIME_FOR_CONTINUOS_RELIEF);
        minTimeContinuousSub.setText(Application.String.ACTIVITY_SETTING_RELIEF__MIN_TIME_FOR_CONTINUOS_RELIEF_SUB);
        maxPointContinuousTitle.setText(Application.String.ACTIVITY_SETTING_RELIEF__MAX_POINT_CONTINUOS_RELIEF);
        maxPointContinuousSub.setText(Application.String.ACTIVITY_SETTING_RELIEF__MAX_POINT_CONTINUOS_RELIEF_SUB);
        accessibilityTitle.setText(Application.String.ACTIVITY_SETTING_RELIEF__GENERAL_SETTING_ACCESSIBILITY);
        accessibilityTitleLabel.setText(Application.String.ACTIVITY_SETTING_RELIEF__TITLE_SETTING_ACCESSIBILITY);
        accessibilitySub.setText(Application.String.ACTIVITY_SETTING_RELIEF__GENERAL_SETTING_ACCESSIBILITY_SUB);
        messageView.setText(Application.String.ACTIVITY_SETTING__MESSAGE);
    }
    //endregion

    //region Layout Methods

    public final void setLayoutsVisibility(SwitchCompat compat, GridLayout[] layouts)
    {
        // A null switch or a null array makes this a no-op, which is what bindSwitchNoLayouts
        // relies on by passing null.
        if(compat == null || layouts == null)
        {
            return;
        }

        for(int i = 0; i < layouts.length; i++)
        {
            // Null entries are skipped one by one, so a missing grid does not stop the rest from
            // being updated.
            View v = layouts[i];
            if(v == null)
            {
                continue;
            }

            // Visibility follows the switch's current checked state: checked gives VISIBLE,
            // unchecked gives GONE, so hidden grids take no space in the layout.
            int visibility = compat.isChecked() ? View.VISIBLE : View.GONE;
            v.setVisibility(visibility);
        }
    }

    //endregion

    //region BindViews

    public final boolean bindSwitch(
            final SwitchCompat compat,
            final ReliefSetting setting,
            final GridLayout[] layouts)
    {
        // Returns false without touching the switch when there is no view or the setting is
        // UNKNOWN; true means a listener was attached.
        if(compat == null || setting == ReliefSetting.UNKNOWN)
        {
            return false;
        }

        // Settings without a case here, such as text field settings, leave the switch's checked
        // state as it was.
        switch (setting) {
            case PRECISION_CONTROL:
                compat.setChecked(reliefPreferences.getIsPrecisionControlEnabled());
                break;
            case VOCAL_INFORMATIONS:
                compat.setChecked(reliefPreferences.getIsVocalInformationsEnabled());
                break;
            case MIN_DISTANCE_CONTROL:
                compat.setChecked(reliefPreferences.getContinuosMinDistanceEnabled());
                break;
            case SOLUTION_QUALITY_VARIATION_CONTROL:
                compat.setChecked(reliefPreferences.getIsSolutionQualityVariationControlEnabled());
                break;
            case MIN_TIME_CONTROL:
                // This getter's result is a Boolean object, and auto-unboxing a null Boolean would
                // throw, so it goes through BooleanUtils.parseToNotNullable before setChecked.
                Boolean minTime = reliefPreferences.getContinuosMinTimeEnabled();
                compat.setChecked(BooleanUtils.parseToNotNullable(minTime));
                break;
        }

        // Applies the initial visibility from the loaded state, since the listener below does not
        // fire for the setChecked call already made.
        setLayoutsVisibility(compat, layouts);
        // The listener is attached after setChecked so loading the stored value does not write it
        // straight back into the model.
        compat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Visibility is updated before the preference write so the grids react even for
                // settings that have no case in the switch below.
                setLayoutsVisibility(compat, layouts);
                switch(setting)
                {
                    case PRECISION_CONTROL:
                        reliefPreferences.setIsPrecisionControlEnabled(isChecked);
                        break;
                    case VOCAL_INFORMATIONS:
                        reliefPreferences.setIsVocalInformationsEnabled(isChecked);
                        break;
                    case MIN_DISTANCE_CONTROL:
                        reliefPreferences.setContinuosMinDistanceEnabled(isChecked);
                        break;
                    case SOLUTION_QUALITY_VARIATION_CONTROL:
                        reliefPreferences.setIsSolutionQualityVariationControlEnabled(isChecked);
                        break;
                    case MIN_TIME_CONTROL:
                        reliefPreferences.setContinuosMinTimeEnabled(isChecked);
                        break;
                    default:break;
                }
                // putPreferences is reached for every toggle, including the default branch where
                // the model was not changed.
                putPreferences();
            }
        });
        return true;
    }

    public final boolean bindSwitchNoLayouts(SwitchCompat compat, ReliefSetting setting)
    {
        // Passing null layouts means setLayoutsVisibility returns at once, so only the preference
        // flag changes.
        return bindSwitch(compat, setting, null);
    }

    public final boolean bindEditText(
            final EditText view,
            final ReliefSetting setting)
    {
        // Same contract as bindSwitch: false for a null view or UNKNOWN, true once both listeners
        // are attached.
        if(view == null || setting == ReliefSetting.UNKNOWN)
        {
            return false;
        }

        // Text is set before the TextWatcher is added, so showing the stored value does not
        // trigger afterTextChanged and a preference write.
        switch(setting)
        {
            case ACCUMULATION_TIME:
                view.setText(StringUtils.format(reliefPreferences.getAccumulationTime()));
                break;
            case MAX_HRMS:
                view.setText(StringUtils.format(reliefPreferences.getMaxHRMS()));
                break;
            case MAX_VRMS:
                view.setText(StringUtils.format(reliefPreferences.getMaxVRMS()));
                break;
            case POLE_HEIGHT:
                view.setText(StringUtils.format(reliefPreferences.getPoleHeight()));
                break;
            case MAX_POINTS_FOR_CONTINUE_RELIEF:
                view.setText(StringUtils.format(reliefPreferences.getMaxPointsForContinueRelief()));
                break;
            case MIN_DISTANCE_FOR_CONTINUE_RELIEF:
                view.setText(StringUtils.format(reliefPreferences.getMinDistanceForContinueRelief()));
                break;
            case MIN_TIME_FOR_CONTINUE_RELIEF:
                view.setText(StringUtils.format(reliefPreferences.getMinTimeForContinueRelief()));
                break;
        }

        // Only afterTextChanged acts; the full edited text is parsed after each keystroke and
        // stored if it is valid for the setting.
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //does nothing
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //does nothing
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(s == null)
                {
                    return;
                }

                String text = s.toString();
                // Empty or blank text stores nothing, so clearing a field keeps the last stored
                // value until focus loss puts "0" in it.
                if(StringUtils.isNullOrEmptyOrWhiteSpace(text))
                {
                    return;
                }

                // Both parses are tried because settings differ: pole height, distances and RMS
                // limits use the double, while accumulation time, max points and min time use the
                // integer.
                Integer iValue = IntegerUtils.parse(text);
                Double dValue = DoubleUtils.parse(text);
                // Text that parses as neither, such as a lone minus sign, is ignored and the model
                // keeps its previous value.
                if(iValue == null && dValue == null)
                {
                    return;
                }

                switch (setting)
                {
                    case POLE_HEIGHT:
                        // Pole height takes dValue even when it came from whole number text.
                        reliefPreferences.setPoleHeight(dValue);
                        break;
                    case ACCUMULATION_TIME:
                        // Integer settings ignore text the integer parse rejects, leaving the
                        // stored value unchanged while the field still shows that text.
                        if(iValue == null)
                        {
                            return;
                        }

                        // Values below 1 are replaced in the field instead of stored; for example
                        // typing 0 sets the text to "1", which re-enters this watcher, parses as
                        // 1, and stores 1.
                        if(iValue < 1)
                        {
                            view.setText("1");
                            return;
                        }

                        reliefPreferences.setAccumulationTime(iValue);
                        break;
                    case MAX_POINTS_FOR_CONTINUE_RELIEF:
                        // Unlike accumulation time, max points has no lower bound here, so 0 or a
                        // negative integer is stored as typed.
                        if(iValue == null)
                        {
                            return;
                        }
                        reliefPreferences.setMaxPointsForContinueRelief(iValue);
                        break;
                    case MIN_DISTANCE_FOR_CONTINUE_RELIEF:
                        reliefPreferences.setMinDistanceForContinueRelief(dValue);
                        break;
                    case MIN_TIME_FOR_CONTINUE_RELIEF:
                        if(iValue == null)
                        {
                            return;
                        }

                        reliefPreferences.setMinTimeForContinueRelief(iValue);
                        break;
                    case MAX_HRMS:
                        // After storing the new limit, backup is called with the current radio
                        // type from radioPreferences, so this branch needs that model loaded.
                        reliefPreferences.setMaxHRMS(dValue);
                        reliefPreferences.backup(radioPreferences.getType());
                        break;
                    case MAX_VRMS:
                        // Same sequence as MAX_HRMS: store the vertical limit, then call backup
                        // with the radio type.
                        reliefPreferences.setMaxVRMS(dValue);
                        reliefPreferences.backup(radioPreferences.getType());
                        break;
                }

                // Reached only after a setting's branch completed; every early return above skips
                // the write.
                putPreferences();
            }
        });
        // Runs when focus changes, and acts only when the field loses it, to tidy the text the
        // user left.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Gaining focus changes nothing, so the user edits the raw text.
                if(hasFocus)
                {
                    return;
                }

                String text = view.getText().toString();
                if(StringUtils.isNullOrEmptyOrWhiteSpace(text))
                {
                    // A blank field becomes "0", and because the watcher is attached this also
                    // stores 0; for accumulation time the watcher then turns it into "1" and
                    // stores 1.
                    view.setText("0");
                    return;
                }

                Integer iValue = IntegerUtils.parse(text);
                Double dValue = DoubleUtils.parse(text);
                // Reformat only when the text parses as a double. Integer settings also need it to
                // parse as integer.
                if(dValue == null)
                {
                    return;
                }

                switch (setting)
                {
                    case ACCUMULATION_TIME:
                        // Accumulation time below 1 is skipped here because the watcher has
                        // already replaced such text with "1".
                        if(iValue == null || iValue < 1)
                        {
                            return;
                        }
                        // Rewriting the text re-enters afterTextChanged, which stores the same
                        // value again and calls putPreferences once more.
                        view.setText(StringUtils.format(iValue));
                        break;
                    case MAX_POINTS_FOR_CONTINUE_RELIEF:
                    // Both integer count and time settings share one branch: they reformat only
                    // when the integer parse succeeds.
                    case MIN_TIME_FOR_CONTINUE_RELIEF:
                        if(iValue == null)
                        {
                            return;
                        }
                        view.setText(StringUtils.format(iValue));
                        break;
                    default:
                        // Double settings, including pole height and the RMS limits, are rewritten
                        // through StringUtils.format(dValue), which also triggers the watcher and
                        // re-stores the value.
                        view.setText(StringUtils.format(dValue));
                        break;
                }
            }
        });

        // True here means both the TextWatcher and the focus listener are attached to the view.
        return true;
    }

    //endregion

}
