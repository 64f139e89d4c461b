/*
 * Edits the GNSS radio settings held in the shared preferences model: the receiver type, a brand
 * and model chosen from two linked spinners, the network device that reaches an external receiver,
 * its IPv4 port and the connection timeout. onCreate loads the preference sections and fills in
 * missing values. It then binds views, wires the two text fields through bindInputField and
 * restores the spinner selections. Picking a brand calls populateModels, which rebuilds the
 * parallel models/modelNames arrays; pendingModel carries a model chosen elsewhere across that
 * rebuild into the model spinner. The configure dialog replaces type and device when it is
 * dismissed, and updateRadioViews redraws the boxes from radioType, internetDevice and
 * bluetoothDevice. Most changes end with putPreferences, and text later set on the two edit fields
 * also passes through their watchers.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Enums.Radios.ERType;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Models.Networks.Devices.ANetworkDeviceModel;
import it.quatalia.tpad.Models.Networks.Devices.NDBluetoothModel;
import it.quatalia.tpad.Models.Networks.Devices.NDInternetModel;
import it.quatalia.tpad.Models.Preferences.Antennas.AntennaPreferencesModel;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Models.Preferences.Radios.RadioPreferencesModel;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Radios.Configures.RConfigure0Dialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Models.Radios.RDescriptorModel;
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;
import it.quatalia.tpad.R;

import java.util.ArrayList;
import java.util.List;

/*
*=============================================================================================================
*=============================================================================================================
*  Activity delle impostazioni del ricevitore RADIO GNSS.
*=============================================================================================================
*=============================================================================================================
*/

public class SRadioAppCompatActivity extends ASettingsAppCompatActivity
{

//region ---------------------------------------------------------------------- ENUMERATORI

    //==================================================
    //<editor-fold defaultstate="collapsed" desc="-- INPUT FIELD --">
    //==================================================

        public enum InputField
        //
        // Elenco dei campi di input disponibili in maniera globale per l'intera Attività.
        //
        {
            /**
             * Placeholder value: bindInputField returns false for it and leaves the field
             * untouched.
             */
            UNKNOWN,

            /**
             * Port of an Internet/WiFi device. Typed values are stored only when they lie in
             * 1..65535 and such a device is selected.
             */
            IPv4_PORT,
            /**
             * Connection timeout kept in the radio preferences. The field's watcher rewrites any
             * value below 1 as 1.
             */
            CONNECTION_TIMEOUT;
        }

    //</editor-fold>
    //==================================================

//endregion

//region ---------------------------------------------------------------------- VARIABILI DI ISTANZA

    //==================================================
    //<editor-fold defaultstate="collapsed" desc="-- GENERALI --">
    //==================================================

        public ERType radioType;
        //
        // Tipologia di ricevitore selezionata.
        //

        public PreferencesModel preferencesModel;
        //
        // Modello in memoria delle preferenze.
        //

        public RadioPreferencesModel radioPreferences;
        //
        // Sezione del modello delle preferenze riservata al ricevitore RADIO.
        //

        public AntennaPreferencesModel antennaPreferences;
        //
        // Sezione del modello delle preferenze relativa alle antenne/ricevitori.
        //

        public ReliefPreferencesModel reliefPreferences;
        //
        // Sezione del modello delle preferenze riservato all'altezza dell'antenna.
        //

        public ANetworkDeviceModel currentNetworkDevice;
        //
        // Eventuale modello del dispositivo di rete associato al ricevitore RADIO.
        //

        public NDInternetModel internetDevice;
        //
        // Eventuale modello del dispositivo di rete Internet/WiFi associato al ricevitore RADIO.
        //

        public NDBluetoothModel bluetoothDevice;
        //
        // Eventuale modello del dispositivo di rete Bluetooth associato al ricevitore RADIO.
        //

        public DRadio.EBrand[] brands;
        //
        // Elenco delle marche selezionabili nello spinner rispettivo.
        //

        public DRadio.EModel[] models;
        //
        // Elenco dei modelli disponibili per una determinata marca.
        // NOTA: Questa variabile viene riempita al set del brand attuale.
        //

        public DRadio.EModel pendingModel;
        //
        // Modello da selezionare al prossimo cambio di marca.
        // NOTA: Una volta applicato, il valore viene azzerato.
        //

        public String[] brandNames;
        /**
         * populateModels rebuilds both arrays as a pair, so models[i] is the model shown as
         * modelNames[i] and one spinner position indexes both. brandNames is built once in
         * onCreate, with the select placeholder at position 0 to match the null brand.
         */
        public String[] modelNames;
        //
        // Elenco dei nomi delle marche/modelli visualizzata in elenco.
        // NOTA: I valori di queste variabili corrispondono sempre a quello delle variabili 'brands' e
        // 'models'.
        //

    //</editor-fold>
    //==================================================


    //==================================================
    //<editor-fold defaultstate="collapsed" desc="-- BOX: IDENTIFICAZIONE --">
    //==================================================

        public Spinner brandSpinner;
        //
        // Oggetto per la gestione combobox delle marche.
        //
        public Spinner modelSpinner;
        //
        // Oggetto per la gestione combobox dei modelli.
        //
        public GridLayout typeGrid;
        //
        // Sottosezione del box, associata al tipo di ricevitore.
        //

        public GridLayout brandGrid;
        /**
         * Shows the brand from the device's descriptor tag, or a fixed unknown text when the
         * device carries no descriptor.
         */
        public TextView brandValueText;
        //
        // Sottosezione del box, associata al brand del ricevitore.
        //

