/*
 * A settings screen where the user picks one altitude type for the book's altimetry preferences
 * from six checkbox rows, and edits a constant undulation value. onCreate reads the preferences,
 * records the starting type and value, binds the views, and calls bindAltitudeOption once per
 * option. Each checkbox listener unchecks every box, rechecks its own, and stores the type. For
 * the three geoid types it first loads a raw grid resource on a background thread behind a
 * progress dialog, then saves. The shared flags updating and loadingGrid swallow listener
 * callbacks caused by programmatic toggling and undo taps made during a load.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.Settings.ReferenceSystems.Altimetry;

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
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.Settings.ReferenceSystems.ABSReferenceSystemAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.ReferenceSystems.BRSAltimetryPreferencesModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.ReferenceSystems.Altimetries.ERSAAltitudeType;
import it.quatalia.tpad.R;

public class BSRSAltimetryAppCompatActivity extends ABSReferenceSystemAppCompatActivity {

    /**
     * Sets again the texts of the four title and subtitle views that refreshTitles handles. The
     * other labels keep the text set in onCreate.
     */
    @Override
    public void onBackgroundRefresh() {
        refreshTitles();
    }

    /**
     * Row layouts act as tap targets: bindAltitudeOption makes a click on a row check that row's
     * checkbox.
     */
    public GridLayout ellipsoidQuoteLayout;
    public GridLayout quoteOnSeaLevelLayout;
    public GridLayout constantOndulationLayout;
    public GridLayout ondulationEgm2008Layout;
    public GridLayout ondulationItg2009Layout;
    public GridLayout ondulationItalgeo90Layout;
    /**
     * Used like a radio group: the listeners uncheck all six and then check the chosen one.
     */
    public CheckBox constantOndulationCheckBox;
    public CheckBox ellipsoidQuoteCheckBox;
    public CheckBox quoteOnSeaLevelCheckBox;
    public CheckBox ondulationEgm2008CheckBox;
    public CheckBox ondulationItg2009CheckBox;
    public CheckBox ondulationItalgeo90CheckBox;

    public TextView contentText2;
    public TextView contentText3;

    /**
     * Visible only while the stored type is CONSTANT_ONDULATION, as updateMessageView decides.
     */
    public EditText constantOndulationEdit;

    /**
     * Only the first four of these are updated again by refreshTitles. The rest are set once in
     * onCreate.
     */
    public TextView
            quoteTitle,
            quoteSubtitle,
            continuousRippleTitle,
            rippleQuoteSubtitle,
            rippleEgm2008Title,
            rippleEgm2008Subtitle,
            rippleItg2009Title,
            rippleItg2009Subtitle,
            rippleItalgeo90Title,
            rippleItalgeo90Subtitle;

    // Guards against re-entry while the checkboxes are toggled programmatically.
    public boolean updating;
    // True while a geoid grid loads in the background. Taps made meanwhile are undone.
    private boolean loadingGrid;

    /**
     * Taken from the book's preferences and changed in place. Each change is saved through
     * editBPreferences.
     */
    public BRSAltimetryPreferencesModel altimetryPreferences;

    /**
     * Besides toggling the edit's visibility, this raises the recalculation flag when type or
     * value differs from the snapshot taken in onCreate. For example, the original is
     * ELLIPSOID_QUOTE with 0, and the user picks CONSTANT_ONDULATION and types 1.5: the flag
     * becomes true. Typing 0 and picking ELLIPSOID_QUOTE again sets it back to false. The doubles
     * are compared exactly, so "0.0" counts as unchanged from 0.
     */
    private void updateMessageView() {
        constantOndulationEdit.setVisibility(altimetryPreferences.getAltitudeType() == ERSAAltitudeType.CONSTANT_ONDULATION ? View.VISIBLE : View.GONE);
        setNeedToRecalculateBLPoints( originalConstantOndulation != altimetryPreferences.getConstantOndulation() ||
                originalAltitudeType != altimetryPreferences.getAltitudeType()
        );
    }

    /**
     * Snapshot taken in onCreate after any UNKNOWN type is replaced, so that defaulting alone does
     * not mark points for recalculation.
     */
    public double originalConstantOndulation;
    public ERSAAltitudeType originalAltitudeType;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate can finish the activity; stopping here avoids reading the book or
        // inflating views.
        if (isFinishing())
            return;

        this.altimetryPreferences = getBook().getPreferences().getReferenceSystemPreferences().getAltimetryPreferences();

        // An UNKNOWN type matches no checkbox, so it is replaced by ELLIPSOID_QUOTE and saved at
        // once. One row then starts checked.
        if (this.altimetryPreferences.getAltitudeType() == ERSAAltitudeType.UNKNOWN) {
            this.altimetryPreferences.setAltitudeType(ERSAAltitudeType.ELLIPSOID_QUOTE);
            editBPreferences();
        }

        originalConstantOndulation = this.altimetryPreferences.getConstantOndulation();
        originalAltitudeType = this.altimetryPreferences.getAltitudeType();

        setContentView(R.layout.app_compat_activity__book__settings__reference_system__altimetry);
        setActionBarTitle(Application.String.BSRALTIMETRY__SET_TITLE_ACTION_BAR_SMART);
        setActionBarTitle(Application.String.BSRALTIMETRY__SET_TITLE_ACTION_BAR_TABLET, ESLayout.LARGE);

        this.ellipsoidQuoteLayout = (GridLayout) findViewById(R.id.x_glEllisoidQuote);
        this.contentText3 = (TextView)findViewById(R.id.app_compat_activity__book__settings__reference_system__altimetry__content__tv_3);
        this.contentText2 = (TextView)findViewById(R.id.app_compat_activity__book__settings__reference_system__altimetry__content__tv_2);

        this.quoteOnSeaLevelLayout = (GridLayout) findViewById(R.id.x_glQuoteOnSeaLevel);
        this.constantOndulationLayout = (GridLayout) findViewById(R.id.x_glConstantOndulation);
        this.ondulationEgm2008Layout = (GridLayout) findViewById(R.id.x_glOndulationFromEGM2008);
        this.ondulationItg2009Layout = (GridLayout) findViewById(R.id.x_glOndulationFromITG2009);
        this.ondulationItalgeo90Layout = (GridLayout) findViewById(R.id.x_glOndulationFromITALGEO90);

        constantOndulationCheckBox = (CheckBox) findViewById(R.id.x_cbConstantOndulation);
        ellipsoidQuoteCheckBox = (CheckBox) findViewById(R.id.x_cbEllisoidQuote);
        quoteOnSeaLevelCheckBox = (CheckBox) findViewById(R.id.x_cbQuoteOnSeaLevel);
        ondulationEgm2008CheckBox = (CheckBox) findViewById(R.id.x_cbOndulationFromEGM2008);
        ondulationItg2009CheckBox = (CheckBox) findViewById(R.id.x_cbOndulationFromITG2009);
        ondulationItalgeo90CheckBox = (CheckBox) findViewById(R.id.x_cbOndulationFromITALGEO90);

        constantOndulationEdit = (EditText)findViewById(R.id.x_etConstantOndulation);

        quoteTitle = (TextView)findViewById(R.id.ACTIVITY_BOOK_SETTING_ALTIMETRY__QUOTE);
        quoteTitle.setText(Application.String.ACTIVITY_BOOK_SETTING_ALTIMETRY__QUOTE);

        contentText3.setText(Application.String.app_compat_activity__book__settings__reference_system__altimetry__content__tv_3);
        contentText2.setText(Application.String.app_compat_activity__book__settings__reference_system__altimetry__content__tv_2);

        quoteSubtitle = (TextView)findViewById(R.id.ACTIVITY_BOOK_SETTING_ALTIMETRY__QUOTE_SUB);
        quoteSubtitle.setText(Application.String.ACTIVITY_BOOK_SETTING_ALTIMETRY__QUOTE_SUB);

        continuousRippleTitle = (TextView)findViewById(R.id.ACTIVITY_BOOK_SETTING_ALTIMETRY__CONTINUOS_RIPPLE);
        continuousRippleTitle.setText(Application.String.ACTIVITY_BOOK_SETTING_ALTIMETRY__CONTINUOS_RIPPLE);

        rippleQuoteSubtitle = (TextView)findViewById(R.id.ACTIVITY_BOOK_SETTING_RIPPLE__QUOTE_SUB);
        rippleQuoteSubtitle.setText(Application.String.ACTIVITY_BOOK_SETTING_RIPPLE__QUOTE_SUB);

        rippleEgm2008Title = (TextView)findViewById(R.id.ACTIVITY_BOOK_SETTING_RIPPLE__ONDULAZIONEEGM2008);
        rippleEgm2008Title.setText(Application.String.ACTIVITY_BOOK_SETTING_RIPPLE__ONDULAZIONEEGM2008);
        rippleEgm2008Subtitle = (TextView)findViewById(R.id.ACTIVITY_BOOK_SETTING_RIPPLE__ONDULAZIONEEGM2008_SUB);
        rippleEgm2008Subtitle.setText(Application.String.ACTIVITY_BOOK_SETTING_RIPPLE__ONDULAZIONEEGM2008_SUB);
        rippleItg2009Title = (TextView)findViewById(R.id.ACTIVITY_BOOK_SETTING_RIPPLE__ONDULAZIONEITG2009);
        rippleItg2009Title.setText(Application.String.ACTIVITY_BOOK_SETTING_RIPPLE__ONDULAZIONEITG2009);
        rippleItg2009Subtitle = (TextView)findViewById(R.id.ACTIVITY_BOOK_SETTING_RIPPLE__ONDULAZIONEITG2009_SUB);
        rippleItg2009Subtitle.setText(Application.String.ACTIVITY_BOOK_SETTING_RIPPLE__ONDULAZIONEITG2009_SUB);
        rippleItalgeo90Title = (TextView)findViewById(R.id.ACTIVITY_BOOK_SETTING_RIPPLE__ONDULAZIONEITALGEO90);
        rippleItalgeo90Title.setText(Application.String.ACTIVITY_BOOK_SETTING_RIPPLE__ONDULAZIONEITALGEO90);
        rippleItalgeo90Subtitle = (TextView)findViewById(R.id.ACTIVITY_BOOK_SETTING_RIPPLE__ONDULAZIONEITALGEO90_SUB);
        rippleItalgeo90Subtitle.setText(Application.String.ACTIVITY_BOOK_SETTING_RIPPLE__ONDULAZIONEITALGEO90_SUB);

        // Must be false before binding so that later user taps are handled. The initial setChecked
        // calls inside bindAltitudeOption run before the listeners are attached, so they trigger
        // nothing.
        this.updating = false;

        bindAltitudeOption(quoteOnSeaLevelCheckBox, quoteOnSeaLevelLayout, ERSAAltitudeType.QUOTE_ON_SEA_LEVEL);
        bindAltitudeOption(ellipsoidQuoteCheckBox, ellipsoidQuoteLayout, ERSAAltitudeType.ELLIPSOID_QUOTE);
        bindAltitudeOption(constantOndulationCheckBox, constantOndulationLayout, ERSAAltitudeType.CONSTANT_ONDULATION);
        bindAltitudeOption(ondulationEgm2008CheckBox, ondulationEgm2008Layout, ERSAAltitudeType.ONDULATION_FROM_GEOID_EGM2008);
        bindAltitudeOption(ondulationItg2009CheckBox, ondulationItg2009Layout, ERSAAltitudeType.ONDULATION_FROM_GEOID_ITG2009);
        bindAltitudeOption(ondulationItalgeo90CheckBox, ondulationItalgeo90Layout, ERSAAltitudeType.ONDULATION_FROM_GEOID_ITALGEO90);

        // The initial text is set before the watcher is added, so showing the stored value does
        // not save it again.
        constantOndulationEdit.setText(StringUtils.format(this.altimetryPreferences.getConstantOndulation()));
        constantOndulationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null)
                    return;

                // Blank text, and text that does not parse such as a lone "-" while typing, leaves
                // the stored value as it was. Text like "2.5" stores 2.5, saves, and updates the
                // flag.
                if (StringUtils.isNullOrEmptyOrWhiteSpace(editable.toString()))
                    return;

                final Double value = DoubleUtils.parse(editable.toString());
                if (value == null)
                    return;

                altimetryPreferences.setConstantOndulation(value);
                editBPreferences();
                updateMessageView();
            }
        });

        constantOndulationEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On focus loss the text is normalized. Each setText here goes through the watcher
                // above, so blank text becomes "0" and stores 0.
                if (hasFocus)
                    return;

                String value = constantOndulationEdit.getText().toString();

                if (StringUtils.isNullOrEmptyOrWhiteSpace(value)) {
                    constantOndulationEdit.setText("0");
                    return;
                }

                Double value2 = DoubleUtils.parse(value);
                // Unparsable text stays on screen, while the preference keeps the last value that
                // did parse.
                if (value2 == null) return;

                // Rewrites a parsed value in StringUtils.format form. The watcher then stores that
                // same value again.
                constantOndulationEdit.setText(StringUtils.format(value2));
            }
        });

        refreshTitles();
        updateMessageView();
    }

    /**
     * Wires one option: the row click, the initial checked state from the stored type, and the
     * selection listener that stores type and loads a grid. A null checkbox or type leaves the
     * option unbound; a null row only skips the row click.
     */
    public final void bindAltitudeOption(final CheckBox checkBox, final GridLayout grid, final ERSAAltitudeType type) {
        if (checkBox == null || type == null)
            return;

        if (grid != null) {
            grid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the box is already checked, this changes nothing and no listener fires.
                    checkBox.setChecked(true);
                }
            });
        }

        // Read once at bind time; later changes are shown through the listeners, not by binding
        // again.
        final ERSAAltitudeType preferencesType = altimetryPreferences.getAltitudeType();

        // Each case checks the box only when the stored type equals this option's own type. Types
        // with no case leave the box unchecked.
        switch (type) {
            case ELLIPSOID_QUOTE:
                if (preferencesType == ERSAAltitudeType.ELLIPSOID_QUOTE) checkBox.setChecked(true);
                break;
            case CONSTANT_ONDULATION:
                if (preferencesType == ERSAAltitudeType.CONSTANT_ONDULATION)
                    checkBox.setChecked(true);
                break;
            case QUOTE_ON_SEA_LEVEL:
                if (preferencesType == ERSAAltitudeType.QUOTE_ON_SEA_LEVEL)
                    checkBox.setChecked(true);
                break;
            case ONDULATION_FROM_GEOID_EGM2008:
                if (preferencesType == ERSAAltitudeType.ONDULATION_FROM_GEOID_EGM2008)
                    checkBox.setChecked(true);
                break;
            case ONDULATION_FROM_GEOID_ITG2009:
                if (preferencesType == ERSAAltitudeType.ONDULATION_FROM_GEOID_ITG2009)
                    checkBox.setChecked(true);
                break;
            case ONDULATION_FROM_GEOID_ITALGEO90:
                if (preferencesType == ERSAAltitudeType.ONDULATION_FROM_GEOID_ITALGEO90)
                    checkBox.setChecked(true);
                break;
        }

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
                // Callbacks caused by uncheckAllCheckBoxes or by the setChecked below arrive here
                // and are ignored. During a grid load, a user tap is undone. loadingGrid is
                // cleared around the undo so that the undo's own callback just returns instead of
                // undoing again.
                if (updating) {
                    if (loadingGrid) {
                        loadingGrid = false;
                        compoundButton.setChecked(!state);
                        loadingGrid = true;
                    }
                    return;
                }

                updating = true;

                // Fires the listener of each box that was checked, and each of those calls is
                // ignored because updating is already true. The box is then checked again, since
                // the uncheck also cleared it.
                uncheckAllCheckBoxes();

                checkBox.setChecked(true);

                // Stored in memory at once, but for geoid types it is saved only after the grid
                // load ends.
                altimetryPreferences.setAltitudeType(type);
                // Only the three geoid types set a resource and a description. For the others both
                // stay null, which takes the early-save branch below.
                Integer gridResId = null;
                String gridDescription = null;

                final ProgressDialog dialog;

                switch (type) {
                    case ONDULATION_FROM_GEOID_EGM2008:
                        gridResId = R.raw.grid_it_egm2008;
                        gridDescription = Application.String.BSRALTIMETRY__LOAD_EGM2008;
                        break;
                    case ONDULATION_FROM_GEOID_ITG2009:
                        gridResId = R.raw.grid_it_itg2009;
                        gridDescription = Application.String.BSRALTIMETRY__LOAD_ITG2009;
                        break;
                    case ONDULATION_FROM_GEOID_ITALGEO90:
                        gridResId = R.raw.grid_it_italgeo90;
                        gridDescription = Application.String.BSRALTIMETRY__LOAD_ITALGEO90;
                        break;
                }

                // Non-geoid types, or a grid that is already loaded, are saved at once and
                // updating is released. No dialog is shown.
                if (gridResId == null || StringUtils.isNullOrEmpty(gridDescription) || GeoidController.isGridLoaded(gridResId)) {
                    editBPreferences();
                    updateMessageView();
                    updating = false;
                    return;
                }

                // A null dialog does not stop the load; it just runs without visible progress.
                dialog = ProgressDialogController.create(gridDescription);
                if (dialog != null)
                    dialog.show();

                final Integer gridResIdFinal = gridResId;
                // Set before the background work starts, so any tap made from now on is undone by
                // the guard above.
                loadingGrid = true;

                // Loads the geoid grid in background, then applies the preferences on the UI thread.
                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        // Blocks the background thread until the grid call returns. Only then is
                        // the foreground step posted.
                        GeoidController.getGrid(gridResIdFinal);
                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {
                                // Dismiss, save, refresh the flag, then release both guards last,
                                // so taps stay blocked until the preferences are written.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                editBPreferences();
                                updateMessageView();
                                loadingGrid = false;
                                updating = false;
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Each box that is checked fires its listener here. Callers must set updating first, or those
     * listeners would treat the uncheck as a new selection.
     */
    public final void uncheckAllCheckBoxes() {
        constantOndulationCheckBox.setChecked(false);
        ellipsoidQuoteCheckBox.setChecked(false);
        quoteOnSeaLevelCheckBox.setChecked(false);
        ondulationEgm2008CheckBox.setChecked(false);
        ondulationItg2009CheckBox.setChecked(false);
        ondulationItalgeo90CheckBox.setChecked(false);
    }

    /**
     * Posts through ThreadController.runOnForeground, so a caller on any thread gets the view
     * updates on the foreground thread. Only four labels are refreshed.
     */
    public final void refreshTitles() {

        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                quoteTitle.setText(Application.String.ACTIVITY_BOOK_SETTING_ALTIMETRY__QUOTE);
                quoteSubtitle.setText(Application.String.ACTIVITY_BOOK_SETTING_ALTIMETRY__QUOTE_SUB);
                continuousRippleTitle.setText(Application.String.ACTIVITY_BOOK_SETTING_ALTIMETRY__CONTINUOS_RIPPLE);
                rippleQuoteSubtitle.setText(Application.String.ACTIVITY_BOOK_SETTING_RIPPLE__QUOTE_SUB);
            }
        });
    }
}
