/*
 * Edits a census data model for a PREGEO book inside a dialog: acquisition date, protocol with an
 * office-operation flag, average east, average book quote, and a cadastral chain of city, city
 * section, sheet, sheet section and particle. Each input, typed or picked from a search dialog,
 * goes through an apply method. The apply method stores the value in censusData, clears every
 * level below it and calls the matching refresh method. Each refresh method shows, hides or fills
 * its own row, then calls the refresh for the next level down. The *Updating flags stop the text
 * watchers from sending a refresh's own setText calls back into the apply methods. After each
 * change, invalidate shows the confirm button only while the whole model is complete.
 */
package it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Dialogs.Books.Datas;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.KeyboardUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.CSectionsSearchDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.CityDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.Sections.CSectionsDBController;
import it.quatalia.tpad.Modules.Root.Dialogs.Cities.CitiesDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.Cities.Sections.CSectionsDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.Cities.Sections.Sheets.CSSheetsDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.Cities.Sections.Sheets.Particles.CSSParticlesDialog;
import it.quatalia.tpad.Modules.Root.Dialogs.Dates.DatePickerDialog;
import it.quatalia.tpad.Modules.Root.Enums.Selections.ESelectionOverflow;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.PREGEO.BPREGEOPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Cities.CityModel;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.CSectionModel;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.CSSheetModel;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.Particles.CSSParticleModel;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.Sections.CSSSectionModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Motions.Events.MotionEventModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.CensusDataModel;

/**
 * The type argument is CensusDataModel, so the base class works with that model and saveData below
 * receives the same type.
 */
public class BPREGEOCensusDataDialog extends APREGEODataDialog<CensusDataModel> {

    //--- Actions ---//

    public final CSectionsSearchDBAction sectionsSearchAction = new CSectionsSearchDBAction();

    //--- Database Controllers ---//

    public final CSectionsDBController sectionsController;
    /**
     * Both controllers are fetched in the constructor. If either is null the dialog is dismissed
     * before any view is bound, so every view field below stays null in that case.
     */
    public final CityDBController cityController;

    //--- Variables ---//

    public CensusDataModel censusData;

    //--- Views ---//

    public EditText acquisitionTimeField;
    public EditText protocolField;

    public EditText averageEastField;
    public EditText averageBookQuoteField;

    /**
     * Editable cadastre inputs. Each text watcher wraps the typed text in a model that holds only
     * that name or code and passes it to the matching apply method. The search pickers reach the
     * same apply methods directly.
     */
    public EditText cityField;
    public EditText cSectionField;
    public EditText cSheetField;
    public EditText cssSectionField;
    public EditText cssParticleField;

    //-- Cadastre Layouts -//

    public GridLayout cityLayout;
    public GridLayout citySearchLayout;

    /**
     * The outer layouts are click targets that toggle their checkbox. The inner layout holding the
     * editable field is shown only while that checkbox is checked.
     */
    public GridLayout cSectionOuterLayout;
    public GridLayout cSectionInnerLayout;
    public CheckBox cSectionCheck;
    public GridLayout cSSearchLayout;
    public GridLayout cSheetLayout;

    public GridLayout cssSearchLayout;
    public GridLayout cssParticleLayout;
    public GridLayout cssPSearchLayout;

    public GridLayout officeOperationLayout;
    public CheckBox officeOperationCheck;

    public GridLayout cssSectionOuterLayout;
    public GridLayout cssSectionInnerLayout;
    public CheckBox cssSectionCheck;

    /**
     * Preview of the composed cadastral identifier: the city text (plus the section name when it
     * is not a zero name), the sheet text with its section suffix, and the particle name. The
     * layout is visible only while a city is set and a cadastre control has focus.
     */
    public GridLayout cadastreIdLayout;
    public TextView cidCityText;
    public TextView cidSheetText;
    public TextView cidParticleText;

    //--- Other Variables ---//

    /**
     * Indice selezionato
     */
    public Integer selectedIndex;

    //--- Checks ---//

    public boolean cityUpdating;
    /*referred to CSection*/
    public boolean cSectionUpdating;
    /**
     * Re-entry guards. Each refresh method raises its flag while it rewrites its own field, so
     * that field's TextWatcher, which calls the apply method, returns early instead of resetting
     * the model and recursing.
     */
    public boolean cSheetUpdating;
    public boolean cssSectionUpdating;
    public boolean cssParticleUpdating;

    //--- Inner Enums ---//

    /**
     * Enumeratore dei campi catastali
     */
    public enum CadastreField {
        /**
         * Passed to listenCadastreField to tell which field a focus listener belongs to. Only
         * CSSHEET triggers extra work there, and the constructor never passes UNKNOWN.
         */
        UNKNOWN,
        CITY,
        CSECTION,
        CSSHEET,
        CSSSECTION,
        CSSPARTICLE;
    }