        public GridLayout modelGrid;
        /**
         * Shows the descriptor's model, or the device name when no descriptor is attached.
         */
        public TextView modelValueText;
        //
        // Sottosezione del box, associata al modello del ricevitore.
        //

        public GridLayout modelSelectionGrid;
        //
        // Sottosezione del box, dedicata alla selezione del modello del ricevitore.
        //

        public GridLayout addressGrid;
        /**
         * Holds the IPv4 address of an Internet device or the MAC address of a Bluetooth device.
         * With no device it keeps its last text.
         */
        public TextView addressValueText;
        //
        // Sottosezione del box, associata all'indirizzo del ricevitore.
        //

        public GridLayout connectivityGrid;
        /**
         * updateRadioViews picks the text by which of internetDevice and bluetoothDevice is set.
         * With neither, it falls back to the internal GPS position string.
         */
        public TextView connectivityValueText;
        //
        // Sottosezione del box, associata alla connettività (WiFi o Bluetooth, mostra l'eventuale
        // dispositivo di rete associato).
        //

        public TextView typeValueText;
        //
        // Testo rappresentante il tipo di ricevitore: Posizione GPS interna o esterna.
        //

        public GridLayout externalGpsGrid;
        /**
         * Both are hidden for the INTERNAL type and shown for any other type that reaches the
         * details branch of updateRadioViews.
         */
        public LinearLayout externalGpsLayout;
        //
        // Layout visibili soltanto se il ricevitore è di tipo esterno.
        //

        public EditText portNumberEdit;
        /**
         * The port field is bound with InputField.IPv4_PORT. updateRadioViews writes "0" into it
         * whenever no Internet device is selected.
         */
        public TextView portIpv4Label;
        //
        // Input ed etichetta per la digitazione della porta IPv4.
        //

    //</editor-fold>
    //==================================================


    //==================================================
    //<editor-fold defaultstate="collapsed" desc="-- BOX: IMPOSTAZIONI --">
    //==================================================

        public EditText connectionTimeoutEdit;
        //
        // Input per l'impostazione del tempo di timeout della connessione.
        //

        public MaterialRippleLayout configureRadioLayout;
        /**
         * Both buttons share one click listener, which opens the configure dialog.
         */
        public MaterialRippleLayout reconfigureRadioLayout;
        //
        // Pulsanti che aprono la finestra di configurazione del ricevitore.
        //

        public GridLayout wifiIpv4Grid;
        /**
         * Shown only when an Internet device is selected.
         */
        public GridLayout deviceDetailsGrid;
        /**
         * noDeviceGrid and deviceDetailsGrid are toggled as a pair. The first is visible while the
         * type is UNKNOWN or an external receiver lacks a complete device; the second is visible
         * otherwise.
         */
        public GridLayout noDeviceGrid;
        //
        // Sottosezioni del box di connettività RADIO.
        //

    //</editor-fold>
    //==================================================


    //==================================================
    //<editor-fold defaultstate="collapsed" desc="-- DISEGNO/LABEL --">
    //==================================================

        public TextView boxDetailsTitle;
        /**
         * The labels from boxDetailsTitle to messageLabel are bound in onCreate and get their text
         * in refreshLabels. A new label needs both steps before it shows any text.
         */
        public TextView boxInformationTitle;
        public TextView addressLabel;
        public TextView connectivityLabel;
        public TextView buttonLabel;
        public TextView blueInformationLabel;
        public TextView blueButtonLabel;
        public TextView connectionSettingsLabel;
        public TextView portIpv4SubLabel;
        public TextView timeoutConnectionLabel;
        public TextView timeoutConnectionSubLabel;
        public TextView generalSettingLabel;
        public TextView modelLabel;
        public TextView selectModelLabel;
        public TextView messageLabel;
        public TextView spareTextView;
        //
        // Etichette varie dell'Attività.
        //

    //</editor-fold>
    //==================================================

//endregion

//region ---------------------------------------------------------------------- METODI DI CLASSE

    //==================================================
    //<editor-fold defaultstate="collapsed" desc="-- GUI: HELPERS --">
    //==================================================

        public final int indexOfBrand(DRadio.EBrand brand)
        //
        // * Determina l'indice del brand all'interno della struttura di riferimento.
        // * Questa funzione può essere utilizzata per associare il brand attualmente impostato con
        // il relativo indice al fine di essere utilizzato all'interno dello spinner di riferimento.
        //
        {
            // A null array or a null brand maps to 0, the placeholder slot, so the spinner falls
            // back to the select entry.
            if (brands == null || brand == null)
                return 0;

            // Linear scan by enum identity. For example, STONEX yields 4, because the array starts
            // null, EMLID, GEOMAX, KOLIDA, STONEX.
            for (int i = 0; i < brands.length; i++)
                if (brands[i] == brand)
                    return i;

            // A brand absent from the list, such as UNKNOWN, also returns 0. openConfigureDialog
            // relies on this to detect brands the spinner cannot show.
            return 0;
        }

        public final int indexOfModel(DRadio.EModel model)
        //
        // * Determina l'indice del modello all'interno della struttura di riferimento.
        // * Questa funzione può essere utilizzata per associare il modello attualmente impostato con
        // il relativo indice al fine di essere utilizzato all'interno dello spinner di riferimento.
        //
        {
            // Until populateModels has run, models is null and every lookup gives 0.
            if (models == null || model == null)
                return 0;

            // With STONEX loaded, S980 is found at position 3 of S8, S9, S10, S980, S990A.
            for (int i = 0; i < models.length; i++)
                if (models[i] == model)
                    return i;

            // A model missing from the current brand's list returns 0. Since models has no null
            // slot, this selects the first model of that list rather than a placeholder.
            return 0;
        }

