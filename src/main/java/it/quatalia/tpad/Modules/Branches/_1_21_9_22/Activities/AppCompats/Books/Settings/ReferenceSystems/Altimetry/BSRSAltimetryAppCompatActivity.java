/*
 * Shows and edits a book's altimetry preferences. Four check boxes act as one exclusive choice of
 * altitude type, and a text field holds the constant undulation value that one of those types
 * uses. onCreate reads the preferences, records their starting values, binds each box and its grid
 * row through bindAltitudeOption, and wires up the text field. Each accepted change is written to
 * the preferences model and saved with editBPreferences. updateMessageView then shows or hides the
 * field and reports whether points need recalculating. The isChanging and isLoadingGrid flags are
 * shared by every box listener; they stop the boxes' own change events from re-entering the
 * handler and hold the choice fixed while the EGM2008 grid loads.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books.Settings.ReferenceSystems.Altimetry;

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
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books.Settings.ReferenceSystems.ABSReferenceSystemAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.ReferenceSystems.BRSAltimetryPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.ReferenceSystems.Altimetries.ERSAAltitudeType;
import it.quatalia.tpad.R;

public class BSRSAltimetryAppCompatActivity extends ABSReferenceSystemAppCompatActivity {

    public CheckBox constantOndulationCheckBox, ellipsoidQuoteCheckBox, quoteOnSeaLevelCheckBox, ondulationFromEgm2008CheckBox;
    public GridLayout ellipsoidQuoteGrid, quoteOnSeaLevelGrid, constantOndulationGrid, ondulationFromEgm2008Grid;
    public EditText constantOndulationEdit;
    
    public TextView quoteLabel, quoteSubLabel, continuousRippleLabel, rippleQuoteSubLabel; 
    
    /**
     * Set while a box listener is handling a choice. Nested change events, such as those raised by
     * uncheckAllCheckBoxes, return at once while it is set.
     */
    public boolean isChanging;
    // True while the geoid grid loads in the background. Taps made meanwhile are undone.
    private boolean isLoadingGrid;
    /**
     * Value at the moment the screen opened. updateMessageView compares the live preference
     * against it to decide whether anything changed.
     */
    public double constantOndulation;
    public BRSAltimetryPreferencesModel altimetryPreferences;
    /**
     * Altitude type at the moment the screen opened, kept for the same comparison as
     * constantOndulation.
     */
    public ERSAAltitudeType altitudeType;

    @Override
    public void onCreate(Bundle inSavedInstanceState) {
        super.onCreate(inSavedInstanceState);
        if (this.isFinishing())
            return;
        
        this.altimetryPreferences = this.getBook().getPreferences().getReferenceSystemPreferences().getAltimetryPreferences();

        // An unset type is replaced with ELLIPSOID_QUOTE and saved before the starting values
        // below are recorded. That default therefore never counts as a user change.
        if( this.altimetryPreferences.getAltitudeType() == ERSAAltitudeType.UNKNOWN) {
            this.altimetryPreferences.setAltitudeType(ERSAAltitudeType.ELLIPSOID_QUOTE);
            this.editBPreferences();
        }

        this.constantOndulation = this.altimetryPreferences.getConstantOndulation();
        this.altitudeType = this.altimetryPreferences.getAltitudeType();

        // Imposta la View.
        this.setContentView( R.layout._1_21_9_22__app_compat_activity__book__settings__reference_system__altimetry );

        this.setActionBarTitle(Application.String.BSRALTIMETRY__SET_TITLE_ACTION_BAR_SMART);
        this.setActionBarTitle(Application.String.BSRALTIMETRY__SET_TITLE_ACTION_BAR_TABLET, ESLayout.LARGE);

        this.ellipsoidQuoteGrid = (GridLayout)this.findViewById(R.id.x_glEllisoidQuote);
        this.quoteOnSeaLevelGrid = (GridLayout)this.findViewById(R.id.x_glQuoteOnSeaLevel);
        this.constantOndulationGrid = (GridLayout)this.findViewById(R.id.x_glConstantOndulation);
        this.ondulationFromEgm2008Grid = (GridLayout)this.findViewById(R.id.x_glOndulationFromEGM2008);

        this.constantOndulationCheckBox = (CheckBox)this.findViewById(R.id.x_cbConstantOndulation);
        this.ellipsoidQuoteCheckBox = (CheckBox)this.findViewById(R.id.x_cbEllisoidQuote);
        this.quoteOnSeaLevelCheckBox = (CheckBox)this.findViewById(R.id.x_cbQuoteOnSeaLevel);
        this.ondulationFromEgm2008CheckBox = (CheckBox)this.findViewById(R.id.x_cbOndulationFromEGM2008);
        
        this.constantOndulationEdit = (EditText)this.findViewById(R.id.x_etConstantOndulation);
        
        this.quoteLabel = (TextView)this.findViewById(R.id.ACTIVITY_BOOK_SETTING_ALTIMETRY__QUOTE);
        this.quoteLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_ALTIMETRY__QUOTE);
        
        this.quoteSubLabel = (TextView)this.findViewById(R.id.ACTIVITY_BOOK_SETTING_ALTIMETRY__QUOTE_SUB);
        this.quoteSubLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_ALTIMETRY__QUOTE_SUB);

        this.continuousRippleLabel = (TextView)this.findViewById(R.id.ACTIVITY_BOOK_SETTING_ALTIMETRY__CONTINUOS_RIPPLE);
        this.continuousRippleLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_ALTIMETRY__CONTINUOS_RIPPLE);

        this.rippleQuoteSubLabel = (TextView)this.findViewById(R.id.ACTIVITY_BOOK_SETTING_RIPPLE__QUOTE_SUB);
        this.rippleQuoteSubLabel.setText(Application.String.ACTIVITY_BOOK_SETTING_RIPPLE__QUOTE_SUB);

        // Must be false before the boxes are bound, or the first real tap would be ignored as a
        // nested event.
        this.isChanging = false;
        
        this.bindAltitudeOption(this.quoteOnSeaLevelCheckBox, this.quoteOnSeaLevelGrid, ERSAAltitudeType.QUOTE_ON_SEA_LEVEL );
        this.bindAltitudeOption(this.ellipsoidQuoteCheckBox, this.ellipsoidQuoteGrid, ERSAAltitudeType.ELLIPSOID_QUOTE);
        this.bindAltitudeOption(this.constantOndulationCheckBox, this.constantOndulationGrid, ERSAAltitudeType.CONSTANT_ONDULATION);
        this.bindAltitudeOption(this.ondulationFromEgm2008CheckBox, this.ondulationFromEgm2008Grid, ERSAAltitudeType.ONDULATION_FROM_GEOID_EGM2008);
        
        // The text is set before the watcher is attached, so filling in the stored value does not
        // save it back.
        this.constantOndulationEdit.setText( StringUtils.format( this.altimetryPreferences.getConstantOndulation() ) );
        this.constantOndulationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Verifiche ...
                if( s == null ) return;
                // Empty or blank text is skipped so that clearing the field while typing keeps the
                // last stored value.
                if( StringUtils.isNullOrEmptyOrWhiteSpace( s.toString() ) ) return;
                
                final Double value = DoubleUtils.parse( s.toString() );
                // Text that DoubleUtils.parse rejects leaves the preference unchanged. For
                // example, a partial entry such as "-" is not saved.
                if( value == null ) return;
                
                // Aggiorna le preferences.
                altimetryPreferences.setConstantOndulation( value );
                editBPreferences();

                updateMessageView();
            }
        });
        this.constantOndulationEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Verifiche ...
                if( hasFocus == true ) return;
                
                final String valueString = BSRSAltimetryAppCompatActivity.this.constantOndulationEdit.getText().toString();
                
                if( StringUtils.isNullOrEmptyOrWhiteSpace( valueString ) ) {
                    // A blank field becomes "0". Setting the text fires the watcher above, which
                    // then handles "0" like typed text.
                    BSRSAltimetryAppCompatActivity.this.constantOndulationEdit.setText( "0" );
                    return;
                }

                final Double value = DoubleUtils.parse( valueString );
                if( value == null ) return;

                // Rewrites a parsed value in StringUtils.format's form. This also fires the
                // watcher, which saves the same value again.
                BSRSAltimetryAppCompatActivity.this.constantOndulationEdit.setText( StringUtils.format( value ) );
            }
        });
        
        this.refreshLabels();    
        this.updateMessageView();
    }

    /**
     * Binds one altitude option. Tapping its grid row checks its box, and the box is pre-checked
     * when it matches the stored type. Its listener then makes the box the only checked one,
     * stores the type, and saves.
     */
    public final void bindAltitudeOption(final CheckBox inCheckBox, final GridLayout inGrid, final ERSAAltitudeType inType) {
        // Verifiche ...
        if( inCheckBox == null ) return;
        if( inType == null ) return;
        
        if( inGrid != null ) {
            inGrid.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the box is already checked, setChecked(true) raises no change event, so
                    // tapping the current choice saves nothing.
                    inCheckBox.setChecked( true );
                }
            });
        }
        
        // Initial checking happens before the listener is attached, so restoring the stored choice
        // does not trigger a save.
        switch ( inType ) {
            case ELLIPSOID_QUOTE:
                if( this.altimetryPreferences.getAltitudeType() == ERSAAltitudeType.ELLIPSOID_QUOTE )
                    inCheckBox.setChecked( true );
                break;
            case CONSTANT_ONDULATION:
                if( this.altimetryPreferences.getAltitudeType() == ERSAAltitudeType.CONSTANT_ONDULATION)
                    inCheckBox.setChecked( true );
                break;
            case QUOTE_ON_SEA_LEVEL:
                if( this.altimetryPreferences.getAltitudeType() == ERSAAltitudeType.QUOTE_ON_SEA_LEVEL)
                    inCheckBox.setChecked( true );
                break;
            case ONDULATION_FROM_GEOID_EGM2008:
                if( this.altimetryPreferences.getAltitudeType() == ERSAAltitudeType.ONDULATION_FROM_GEOID_EGM2008)
                    inCheckBox.setChecked( true );
            default:
                break;
        }
        
        inCheckBox.setOnCheckedChangeListener( new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Verifiche ...
                if( BSRSAltimetryAppCompatActivity.this.isChanging ) {
                    if( isLoadingGrid ) {
                        // isLoadingGrid is cleared around the revert because setChecked fires this
                        // listener again. That nested call then just returns instead of reverting
                        // the revert, and the flag is restored afterwards.
                        isLoadingGrid = false;
                        buttonView.setChecked( !isChecked );
                        isLoadingGrid = true;
                    }
                    return;
                }

                BSRSAltimetryAppCompatActivity.this.isChanging = true;

                // Unchecking every box, this one included, raises change events that all return
                // early because isChanging is already set. The next line then re-checks this box.
                BSRSAltimetryAppCompatActivity.this.uncheckAllCheckBoxes( inCheckBox );
                inCheckBox.setChecked( true );

                // The type is stored in the model at once, but it is saved only after the grid
                // load below or in the else branch.
                BSRSAltimetryAppCompatActivity.this.altimetryPreferences.setAltitudeType( inType );

                // The EGM2008 grid is loaded off the UI thread before the choice is saved. The
                // flag stays set until loading ends, so other choices are undone meanwhile.
                if (inType == ERSAAltitudeType.ONDULATION_FROM_GEOID_EGM2008 && !GeoidController.isGridLoaded(R.raw.grid_it_egm2008)) {
                    // Created when the grid is not yet loaded. The code allows for it to be null,
                    // so every use of it is guarded.
                    final ProgressDialog dialog = ProgressDialogController.create(
                            "", "Caricamento modello EGM2008 in corso ...", 0, false);
                    if (dialog != null) dialog.show();
                    isLoadingGrid = true;
                    // getGrid runs off the UI thread. Saving, the view update and clearing both
                    // flags are posted back to the foreground, so isChanging stays set for the
                    // whole load.
                    ThreadController.runOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            GeoidController.getGrid(R.raw.grid_it_egm2008);
                            ThreadController.runOnForeground(new Runnable() {
                                @Override
                                public void run() {
                                    if (dialog != null) dialog.dismiss();
                                    editBPreferences();
                                    updateMessageView();
                                    // isLoadingGrid is cleared before isChanging so that later
                                    // taps are handled normally again.
                                    isLoadingGrid = false;
                                    isChanging = false;
                                }
                            });
                        }
                    });
                } else {
                    // Grid already loaded, or another type chosen: the choice is saved and the
                    // flag released right away.
                    BSRSAltimetryAppCompatActivity.this.editBPreferences();
                    BSRSAltimetryAppCompatActivity.this.updateMessageView();
                    BSRSAltimetryAppCompatActivity.this.isChanging = false;
                }
            }
        });
    }

    /**
     * Unchecks all four boxes. Callers re-check the chosen box afterwards.
     */
    public final void uncheckAllCheckBoxes(CheckBox inSkip) {
        this.constantOndulationCheckBox.setChecked(false);
        this.ellipsoidQuoteCheckBox.setChecked(false);
        this.quoteOnSeaLevelCheckBox.setChecked(false);
        this.ondulationFromEgm2008CheckBox.setChecked(false);
    }

    /**
     * Shows the value field only for CONSTANT_ONDULATION. It flags recalculation when the value or
     * type differs from the starting snapshot. For example, opening with 1.5, typing 2, then
     * typing 1.5 again leaves changed false.
     */
    private void updateMessageView() {
       
        this.constantOndulationEdit.setVisibility( this.altimetryPreferences.getAltitudeType() == ERSAAltitudeType.CONSTANT_ONDULATION ? View.VISIBLE : View.GONE );
        
        boolean changed = this.constantOndulation != this.altimetryPreferences.getConstantOndulation() ||
                this.altitudeType != this.altimetryPreferences.getAltitudeType();
        this.setNeedToRecalculateBLPoints( changed );
    }




    /*
    ** @Overrides
     */
    @Override
    public void onBackgroundRefresh() {
        // Only the four labels are refreshed; the boxes and the field keep their state.
        this.refreshLabels();
    }

    /**
     * Re-reads the four label texts from Application.String. The update is posted through
     * ThreadController.runOnForeground, which is how onBackgroundRefresh can use it.
     */
    public final void refreshLabels() {
        ThreadController.runOnForeground( new Runnable() {
            @Override
            public void run() {
                BSRSAltimetryAppCompatActivity.this.quoteLabel.setText( Application.String.ACTIVITY_BOOK_SETTING_ALTIMETRY__QUOTE );
                BSRSAltimetryAppCompatActivity.this.quoteSubLabel.setText( Application.String.ACTIVITY_BOOK_SETTING_ALTIMETRY__QUOTE_SUB );

                BSRSAltimetryAppCompatActivity.this.continuousRippleLabel.setText( Application.String.ACTIVITY_BOOK_SETTING_ALTIMETRY__CONTINUOS_RIPPLE );
                BSRSAltimetryAppCompatActivity.this.rippleQuoteSubLabel.setText( Application.String.ACTIVITY_BOOK_SETTING_RIPPLE__QUOTE_SUB );
            }
        });
    }
}
