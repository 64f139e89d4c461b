/*
 * Builds the dialog where the PREGEO technician data are edited; the constructor works on the
 * model held in technicianCopy, fills empty instrumentation and an Unknown rover type from the
 * radio preferences, then binds two spinners and four text fields to that model. Each listener
 * writes its value straight into technicianCopy and calls invalidate, which shows the confirm
 * button only while the model reports isWhole. The province is typed or picked from a
 * ProvincesDialog, and refreshProvinceText and the province watcher share the isUpdatingProvince
 * flag so that text written by code does not replace a picked province. saveData hands a model to
 * the PREGEO preferences.
 */
package it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Dialogs.Books.Datas;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.Spinner;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.Radios.RadioPreferencesModel;
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;
import it.quatalia.tpad.Modules.Root.Dialogs.Provinces.ProvincesDialog;
import it.quatalia.tpad.Modules.Root.Enums.Selections.ESelectionOverflow;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.PREGEO.BPREGEOPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Provinces.ProvinceModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Defines.DRover;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.TechnicianDataModel;
import it.quatalia.tpad.R;

/**
 * Typed on TechnicianDataModel, so saveData receives that model type.
 */
public class BPREGEOTechnicianDataDialog extends APREGEODataDialog<TechnicianDataModel> {

    //<editor-fold desc="Variabili">
    public final TechnicianDataModel technicianCopy;
    public Spinner jobSpinner, roverTypeSpinner;
    public EditText lastNameEdit, firstNameEdit, provinceEdit, instrumentationEdit;
    /**
     * jobs and roverTypeLabels are the spinner contents, and a spinner position is used directly
     * as an index into them.
     */
    public String[] jobs, roverTypeLabels;
    /**
     * Parallel to roverTypeLabels: the label at index i stands for roverTypes[i], so both arrays
     * must keep the same order.
     */
    public DRover.EType[] roverTypes;
    public ArrayAdapter<String> jobAdapter, roverTypeAdapter ;
    public GridLayout provinceLayout;
    /**
     * Raised only while refreshProvinceText writes the province field, so the province TextWatcher
     * ignores that write.
     */
    public boolean isUpdatingProvince;
    //</editor-fold>

    // Metodi Overriding Generics
    @Override
    public void saveData(BPREGEOPreferencesModel prefs, TechnicianDataModel data) {
        // Stores whatever model it is given as the technician data in the preferences.
        prefs.setTechnicianData(data);
    }

    //<editor-fold desc="Constructors">
    @SuppressLint("ClickableViewAccessibility")
    public BPREGEOTechnicianDataDialog(TechnicianDataModel model) {
        super(model, TechnicianDataModel.class);

        // Reference to Layout
        setContentView(R.layout.dialog__book__export_data__pregeo__technician_data);

        // Variabili vari
        this.technicianCopy = this.getCopyModel();

        // Preferenze
        RadioPreferencesModel radioPrefs = this.getRadioController().getRadioPreferences();

        // Imposto strumentazione
        if(radioPrefs != null) {
            // Only an empty instrumentation is filled, so a value already in the model is kept.
            if(StringUtils.isNullOrEmpty(this.technicianCopy.getInstrumentation())) {
                DRadio.EBrand _brand = radioPrefs.getBrand();
                DRadio.EModel _model = radioPrefs.getModel();

                // Brand and model must both be non-null and neither UNKNOWN nor GENERIC; with a
                // known brand but a GENERIC model, for example, the field stays empty.
                if((_model != null && _model != DRadio.EModel.UNKNOWN && _model != DRadio.EModel.GENERIC) &&
                        (_brand != null && _brand != DRadio.EBrand.UNKNOWN && _brand != DRadio.EBrand.GENERIC)
                ) {
                    this.technicianCopy.setInstrumentation(radioPrefs.getBrandModelAsString());
                }
            }

            // Tipo rover
            if(this.technicianCopy.getRoverType() == DRover.EType.Unknown && radioPrefs.getModel() != null) {
                // Runs only when the rover type is exactly Unknown, not null. Models not listed
                // hit the default and leave it Unknown.
                switch(radioPrefs.getModel()) {
                    case STONEX__S8:                this.technicianCopy.setRoverType(DRover.EType.L2);      break;
                    case STONEX__S9:                this.technicianCopy.setRoverType(DRover.EType.L5);      break;
                    case STONEX__S980:              this.technicianCopy.setRoverType(DRover.EType.L5);      break;
                    case STONEX__S990A:             this.technicianCopy.setRoverType(DRover.EType.L5);      break;
                    case STONEX__S10:               this.technicianCopy.setRoverType(DRover.EType.L5);      break;

                    case EMLID__REACH_RS_PLUS:      this.technicianCopy.setRoverType(DRover.EType.L1);      break;
                    case EMLID__REACH_RS2:          this.technicianCopy.setRoverType(DRover.EType.L5);      break;
                    case EMLID__REACH_M2:           this.technicianCopy.setRoverType(DRover.EType.L2);      break;
                    case EMLID__REACH_RS3:          this.technicianCopy.setRoverType(DRover.EType.L5);      break;
                    case EMLID__REACH_RS4:          this.technicianCopy.setRoverType(DRover.EType.L5);      break;
                    case EMLID__REACH_RS4_PRO:      this.technicianCopy.setRoverType(DRover.EType.L5);      break;
                    case EMLID__REACH_RX:           this.technicianCopy.setRoverType(DRover.EType.L2);      break;
                    case EMLID__REACH_RX2:          this.technicianCopy.setRoverType(DRover.EType.L5);      break;

                    case FJDYNAMICS__TRION_V4E:     this.technicianCopy.setRoverType(DRover.EType.L5);      break;
                    case FJDYNAMICS__TRION_V4E_PRO: this.technicianCopy.setRoverType(DRover.EType.L5);      break;

                    default:break;
                }
            }
        }

        // Array tipi di rover
        this.roverTypeLabels = new String[] {
                DRover.TypesMap.get(DRover.EType.Unknown),
                DRover.TypesMap.get(DRover.EType.L1),
                DRover.TypesMap.get(DRover.EType.L2),
                DRover.TypesMap.get(DRover.EType.L5),
        };
        // Same order as roverTypeLabels above, so position 3 shows the L5 label and maps to
        // EType.L5.
        this.roverTypes = new DRover.EType[]{
                DRover.EType.Unknown,
                DRover.EType.L1,
                DRover.EType.L2,
                DRover.EType.L5,
        };

        // Tipi rover
        this.roverTypeAdapter = new ArrayAdapter<>(this.getContext(), R.layout.spinner__item__dark, R.id.x_tvName, this.roverTypeLabels);
        this.roverTypeAdapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);