        /**
         * Rebuilds models and modelNames for the brand, installs a new adapter on modelSpinner and
         * redraws the views. The brand spinner's callback calls it before storing the brand, so
         * the model list is ready when pendingModel is applied.
         */
        public final void populateModels(DRadio.EBrand brand)
        //
        // * Popolamento della lista di modelli in riferimento al brand estratto.
        //
        {
            // Null covers the placeholder at brand position 0. The grid is hidden, and the
            // previous models and modelNames stay as they were.
            if (brand == null || brand == DRadio.EBrand.UNKNOWN)
            {
                modelSelectionGrid.setVisibility(View.GONE);
                return;
            }

            // These locals shadow the fields so both lists fill in step. Each branch adds its
            // models and then their names from DRadio.ModelsMap in the same order, which keeps the
            // two arrays parallel.
            List<DRadio.EModel> models = new ArrayList<>();
            List<String> modelNames = new ArrayList<>();

            // A brand that matches no branch leaves both lists empty. The result is an empty model
            // spinner that is still made visible at the end.
            if (brand == DRadio.EBrand.EMLID)
            {
                models.add(DRadio.EModel.EMLID__REACH_RS2);
                models.add(DRadio.EModel.EMLID__REACH_RS_PLUS);

                modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.EMLID__REACH_RS2));
                modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.EMLID__REACH_RS_PLUS));
            }
            else if (brand == DRadio.EBrand.GEOMAX)
            {
                models.add(DRadio.EModel.GEOMAX__ZENITH_10_20);
                models.add(DRadio.EModel.GEOMAX__ZENITH_35_35_PRO);

                modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.GEOMAX__ZENITH_10_20));
                modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.GEOMAX__ZENITH_35_35_PRO));
            }
            else if (brand == DRadio.EBrand.STONEX)
            {
                models.add(DRadio.EModel.STONEX__S8);
                models.add(DRadio.EModel.STONEX__S9);
                models.add(DRadio.EModel.STONEX__S10);
                models.add(DRadio.EModel.STONEX__S980);
                models.add(DRadio.EModel.STONEX__S990A);

                modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.STONEX__S8));
                modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.STONEX__S9));
                modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.STONEX__S10));
                modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.STONEX__S980));
                modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.STONEX__S990A));
            }
            else if (brand == DRadio.EBrand.KOLIDA)
            {
                models.add(DRadio.EModel.KOLIDA__S680);
                models.add(DRadio.EModel.KOLIDA__K96T);

                modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.KOLIDA__S680));
                modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.KOLIDA__K96T));
            }
            else if (brand == DRadio.EBrand.TERSUS)
            {
                models.add(DRadio.EModel.TERSUS__OSCAR);

                modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.TERSUS__OSCAR));
            }
            else if (brand == DRadio.EBrand.NOVATEL)
            {
                models.add(DRadio.EModel.NOVATEL);
                modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.NOVATEL));
            }
            else if (brand == DRadio.EBrand.PENTAX)
            {
                models.add(DRadio.EModel.PENTAX__G6);

                modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.PENTAX__G6));
            }
            else if (brand == DRadio.EBrand.GINTEC)
            {
                models.add(DRadio.EModel.GINTEC__G9);

                modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.GINTEC__G9));
            }
            else if (brand == DRadio.EBrand.GEOSAT)
            {
                models.add(DRadio.EModel.GEOSAT__ZEUS);

                modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.GEOSAT__ZEUS));
            }
            else if (brand == DRadio.EBrand.GEODETIC)
            {
                models.add(DRadio.EModel.GEODETIC__GS1);

                modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.GEODETIC__GS1));
            }
            else if (brand == DRadio.EBrand.GEOPOS)
            {
                models.add(DRadio.EModel.GEOPOS__G9);

                modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.GEOPOS__G9));
            }
            else if (brand == DRadio.EBrand.ACNOVO)
            {
                models.add(DRadio.EModel.ACNOVO__GX9);

                modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.ACNOVO__GX9));
            }
            else if (brand == DRadio.EBrand.PREXISO)
            {
                models.add(DRadio.EModel.PREXISO__G4);
                models.add(DRadio.EModel.PREXISO__G5);

                modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.PREXISO__G4));
                modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.PREXISO__G5));
            }
            else if (brand == DRadio.EBrand.HEMISPHERE)
            {
                models.add(DRadio.EModel.HEMISPHERE__GPS_S321);
                models.add(DRadio.EModel.HEMISPHERE__GPS_C321);

                modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.HEMISPHERE__GPS_S321));
                modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.HEMISPHERE__GPS_C321));
            }
            else if (brand == DRadio.EBrand.SUNNAV)
            {
                models.add(DRadio.EModel.SUNNAV__G9);

                modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.SUNNAV__G9));
            }
            else if (brand == DRadio.EBrand.GENERIC)
            {
                models.add(DRadio.EModel.GENERIC);

                modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.GENERIC));
            }

            // The fields are replaced only here, after both lists are complete.
            this.models = models.toArray(new DRadio.EModel[0]);
            this.modelNames = modelNames.toArray(new String[0]);

            // Uses the same item and dropdown layouts as the brand spinner. With a new adapter in
            // place, the model position has to be chosen again afterwards, as the brand callback
            // does with pendingModel.
            ArrayAdapter<String> modelSpinnerAdapter = new ArrayAdapter<>(getContext(), R.layout._1_21_9_22__spinner__item__dark, R.id.x_tvName, this.modelNames);
            modelSpinnerAdapter.setDropDownViewResource(R.layout._1_21_9_22__spinner__dropdown_item__dark);
            modelSpinner.setAdapter(modelSpinnerAdapter);

            // Both calls use views bound in onCreate, so populateModels must not run before those
            // bindings.
            updateRadioViews();
            refreshLabels();

            modelSelectionGrid.setVisibility(View.VISIBLE);
        }
    //</editor-fold>
    //==================================================


    //==================================================
    //<editor-fold defaultstate="collapsed" desc="-- CALLBACK --">
    //==================================================

        public final boolean bindInputField(final EditText field, final InputField inputField)
        //
        // * Collegamento e visualizzazione del campo di input digitabile.
        //
        {
            // A null field or UNKNOWN returns false with nothing attached. Otherwise the field
            // gets its initial text, a watcher that stores edits and a focus listener that tidies
            // the text on exit, and the method returns true.
            if (field == null || inputField == InputField.UNKNOWN)
                return false;

            // The initial text is written before the watcher is attached, so it does not trigger a
            // save. Without an Internet device the port field starts at 0.
            switch (inputField)
            {

                case IPv4_PORT:
                    field.setText(StringUtils.format(internetDevice != null ? internetDevice.getPortNumber() : 0));
                    break;

                case CONNECTION_TIMEOUT:
                    // radioPreferences must already be loaded, which onCreate does before binding.
                    field.setText(StringUtils.format(radioPreferences.getConnectionTimeout()));
                    break;

            }

            // Each call adds one more watcher, so binding the same field twice would store every
            // edit twice. Later setText calls from updateRadioViews and the focus listener also
            // pass through this watcher.
            field.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

                @Override
                public void afterTextChanged(Editable editable)
                {
                    if (editable == null)
                        return;

                    String value = editable.toString();
                    // Blank text is ignored and nothing is saved, so the field can be cleared
                    // while typing.
                    if (StringUtils.isNullOrEmptyOrWhiteSpace(value))
                        return;

                    // Text that IntegerUtils cannot parse is also ignored without saving.
                    Integer valueInteger = IntegerUtils.parse(value);
                    if (valueInteger == null)
                        return;

                    switch (inputField)
                    {

                        case IPv4_PORT:
                            // Ports outside 1..65535 are not stored, and neither is any port when
                            // no Internet device is selected. The break still leads to
                            // putPreferences below.
                            if (internetDevice != null && valueInteger >= 1 && valueInteger <= 65535)
                                internetDevice.setPortNumber(valueInteger);
                            break;

                        case CONNECTION_TIMEOUT:
                            // A timeout below 1 is replaced in the field. The setText re-enters
                            // this watcher with "1", which stores 1 and saves, and the return
                            // keeps 0 or a negative number from being stored. For example, typing
                            // 0 ends with a stored timeout of 1.
                            if (valueInteger < 1)
                            {
                                field.setText("1");
                                return;
                            }

                            radioPreferences.setConnectionTimeout(valueInteger);
                            break;

                    }

                    // Saves the whole preferences model after each accepted change, not only when
                    // the field loses focus.
                    putPreferences();
                }

            });

            // setOnFocusChangeListener replaces any earlier focus listener, whereas watchers
            // accumulate.
            field.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View view, boolean hasFocus)
                {
                    // Only losing focus is handled.
                    if (hasFocus)
                        return;

                    String value = field.getText().toString();
                    if (StringUtils.isNullOrEmptyOrWhiteSpace(value))
                    {
                        // Writing "0" fires the text watcher. A port keeps its stored value, while a timeout is
                        // rewritten to "1" and stored as 1. For example, clearing the timeout
                        // field and leaving it ends with 1 saved.
                        field.setText("0");
                        return;
                    }

                    // An unparsable value stays as typed. The watcher has already ignored it, so
                    // the stored value is still the previous one.
                    Integer valueInteger = IntegerUtils.parse(value);
                    if (valueInteger == null)
                        return;

                    // Rewriting the text from the parsed number fires the watcher again, which
                    // applies the same range checks and saves.
                    field.setText(StringUtils.format(valueInteger));
                }

            });

            return true;
        }

        @Override
        public void onCreate(Bundle savedInstanceState)
        //
        // * Inizializzazione GUI generale.
        //
        {
            // Runs first so the base activity is set up before setContentView and getPreferences.
            super.onCreate(savedInstanceState);
            setContentView(R.layout._1_21_9_22__app_compat_activity__settings__radio);
            // Two titles are set: the first is the default, the second applies to the
            // ESLayout.LARGE layout. refreshLabels repeats the same pair.
            setActionBarTitle(Application.String.SRADIO_TITLE_ACTION_BAR__TRACKING_SMART);
            setActionBarTitle(Application.String.SRADIO_TITLE_ACTION_BAR__TRACKING_TABLET, ESLayout.LARGE);

            //==================================================
            // -- ASSOCIAZIONI OGGETTI GRAFICI --
            //==================================================
            typeGrid = findViewById(R.id.x_glType);
            brandGrid = findViewById(R.id.x_glBrand);
            modelGrid = findViewById(R.id.x_glModel);
            addressGrid = findViewById(R.id.x_glAddress);
            connectivityGrid = findViewById(R.id.x_glConnectivity);
            boxDetailsTitle = findViewById(R.id.ACTIVITY_SETTING_RADIO__BOX_DETAILS);
            boxInformationTitle = findViewById(R.id.ACTIVITY_SETTING_RADIO__BOX_INFORMATION);
            addressLabel = findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__ADDRESS);
            connectivityLabel = findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__CONNECTIVITY);
            buttonLabel = findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__BUTTON);
            blueInformationLabel = findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX_BLUE_INFORMATION);
            blueButtonLabel = findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__BLUE_BUTTON);
            connectionSettingsLabel = findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__CONNECTION_SETTINGS);
            portIpv4Label = findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__PORT_IPV4);
            portIpv4SubLabel = findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__PORT_IPV4_SUB);
            timeoutConnectionLabel = findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__TIME_OUT_CONNECTION);
            timeoutConnectionSubLabel = findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__TIME_OUT_CONNECTION_SUB);
            generalSettingLabel = findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__GENERAL_SETTING);
            modelLabel = findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__MODEL);
            selectModelLabel = findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__SELECT_MODEL);
            messageLabel = findViewById(R.id.ACTIVITY_SETTING__MESSAGE);

            //==================================================
            // -- GESTIONE PREFERENZE --
            //==================================================
            preferencesModel = getPreferences();
            // Later edits go through these section objects and are followed by putPreferences.
            radioPreferences = preferencesModel.getRadioPreferences();
            reliefPreferences = preferencesModel.getReliefPreferences();
            antennaPreferences = preferencesModel.getAntennaPreferences();

            //==================================================
            // -- GESTIONE DEI DISPOSITIVI DI RETE --
            //==================================================
            currentNetworkDevice = radioPreferences.getNetworkDevice();
            // At most one of internetDevice and bluetoothDevice is set, chosen by the stored
            // device's class. Any other class leaves both null, which updateRadioViews treats as
            // no device.
            if (currentNetworkDevice instanceof NDInternetModel)
                internetDevice = (NDInternetModel)currentNetworkDevice;
            else if (currentNetworkDevice instanceof NDBluetoothModel)
                bluetoothDevice = (NDBluetoothModel)currentNetworkDevice;

            //==================================================
            // -- SETTAGGIO TIPO ANTENNA (INTERNA/ESTERNA) --
            //==================================================
            radioType = radioPreferences.getType();

            // Collects every correction below so the preferences are saved once, after the brand
            // names are built.
            boolean preferenceChanges = false;

            // An internal receiver cannot keep a network device, so a leftover one is dropped from
            // the fields and from the preferences.
            if (radioType == ERType.INTERNAL && (internetDevice != null || bluetoothDevice != null))
            {
                internetDevice = null;
                bluetoothDevice = null;
                currentNetworkDevice = null;
                radioPreferences.setNetworkDevice(null);
                preferenceChanges = true;
            }

            //==================================================
            // -- GESTIONE GENERALE MARCHE/MODELLI --
            //==================================================
            if (radioPreferences.getModel() == DRadio.EModel.UNKNOWN)
            {
                // A missing model becomes GENERIC and, below, a missing protocol becomes NMEA, so
                // loading starts from concrete values.
                radioPreferences.setModel(DRadio.EModel.GENERIC);
                preferenceChanges = true;
            }

            if (radioPreferences.getProtocol() == DRadio.EProtocol.UNKNOWN)
            {
                radioPreferences.setProtocol(DRadio.EProtocol.NMEA);
                preferenceChanges = true;
            }

            // The position in this array equals the spinner position. Index 0 is null and shows
            // the Application.String.SELECT entry; a null or UNKNOWN brand maps back to it through
            // indexOfBrand. Every brand that populateModels handles is listed.
            brands = new DRadio.EBrand[]
            {
                null,

                DRadio.EBrand.EMLID,
                DRadio.EBrand.GEOMAX,
                DRadio.EBrand.KOLIDA,
                DRadio.EBrand.STONEX,
                DRadio.EBrand.TERSUS,
                DRadio.EBrand.NOVATEL,
                DRadio.EBrand.PENTAX,
                DRadio.EBrand.GINTEC,
                DRadio.EBrand.GEOSAT,
                DRadio.EBrand.GEODETIC,
                DRadio.EBrand.GEOPOS,
                DRadio.EBrand.ACNOVO,
                DRadio.EBrand.PREXISO,
                DRadio.EBrand.HEMISPHERE,
                DRadio.EBrand.SUNNAV,
                DRadio.EBrand.GENERIC,
            };

            // Names are built in the same order as brands, so spinner position i names brands[i].
            // The null slot gets the SELECT text; every other slot gets its entry in
            // DRadio.BrandsMap.
            List<String> brandNames = new ArrayList<>();

            for (int i = 0; i < brands.length; i++)
            {
                DRadio.EBrand brand = brands[i];
                if (brand == null)
                {
                    brandNames.add(Application.String.SELECT);
                    continue;
                }
                brandNames.add(DRadio.BrandsMap.get(brand));
            }

            this.brandNames = brandNames.toArray(new String[0]);

            // A single save covers all the corrections above.
            if (preferenceChanges)
                putPreferences();

            //==================================================
            // -- GESTIONE LAYOUT --
            //==================================================
            configureRadioLayout = findViewById(R.id.x_mrlConfigureRadio);
            reconfigureRadioLayout = findViewById(R.id.x_mrlReconfigureRadio);

            wifiIpv4Grid = findViewById(R.id.x_glWiFiIPv4);
            noDeviceGrid = findViewById(R.id.x_oGridLayout0);
            deviceDetailsGrid = findViewById(R.id.x_oGridLayout1);
            externalGpsGrid = findViewById(R.id.x_oGridLayout2);
            externalGpsLayout = findViewById(R.id.x_oLinearLayout0);
            portNumberEdit = findViewById(R.id.x_etPortNumber);
            connectionTimeoutEdit = findViewById(R.id.x_etConnectionTimeout);
            brandSpinner = findViewById(R.id.x_oSpinnerMarca);
            modelSpinner = findViewById(R.id.x_oSpinner);
            modelSelectionGrid = findViewById(R.id.grdModello);
            // Starts hidden; populateModels shows it once a real brand is selected.
            modelSelectionGrid.setVisibility(View.GONE);

            typeValueText = findViewById(R.id.x_tvType);
            brandValueText = findViewById(R.id.x_tvBrand);
            modelValueText = findViewById(R.id.x_tvModel);
            addressValueText = findViewById(R.id.x_tvAddress);
            connectivityValueText = findViewById(R.id.x_tvConnectivity);

            //==================================================
            // -- STATI GENERALI --
            //==================================================
            View.OnClickListener onConfigureClickListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    openConfigureDialog();
                }

            };

            // One listener serves both configure buttons.
            configureRadioLayout.setOnClickListener(onConfigureClickListener);
            reconfigureRadioLayout.setOnClickListener(onConfigureClickListener);

            //==================================================
            // -- INIZIALIZZAZIONE CAMPI DI INPUT --
            //==================================================
            bindInputField(connectionTimeoutEdit, InputField.CONNECTION_TIMEOUT);
            // Binding happens after the preferences and network device are resolved, because the
            // initial texts come from radioPreferences and internetDevice.
            bindInputField(portNumberEdit, InputField.IPv4_PORT);

            //==================================================
            // -- INIZIALIZZAZIONE SPINNER --
            //==================================================
            ArrayAdapter<String> brandSpinnerAdapter = new ArrayAdapter<>(getContext(), R.layout._1_21_9_22__spinner__item__dark, R.id.x_tvName, this.brandNames);
            brandSpinnerAdapter.setDropDownViewResource(R.layout._1_21_9_22__spinner__dropdown_item__dark);
            brandSpinner.setAdapter(brandSpinnerAdapter);

            // The stored model is parked here. The first brand callback, after populateModels
            // fills the list, selects it in modelSpinner.
            pendingModel = radioPreferences.getModel();
            AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener()
            {

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l)
                //
                // * Procedura di callback per la riga selezionata.
                //
                {
                    // The reset runs only when the index is valid for neither brands nor
                    // brandNames.
                    if (!ArrayUtils.isValidIndex(brands, index) && !ArrayUtils.isValidIndex(SRadioAppCompatActivity.this.brandNames, index))
                    {
                        radioPreferences
                                .setBrand(DRadio.EBrand.UNKNOWN)
                                .setModel(DRadio.EModel.UNKNOWN);

                        putPreferences();
                        return;
                    }

                    // The model list is rebuilt before the brand is stored. At position 0 the
                    // brand is null, so populateModels hides the model grid and null is stored.
                    populateModels(brands[index]);
                    radioPreferences.setBrand(brands[index]);
                    // A pending model is applied once and then cleared, and saving is left to the
                    // model spinner's callback. Without a pending model, the brand is saved here.
                    if (pendingModel != null && pendingModel != DRadio.EModel.UNKNOWN)
                    {
                        modelSpinner.setSelection(indexOfModel(pendingModel));
                        pendingModel = null;
                    }
                    else
                        putPreferences();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) { }

            };

            brandSpinner.setOnItemSelectedListener(onItemSelectedListener);

            modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l)
                //
                // * Procedura di callback per la riga selezionata.
                //
                {
                    // The reset to UNKNOWN happens only when the index fits neither modelNames nor
                    // models.
                    if (!ArrayUtils.isValidIndex(modelNames, index) && !ArrayUtils.isValidIndex(models, index))
                    {
                        radioPreferences.setModel(DRadio.EModel.UNKNOWN);
                        putPreferences();
                        return;
                    }

                    radioPreferences.setModel(models[index]);

                    // Each model selection also rewrites the radio height in the relief
                    // preferences: 0.065 for REACH_RS_PLUS, 0.134 for REACH_RS2 and 0.000 for any
                    // other model. This overwrites whatever was stored before.
                    if (models[index] == DRadio.EModel.EMLID__REACH_RS_PLUS)
                        reliefPreferences.setRadioHeight(0.065);
                    else if (models[index] == DRadio.EModel.EMLID__REACH_RS2)
                        reliefPreferences.setRadioHeight(0.134);
                    else
                        reliefPreferences.setRadioHeight(0.000);

                    putPreferences();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) { }

            });

            // Both listeners are attached before these selections, so the restored brand flows
            // through the brand callback and its pendingModel handling.
            brandSpinner.setSelection(indexOfBrand(radioPreferences.getBrand()));
            // If the brand callback has not filled models yet, indexOfModel returns 0 here.
            modelSpinner.setSelection(indexOfModel(radioPreferences.getModel()));

            //==================================================
            // -- STATI GENERICI --
            //==================================================
            typeGrid.setVisibility(!antennaPreferences.getIsInternalEnabled() ? View.GONE : View.VISIBLE);

            //==================================================
            // -- AGGIORNAMENTO GUI --
            //==================================================
            updateRadioViews();
            // Final redraw once all views and fields are set up.
            refreshLabels();
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig)
        {
            // Only delegates to the base class.
            super.onConfigurationChanged(newConfig);
        }

        @Override
        public void onBackgroundRefresh()
        //
        // * Procedura di callback del processo di refresh eseguito in background.
        //
        {
            // Re-applies every label text and title from Application.String on each background
            // refresh.
            refreshLabels();
        }
    //</editor-fold>
    //==================================================