    /**
     * Instaurate a new {@link BPREGEOCensusDataDialog} object
     * @param _data providing data
     */
    @SuppressLint("ClickableViewAccessibility")
    public BPREGEOCensusDataDialog(final CensusDataModel _data) {
        // The superclass receives the data and its class. The working model is taken later through
        // getCopyModel().
        super(_data, CensusDataModel.class);

        // Init DB Actions //

        sectionsSearchAction.setPageNumber(1);
        sectionsSearchAction.setRowsPerPage(-1);

        sectionsSearchAction.setText(null);

        // Init. Database controllers //

        sectionsController = getSQLDBController(CSectionsDBController.class);
        cityController = getSQLDBController(CityDBController.class);

        // Without both controllers the dialog marks itself incomplete and closes. The return skips
        // setContentView and all listener wiring.
        if(cityController == null || sectionsController == null) {

            isNotWhole();

            dismiss();
            return;

        }

        // Init. view //

        setContentView(R.layout.dialog__book__export_data__pregeo__census_data);

        // Init. views //

        censusData = getCopyModel();

        acquisitionTimeField = findViewById(R.id.x_etAcquisitionTime);
        protocolField = findViewById(R.id.x_etProtocol);

        averageEastField = findViewById(R.id.x_etAverageEast);
        averageBookQuoteField = findViewById(R.id.x_etAverageBookQuoteOnSeaLevel);

        cityField = findViewById(R.id.x_etCity);
        cSectionField = findViewById(R.id.x_etCSection);
        cSheetField = findViewById(R.id.x_etCSSheet);
        cssSectionField = findViewById(R.id.x_etCSSSection);
        cssParticleField = findViewById(R.id.x_etCSSParticle);

        cityLayout = findViewById(R.id.x_glCity);
        citySearchLayout = findViewById(R.id.x_glCSearch);

        cSectionOuterLayout = findViewById(R.id.x_glCSectionOuter);
        cSectionInnerLayout = findViewById(R.id.x_glCSectionInner);
        cSectionCheck = findViewById(R.id.x_cbCSection);
        cSSearchLayout = findViewById(R.id.x_glCSSearch);
        cSheetLayout = findViewById(R.id.x_glCSSheet);

        cssSearchLayout = findViewById(R.id.x_glCSSSearch);
        cssParticleLayout = findViewById(R.id.x_glCSSParticle);
        cssPSearchLayout = findViewById(R.id.x_glCSSPSearch);

        officeOperationLayout = findViewById(R.id.x_glOfficeOperation);
        officeOperationCheck = findViewById(R.id.x_cbOfficeOperation);

        cssSectionOuterLayout = findViewById(R.id.x_glCSSSectionOuter);
        cssSectionInnerLayout = findViewById(R.id.x_glCSSSectionInner);
        cssSectionCheck = findViewById(R.id.x_cbCSSSection);
        cadastreIdLayout = findViewById(R.id.x_glCadastreID);
        cidCityText = findViewById(R.id.x_tvCIDCity);
        cidSheetText = findViewById(R.id.x_tvCIDSheet);
        cidParticleText = findViewById(R.id.x_tvCIDParticle);

        // --- Listeners --- //

        cSectionOuterLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Tapping the row flips the checkbox, which fires its change listener below.
                cSectionCheck.setChecked(
                    !cSectionCheck.isChecked()
                );

            }

        });

        // Any change of the section checkbox clears the city section and all lower levels by
        // applying null. refreshCSection then either stores a section named "0" when unchecked, or
        // shows the empty inner field when checked. Checking therefore starts from an empty
        // section, and unchecking drops a typed one.
        cSectionCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton _buttonView, final boolean _isChecked) {

                KeyboardUtils.hide(cSectionCheck);

                BPREGEOCensusDataDialog.this.applyCSection(null);

            }

        });

        cssSectionOuterLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                cssSectionCheck.setChecked(
                    !cssSectionCheck.isChecked()
                );

            }

        });

        // Applying null also clears the particle. refreshCSSSection then stores a sheet section
        // named "0" when unchecked, or shows the empty field when checked.
        cssSectionCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton _buttonView, final boolean _isChecked) {

                KeyboardUtils.hide(cssSectionCheck);

                BPREGEOCensusDataDialog.this.applyCSSSection(null);

            }

        });

        officeOperationLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                officeOperationCheck.setChecked(
                    !officeOperationCheck.isChecked()
                );

            }

        });

        // Stores the flag, then re-applies the current protocol so that the office-operation row
        // visibility and the confirm button are recomputed.
        officeOperationCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton _buttonView, final boolean _isChecked) {

                KeyboardUtils.hide(officeOperationCheck);

                BPREGEOCensusDataDialog.this.censusData.setIsOfficeOperation(_isChecked);
                applyProtocol(BPREGEOCensusDataDialog.this.censusData.getProtocol());

            }

        });

        acquisitionTimeField.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {

                // Every touch is consumed by returning true, which keeps the field from handling
                // it itself. The picker opens only on the finger-up event.
                if(MotionEventModel.instance(event).getAction() != MotionEvent.ACTION_UP) {

                    return true;

                }

                // A stored time whose long value is 0 means no date yet, so the picker starts on
                // the current time. Otherwise it starts on the stored date.
                final DatePickerDialog datePicker = new DatePickerDialog((censusData.getAcquisitionTime().toLong() == 0) ? TimeStamp.getCurrent() : BPREGEOCensusDataDialog.this.censusData.getAcquisitionTime());

                datePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        // The dismiss handler does not check for confirmation: whatever
                        // getSelectedTime returns is stored, then the field text and the confirm
                        // button are refreshed.
                        censusData.setAcquisitionTime(
                            datePicker.getSelectedTime()
                        );

                        refreshAcquisitionTime();

                        invalidate();

                    }

                });

                datePicker.show();

                return true;

            }

        });

        averageEastField.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(final Editable _s) {

                // The east value is stored as the raw text, with no parsing.
                censusData.setAverageEast(_s.toString());

                invalidate();

            }

            @Override
            public void beforeTextChanged(final CharSequence _s, final int _start, final int _count, final int _after) {

            }

            @Override
            public void onTextChanged(final CharSequence _s, final int _start, final int _before, final int _count) {

            }

        });

        averageBookQuoteField.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(final Editable _s) {

                // The text is parsed by IntegerUtils.parse before storing. The constructor shows
                // the stored value back through StringUtils.parseToNotNullable.
                censusData.setAverageBookQuoteOnSeaLevel(
                    IntegerUtils.parse(_s.toString())
                );

                invalidate();

            }

            @Override
            public void beforeTextChanged(final CharSequence _s, final int _start, final int _count, final int _after) {

            }

            @Override
            public void onTextChanged(final CharSequence _s, final int _start, final int _before, final int _count) {

            }

        });

        protocolField.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(final Editable _s) {

                // Every edit goes through applyProtocol, which also toggles the office-operation
                // row.
                applyProtocol(_s.toString());

            }

            @Override
            public void beforeTextChanged(final CharSequence _s, final int _start, final int _count, final int _after) {

            }

            @Override
            public void onTextChanged(final CharSequence _s, final int _start, final int _before, final int _count) {

            }

        });

        citySearchLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View _v) {

                // The current city is passed as the preselected item. With a maximum of one item
                // and REMOVE_FIRST overflow, picking another city replaces it in the selection.
                final CitiesDialog citiesDialog = new CitiesDialog(
                    new CityModel[] {
                        censusData.getCity()
                     }
                );

                citiesDialog
                    .setIsSearchEnabled(true)
                    .setIsItemsSelectionEnabled(true)
                        .setMaxItemsSelection(1)
                        .setSelectionOverflow(ESelectionOverflow.REMOVE_FIRST)

                    .setConfirmButtonText("Procedi")

                    .setTitle("Seleziona un comune")
                    .setSubTitle("Seleziona un comune dall'elenco sottostante")

                    .setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL)
                ;

                citiesDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(final DialogInterface _dialog) {

                        // Closing the picker without pressing the confirm button leaves the model
                        // unchanged.
                        if(!citiesDialog.getIsConfirmButtonClicked()) {

                            return;

                        }

                        final CityModel[] items = citiesDialog.getSelectedItems();
                        // A confirmed empty selection gives null, which applyCity stores as no
                        // city while clearing every lower level.
                        final CityModel selected = (items != null && items.length > 0) ? items[0] : null;

                        BPREGEOCensusDataDialog.this.applyCity(selected);

                    }
                });

                citiesDialog.show();

            }

        });

        cityField.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(final Editable _s) {

                // The typed text becomes a new CityModel that holds only that cadastre code;
                // censusData.isCityWhole decides whether it counts as complete. While refreshCity
                // writes this field, cityUpdating makes this call return early.
                BPREGEOCensusDataDialog.this.applyCity(
                    new CityModel().setCadastreCode(
                        _s.toString()
                    )
                );

            }
            
            @Override
            public void beforeTextChanged(final CharSequence _s, final int _start, final int _count, final int _after) {
                
            }

            @Override
            public void onTextChanged(final CharSequence _s, final int _start, final int _before, final int _count) {

            }

        });

        cSSearchLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {

                // Events other than finger-up are consumed too, so only a completed tap reacts.
                if(MotionEventModel.instance(event).getAction() !=
                    MotionEvent.ACTION_UP
                ) {

                    return true;

                }

                // The section picker is built for the current city, so it opens only once the city
                // is whole. Otherwise the tap is consumed with no effect.
                if(censusData.isCityWhole()) {

                    final CSectionsDialog sectionsDialog = new CSectionsDialog(BPREGEOCensusDataDialog.this.censusData.getCity(),
                        new CSectionModel[] {
                            BPREGEOCensusDataDialog.this.censusData.getCSection()
                         }
                    );

                    sectionsDialog
                        .setIsSearchEnabled(true)
                        .setIsItemsSelectionEnabled(true)
                            .setMaxItemsSelection(1)
                            .setSelectionOverflow(ESelectionOverflow.REMOVE_FIRST)

                        .setConfirmButtonText("Procedi")

                        .setTitle("Seleziona una sezione comunale")
                        .setSubTitle("Seleziona una sezione comunale dall'elenco sottostante")

                        .setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL)
                    ;

                    sectionsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(final DialogInterface _dialog) {

                            if(!sectionsDialog.getIsConfirmButtonClicked()) {

                                return;

                            }

                            final CSectionModel[] items = sectionsDialog.getSelectedItems();
                            // A confirmed empty selection applies null, which clears the section
                            // and every level below it.
                            final CSectionModel selected = (items != null && items.length > 0) ? items[0] : null;

                            BPREGEOCensusDataDialog.this.applyCSection(selected);

                        }
                    });

                    sectionsDialog.show();

                }

                return true;

            }

        });

        cSectionField.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(final Editable _s) {

                // The typed name is wrapped in a CSectionModel holding just the name.
                // applyCSection then links it to the current city if the section is whole.
                BPREGEOCensusDataDialog.this.applyCSection(
                    new CSectionModel().setName(
                        _s.toString()
                    )
                );

            }
            
            @Override
            public void beforeTextChanged(final CharSequence _s, final int _start, final int _count, final int _after) {
                
            }

            @Override
            public void onTextChanged(final CharSequence _s, final int _start, final int _before, final int _count) {

            }

        });

        cssSearchLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {

                if(MotionEventModel.instance(event).getAction() !=
                    MotionEvent.ACTION_UP
                ) {

                    return true;

                }

                // Sheets are listed for the current city section, so this picker is available only
                // when that section is whole.
                if(censusData.isCSectionWhole()) {

                    final CSSheetsDialog sheetsDialog = new CSSheetsDialog(BPREGEOCensusDataDialog.this.censusData.getCSection(),
                        new CSSheetModel[] {
                            BPREGEOCensusDataDialog.this.censusData.getCSSheet()
                         }
                    );

                    sheetsDialog
                        .setIsSearchEnabled(true)
                        .setIsItemsSelectionEnabled(true)
                            .setMaxItemsSelection(1)
                            .setSelectionOverflow(ESelectionOverflow.REMOVE_FIRST)

                        .setConfirmButtonText("Procedi")

                        .setTitle("Seleziona un foglio comunale")
                        .setSubTitle("Seleziona un foglio comunale dall'elenco sottostante")

                        .setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL)
                    ;

                    sheetsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(final DialogInterface _dialog) {

                            if(!sheetsDialog.getIsConfirmButtonClicked()) {

                                return;

                            }

                            final CSSheetModel[] items = sheetsDialog.getSelectedItems();
                            final CSSheetModel selected = (items != null && items.length > 0) ? items[0] : null;

                            BPREGEOCensusDataDialog.this.applyCSSheet(selected);

                        }
                    });

                    sheetsDialog.show();

                }

                return true;

            }

        });

        cSheetField.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(final Editable _s) {

                // The typed sheet name becomes a CSSheetModel, and applyCSSheet links it to the
                // current city section.
                BPREGEOCensusDataDialog.this.applyCSSheet(
                    new CSSheetModel().setName(
                        _s.toString()
                    )
                );

            }
            
            @Override
            public void beforeTextChanged(final CharSequence _s, final int _start, final int _count, final int _after) {
                
            }

            @Override
            public void onTextChanged(final CharSequence _s, final int _start, final int _before, final int _count) {

            }

        });

        cssPSearchLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {

                if(MotionEventModel.instance(event).getAction() !=
                    MotionEvent.ACTION_UP
                ) {

                    return true;

                }

                // Particles are listed for the current sheet, so this picker needs a whole sheet.
                if(censusData.isCSSheetWhole()) {

                    final CSSParticlesDialog particlesDialog = new CSSParticlesDialog(BPREGEOCensusDataDialog.this.censusData.getCSSheet(),
                        new CSSParticleModel[] {
                            BPREGEOCensusDataDialog.this.censusData.getCSSParticle()
                         }
                    );

                    particlesDialog
                        .setIsSearchEnabled(true)
                        .setIsItemsSelectionEnabled(true)
                            .setMaxItemsSelection(1)
                            .setSelectionOverflow(ESelectionOverflow.REMOVE_FIRST)

                        .setConfirmButtonText("Procedi")

                        .setTitle("Seleziona una particella comunale")
                        .setSubTitle("Seleziona una particella comunale dall'elenco sottostante")

                        .setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL)
                    ;

                    particlesDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(final DialogInterface _dialog) {

                            if(!particlesDialog.getIsConfirmButtonClicked()) {

                                return;

                            }

                            final CSSParticleModel[] items = particlesDialog.getSelectedItems();
                            final CSSParticleModel selected = (items != null && items.length > 0) ? items[0] : null;

                            BPREGEOCensusDataDialog.this.applyCSSParticle(selected);

                        }
                    });

                    particlesDialog.show();

                }

                return true;

            }

        });

        cssSectionField.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(final Editable _s) {

                // A typed sheet section also clears the particle, through applyCSSSection.
                BPREGEOCensusDataDialog.this.applyCSSSection(
                    new CSSSectionModel().setName(
                        _s.toString()
                    )
                );

            }
            
            @Override
            public void beforeTextChanged(final CharSequence _s, final int _start, final int _count, final int _after) {
                
            }

            @Override
            public void onTextChanged(final CharSequence _s, final int _start, final int _before, final int _count) {

            }

        });

        cssParticleField.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(final Editable _s) {

                // applyCSSParticle links the typed particle to the current sheet when the particle
                // is whole.
                BPREGEOCensusDataDialog.this.applyCSSParticle(
                    new CSSParticleModel().setName(
                        _s.toString()
                    )
                );

            }
            
            @Override
            public void beforeTextChanged(final CharSequence _s, final int _start, final int _count, final int _after) {
                
            }

            @Override
            public void onTextChanged(final CharSequence _s, final int _start, final int _before, final int _count) {

            }

        });

        // --- Other listeners ---//

        listenCadastreField(cityField, CadastreField.CITY);
        // The focus listeners on all five cadastre fields keep the identifier preview in step with
        // focus (see listenCadastreField).
        listenCadastreField(cSectionField, CadastreField.CSECTION);
        listenCadastreField(cSheetField, CadastreField.CSSHEET);
        listenCadastreField(cssSectionField, CadastreField.CSSSECTION);
        listenCadastreField(cssParticleField, CadastreField.CSSPARTICLE);

        // --- Init. views --- //

        averageEastField.setText(censusData.getAverageEast());
        // Setting the protocol text fires its watcher, so applyProtocol runs and the
        // office-operation row matches the loaded protocol.
        protocolField.setText(censusData.getProtocol());

        // Setting the checkbox fires its listener, which stores the same flag back and re-applies
        // the protocol.
        officeOperationCheck.setChecked(
            censusData.getIsOfficeOperation()
        );

        averageBookQuoteField.setText(
            StringUtils.parseToNotNullable(
                censusData.getAverageBookQuoteOnSeaLevel()
            )
        );

        // A loaded section with a non-zero name means the section checkbox must start checked.
        // cSectionUpdating is raised around setChecked, so the listener's applyCSection(null)
        // returns early and the loaded section survives.
        if(censusData.isCSectionWhole() &&
           !censusData.getCSection().isZeroName()
        ) {

            cSectionUpdating = true;

            cSectionCheck.setChecked(
                true
            );

            cSectionUpdating = false;

        }

        // Same rule for the sheet section: cssSectionUpdating makes the listener's
        // applyCSSSection(null) return early, so the loaded sheet section and particle are kept.
        if(censusData.isCSSSectionWhole() &&
           !censusData.getCSSSection().isZeroName()
        ) {

            cssSectionUpdating = true;

            cssSectionCheck.setChecked(
                true
            );

            cssSectionUpdating = false;

        }

        // --- Validate data --- //

        refreshAcquisitionTime();

        // refreshCity calls every lower refresh in turn, so this one call lays out the whole
        // cadastral chain from the loaded model. If the city is whole and the section checkbox is
        // unchecked, this also replaces the section with a new one named "0".
        refreshCity();

        // Decides whether the confirm button shows for the loaded data.
        invalidate();

    }

    // - Manage Layouts -//

    /**
     * Mostra la data di acquisizione nel formato gg/mm/aaaa, oppure un segnaposto se non impostata.
     */
    public final void refreshAcquisitionTime() {

        // Only times after TimeStamp.getOrigin() count as set. For example, day 5 of month 3 shows
        // as 05/03 followed by the four-digit year, while the origin itself or anything earlier
        // shows the dashed placeholder.
        final TimeStamp acquisition = censusData.getAcquisitionTime();

        acquisitionTimeField.setText(
            (acquisition.compareTo(TimeStamp.getOrigin()) > 0)
                ? TimeStampUtils.format(
                    acquisition,
                    "dd/MM/yyyy"
                  )
                : "--/--/----"
        );

    }

    // -- Cadastre Sections -- //

    /**
     * Nel caso in cui il dato risulta completo, mostra tutti i campi necessari per la modifica ed il completamento del dato correlati.
     */
    public final void refreshCSSParticle() {

        // Raised so that the setText calls on the particle field below do not call
        // applyCSSParticle again.
        cssParticleUpdating = true;

        // The particle row appears only under a whole sheet. A whole particle fills the field with
        // the cursor at its end, and the preview copies the field text. Otherwise the preview
        // shows "--" and the field is emptied.
        if(BPREGEOCensusDataDialog.this.censusData.isCSSheetWhole()) {

            cssParticleLayout.setVisibility(View.VISIBLE);

            if(BPREGEOCensusDataDialog.this.censusData.isCSSParticleWhole()) {

                final CSSParticleModel cssParticle = BPREGEOCensusDataDialog.this.censusData.getCSSParticle();

                cssParticleField.setText(
                    cssParticle.getName()
                );

                cssParticleField.setSelection(
                    cssParticleField.length()
                );

                cidParticleText.setText(
                    cssParticleField.getText()
                );

            }

            else {

                cidParticleText.setText("--");

                cssParticleField.setText(
                    ""
                );

            }

        }

        else {

            cidParticleText.setText("--");

            cssParticleLayout.setVisibility(View.GONE);

            cssParticleField.setText(
                ""
            );

        }

        cssParticleUpdating = false;

    }

    /**
     * Stores the particle, links it to the current sheet when it is whole, redraws the particle
     * row and rechecks completeness. It is ignored while refreshCSSParticle writes the field. A
     * null or incomplete particle is stored as given, and the refresh then empties the field.
     */
    public final void applyCSSParticle(final CSSParticleModel _c) {

        if(cssParticleUpdating) {

            return;

        }

        BPREGEOCensusDataDialog.this.censusData.setCSSParticle(_c);

        if(BPREGEOCensusDataDialog.this.censusData.isCSSParticleWhole()) {

            BPREGEOCensusDataDialog.this.censusData.getCSSParticle().setCSSheet(
                BPREGEOCensusDataDialog.this.censusData.getCSSheet()
            );

        }

        refreshCSSParticle();

        invalidate();

        cssParticleUpdating = false;

    }

    /**
     * Nel caso in cui il dato risulta completo, mostra tutti i campi necessari per la modifica ed il completamento del dato correlati.
     */
    public final void refreshCSSSection() {

        // Guards the cssSectionField writes below from re-entering applyCSSSection.
        cssSectionUpdating = true;

        // Sheet sections are shown only under a whole sheet.
        if(BPREGEOCensusDataDialog.this.censusData.isCSSheetWhole()) {

            cidSheetText.setText(
                censusData.getCSSheet().getName4Cadastre()
            );

            cssSectionOuterLayout.setVisibility(View.VISIBLE);

            // Suffix appended to the sheet identifier; it stays "0" unless a whole sheet section
            // is set.
            String cssSectionName = "0";

            if(cssSectionCheck.isChecked()) {

                cssSectionInnerLayout.setVisibility(View.VISIBLE);

            }

            else {

                // With the checkbox off, the sheet section is forced to one named "0" and set
                // straight on the model. Unlike applyCSSSection, this path keeps the particle.
                final CSSSectionModel cssSection = new CSSSectionModel()
                    .setName(
                        "0"
                    );

                BPREGEOCensusDataDialog.this.censusData.setCSSSection(cssSection);

                cssSectionInnerLayout.setVisibility(View.GONE);

            }

            if(BPREGEOCensusDataDialog.this.censusData.isCSSSectionWhole()) {

                final CSSSectionModel cssSection = BPREGEOCensusDataDialog.this.censusData.getCSSSection();

                cssSectionField.setText(
                    cssSection.getName()
                );

                cssSectionField.setSelection(
                    cssSectionField.length()
                );

                cssSectionName = cssSection.getName();

            }

            else {

                cssSectionField.setText(
                    ""
                );

            }

            // Example: if getName4Cadastre returns "0012" and the section is "A", the preview
            // reads "0012A"; with no whole section it reads "00120". This overwrites the value
            // written at the start of this branch.
            cidSheetText.setText(
                censusData.getCSSheet().getName4Cadastre() + cssSectionName
            );

        }

        else {

            cidSheetText.setText("----");

            cssSectionOuterLayout.setVisibility(View.GONE);
            cssSectionInnerLayout.setVisibility(View.GONE);

            cssSectionField.setText(
                ""
            );

        }

        // The particle row depends on the sheet, so it is refreshed after the section on both
        // branches.
        refreshCSSParticle();

        cssSectionUpdating = false;

    }

    /**
     * Stores the sheet section and clears the particle, then redraws from the section level down.
     * It is ignored while refreshCSSSection writes the field.
     */
    public final void applyCSSSection(final CSSSectionModel _s) {

        if(cssSectionUpdating) {

            return;

        }

        // setCSSSection returns the model, so the particle is cleared in the same chain.
        BPREGEOCensusDataDialog.this.censusData.setCSSSection(_s)
            .setCSSParticle(null);

        refreshCSSSection();

        invalidate();

    }

    /**
     * Nel caso in cui il dato risulta completo, mostra tutti i campi necessari per la modifica ed il completamento del dato correlati.
     */
    public final void refreshCSSheet() {

        cSheetUpdating = true;

        if(BPREGEOCensusDataDialog.this.censusData.isCSectionWhole()) {

            cSheetLayout.setVisibility(View.VISIBLE);

            // Writes the sheet name and a provisional preview of name4Cadastre plus "0".
            // refreshCSSSection, called at the end, replaces that preview with the real suffix.
            if(BPREGEOCensusDataDialog.this.censusData.isCSSheetWhole()) {

                final CSSheetModel cssHeet = BPREGEOCensusDataDialog.this.censusData.getCSSheet();

                cSheetField.setText(
                    cssHeet.getName()
                );

                cSheetField.setSelection(
                    cSheetField.length()
                );

                cidSheetText.setText(
                    (cssHeet.getName4Cadastre() + "0")
                );

            }

            else {

                cSheetField.setText(
                    ""
                );

                cidSheetText.setText("----");

            }

        }

        else {

            cSheetLayout.setVisibility(View.GONE);

            cSheetField.setText(
                ""
            );

            cidSheetText.setText("----");

        }

        refreshCSSSection();

        cSheetUpdating = false;

    }

    /**
     * Stores the sheet and clears its section and particle. A whole sheet is linked to the current
     * city section, then the rows are redrawn from the sheet level down.
     */
    public final void applyCSSheet(final CSSheetModel _c) {

        if(cSheetUpdating) {

            return;

        }

        BPREGEOCensusDataDialog.this.censusData.setCSSheet(_c)
            .setCSSSection(null)
            .setCSSParticle(null);

        if(BPREGEOCensusDataDialog.this.censusData.isCSSheetWhole()) {

            BPREGEOCensusDataDialog.this.censusData.getCSSheet().setCSection(
                BPREGEOCensusDataDialog.this.censusData.getCSection()
            );

        }

        refreshCSSheet();

        invalidate();

    }

    /**
     * Nel caso in cui il dato risulta completo, mostra tutti i campi necessari per la modifica ed il completamento del dato correlati.
     */
    public final void refreshCSection() {

        cSectionUpdating = true;

        // The city part of the preview uses getVisualCadastreCode and replaces what refreshCity
        // wrote. With no city it becomes "----".
        if(BPREGEOCensusDataDialog.this.censusData.getCity() != null) {

            cidCityText.setText(
                censusData.getCity().getVisualCadastreCode()
            );

        }

        else {

            cidCityText.setText("----");

        }

        if(BPREGEOCensusDataDialog.this.censusData.isCityWhole()) {

            cSectionOuterLayout.setVisibility(View.VISIBLE);

            if(cSectionCheck.isChecked()) {

                cSectionInnerLayout.setVisibility(View.VISIBLE);

            }

            else {

                // Unchecked means no real section: a section named "0" and tied to the current
                // city is stored directly, which keeps the lower levels.
                final CSectionModel cSection = new CSectionModel()
                    .setName("0");

                cSection.setCity(
                    BPREGEOCensusDataDialog.this.censusData.getCity()
                );

                BPREGEOCensusDataDialog.this.censusData.setCSection(cSection);

                cSectionInnerLayout.setVisibility(View.GONE);

            }

            // The field shows the visual name, while the preview appends the stored name.
            if(BPREGEOCensusDataDialog.this.censusData.isCSectionWhole()) {

                final CSectionModel cSection = BPREGEOCensusDataDialog.this.censusData.getCSection();

                cSectionField.setText(
                    cSection.getVisualName()
                );

                cSectionField.setSelection(
                    cSectionField.length()
                );

                // A zero-named section adds nothing to the preview. For example, a visual code
                // "ABCD" with section "B" gives "ABCDB".
                if(!cSection.isZeroName()) {

                    cidCityText.setText(
                        cidCityText.getText() + cSection.getName()
                    );

                }

            }

            else {

                cSectionField.setText(
                    ""
                );

            }

        }

        else {

            cSectionOuterLayout.setVisibility(View.GONE);
            cSectionInnerLayout.setVisibility(View.GONE);

            cSectionField.setText(
                ""
            );

        }

        // The refresh chain continues to the sheet. cSectionUpdating stays raised during that
        // call, but each lower level raises its own flag.
        refreshCSSheet();

        cSectionUpdating = false;

    }

    /**
     * Stores the city section and clears the sheet, sheet section and particle. A whole section is
     * linked to the current city before the redraw. The checkbox listener calls this with null to
     * reset the section.
     */
    public final void applyCSection(final CSectionModel _u) {

        if(cSectionUpdating) {

            return;

        }

        BPREGEOCensusDataDialog.this.censusData.setCSection(_u)
            .setCSSheet(null)
            .setCSSSection(null)
            .setCSSParticle(null);

        // A section that is not whole is stored without a city link.
        if(BPREGEOCensusDataDialog.this.censusData.isCSectionWhole()) {

            BPREGEOCensusDataDialog.this.censusData.getCSection().setCity(
                BPREGEOCensusDataDialog.this.censusData.getCity()
            );

        }

        refreshCSection();

        invalidate();

    }

    /**
     * Mostra l'identificativo catastale solo se è impostato un comune e uno dei campi catastali ha il focus.
     */
    public final void refreshCadastreIdVisibility() {

        // The city must be set, and focus must be on one of the five cadastre fields, either
        // section checkbox or either section outer layout. Otherwise the preview is hidden.
        if(censusData.getCity() != null && (
           cityField.isFocused() ||
           cSectionField.isFocused() ||
           cSheetField.isFocused() ||
           cssSectionField.isFocused() ||
           cssParticleField.isFocused() ||
           cssSectionCheck.isFocused() ||
           cSectionCheck.isFocused() ||
           cSectionOuterLayout.isFocused() ||
           cssSectionOuterLayout.isFocused()
        )) {

            cadastreIdLayout.setVisibility(View.VISIBLE);

            return;

        }

        cadastreIdLayout.setVisibility(View.GONE);

    }

    /**
     * Nel caso in cui il dato risulta completo, mostra tutti i campi necessari per la modifica ed il completamento del dato correlati.
     */
    public final void refreshCity() {

        cityUpdating = true;

        if(BPREGEOCensusDataDialog.this.censusData.getCity() != null) {

            // The field shows the cadastre code in upper case with the cursor at the end.
            // cityUpdating keeps the watcher from turning this text into a new CityModel.
            cityField.setText(
                BPREGEOCensusDataDialog.this.censusData.getCity().getCadastreCode()
                    .toUpperCase()
            );

            cityField.setSelection(
                cityField.length()
            );

            cidCityText.setText(
                cityField.getText()
            );

        }

        else {

            // With no city, the preview and the field are cleared; refreshCSection then overwrites
            // the preview with "----".
            cidCityText.setText("-----");

            cityField.setText(
                ""
            );

        }

        // Visibility is rechecked here because it depends on whether a city is set.
        refreshCadastreIdVisibility();

        refreshCSection();

        cityUpdating = false;

    }

    /**
     * Entry point for a new city from the picker or the field: stores it, clears every lower level
     * and redraws the whole chain. It is ignored while refreshCity writes the field.
     */
    public final void applyCity(final CityModel _u) {

        if(cityUpdating) {

            return;

        }

        BPREGEOCensusDataDialog.this.censusData.setCity(_u)
            .setCSection(null)
            .setCSSheet(null)
            .setCSSSection(null)
            .setCSSParticle(null);

        refreshCity();

        invalidate();

    }

    // - Office Operation - //

    /**
     * <em><strong>Operazione d'ufficio</strong></em>
     * <br/><br/>
     * Mostra il campo solo se il protocollo risulta completo.
     */
    public final void refreshOfficeOperation() {

        // The row is shown only when the model reports a whole protocol. The flag stays in the
        // model even while the row is hidden.
        if(censusData.isProtocolWhole()) {

            officeOperationLayout.setVisibility(View.VISIBLE);

        }

        else {

            officeOperationLayout.setVisibility(View.GONE);

        }

    }

    /**
     * Applica le modifiche riportate dal <strong>protocollo</strong> al documento.
     * @param _p protocollo
     */
    public final void applyProtocol(final String _p) {

        // Stores the text as given, then updates the row and the confirm button. Both the protocol
        // watcher and the office-operation listener call this.
        censusData.setProtocol(
            _p
        );

        refreshOfficeOperation();

        invalidate();

    }

    /**
     * Mostra il pulsante di conferma solo se i dati risultano completi.
     */
    public final void invalidate () {

        // Called after each model change; the model's isWhole result alone decides whether the
        // button shows.
        setIsConfirmButtonVisible(
                censusData.isWhole()
        );

    }

    // - Save Data - //

    @Override
    public void saveData(final BPREGEOPreferencesModel _tag, final CensusDataModel _data) {

        // Stores the edited data on the preferences tag passed in.
        _tag.setCensusData(_data);

    }

    // - Search Cadastre Data - //

    /**
     * Mette in ascolto i campi catastali.
     * @param _focus campo catastale
     * @param _field tipo di campo catastale
     */
    public final void listenCadastreField (EditText _focus, final CadastreField _field) {

        // A null field gets no listener.
        if(_focus == null) {

            return;

        }

        _focus.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {

                // Runs when focus is gained and when it is lost, so the preview follows focus
                // between fields.
                BPREGEOCensusDataDialog.this.refreshCadastreIdVisibility();

                switch(_field) {

                    // Focus on the city field needs only the preview update above.
                    case CITY:
                        break;

                    case CSSHEET: {

                        // When the sheet is whole, the sheet field text is replaced with the
                        // cadastre form of the sheet name. cSheetUpdating is raised so the watcher
                        // does not apply that text as a new sheet.
                        if(BPREGEOCensusDataDialog.this.censusData.isCSSheetWhole()) {

                            BPREGEOCensusDataDialog.this.cSheetUpdating = true;

                            BPREGEOCensusDataDialog.this.cSheetField.setText(
                                BPREGEOCensusDataDialog.this.censusData.getCSSheet().getName4Cadastre()
                            );

                            BPREGEOCensusDataDialog.this.cSheetUpdating = false;

                        }

                    }   break;
                    
                    // The section, sheet-section and particle fields also get only the preview
                    // update.
                    default:

                }

            }

        });

    }

}
