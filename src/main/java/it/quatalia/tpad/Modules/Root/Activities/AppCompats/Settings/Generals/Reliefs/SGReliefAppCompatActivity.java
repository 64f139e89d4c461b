/*
 * Builds the general relief settings screen, where switches and numeric text fields edit the
 * fields of a ReliefPreferencesModel that is taken from the shared PreferencesModel. onCreate
 * loads the radio and relief models, finds every view, then wires each control through bindSwitch
 * or bindEditText, and last fills the label texts through refreshLabels. Each binder first writes
 * the stored value into its widget and only then attaches a listener. Every later user change is
 * written back into the same reliefPreferences object and then saved with putPreferences. Switches
 * also show or hide the grid layouts that hold their dependent fields.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.Generals.Reliefs;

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
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Controllers.SharedPreferences.Blocks.Categories.BCategoriesSPController;
import it.quatalia.tpad.Modules.Root.Handlers.CodesDescriptions.Spinners.PStyleHandler;
import it.quatalia.tpad.R;

public class SGReliefAppCompatActivity extends ASettingsAppCompatActivity
{
    /**
     * Names each preference that a switch or text field on this screen can edit. The two bind
     * methods pick their getter and setter by this value. UNKNOWN makes both binders return false
     * without touching the widget.
     */
    public enum ReliefSetting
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
        MIN_TIME_CONTROL,;

        /**
         * Returns a new array on each call, listing all thirteen constants in declaration order,
         * UNKNOWN included, so callers may change the returned array freely.
         */
        public static ReliefSetting[] allValues() { return new ReliefSetting[] { UNKNOWN, ACCUMULATION_TIME, POLE_HEIGHT, MAX_HRMS, MAX_VRMS, MIN_DISTANCE_FOR_CONTINUE_RELIEF, MIN_TIME_FOR_CONTINUE_RELIEF, MAX_POINTS_FOR_CONTINUE_RELIEF, PRECISION_CONTROL, VOCAL_INFORMATIONS, SOLUTION_QUALITY_VARIATION_CONTROL, MIN_DISTANCE_CONTROL, MIN_TIME_CONTROL }; }

    }

    /**
     * Looked up in onCreate, and its absence closes the screen before any layout is set.
     */
    public BCategoriesSPController categoriesController;
    public PStyleHandler styleHandler;
    /**
     * The model that every control reads when bound and writes on each change. The listeners reach
     * it through reliefPreferencesOf at the moment they run.
     */
    public ReliefPreferencesModel reliefPreferences;
    /**
     * Read only for its type, which is passed to reliefPreferences.backup after a change to the
     * maximum HRMS or VRMS.
     */
    public RadioPreferencesModel radioPreferences;

    /**
     * Numeric fields, each wired by bindEditText to one ReliefSetting in onCreate.
     */
    public EditText accumulationTimeEdit;
    public EditText poleHeightEdit;
    public EditText maxHrmsEdit, maxVrmsEdit;
    public EditText minDistanceEdit;
    public EditText minTimeEdit;
    public EditText maxPointsEdit;

    /**
     * Boolean controls wired by bindSwitch. Only the precision, minimum distance and minimum time
     * switches own layouts that they show or hide.
     */
    public SwitchCompat precisionControlSwitch, vocalInformationsSwitch, solutionQualitySwitch;
    public SwitchCompat minDistanceSwitch, minTimeSwitch;

    /**
     * Both grids are shown or hidden together with the precision control switch.
     */
    public GridLayout precisionGrid;
    public GridLayout precisionDetailsGrid;

    public GridLayout minDistanceGrid, minTimeGrid;

    /**
     * Found in onCreate along with their grids and the custom scale field, but given no listener
     * or values here.
     */
    public Spinner froms, bCategories, blocks;

    public GridLayout categoriesGrid, blocksGrid, scalesGrid;

    public GridLayout otherGrid;
    public EditText otherEdit;
    public Spinner scales;

    public TextView generalMeasureLabel;
    public TextView heightPoleLabel, heightPoleSubLabel;
    public TextView solutionVarControlLabel, solutionVarControlSubLabel;
    public TextView checkPrecisionLabel, checkPrecisionSubLabel;
    public TextView horizontalPrecisionLabel, horizontalPrecisionSubLabel;
    public TextView verticalPrecisionLabel, verticalPrecisionSubLabel;
    public TextView measureDurationLabel, measureDurationSubLabel;
    public TextView continuousReliefLabel;
    public TextView minDistanceContinuousLabel, minDistanceContinuousSubLabel;
    public TextView minTimeContinuousLabel, minTimeContinuousSubLabel;
    public TextView maxPointContinuousLabel, maxPointContinuousSubLabel;
    public TextView accessibilityLabel, accessibilityTitleLabel, accessibilitySubLabel;
    public TextView messageLabel;

    public TextView reliefContentLabel32, reliefContentLabel31, reliefContentLabel30, reliefContentLabel29, reliefContentLabel28;
    public TextView reliefContentLabel27, reliefContentLabel26, reliefContentLabel25, reliefContentLabel24, reliefContentLabel23;
    public TextView reliefContentLabel22;
    public TextView activeMinDistanceSubLabel;
    public TextView activeMinTimeLabel;

    /**
     * Sets each grid to VISIBLE when the switch is checked and to GONE otherwise, so hidden grids
     * take no space. Null array entries are skipped, and a null switch or array does nothing. The
     * switch's current state is read again on each call, so the method can run both at bind time
     * and from the change listener.
     */
    public final void setLayoutsVisibility(SwitchCompat target, GridLayout[] matches)
    {
        if (target == null || matches == null) return;
        for (int i = 0; i < matches.length; ++i) if (matches[i] != null) matches[i].setVisibility(target.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds a switch that controls no layouts. The null array makes setLayoutsVisibility return at
     * once.
     */
    public final boolean bindSwitchWithoutLayouts(SwitchCompat target, ReliefSetting setting) { return bindSwitch(target, setting, null); }
    /**
     * Shows the stored boolean for the setting, sets the starting visibility of layoutsToHide, and
     * attaches a listener that stores and saves every toggle. It returns false and attaches
     * nothing for a null switch or for UNKNOWN. For any other setting it returns true.
     */
    public final boolean bindSwitch(final SwitchCompat target, final ReliefSetting setting, final GridLayout[] layoutsToHide)
    {
        if (target == null || setting == ReliefSetting.UNKNOWN) return false;
        // The stored state is applied before the listener exists, so loading the value neither
        // writes back nor calls putPreferences. Settings with no case here, such as
        // ACCUMULATION_TIME, leave the switch as it is but still get the listener.
        switch (setting)
        {
            case PRECISION_CONTROL: target.setChecked(reliefPreferences.getIsPrecisionControlEnabled()); break;
            case SOLUTION_QUALITY_VARIATION_CONTROL: target.setChecked(reliefPreferences.getIsSolutionQualityVariationControlEnabled()); break;
            case VOCAL_INFORMATIONS: target.setChecked(reliefPreferences.getIsVocalInformationsEnabled()); break;
            case MIN_DISTANCE_CONTROL: target.setChecked(reliefPreferences.getContinuosMinDistanceEnabled()); break;
            // Unlike the other four getters, the minimum time flag goes through
            // BooleanUtils.parseToNotNullable before it reaches setChecked.
            case MIN_TIME_CONTROL: target.setChecked(BooleanUtils.parseToNotNullable(reliefPreferences.getContinuosMinTimeEnabled())); break;
        }
        // Brings the grids in line with the value just loaded. Without this call they would keep
        // their layout XML visibility until the first toggle.
        setLayoutsVisibility(target, layoutsToHide);
        target.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                // Visibility is updated first and reads target.isChecked(), which already equals b
                // when this callback runs.
                updateLayoutVisibility(SGReliefAppCompatActivity.this, target, layoutsToHide);
                switch (setting)
                {
                    case PRECISION_CONTROL: reliefPreferencesOf(SGReliefAppCompatActivity.this).setIsPrecisionControlEnabled(b); break;
                    case SOLUTION_QUALITY_VARIATION_CONTROL: reliefPreferencesOf(SGReliefAppCompatActivity.this).setIsSolutionQualityVariationControlEnabled(b); break;
                    case VOCAL_INFORMATIONS: reliefPreferencesOf(SGReliefAppCompatActivity.this).setIsVocalInformationsEnabled(b); break;
                    case MIN_DISTANCE_CONTROL: reliefPreferencesOf(SGReliefAppCompatActivity.this).setContinuosMinDistanceEnabled(b); break;
                    case MIN_TIME_CONTROL: reliefPreferencesOf(SGReliefAppCompatActivity.this).setContinuosMinTimeEnabled(b); break;
                }
                // Saves after every toggle, even for a setting with no case above, where nothing
                // in the model changed.
                putPreferences();
            }
        });
        return true;
    }

    /**
     * Returns the activity's current field, not a copy captured at bind time. A model replaced
     * later would therefore be the one the listeners write to.
     */
    public static ReliefPreferencesModel reliefPreferencesOf(SGReliefAppCompatActivity activity) { return activity.reliefPreferences; }
    public static RadioPreferencesModel radioPreferencesOf(SGReliefAppCompatActivity activity) { return activity.radioPreferences; }

    /**
     * Lets the anonymous listeners call the instance method setLayoutsVisibility on the owning
     * activity.
     */
    public static void updateLayoutVisibility(SGReliefAppCompatActivity activity, SwitchCompat target, GridLayout[] matches) { activity.setLayoutsVisibility(target, matches); }

    /**
     * Fills the field from the stored value and attaches two listeners. A text watcher stores each
     * parsable edit and saves it. A focus listener rewrites the text in a uniform format when the
     * field loses focus. Returns false for a null field or UNKNOWN, true otherwise.
     */
    public final boolean bindEditText(EditText target, final ReliefSetting setting)
    {
        if (target == null || setting == ReliefSetting.UNKNOWN) return false;
        // Like bindSwitch, the text is set before the watcher is added, so showing the stored
        // value does not write it back or save it.
        switch (setting)
        {
            case ACCUMULATION_TIME: target.setText(StringUtils.format(reliefPreferences.getAccumulationTime())); break;
            case POLE_HEIGHT:
                // The field shows the pole height without the adapter or quick release. For
                // example, a stored 2.00 with an adapter height of 0.10 is shown as about 1.90.
                // The watcher adds the adapter height back when the user types.
                double value = reliefPreferences.getPoleHeight();

                if (reliefPreferences.hasAdapterOrQuickRelease()) value = value - reliefPreferences.getAdapterOrQuickReleaseHeight();
                target.setText(StringUtils.format(value));
                break;
            case MAX_HRMS: target.setText(StringUtils.format(reliefPreferences.getMaxHRMS())); break;
            case MAX_VRMS: target.setText(StringUtils.format(reliefPreferences.getMaxVRMS())); break;
            case MIN_DISTANCE_FOR_CONTINUE_RELIEF: target.setText(StringUtils.format(reliefPreferences.getMinDistanceForContinueRelief())); break;
            case MIN_TIME_FOR_CONTINUE_RELIEF: target.setText(StringUtils.format(reliefPreferences.getMinTimeForContinueRelief())); break;
            case MAX_POINTS_FOR_CONTINUE_RELIEF: target.setText(StringUtils.format(reliefPreferences.getMaxPointsForContinueRelief())); break;
        }
        // Only afterTextChanged does any work. The text is parsed both as an integer and as a
        // double, and each setting uses the form it needs.
        target.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Empty, blank or unparsable text is ignored without storing anything, so a
                // half-typed value keeps the last stored one until the text becomes valid.
                if (editable == null) return;
                String rawValue = editable.toString();
                if (StringUtils.isNullOrEmptyOrWhiteSpace(rawValue)) return;
                Integer intValue = IntegerUtils.parse(rawValue);
                Double doubleValue = DoubleUtils.parse(rawValue);
                if (intValue == null &&
                    doubleValue == null) return;
                switch (setting)
                {
                    // Accumulation time takes integers only and has a floor of 1.
                    case ACCUMULATION_TIME:
                        if (intValue == null) return;
                        if (intValue < 1) {
                            // Replacing the text runs this watcher again with "1", and that pass
                            // stores 1 and saves. Typing "0" therefore ends with the field showing
                            // 1 and the model holding 1.
                            target.setText("1");
                            return;
                        }
                        reliefPreferencesOf(SGReliefAppCompatActivity.this).setAccumulationTime(intValue); break;
                    case POLE_HEIGHT:
                        // Reverses the subtraction done when the field was filled. Typing 1.90
                        // with an adapter height of 0.10 stores about 2.00.
                        if (reliefPreferencesOf(SGReliefAppCompatActivity.this).hasAdapterOrQuickRelease()) doubleValue = doubleValue + reliefPreferences.getAdapterOrQuickReleaseHeight();
                        reliefPreferencesOf(SGReliefAppCompatActivity.this).setPoleHeight(doubleValue); break;
                    // After storing either RMS limit, backup is called with the current radio type
                    // from radioPreferences, and only then is the model saved.
                    case MAX_HRMS:
                        reliefPreferencesOf(SGReliefAppCompatActivity.this).setMaxHRMS(doubleValue);
                        reliefPreferences.backup(radioPreferences.getType()); break;
                    case MAX_VRMS:
                        reliefPreferencesOf(SGReliefAppCompatActivity.this).setMaxVRMS(doubleValue);
                        reliefPreferences.backup(radioPreferences.getType()); break;
                    case MIN_DISTANCE_FOR_CONTINUE_RELIEF: reliefPreferencesOf(SGReliefAppCompatActivity.this).setMinDistanceForContinueRelief(doubleValue); break;
                    // Minimum time and maximum points need an integer value. Text that parses only
                    // as a double is ignored for them.
                    case MIN_TIME_FOR_CONTINUE_RELIEF:
                        if (intValue == null) return;
                        reliefPreferencesOf(SGReliefAppCompatActivity.this).setMinTimeForContinueRelief(intValue); break;
                    case MAX_POINTS_FOR_CONTINUE_RELIEF:
                        if (intValue == null) return;
                        reliefPreferencesOf(SGReliefAppCompatActivity.this).setMaxPointsForContinueRelief(intValue); break;
                }
                // Reached only when a case stored a value. The early returns above skip the save.
                putPreferences();
            }
        });
        // Runs only when focus is lost. Both setText calls below pass back through the text
        // watcher, which stores and saves the new text once more.
        target.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean focus)
            {
                if (focus) return;
                String rawValue = target.getText().toString();
                // A blank field becomes "0" on leaving it. The watcher then stores 0, except for
                // accumulation time, where the watcher turns the 0 into "1" and stores 1.
                if (StringUtils.isNullOrEmptyOrWhiteSpace(rawValue)) {
                    target.setText("0");
                    return;
                }
                Integer intValue = IntegerUtils.parse(rawValue);
                Double doubleValue = DoubleUtils.parse(rawValue);
                // The text is reformatted only when it parses as a double; the integer settings
                // also need it to parse as an integer. Any other text is left as typed.
                if (doubleValue == null) return;
                // Integer settings are shown again through StringUtils.format of the parsed
                // integer, and every other setting through the parsed double, so the field reads
                // the same way as when it was first filled.
                switch (setting)
                {
                    case MAX_POINTS_FOR_CONTINUE_RELIEF:
                    case MIN_TIME_FOR_CONTINUE_RELIEF:
                        if (intValue == null) return;
                        target.setText(StringUtils.format(intValue)); break;
                    case ACCUMULATION_TIME: 
                        // Values below 1 are left alone here because the text watcher has already
                        // replaced them with "1".
                        if (intValue == null || intValue < 1) return;
                        target.setText(StringUtils.format(intValue)); break;
                    default: target.setText(StringUtils.format(doubleValue)); break;
                }
            }
        });
        return true;
    }

    /**
     * Sets the action bar title and every label from the Application.String values. It needs all
     * label fields to be assigned first, which onCreate does before calling it. It is also run
     * again from onBackgroundRefresh.
     */
    public final void refreshLabels()
    {
        // The first call sets the title with no layout argument. The second sets a separate title
        // for ESLayout.LARGE.
        setActionBarTitle(Application.String.SGRELIEF_TITLE_ACTION_BAR__RELIEF_SMART);
        setActionBarTitle(Application.String.SGRELIEF_TITLE_ACTION_BAR__RELIEF_TABLET, ESLayout.LARGE);
        generalMeasureLabel.setText(Application.String.ACTIVITY_SETTING_RELIEF__GENERAL_SETTING_MESURE);
        reliefContentLabel32.setText(Application.String.app_compat_activity__settings__general__relief__content__tv_32);
        reliefContentLabel31.setText(Application.String.app_compat_activity__settings__general__relief__content__tv_31);
        reliefContentLabel30.setText(Application.String.app_compat_activity__settings__general__relief__content__tv_30);
        reliefContentLabel29.setText(Application.String.app_compat_activity__settings__general__relief__content__tv_29);
        reliefContentLabel28.setText(Application.String.app_compat_activity__settings__general__relief__content__tv_28);
        reliefContentLabel27.setText(Application.String.app_compat_activity__settings__general__relief__content__tv_27);
        reliefContentLabel26.setText(Application.String.app_compat_activity__settings__general__relief__content__tv_26);
        reliefContentLabel25.setText(Application.String.app_compat_activity__settings__general__relief__content__tv_25);
        reliefContentLabel24.setText(Application.String.app_compat_activity__settings__general__relief__content__tv_24);
        reliefContentLabel23.setText(Application.String.app_compat_activity__settings__general__relief__content__tv_23);
        reliefContentLabel22.setText(Application.String.app_compat_activity__settings__general__relief__content__tv_22);
        heightPoleLabel.setText(Application.String.ACTIVITY_SETTING_RELIEF__HEIGHT_POLE);
        heightPoleSubLabel.setText(Application.String.ACTIVITY_SETTING_RELIEF__HEIGHT_POLE_SUB);
        solutionVarControlLabel.setText(Application.String.ACTIVITY_SETTING_RELIEF__CONTROLLO_VAR_SOLUZIONE);
        solutionVarControlSubLabel.setText(Application.String.ACTIVITY_SETTING_RELIEF__CONTROLLO_VAR_SOLUZIONE_SUB);
        checkPrecisionLabel.setText(Application.String.ACTIVITY_SETTING_RELIEF__CHECK_PRECISION);
        checkPrecisionSubLabel.setText(Application.String.ACTIVITY_SETTING_RELIEF__CHECK_PRECISION_SUB);
        horizontalPrecisionLabel.setText(Application.String.ACTIVITY_SETTING_RELIEF__HORIZONTAL_PRECISION);
        horizontalPrecisionSubLabel.setText(Application.String.ACTIVITY_SETTING_RELIEF__HORIZONTAL_PRECISION_SUB);
        verticalPrecisionLabel.setText(Application.String.ACTIVITY_SETTING_RELIEF__VERTICAL_PRECISION);
        verticalPrecisionSubLabel.setText(Application.String.ACTIVITY_SETTING_RELIEF__VERTICAL_PRECISION_SUB);
        measureDurationLabel.setText(Application.String.ACTIVITY_SETTING_RELIEF__MESURE_DURATION);
        measureDurationSubLabel.setText(Application.String.ACTIVITY_SETTING_RELIEF__MESURE_DURATION_SUB);
        continuousReliefLabel.setText(Application.String.ACTIVITY_SETTING_RELIEF__GENERAL_SETTING_CONTINUOS_RELIF);
        minDistanceContinuousLabel.setText(Application.String.ACTIVITY_SETTING_RELIEF__MIN_DISTANCE_FOR_CONTINUOS_RELIEF);
        minDistanceContinuousSubLabel.setText(Application.String.ACTIVITY_SETTING_RELIEF__MIN_DISTANCE_FOR_CONTINUOS_RELIEF_SUB);
        minTimeContinuousLabel.setText(Application.String.ACTIVITY_SETTING_RELIEF__MIN_TIME_FOR_CONTINUOS_RELIEF);
        minTimeContinuousSubLabel.setText(Application.String.ACTIVITY_SETTING_RELIEF__MIN_TIME_FOR_CONTINUOS_RELIEF_SUB);
        maxPointContinuousLabel.setText(Application.String.ACTIVITY_SETTING_RELIEF__MAX_POINT_CONTINUOS_RELIEF);
        maxPointContinuousSubLabel.setText(Application.String.ACTIVITY_SETTING_RELIEF__MAX_POINT_CONTINUOS_RELIEF_SUB);
        accessibilityLabel.setText(Application.String.ACTIVITY_SETTING_RELIEF__GENERAL_SETTING_ACCESSIBILITY);
        accessibilityTitleLabel.setText(Application.String.ACTIVITY_SETTING_RELIEF__TITLE_SETTING_ACCESSIBILITY);
        accessibilitySubLabel.setText(Application.String.ACTIVITY_SETTING_RELIEF__GENERAL_SETTING_ACCESSIBILITY_SUB);
        messageLabel.setText(Application.String.ACTIVITY_SETTING__MESSAGE);
        activeMinDistanceSubLabel.setText(Application.String.ACTIVITY_SETTING_RELIEF__ACTIVE_MIN_DISTANCE_FOR_CONTINUOS_RELIEF_SUB);
        activeMinTimeLabel.setText(Application.String.ACTIVITY_SETTING_RELIEF__ACTIVE_MIN_TIME_FOR_CONTINUOS_RELIEF);
    }

    /**
     * Order matters here: the models must be loaded before binding, because both binders read
     * reliefPreferences right away, and the labels must be found before refreshLabels uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        categoriesController = getSPController(BCategoriesSPController.class);
        // Without the categories controller the activity closes before any layout or preference is
        // loaded.
        if (categoriesController == null)
        {
            finish();
            return;
        }
        setContentView(R.layout.app_compat_activity__settings__general__relief);
        // The radio and relief models both come from this one PreferencesModel, and the listeners
        // later change them in place before calling putPreferences.
        PreferencesModel preferencesModel = getPreferences();
        radioPreferences = preferencesModel.getRadioPreferences();
        reliefPreferences = preferencesModel.getReliefPreferences();
        accumulationTimeEdit = (EditText) findViewById(R.id.x_etAccumulationTime);
        reliefContentLabel32 = (TextView) findViewById(R.id.app_compat_activity__settings__general__relief__content__tv_32);
        reliefContentLabel31 = (TextView) findViewById(R.id.app_compat_activity__settings__general__relief__content__tv_31);
        reliefContentLabel30 = (TextView) findViewById(R.id.app_compat_activity__settings__general__relief__content__tv_30);
        reliefContentLabel29 = (TextView) findViewById(R.id.app_compat_activity__settings__general__relief__content__tv_29);
        reliefContentLabel28 = (TextView) findViewById(R.id.app_compat_activity__settings__general__relief__content__tv_28);
        reliefContentLabel27 = (TextView) findViewById(R.id.app_compat_activity__settings__general__relief__content__tv_27);
        reliefContentLabel26 = (TextView) findViewById(R.id.app_compat_activity__settings__general__relief__content__tv_26);
        reliefContentLabel25 = (TextView) findViewById(R.id.app_compat_activity__settings__general__relief__content__tv_25);
        reliefContentLabel24 = (TextView) findViewById(R.id.app_compat_activity__settings__general__relief__content__tv_24);
        reliefContentLabel23 = (TextView) findViewById(R.id.app_compat_activity__settings__general__relief__content__tv_23);
        reliefContentLabel22 = (TextView) findViewById(R.id.app_compat_activity__settings__general__relief__content__tv_22);
        poleHeightEdit = (EditText) findViewById(R.id.x_etRHeight);
        maxHrmsEdit = (EditText) findViewById(R.id.x_etMaxHRMS);
        maxVrmsEdit = (EditText) findViewById(R.id.x_etMaxVRMS);
        minDistanceEdit = (EditText) findViewById(R.id.x_etMinDistanceForContinueRelief);
        minTimeEdit = (EditText) findViewById(R.id.x_etMinTimeForContinueRelief);
        maxPointsEdit = (EditText) findViewById(R.id.x_etMaxPointsForContinueRelief);
        precisionControlSwitch = (SwitchCompat) findViewById(R.id.x_scPrecisionControl);
        vocalInformationsSwitch = (SwitchCompat) findViewById(R.id.x_scVocalInformations);
        solutionQualitySwitch = (SwitchCompat) findViewById(R.id.x_scSolutionQualityVariationControl);
        minDistanceSwitch = (SwitchCompat) findViewById(R.id.x_scMinDistanceForContinueRelief);
        minTimeSwitch = (SwitchCompat) findViewById(R.id.x_scMinTimeForContinueRelief);
        precisionGrid = (GridLayout) findViewById(R.id.x_oGridLayout0);
        precisionDetailsGrid = (GridLayout) findViewById(R.id.x_oGridLayout1);
        minDistanceGrid = (GridLayout) findViewById(R.id.x_oGridLayoutMinDistance);
        minTimeGrid = (GridLayout) findViewById(R.id.x_oGridLayoutMinTime);
        froms = (Spinner) findViewById(R.id.x_spnSFroms);
        bCategories = (Spinner) findViewById(R.id.x_spnSBCategories);
        blocks = (Spinner) findViewById(R.id.x_spnSBlocks);
        categoriesGrid = (GridLayout) findViewById(R.id.x_glSBCategories);
        blocksGrid = (GridLayout) findViewById(R.id.x_glSBlocks);
        scalesGrid = (GridLayout) findViewById(R.id.x_glSBScales);
        otherGrid = (GridLayout) findViewById(R.id.x_glSBCustomScale);
        otherEdit = (EditText) findViewById(R.id.x_etSBCustomScale);
        scales = (Spinner) findViewById(R.id.x_spnSBScales);

        // Both precision grids follow the precision switch, and each continuous relief grid
        // follows its own switch. The vocal and solution quality switches control no layouts.
        bindSwitch(precisionControlSwitch, ReliefSetting.PRECISION_CONTROL, new GridLayout[] { precisionGrid, precisionDetailsGrid });
        bindSwitchWithoutLayouts(vocalInformationsSwitch, ReliefSetting.VOCAL_INFORMATIONS);
        bindSwitchWithoutLayouts(solutionQualitySwitch, ReliefSetting.SOLUTION_QUALITY_VARIATION_CONTROL);
        bindSwitch(minDistanceSwitch, ReliefSetting.MIN_DISTANCE_CONTROL, new GridLayout[] { minDistanceGrid });
        bindSwitch(minTimeSwitch, ReliefSetting.MIN_TIME_CONTROL, new GridLayout[] { minTimeGrid });
        // Each field is filled and wired once here. Pole height shows the value net of the adapter
        // height, and the integer fields reject decimal input.
        bindEditText(poleHeightEdit, ReliefSetting.POLE_HEIGHT);
        bindEditText(maxHrmsEdit, ReliefSetting.MAX_HRMS);
        bindEditText(maxVrmsEdit, ReliefSetting.MAX_VRMS);
        bindEditText(minDistanceEdit, ReliefSetting.MIN_DISTANCE_FOR_CONTINUE_RELIEF);
        bindEditText(minTimeEdit, ReliefSetting.MIN_TIME_FOR_CONTINUE_RELIEF);
        bindEditText(maxPointsEdit, ReliefSetting.MAX_POINTS_FOR_CONTINUE_RELIEF);
        // The accumulation field is bound last, after the other fields, and keeps its floor of 1
        // both while typing and on losing focus.
        bindEditText(accumulationTimeEdit, ReliefSetting.ACCUMULATION_TIME);
        // The label views are found after binding, since the binders use only the edit fields and
        // switches, and before refreshLabels, which dereferences every label.
        generalMeasureLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_RELIEF__GENERAL_SETTING_MESURE);
        heightPoleLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_RELIEF__HEIGHT_POLE);
        heightPoleSubLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_RELIEF__HEIGHT_POLE_SUB);
        solutionVarControlLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_RELIEF__CONTROLLO_VAR_SOLUZIONE);
        solutionVarControlSubLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_RELIEF__CONTROLLO_VAR_SOLUZIONE_SUB);
        checkPrecisionLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_RELIEF__CHECK_PRECISION);
        checkPrecisionSubLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_RELIEF__CHECK_PRECISION_SUB);
        horizontalPrecisionLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_RELIEF__HORIZONTAL_PRECISION);
        horizontalPrecisionSubLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_RELIEF__HORIZONTAL_PRECISION_SUB);
        verticalPrecisionLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_RELIEF__VERTICAL_PRECISION);
        verticalPrecisionSubLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_RELIEF__VERTICAL_PRECISION_SUB);
        measureDurationLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_RELIEF__MESURE_DURATION);
        measureDurationSubLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_RELIEF__MESURE_DURATION_SUB);
        continuousReliefLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_RELIEF__GENERAL_SETTING_CONTINUOS_RELIF);
        minDistanceContinuousLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_RELIEF__MIN_DISTANCE_FOR_CONTINUOS_RELIEF);
        minDistanceContinuousSubLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_RELIEF__MIN_DISTANCE_FOR_CONTINUOS_RELIEF_SUB);
        minTimeContinuousLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_RELIEF__MIN_TIME_FOR_CONTINUOS_RELIEF);
        minTimeContinuousSubLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_RELIEF__MIN_TIME_FOR_CONTINUOS_RELIEF_SUB);
        maxPointContinuousLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_RELIEF__MAX_POINT_CONTINUOS_RELIEF);
        maxPointContinuousSubLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_RELIEF__MAX_POINT_CONTINUOS_RELIEF_SUB);
        accessibilityLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_RELIEF__GENERAL_SETTING_ACCESSIBILITY);
        accessibilityTitleLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_RELIEF__TITLE_SETTING_ACCESSIBILITY);
        accessibilitySubLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_RELIEF__GENERAL_SETTING_ACCESSIBILITY_SUB);
        messageLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING__MESSAGE);
        activeMinDistanceSubLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_RELIEF__ACTIVE_MIN_DISTANCE_FOR_CONTINUOS_RELIEF_SUB);
        activeMinTimeLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_RELIEF__ACTIVE_MIN_TIME_FOR_CONTINUOS_RELIEF);
        // Fills the label texts once at creation; later refreshes come through
        // onBackgroundRefresh.
        refreshLabels();
    }

    /**
     * Reapplies only the label and title texts. The values in the fields and switches are not
     * reloaded from the model.
     */
    @Override
    public void onBackgroundRefresh() { refreshLabels(); }
}
