/*
 * Lets the user pick one altitude type for a book's altimetry preferences from six checkboxes that
 * act like a radio group, and enter a constant undulation value. onCreate reads the preferences,
 * snapshots the saved type and undulation, and maps the views. It then calls bindAltitudeOption
 * once per option; each call pre-checks the saved option and installs a listener that unchecks the
 * others, stores the choice and persists it through editBPreferences. Picking a geoid type whose
 * grid is not yet loaded loads that grid on a background thread behind a progress dialog, while
 * the shared isUpdating and isLoadingGrid flags undo other taps. updateMessageView compares the
 * live preferences with the snapshot to decide whether BL points need recalculating.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books.Settings.ReferenceSystems.Altimetry;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Controllers.GeoidController;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books.Settings.ReferenceSystems.ABSReferenceSystemAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.ReferenceSystems.BRSAltimetryPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.ReferenceSystems.Altimetries.ERSAAltitudeType;
import it.quatalia.tpad.R;

public class BSRSAltimetryAppCompatActivity extends ABSReferenceSystemAppCompatActivity {

    //----- Attributes

    public TextView quoteLabel;
    public TextView quoteSubLabel;
    public TextView continuousRippleLabel;
    public TextView rippleQuoteSubLabel;

    /**
     * Shown only while the selected type is CONSTANT_ONDULATION; its text is parsed into the
     * preferences on every edit.
     */
    public EditText constantOndulationInput;

    /**
     * Guards the checkbox listeners against re-entry. It stays true while a geoid grid loads in
     * the background, so taps on other options are undone until loading ends.
     */
    public boolean isUpdating;
    /**
     * True while a geoid grid loads in the background. Taps made meanwhile are undone.
     */
    private boolean isLoadingGrid;
    /**
     * Snapshot of the preferences taken in onCreate before any edit. updateMessageView compares
     * the live values against it, so changing a value and then restoring it clears the
     * recalculation flag again.
     */
    public double constantOndulation;
    public ERSAAltitudeType altitudeType;

    public CheckBox ellipsoidQuoteCheckBox;
    public CheckBox constantOndulationCheckBox;
    public CheckBox quoteOnSeaLevelCheckBox;
    public CheckBox ondulationEgm2008CheckBox;
    public CheckBox ondulationItg2009CheckBox;
    public CheckBox ondulationItalgeo90CheckBox;

    public GridLayout ellipsoidQuoteLayout;
    public GridLayout quoteOnSeaLevelLayout;
    public GridLayout constantOndulationLayout;
    public GridLayout ondulationEgm2008Layout;
    public GridLayout ondulationItg2009Layout;
    public GridLayout ondulationItalgeo90Layout;

    /**
     * Live preferences object taken from the book. Every change is written into it first and saved
     * only when editBPreferences is called.
     */
    public BRSAltimetryPreferencesModel altimetryPreferences;

    //----- Custom Functions

    private void updateMessageView() {

        // Toggling visibility here keeps the undulation editor in step with the selection after
        // each change of altitude type.
        this.constantOndulationInput.setVisibility(
                this.altimetryPreferences.getAltitudeType() == ERSAAltitudeType.CONSTANT_ONDULATION
                        ? View.VISIBLE
                        : View.GONE
        );

        // Exact comparison with the snapshot. For example, opening with ELLIPSOID_QUOTE and
        // picking EGM2008 sets the flag to true, and picking ELLIPSOID_QUOTE again with an
        // unchanged undulation sets it back to false.
        this.setNeedToRecalculateBLPoints(
                this.constantOndulation != this.altimetryPreferences.getConstantOndulation()
                 || this.altitudeType != this.altimetryPreferences.getAltitudeType()
        );
    }

    /**
     * Each setChecked(false) fires that box's listener, so this must run only while isUpdating is
     * true; the listeners then return at once. The tapped box is unchecked too, so the caller
     * re-checks it afterwards.
     */
    public final void uncheckAllCheckBoxes() {
        this.constantOndulationCheckBox.setChecked(false);
        this.ellipsoidQuoteCheckBox.setChecked(false);
        this.quoteOnSeaLevelCheckBox.setChecked(false);
        this.ondulationEgm2008CheckBox.setChecked(false);
        this.ondulationItg2009CheckBox.setChecked(false);
        this.ondulationItalgeo90CheckBox.setChecked(false);
    }

    /**
     * Wires one altitude option, so that a tap on its row or its box makes type the single
     * selection. The initial check state is set before the listener is attached, so pre-checking
     * the saved option neither saves preferences nor loads a grid.
     */
    public final void bindAltitudeOption(final CheckBox checkBox, GridLayout gridLayout, final  ERSAAltitudeType type) {

        // -- If the check box or the type is null, do nothing
        if(checkBox == null || type == null) {
            return;
        }

        // - Bind the layout click listener
        if(gridLayout != null) {
            // Tapping the row only checks the box. On an already checked box this is not a change,
            // so the listener does not run and nothing is saved again.
            gridLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(true);
                }
            });
        }

        // - Check if the option is selected
        ERSAAltitudeType currentSelectedAltitudeType = this.altimetryPreferences.getAltitudeType();
        // Every branch checks the box only when type equals the saved type. A type with no case
        // here, such as UNKNOWN, leaves the box unchecked.
        switch (type) {
            case ELLIPSOID_QUOTE:
                if(currentSelectedAltitudeType == ERSAAltitudeType.ELLIPSOID_QUOTE) {
                    checkBox.setChecked(true);
                }
                break;
            case CONSTANT_ONDULATION:
                if(currentSelectedAltitudeType == ERSAAltitudeType.CONSTANT_ONDULATION) {
                    checkBox.setChecked(true);
                }
                break;
            case QUOTE_ON_SEA_LEVEL:
                if(currentSelectedAltitudeType == ERSAAltitudeType.QUOTE_ON_SEA_LEVEL) {
                    checkBox.setChecked(true);
                }
                break;
            case ONDULATION_FROM_GEOID_EGM2008:
                if(currentSelectedAltitudeType == ERSAAltitudeType.ONDULATION_FROM_GEOID_EGM2008) {
                    checkBox.setChecked(true);
                }
                break;
            case ONDULATION_FROM_GEOID_ITG2009:
                if(currentSelectedAltitudeType == ERSAAltitudeType.ONDULATION_FROM_GEOID_ITG2009) {
                    checkBox.setChecked(true);
                }
                break;
            case ONDULATION_FROM_GEOID_ITALGEO90:
                if(currentSelectedAltitudeType == ERSAAltitudeType.ONDULATION_FROM_GEOID_ITALGEO90) {
                    checkBox.setChecked(true);
                }
                break;
        }

        // - Bind the change listener
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // - Break if the update is in progress
                if(isUpdating) {
                    // isLoadingGrid is cleared around the reversing setChecked because that call
                    // re-enters this listener. The nested call then sees isUpdating without
                    // isLoadingGrid and returns, instead of reversing the box a second time.
                    if(isLoadingGrid) {
                        isLoadingGrid = false;
                        compoundButton.setChecked(!b);
                        isLoadingGrid = true;
                    }
                    return;
                }

                // - Set flag
                isUpdating = true;

                // - Keep only this option checked
                uncheckAllCheckBoxes();
                // Also runs when the user taps a checked box to clear it (b is false). The box is
                // checked again, so one option always stays selected.
                checkBox.setChecked(true);

                // - Selected option
                altimetryPreferences.setAltitudeType(type);

                // - Define the resource from which to load
                // the GEOID model, if any
                Integer resIdGridNeeded = null;
                String progressMessage = null;
                switch (type) {
                    case ONDULATION_FROM_GEOID_EGM2008:
                        resIdGridNeeded = R.raw.grid_it_egm2008;
                        progressMessage = "Caricamento modello EGM2008 in corso ...";
                        break;
                    case ONDULATION_FROM_GEOID_ITG2009:
                        resIdGridNeeded = R.raw.grid_it_itg2009;
                        progressMessage = "Caricamento modello ITG2009 in corso ...";
                        break;
                    case ONDULATION_FROM_GEOID_ITALGEO90:
                        resIdGridNeeded = R.raw.grid_it_italgeo90;
                        progressMessage = "Caricamento modello ITALGEO90 in corso ...";
                        break;
                }

                // - Check if need to load the grid
                if(resIdGridNeeded == null
                        || StringUtils.isNullOrEmpty(progressMessage)
                        || GeoidController.isGridLoaded(resIdGridNeeded)
                ) {
                    editBPreferences();
                    updateMessageView();
                    isUpdating = false;
                    return;
                }

                // - Create progress dialog
                final ProgressDialog dialog = ProgressDialogController.create(progressMessage);
                if(dialog != null) {
                    dialog.show();
                }

                // - Load the grid on background, then exit
                final Integer gridId = resIdGridNeeded;
                // Set before the background task starts, so taps made during the load are undone
                // by the re-entry branch above.
                isLoadingGrid = true;
                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {

                        // - Force loading the grid
                        GeoidController.getGrid(gridId);

                        // - Dismiss the dialog and store the preferences
                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {
                                // Runs through runOnForeground so the dialog and the views are
                                // touched from the foreground callback. isLoadingGrid is cleared
                                // before isUpdating, so the listeners never see loading without
                                // updating.
                                if(dialog != null) {
                                    dialog.dismiss();
                                }
                                editBPreferences();
                                updateMessageView();
                                isLoadingGrid = false;
                                isUpdating = false;
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // - Call super
        super.onCreate(savedInstanceState);
        // Stops here if the base class has already begun finishing, before any preferences or
        // views are touched.
        if (this.isFinishing())
            return;

        // - Preferences
        this.altimetryPreferences = this.getBook().getPreferences().getReferenceSystemPreferences().getAltimetryPreferences();

        // - Assign Defaults
        if(this.altimetryPreferences.getAltitudeType() == ERSAAltitudeType.UNKNOWN) {
            this.altimetryPreferences.setAltitudeType(ERSAAltitudeType.ELLIPSOID_QUOTE);
            this.editBPreferences();
        }

        // - Store state
        this.constantOndulation = this.altimetryPreferences.getConstantOndulation();
        this.altitudeType       = this.altimetryPreferences.getAltitudeType();

        // - Set content view
        this.setContentView(R.layout._2_22_4_11__app_compat_activity__book__settings__reference_system__altimetry);

        // - Set title
        this.setActionBarTitle(Application.String.BSRALTIMETRY__SET_TITLE_ACTION_BAR_SMART);
        // A second title is set for ESLayout.LARGE screens.
        this.setActionBarTitle(Application.String.BSRALTIMETRY__SET_TITLE_ACTION_BAR_TABLET, ESLayout.LARGE);

        // - Map the grid layouts
        this.ellipsoidQuoteLayout         = (GridLayout) findViewById(R.id.x_glEllisoidQuote);
        this.quoteOnSeaLevelLayout        = (GridLayout) findViewById(R.id.x_glQuoteOnSeaLevel);
        this.constantOndulationLayout     = (GridLayout) findViewById(R.id.x_glConstantOndulation);
        this.ondulationEgm2008Layout      = (GridLayout) findViewById(R.id.x_glOndulationFromEGM2008);
        this.ondulationItg2009Layout      = (GridLayout) findViewById(R.id.x_glOndulationFromITG2009);
        this.ondulationItalgeo90Layout    = (GridLayout) findViewById(R.id.x_glOndulationFromITALGEO90);

        // - Map checkboxes
        this.constantOndulationCheckBox = (CheckBox) findViewById(R.id.x_cbConstantOndulation);
        this.ellipsoidQuoteCheckBox = (CheckBox) findViewById(R.id.x_cbEllisoidQuote);
        this.quoteOnSeaLevelCheckBox = (CheckBox) findViewById(R.id.x_cbQuoteOnSeaLevel);
        this.ondulationEgm2008CheckBox = (CheckBox) findViewById(R.id.x_cbOndulationFromEGM2008);
        this.ondulationItg2009CheckBox = (CheckBox) findViewById(R.id.x_cbOndulationFromITG2009);
        this.ondulationItalgeo90CheckBox = (CheckBox) findViewById(R.id.x_cbOndulationFromITALGEO90);

        // - Map the constant ondulation editor
        this.constantOndulationInput = (EditText) findViewById(R.id.x_etConstantOndulation);

        // - Labels references
        this.quoteLabel = (TextView) findViewById(R.id.ACTIVITY_BOOK_SETTING_ALTIMETRY__QUOTE);
        this.quoteLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_ALTIMETRY__QUOTE);

        this.quoteSubLabel = (TextView) findViewById(R.id.ACTIVITY_BOOK_SETTING_ALTIMETRY__QUOTE_SUB);
        this.quoteSubLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_ALTIMETRY__QUOTE_SUB);

        this.continuousRippleLabel = (TextView) findViewById(R.id.ACTIVITY_BOOK_SETTING_ALTIMETRY__CONTINUOS_RIPPLE);
        this.continuousRippleLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_ALTIMETRY__CONTINUOS_RIPPLE);

        this.rippleQuoteSubLabel = (TextView) findViewById(R.id.ACTIVITY_BOOK_SETTING_RIPPLE__QUOTE_SUB);
        this.rippleQuoteSubLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_RIPPLE__QUOTE_SUB);

        // - Bind checkbox on change
        // Checks need to be unique, so when a check is On
        // all other needs to be turned Off
        this.isUpdating = false;
        this.bindAltitudeOption(this.quoteOnSeaLevelCheckBox,  this.quoteOnSeaLevelLayout,   ERSAAltitudeType.QUOTE_ON_SEA_LEVEL);
        this.bindAltitudeOption(this.ellipsoidQuoteCheckBox,   this.ellipsoidQuoteLayout,    ERSAAltitudeType.ELLIPSOID_QUOTE);
        this.bindAltitudeOption(this.constantOndulationCheckBox, this.constantOndulationLayout, ERSAAltitudeType.CONSTANT_ONDULATION);
        this.bindAltitudeOption(this.ondulationEgm2008CheckBox,  this.ondulationEgm2008Layout,  ERSAAltitudeType.ONDULATION_FROM_GEOID_EGM2008);
        this.bindAltitudeOption(this.ondulationItg2009CheckBox,  this.ondulationItg2009Layout,  ERSAAltitudeType.ONDULATION_FROM_GEOID_ITG2009);
        this.bindAltitudeOption(this.ondulationItalgeo90CheckBox,this.ondulationItalgeo90Layout,ERSAAltitudeType.ONDULATION_FROM_GEOID_ITALGEO90);

        // - Set initial text
        this.constantOndulationInput.setText(StringUtils.format(Double.valueOf(this.altimetryPreferences.getConstantOndulation())));

        // - Bind text change event
        this.constantOndulationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // - Check if input is numeric
                if(s == null) {
                    return;
                }

                if(StringUtils.isNullOrEmptyOrWhiteSpace(s.toString())) {
                    return;
                }

                Double ondulation = DoubleUtils.parse(s.toString());
                if(ondulation == null) {
                    return;
                }

                // - Set Ondulation
                altimetryPreferences.setConstantOndulation(ondulation);

                // - Store
                editBPreferences();

                // - Update message
                updateMessageView();
            }
        });

        // - Bind OnFocusLost event
        this.constantOndulationInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                // - If has focus, break now
                if(b) {
                    return;
                }

                // - Check if input is numeric, set zero if empty
                String ondulationStr = constantOndulationInput.getText().toString();
                if(StringUtils.isNullOrEmptyOrWhiteSpace(ondulationStr)) {
                    // Writing "0" runs the text watcher again, which parses it and stores it like
                    // typed input.
                    constantOndulationInput.setText("0");
                    return;
                }

                // - Normalize value
                Double ondulation = DoubleUtils.parse(ondulationStr);
                if(ondulation == null) {
                    return;
                }

                // Rewrites the parsed value in StringUtils.format form. This setText runs the text
                // watcher, which stores the same value again.
                constantOndulationInput.setText(StringUtils.format(ondulation));
            }
        });

        // - Refresh labels
        this.refreshLabels();

        // - Refresh messages
        this.updateMessageView();

    }

    public final void refreshLabels() {
        // The label updates are handed to ThreadController.runOnForeground, so callers such as
        // onBackgroundRefresh can use this method like onCreate does.
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                quoteLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_ALTIMETRY__QUOTE);
                quoteSubLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_ALTIMETRY__QUOTE_SUB);
                continuousRippleLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_ALTIMETRY__CONTINUOS_RIPPLE);
                rippleQuoteSubLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_RIPPLE__QUOTE_SUB);
            }
        });
    }

    @Override
    public void onBackgroundRefresh() {

        // - Refresh labels
        this.refreshLabels();
    }

}