//endregion

//region ----------------------------------------------------------------------> FUNZIONI PRIVATE

    public final void openConfigureDialog()
    {
        // The dialog reports its choice only through getSelectedType and getSelectedNetworkDevice,
        // which are read when it is dismissed. Nothing changes before then.
        final RConfigure0Dialog dialog = new RConfigure0Dialog();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {

            @Override
            public void onDismiss(DialogInterface dialogInterface)
            {
                final ERType selectedType = dialog.getSelectedType();
                // UNKNOWN means no type was chosen, so the current settings stay untouched.
                if (selectedType == ERType.UNKNOWN)
                    return;

                final ANetworkDeviceModel selectedNetworkDevice = dialog.getSelectedNetworkDevice();
                // A non-internal type needs a device with a transient ID of at least 1. A null
                // device or an ID of 0 discards the whole choice.
                if (selectedType != ERType.INTERNAL && (selectedNetworkDevice == null || selectedNetworkDevice.getTransientID() < 1))
                    return;

                // From here on the choice is accepted and applied.
                radioType = selectedType;

                // Called with the new type before the type is stored in the radio preferences.
                reliefPreferences.restore(radioType);

                // Choosing the internal receiver forces GENERIC brand and model and drops any
                // device. It then saves and redraws without touching the spinners.
                if (radioType == ERType.INTERNAL)
                {
                    radioPreferences.setType(selectedType);
                    radioPreferences.setNetworkDevice(null);
                    radioPreferences.setModel(DRadio.EModel.GENERIC);
                    radioPreferences.setBrand(DRadio.EBrand.GENERIC);

                    bluetoothDevice = null;
                    internetDevice = null;

                    putPreferences();
                    updateRadioViews();
                    return;
                }

                // For an external choice only the type is stored here. Brand and model follow from
                // the device's descriptor, if one is attached.
                radioPreferences.setType(selectedType);

                Object tag = selectedNetworkDevice.getTag();
                if (tag instanceof RDescriptorModel)
                {
                    final RDescriptorModel descriptor = (RDescriptorModel)tag;
                    // Deferred through the spinner's queue. 'pendingModel' is set just before the
                    // brand changes, so the brand callback selects the descriptor's model after
                    // repopulating the list. A brand missing from the spinner list is stored
                    // directly together with its model.
                    brandSpinner.post(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            int index = indexOfBrand(descriptor.getBrand());
                            // 0 means indexOfBrand did not find the brand, so the brand and its
                            // model are stored directly, bypassing the spinners.
                            if (index == 0)
                            {
                                radioPreferences.setBrand(descriptor.getBrand());
                                radioPreferences.setModel(descriptor.getModel());
                                putPreferences();
                                return;
                            }

                            pendingModel = descriptor.getModel();
                            // A Spinner does not call its listener when set to the position it
                            // already holds. For the same brand the callback is therefore invoked
                            // by hand, so the list is rebuilt and pendingModel applied.
                            if (index == brandSpinner.getSelectedItemPosition() && brandSpinner.getOnItemSelectedListener() != null)
                                brandSpinner.getOnItemSelectedListener().onItemSelected(brandSpinner, brandSpinner.getSelectedView(), index, brandSpinner.getItemIdAtPosition(index));
                            else
                                brandSpinner.setSelection(index);
                        }

                    });
                }

                // Only Internet and Bluetooth devices are stored. Each branch clears the other
                // kind, so at most one is set.
                if (selectedNetworkDevice instanceof NDInternetModel)
                {
                    internetDevice = (NDInternetModel)selectedNetworkDevice;
                    // A port below 1 gets the default 9001; for example, a device delivered with
                    // port 0 ends up on 9001.
                    if (internetDevice.getPortNumber() < 1)
                        internetDevice.setPortNumber(9001);

                    bluetoothDevice = null;
                    radioPreferences.setNetworkDevice(internetDevice);
                }
                else if (selectedNetworkDevice instanceof NDBluetoothModel)
                {
                    bluetoothDevice = (NDBluetoothModel)selectedNetworkDevice;
                    internetDevice = null;
                    radioPreferences.setNetworkDevice(bluetoothDevice);
                }

                // These run before the posted brand update, which saves again when it runs.
                putPreferences();
                updateRadioViews();
            }

        });
        dialog.show();
    }

    public final void refreshLabels()
    {
        // Sets every title and label text from Application.String. It is called from onCreate,
        // populateModels and onBackgroundRefresh, and needs the views bound in onCreate.
        setActionBarTitle(Application.String.SRADIO_TITLE_ACTION_BAR__TRACKING_SMART);
        setActionBarTitle(Application.String.SRADIO_TITLE_ACTION_BAR__TRACKING_TABLET, ESLayout.LARGE);
        boxDetailsTitle.setText(Application.String.ACTIVITY_SETTING_RADIO__BOX_DETAILS);
        boxInformationTitle.setText(Application.String.ACTIVITY_SETTING_RADIO__BOX_INFORMATION);
        addressLabel.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__ADDRESS);
        connectivityLabel.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__CONNECTIVITY);
        buttonLabel.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__BUTTON);
        blueInformationLabel.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX_BLUE_INFORMATION);
        blueButtonLabel.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__BLUE_BUTTON);
        connectionSettingsLabel.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__CONNECTION_SETTINGS);
        portIpv4Label.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__PORT_IPV4);
        portIpv4SubLabel.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__PORT_IPV4_SUB);
        timeoutConnectionLabel.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__TIME_OUT_CONNECTION);
        timeoutConnectionSubLabel.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__TIME_OUT_CONNECTION_SUB);
        generalSettingLabel.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__GENERAL_SETTING);
        modelLabel.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__MODEL);
        selectModelLabel.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__SELECT_MODEL);
        messageLabel.setText(Application.String.ACTIVITY_SETTING__MESSAGE);
    }

    private void updateRadioViews()
    {
        // With no type, the device boxes are replaced by the no-device box and nothing else is
        // drawn.
        if (radioType == ERType.UNKNOWN)
        {
            wifiIpv4Grid.setVisibility(View.GONE);
            deviceDetailsGrid.setVisibility(View.GONE);
            noDeviceGrid.setVisibility(View.VISIBLE);
            return;
        }

        // An external receiver needs a device whose isWhole() is true. With no device, or an
        // incomplete one, the same no-device view is shown.
        if (radioType == ERType.EXTERNAL
                && ((bluetoothDevice == null && internetDevice == null)
                    || (bluetoothDevice != null && !bluetoothDevice.isWhole())
                    || (internetDevice != null && !internetDevice.isWhole())))
        {
            wifiIpv4Grid.setVisibility(View.GONE);
            deviceDetailsGrid.setVisibility(View.GONE);
            noDeviceGrid.setVisibility(View.VISIBLE);
            return;
        }

        if (radioType == ERType.INTERNAL)
        {
            // These type texts are fixed literals rather than Application.String entries, so
            // refreshLabels does not update them.
            typeValueText.setText("Antenna interna\nGPS interno");
            externalGpsGrid.setVisibility(View.GONE);
            addressGrid.setVisibility(View.GONE);
            modelGrid.setVisibility(View.GONE);
            brandGrid.setVisibility(View.GONE);
            externalGpsLayout.setVisibility(View.GONE);
        }
        else
        {
            // Any type other than INTERNAL that got past the checks above is drawn as external.
            typeValueText.setText("Antenna esterna\nGPS esterno");
            externalGpsGrid.setVisibility(View.VISIBLE);
            addressGrid.setVisibility(View.VISIBLE);
            modelGrid.setVisibility(View.VISIBLE);
            brandGrid.setVisibility(View.VISIBLE);
            externalGpsLayout.setVisibility(View.VISIBLE);
        }

        // Only a drawable configuration reaches this point, so the details box replaces the
        // no-device box.
        deviceDetailsGrid.setVisibility(View.VISIBLE);
        noDeviceGrid.setVisibility(View.GONE);

        // A descriptor attached as the device's tag supplies the brand and model text. Without
        // one, the fixed unknown text and the device name are used below.
        RDescriptorModel descriptorModel = null;
        if (internetDevice != null)
        {
            Object tag = internetDevice.getTag();
            if (tag instanceof RDescriptorModel)
                descriptorModel = (RDescriptorModel)tag;
        }
        else if (bluetoothDevice != null)
        {
            Object tag = bluetoothDevice.getTag();
            if (tag instanceof RDescriptorModel)
                descriptorModel = (RDescriptorModel)tag;
        }

        if (descriptorModel != null)
        {
            brandValueText.setText(descriptorModel.getBrandAsString());
            modelValueText.setText(descriptorModel.getModelAsString());
        }

        // An Internet device shows the IPv4 grid, its address and its port. Setting the port text
        // fires the field's watcher, which stores the same port again and saves.
        if (internetDevice != null)
        {
            if (descriptorModel == null)
            {
                brandValueText.setText("Sconosciuto");
                modelValueText.setText(internetDevice.getName());
            }

            wifiIpv4Grid.setVisibility(View.VISIBLE);
            addressValueText.setText(internetDevice.getIPv4());
            connectivityValueText.setText("Internet/WiFi");

            portNumberEdit.setText(StringUtils.parseToNotNullable(internetDevice.getPortNumber()));
        }
        else if (bluetoothDevice != null)
        {
            if (descriptorModel == null)
            {
                brandValueText.setText("Sconosciuto");
                modelValueText.setText(bluetoothDevice.getName());
            }

            wifiIpv4Grid.setVisibility(View.GONE);
            addressValueText.setText(bluetoothDevice.getMACAddress());
            connectivityValueText.setText("Bluetooth");

            // Without an Internet device the port field shows 0. Its watcher then stores nothing,
            // since internetDevice is null, but still calls putPreferences.
            portNumberEdit.setText("0");
        }
        else
        {
            wifiIpv4Grid.setVisibility(View.GONE);
            connectivityValueText.setText(Application.String.SRADIO_INTERNAL_GPS_POSITION);
            portNumberEdit.setText("0");
        }

        // The timeout field is rewritten on every redraw, and this text also passes through its
        // watcher and the save it triggers.
        connectionTimeoutEdit.setText(StringUtils.parseToNotNullable(radioPreferences.getConnectionTimeout()));
    }

//endregion

}