        // Ricerco tipo rover
        int rtIndex = -1;
        // Linear search for the model's rover type; if it matches no entry (a null type, for
        // example), rtIndex stays -1 and no selection is set later.
        for(int i = 0; i < this.roverTypes.length; i++)
            if(this.roverTypes[i] == this.technicianCopy.getRoverType())
            {
                rtIndex = i;

                break;
            }

        // Titoli lavoro
        this.jobs = new String[] {
                "Sconosciuto",
                "Agrotecnico",
                "Architetto",
                "Dottore in agraria",
                "Geometra",
                "Ingegnere",
                "Perito Agrario",
                "Perito Edile"
        };

        // Qualifiche
        this.jobAdapter = new ArrayAdapter<>(this.getContext(), R.layout.spinner__item__dark, R.id.x_tvName, this.jobs);
        this.jobAdapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);

        // Ricerco Qualifica
        int jobIndex = -1;
        // Calls equals on the array entry, so a null job just finds no match and leaves jobIndex
        // at -1.
        for(int i = 0; i < this.jobs.length; i++)
            if(this.jobs[i].equals(this.technicianCopy.getJob()))
            {
                jobIndex = i;

                break;
            }

        // Componenti grafici
        this.jobSpinner = this.findViewById(R.id.x_spnJob);
        this.roverTypeSpinner = this.findViewById(R.id.x_spnRType);
        this.provinceLayout = this.findViewById(R.id.x_glPSearch);
        this.lastNameEdit = this.findViewById(R.id.x_etLastName);
        this.firstNameEdit = this.findViewById(R.id.x_etFirstName);
        this.provinceEdit = this.findViewById(R.id.x_etProvince);
        this.instrumentationEdit = this.findViewById(R.id.x_etInstrumentation);

        // Azioni UI
        // Titolo lavoro
        this.jobSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // Position 0 ("Sconosciuto") stores null instead of the label, and isValidIndex
                // keeps out-of-range positions from indexing jobs.
                technicianCopy.setJob(pos > 0 && ArrayUtils.isValidIndex(jobs, pos) ? jobs[pos] : null);

                invalidate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        // The adapter is set after the listener, then the saved job is selected; with jobIndex -1
        // the spinner stays at position 0, which the listener turns into null.
        this.jobSpinner.setAdapter(this.jobAdapter);

        if(jobIndex > -1)
            this.jobSpinner.setSelection(jobIndex);

        // Tipo del Rover
        this.roverTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // Position 0 stores null, not EType.Unknown, so a model left on the first entry
                // carries no rover type.
                technicianCopy.setRoverType(pos > 0 && ArrayUtils.isValidIndex(roverTypes, pos) ? roverTypes[pos] : null);

                invalidate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        this.roverTypeSpinner.setAdapter(this.roverTypeAdapter);

        // Selects the rover type found above, possibly the one just derived from the radio model.
        if(rtIndex > -1)
            this.roverTypeSpinner.setSelection(rtIndex);

        // Cognome
        this.lastNameEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            public void afterTextChanged(Editable editable) {
                // Every keystroke writes the full current text into the model, then rechecks
                // whether the confirm button may show.
                technicianCopy.setLastName(editable.toString());

                invalidate();
            }
        });

        // The watcher is already attached, so this setText also runs it and writes the name back
        // into the model; TextView turns a null text into an empty one, so a null last name
        // becomes "".
        this.lastNameEdit.setText(this.technicianCopy.getLastName());

        // Nome
        this.firstNameEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            public void afterTextChanged(Editable editable) {
                technicianCopy.setFirstName(editable.toString());

                invalidate();
            }
        });

        // As with the last name, this runs the watcher once and stores the shown text.
        this.firstNameEdit.setText(this.technicianCopy.getFirstName());

        // Selezione provincia da elenco
        this.provinceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list opens with the model's current province as the pre-selected item.
                final ProvincesDialog _pd = new ProvincesDialog(new ProvinceModel[]{technicianCopy.getProvince()});

                // Search on, at most one selected item, with overflow mode REMOVE_FIRST.
                _pd.
                        setIsSearchEnabled(true).
                        setIsItemsSelectionEnabled(true).
                        setMaxItemsSelection(1).
                        setSelectionOverflow(ESelectionOverflow.REMOVE_FIRST).
                        setConfirmButtonText("Procedi").
                        setTitle("Seleziona una Provincia").
                        setSubTitle("Seleziona una provincia dall'elenco sottostante").
                        setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
                _pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Closing the list without the confirm button leaves the province
                        // unchanged.
                        if(!_pd.getIsConfirmButtonClicked()) return;

                        ProvinceModel[] r = _pd.getSelectedItems();

                        // An empty or null selection clears the province, and the field is then
                        // emptied.
                        updateProvince(r != null && r.length > 0 ? r[0] : null);
                    }
                });

                _pd.show();
            }
        });

        // Provincia
        this.provinceEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            public void afterTextChanged(Editable editable) {
                // Text written by refreshProvinceText is skipped here; typing by the user replaces
                // any picked province with a new model holding only the typed name.
                if(isUpdatingProvince) return;

                technicianCopy.setProvince(new ProvinceModel().setName(editable.toString()));

                invalidate();
            }
        });

        // Strumento
        this.instrumentationEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            public void afterTextChanged(Editable editable) {
                technicianCopy.setInstrumentation(editable.toString());

                invalidate();
            }
        });

        // Shows the instrumentation, possibly the brand and model string filled from the radio
        // preferences; the watcher stores it back.
        this.instrumentationEdit.setText(this.technicianCopy.getInstrumentation());

        // Aggiorno provincia
        this.refreshProvinceText();

        // Invalido UI
        this.invalidate();
    }
    //</editor-fold>

    //<editor-fold desc="Metodi">
    public final void updateProvince(ProvinceModel province) {
        // Writing the text in refreshProvinceText fires the province TextWatcher, which checks the
        // same flag. Without it the province just chosen from the list would be swapped for a
        // new model holding only its name.
        if(this.isUpdatingProvince) return;

        // Provincia
        this.technicianCopy.setProvince(province);

        // Aggiorno interfaccia
        this.refreshProvinceText();

        // Invalido grafica
        this.invalidate();
    }
    /**
     * Writes the province name, or "" when there is none, into the field and moves the cursor to
     * its end.
     */
    public final void refreshProvinceText() {
        this.isUpdatingProvince = true;

        // Vedo se valorizzare il testo
        ProvinceModel province = this.technicianCopy.getProvince();

        // Impost nome
        this.provinceEdit.setText(province != null ? province.getName() : "");

        // Cursore alla fine del testo
        this.provinceEdit.setSelection(this.provinceEdit.length());

        // Lowered only after setText and setSelection, since the watcher runs during setText.
        this.isUpdatingProvince = false;
    }
    /**
     * Called after every edit and at the end of the constructor, so the confirm button follows the
     * model's isWhole state.
     */
    public final void invalidate() {
        // Button conferma
        this.setIsConfirmButtonVisible(this.technicianCopy.isWhole());
    }
    //</editor-fold>
}
