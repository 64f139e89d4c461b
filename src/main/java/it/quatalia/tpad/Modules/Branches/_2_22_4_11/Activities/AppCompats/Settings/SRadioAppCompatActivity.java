/*
 * Settings screen that chooses the positioning receiver: an internal GPS, or an external one
 * reached over internet/WiFi or Bluetooth, plus its brand, model, port, connection timeout and
 * Emlid auto-configuration flag. onCreate reads and corrects the stored radio preferences, builds
 * the brand list, attaches listeners, then runs updateDeviceViews, updateEmlidVisibility and
 * updateTexts. Selecting a brand runs loadModels, which rebuilds the models array and the model
 * spinner. The brand listener then selects the model held in pendingModel, and the model listener
 * stores it together with a radio height. The dialog, listeners and text watchers write into the
 * shared preference models and then call putPreferences; radioType and the two device fields
 * decide what updateDeviceViews shows.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Enums.Radios.ERType;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Models.Descriptors.ADescriptorModel;
import it.quatalia.tpad.Models.Networks.Devices.ANetworkDeviceModel;
import it.quatalia.tpad.Models.Networks.Devices.NDBluetoothModel;
import it.quatalia.tpad.Models.Networks.Devices.NDInternetModel;
import it.quatalia.tpad.Models.Preferences.Antennas.AntennaPreferencesModel;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Models.Preferences.Radios.RadioPreferencesModel;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Radios.Configures.RConfigure0Dialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Devices.EDType;
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;
import it.quatalia.tpad.Modules.GNSSModule.Models.Radios.RDescriptorModel;
import it.quatalia.tpad.R;

import java.util.ArrayList;
import java.util.List;

public class SRadioAppCompatActivity extends ASettingsAppCompatActivity {

    /////////////////////////
    /// Material Ripple
    /////////////////////////

    public MaterialRippleLayout configureRadioButton;
    /**
     * Both ripple buttons are given the same click listener in onCreate, so either one opens the
     * configure dialog.
     */
    public MaterialRippleLayout reconfigureRadioButton;

    /////////////////////////
    /// Viste
    /////////////////////////

    public GridLayout
            noDeviceGrid,
            deviceGrid,
            antennaGrid,
            emlidGrid,
            wifiIpv4Grid,
            modelDetailGrid,
            typeGrid,
            brandGrid,
            modelGrid,
            addressGrid,
            connectivityGrid;
    /**
     * Shown and hidden together with antennaGrid and emlidGrid: the antenna pair by
     * updateDeviceViews, the Emlid pair by updateEmlidVisibility.
     */
    public LinearLayout
            antennaLayout,
            emlidLayout;

    /**
     * Shows the internet device's port, or "0" for Bluetooth and internal. Its watcher writes
     * valid edits back into internetDevice.
     */
    public EditText portNumberEdit;
    /**
     * Bound to the connection timeout in radioPreferences; its watcher does not store a value
     * below 1.
     */
    public EditText timeoutEdit;

    /**
     * The title and label views get their text in updateTexts; typeValue, brandValue, modelValue,
     * addressValue and connectivityValue are filled by updateDeviceViews.
     */
    public TextView
            detailsTitle,
            informationTitle,
            nameTitle,
            addressTitle,
            connectivityTitle,
            buttonTitle,
            blueInformation,
            blueButtonLabel,
            connectionSettingsTitle,
            portIpv4Label,
            portIpv4SubLabel,
            timeoutLabel,
            timeoutSubLabel,
            generalSettingLabel,
            modelLabel,
            selectModelLabel,
            messageText,

            placeholderLabel,

    typeValue,
            brandValue,
            modelValue,
            addressValue,
            connectivityValue;

    /////////////////////////
    /// Preferenze
    /////////////////////////

    public PreferencesModel preferences;
    /**
     * The three sub-models come from preferences in onCreate and are changed in place; the code
     * calls putPreferences after changing them.
     */
    public AntennaPreferencesModel antennaPreferences;
    public ReliefPreferencesModel reliefPreferences;
    public RadioPreferencesModel radioPreferences;

    /////////////////////////
    /// Dati
    /////////////////////////

    public DRadio.EModel[] models;
    /**
     * Fixed in onCreate with null at index 0 and 16 brands after it, so spinner position i always
     * maps to brands[i].
     */
    public DRadio.EBrand[] brands;

    /**
     * Parallel to brands: same length and order, used as the brand spinner's items.
     */
    public String[] brandNames;
    /**
     * Parallel to models; loadModels replaces both arrays together, so a model spinner position
     * indexes both.
     */
    public String[] modelNames;

    /////////////////////////
    /// Modelli
    /////////////////////////

    public ERType radioType;

    /**
     * The dialog and onCreate set at most one of these two fields; both null means an internal
     * radio or no device chosen yet.
     */
    public NDInternetModel internetDevice;
    public NDBluetoothModel bluetoothDevice;

    /**
     * Model to select once the brand listener has loaded that brand's models. onCreate seeds it
     * from the stored model, the dialog sets it from the device descriptor, and the brand listener
     * clears it after use.
     */
    public DRadio.EModel pendingModel;

    /////////////////////////
    /// Spinner
    /////////////////////////

    public Spinner brandSpinner, modelSpinner;

    /////////////////////////
    /// Controlli
    /////////////////////////

    public ANetworkDeviceModel networkDevice;

    /////////////////////////
    /// Switches
    /////////////////////////

    public SwitchCompat emlidAutoConfigSwitch;

    /////////////////////////
    /// Supporto
    /////////////////////////

    private void updateDeviceViews()
    {
        // Redraws the device box from radioType and the device fields. UNKNOWN shows only the
        // no-device grid and returns before any value text is written.
        if (radioType == ERType.UNKNOWN) {
            this.wifiIpv4Grid.setVisibility(View.GONE);
            this.deviceGrid.setVisibility(View.GONE);
            this.noDeviceGrid.setVisibility(View.VISIBLE);
            return;
        }

        // An external radio also needs a device, and whichever device is set must report isWhole;
        // otherwise the same no-device layout is shown.
        if(radioType == ERType.EXTERNAL) {
            if (
                    (this.bluetoothDevice == null && this.internetDevice == null) ||
                    (this.bluetoothDevice != null && !this.bluetoothDevice.isWhole()) ||
                    (this.internetDevice != null && !this.internetDevice.isWhole())
            ){
                this.wifiIpv4Grid.setVisibility(View.GONE);
                this.deviceGrid.setVisibility(View.GONE);
                this.noDeviceGrid.setVisibility(View.VISIBLE);
                return;
            }
        }

        // Internal hides the brand, address, model and antenna rows; any other type reaching here
        // shows them.
        if (radioType == ERType.INTERNAL) {

            typeValue.setText("Antenna interna\nGPS interno");

            brandGrid.setVisibility(View.GONE);
            addressGrid.setVisibility(View.GONE);
            modelGrid.setVisibility(View.GONE);
            antennaGrid.setVisibility(View.GONE);

            antennaLayout.setVisibility(View.GONE);

        } else {

            typeValue.setText("Antenna esterna\nGPS esterno");

            brandGrid.setVisibility(View.VISIBLE);
            addressGrid.setVisibility(View.VISIBLE);
            modelGrid.setVisibility(View.VISIBLE);
            antennaGrid.setVisibility(View.VISIBLE);

            antennaLayout.setVisibility(View.VISIBLE);

        }

        this.deviceGrid.setVisibility(View.VISIBLE);
        this.noDeviceGrid.setVisibility(View.GONE);

        // The internet device is checked first, so if both fields were set its descriptor would
        // win.
        ADescriptorModel descriptor = null;

        if (this.internetDevice != null) {
            descriptor = this.internetDevice.getDescriptor() ;
        } else if (this.bluetoothDevice != null) {
            descriptor = this.bluetoothDevice.getDescriptor() ;
        }

        RDescriptorModel radioDescriptor = null;
        if (descriptor != null){
            if (descriptor instanceof RDescriptorModel) {
                radioDescriptor = (RDescriptorModel)descriptor;
            }
        }

        // Brand and model text come from the radio descriptor when there is one; the branches
        // below fall back to "Sconosciuto" and the device name.
        if (radioDescriptor != null){
            this.brandValue.setText(radioDescriptor.getBrandAsString());
            this.modelValue.setText(radioDescriptor.getModelAsString());
        }

        if (this.internetDevice != null) {

            if (radioDescriptor == null) {
                this.brandValue.setText("Sconosciuto");
                this.modelValue.setText(this.internetDevice.getName());
            }

            this.wifiIpv4Grid.setVisibility(View.VISIBLE);

            this.addressValue.setText(this.internetDevice.getIPv4());
            this.connectivityValue.setText("Internet/WiFi");
            // Calling setText on these EditTexts fires the watchers added in bindNumericField,
            // which store the parsed value and call putPreferences.
            this.portNumberEdit.setText(StringUtils.parseToNotNullable(this.internetDevice.getPortNumber()));

        } else if (this.bluetoothDevice != null) {

            if (radioDescriptor == null) {
                this.brandValue.setText("Sconosciuto");
                this.modelValue.setText(this.bluetoothDevice.getName());
            }

            this.wifiIpv4Grid.setVisibility(View.GONE);

            this.addressValue.setText(this.bluetoothDevice.getMACAddress());
            this.connectivityValue.setText("Bluetooth");
            this.portNumberEdit.setText("0");
        } else {

            // Neither device is set here. For EXTERNAL the check above already returned, so this
            // branch shows the internal GPS position text and a port of "0".
            this.wifiIpv4Grid.setVisibility(View.GONE);

            this.connectivityValue.setText(Application.String.SRADIO_INTERNAL_GPS_POSITION);
            this.portNumberEdit.setText("0");
        }

        // Refreshed on every call. Like the port, this setText runs the timeout watcher, which
        // writes the same value back.
        this.timeoutEdit.setText(StringUtils.parseToNotNullable(this.radioPreferences.getConnectionTimeout()));
    }

    /////////////////////////
    /// Radio
    /////////////////////////

    public final void showConfigureDialog()
    {
        // The dialog only collects a choice. All changes happen in the dismiss listener, which
        // reads the selected type and device back from the dialog.
        final RConfigure0Dialog dialog = new RConfigure0Dialog(EDType.RADIO);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override public void onDismiss(DialogInterface dialogInterface)
            {
                ERType type = dialog.getSelectedType();

                // An UNKNOWN type leaves radioType, preferences and views as they were.
                if (type == ERType.UNKNOWN)
                    return;

                ANetworkDeviceModel device = dialog.getSelectedNetworkDevice();

                // For an external type, a missing device, or a transient ID below 1, counts as no
                // selection: nothing is changed, neither radioType nor reliefPreferences.
                if (type != ERType.INTERNAL && (device == null || device.getTransientID() < 1))
                    return;

                // radioType is set before the views are refreshed at the end of either branch,
                // because updateDeviceViews reads it.
                SRadioAppCompatActivity.this.radioType = type;

                SRadioAppCompatActivity.this.reliefPreferences.restore(type);

                // Internal clears the network device and both in-memory device fields, and resets
                // brand and model to GENERIC before saving and redrawing.
                if (type == ERType.INTERNAL) {

                    SRadioAppCompatActivity.this.radioPreferences.setType(type);
                    SRadioAppCompatActivity.this.radioPreferences.setNetworkDevice(null);
                    SRadioAppCompatActivity.this.radioPreferences.setModel(DRadio.EModel.GENERIC);
                    SRadioAppCompatActivity.this.radioPreferences.setBrand(DRadio.EBrand.GENERIC);

                    SRadioAppCompatActivity.this.bluetoothDevice = null;
                    SRadioAppCompatActivity.this.internetDevice = null;

                    SRadioAppCompatActivity.this.putPreferences();

                    SRadioAppCompatActivity.this.updateDeviceViews();
                    SRadioAppCompatActivity.this.updateEmlidVisibility();

                } else {

                    // primo settaggio del radio preference
                    SRadioAppCompatActivity.this.radioPreferences.setType(type);

                    // The descriptor is used only to preselect brand and model; devices with a
                    // descriptor of another class keep the current spinner selection.
                    final ADescriptorModel descriptor = device.getDescriptor();

                    if (descriptor instanceof RDescriptorModel) {

                        final RDescriptorModel radioDescriptor = (RDescriptorModel)descriptor;

                        // Posted, so it runs after this dismiss callback returns. pendingModel is
                        // set before the brand is selected, so the brand listener loads that
                        // brand's models and then selects the descriptor's model. A brand missing
                        // from the spinner list is stored directly together with its model.
                        SRadioAppCompatActivity.this.brandSpinner.post(new Runnable() {
                            @Override
                            public void run() {
                                int index = findBrandIndex(radioDescriptor.getBrand());
                                // findBrandIndex returns 0 both for the "Seleziona ..." slot and
                                // for a brand absent from brands. In that case the spinners are
                                // left alone and the descriptor's brand and model are stored
                                // directly.
                                if (index == 0) {
                                    SRadioAppCompatActivity.this.radioPreferences.setBrand(radioDescriptor.getBrand());
                                    SRadioAppCompatActivity.this.radioPreferences.setModel(radioDescriptor.getModel());
                                    SRadioAppCompatActivity.this.putPreferences();
                                    return;
                                }

                                SRadioAppCompatActivity.this.pendingModel = radioDescriptor.getModel();
                                // Spinner does not call its listener when setSelection is given
                                // the position already selected. The listener is therefore invoked
                                // by hand, so pendingModel is still applied; otherwise
                                // setSelection triggers it.
                                if (index == SRadioAppCompatActivity.this.brandSpinner.getSelectedItemPosition() && SRadioAppCompatActivity.this.brandSpinner.getOnItemSelectedListener() != null)
                                    SRadioAppCompatActivity.this.brandSpinner.getOnItemSelectedListener().onItemSelected(SRadioAppCompatActivity.this.brandSpinner, SRadioAppCompatActivity.this.brandSpinner.getSelectedView(), index, SRadioAppCompatActivity.this.brandSpinner.getItemIdAtPosition(index));
                                else
                                    SRadioAppCompatActivity.this.brandSpinner.setSelection(index);

                            }
                        });

                    }

                    // Only these two device classes are handled. Another subclass leaves the
                    // device fields and the stored network device unchanged, although the type was
                    // already changed.
                    if (device instanceof NDInternetModel) {

                        SRadioAppCompatActivity.this.internetDevice =(NDInternetModel)device;
                        // A port below 1 defaults to 9001 before the device is stored.
                        if (SRadioAppCompatActivity.this.internetDevice.getPortNumber() < 1)
                            SRadioAppCompatActivity.this.internetDevice.setPortNumber(9001);
                        SRadioAppCompatActivity.this.bluetoothDevice = null;

                        // settaggio del dispositivo di rete
                        SRadioAppCompatActivity.this.radioPreferences.setNetworkDevice(SRadioAppCompatActivity.this.internetDevice);

                    } else if (device instanceof NDBluetoothModel) {

                        SRadioAppCompatActivity.this.bluetoothDevice = (NDBluetoothModel) device;
                        SRadioAppCompatActivity.this.internetDevice = null;

                        // settaggio del dispositivo di rete
                        SRadioAppCompatActivity.this.radioPreferences.setNetworkDevice(SRadioAppCompatActivity.this.bluetoothDevice);
                    }

                    // Runs before the posted Runnable. The brand and model it picks are saved
                    // later, by the spinner listeners or its own putPreferences.
                    SRadioAppCompatActivity.this.putPreferences();

                    SRadioAppCompatActivity.this.updateDeviceViews();
                    SRadioAppCompatActivity.this.updateEmlidVisibility();
                }
            }

        });

        dialog.show();
    }

    /////////////////////////
    /// Supporto
    /////////////////////////

    public final int findBrandIndex(DRadio.EBrand brand)
    {
        // Linear search by identity over brands. A null input, a null array or a missing brand all
        // give 0. For example EMLID gives 1, STONEX 4 and GENERIC 16.
        if (this.brands == null || brand == null)
            return 0;

        for (int i = 0; i < this.brands.length; i++) {
            if (this.brands[i] == brand) {
                return i;
            }
        }
        return 0;
    }

    public final int findModelIndex(DRadio.EModel model)
    {
        // Unlike brands, index 0 here is a real model, so a model not in the list selects the
        // brand's first model. With STONEX, S980 gives 3, and a model from another brand gives 0,
        // which is S8.
        if (this.models == null || model == null)
            return 0;

        for (int i = 0; i < this.models.length; i++) {
            if (this.models[i] == model) {
                return i;
            }
        }
        return 0;
    }

    /////////////////////////
    /// Eventi
    /////////////////////////

    @Override public void onBackgroundRefresh()
    {
        // Reapplies the labels and action bar titles from Application.String, so they follow any
        // change to those strings.
        this.updateTexts();
    }

    /////////////////////////
    /// Eventi
    /////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below.
        setContentView(R.layout._2_22_4_11__app_compat_activity__settings__radio);

        this.setActionBarTitle(it.quatalia.tpad.Application.String.SRADIO_TITLE_ACTION_BAR__TRACKING_SMART);
        // The second call supplies the title used for ESLayout.LARGE screens.
        this.setActionBarTitle(it.quatalia.tpad.Application.String.SRADIO_TITLE_ACTION_BAR__TRACKING_TABLET, ESLayout.LARGE);

        this.typeGrid = this.findViewById(R.id.x_glType);
        this.brandGrid = this.findViewById(R.id.x_glBrand);
        this.modelGrid = this.findViewById(R.id.x_glModel);
        this.addressGrid = this.findViewById(R.id.x_glAddress);
        this.connectivityGrid = this.findViewById(R.id.x_glConnectivity);

        this.detailsTitle = this.findViewById(R.id.ACTIVITY_SETTING_RADIO__BOX_DETAILS);
        this.informationTitle = this.findViewById(R.id.ACTIVITY_SETTING_RADIO__BOX_INFORMATION);
        this.nameTitle = this.findViewById(R.id.ACTIVITY_SETTING_RADIO__BOX_NAME);
        this.addressTitle = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__ADDRESS);
        this.connectivityTitle = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__CONNECTIVITY);
        this.buttonTitle = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__BUTTON);
        this.blueInformation = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX_BLUE_INFORMATION);
        this.blueButtonLabel = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__BLUE_BUTTON);
        this.connectionSettingsTitle = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__CONNECTION_SETTINGS);
        this.portIpv4Label = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__PORT_IPV4);
        this.portIpv4SubLabel = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__PORT_IPV4_SUB);
        this.timeoutLabel = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__TIME_OUT_CONNECTION);
        this.timeoutSubLabel = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__TIME_OUT_CONNECTION_SUB);
        this.generalSettingLabel = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__GENERAL_SETTING);
        this.modelLabel = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__MODEL);
        this.selectModelLabel = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__SELECT_MODEL);
        this.messageText = this.findViewById(R.id.ACTIVITY_SETTING__MESSAGE);

        // The sub-models below are read from this one preferences object, so changes through them
        // are saved together by putPreferences.
        this.preferences = this.getPreferences();

        this.radioPreferences = this.preferences.getRadioPreferences();
        this.reliefPreferences = this.preferences.getReliefPreferences();
        this.antennaPreferences = this.preferences.getAntennaPreferences();

        // The stored device is split by concrete class; a device of another class leaves both
        // fields null.
        this.networkDevice = this.radioPreferences.getNetworkDevice();

        if (this.networkDevice instanceof NDInternetModel) {

            this.internetDevice = (NDInternetModel) this.networkDevice;

        } else if (this.networkDevice instanceof NDBluetoothModel) {

            this.bluetoothDevice = (NDBluetoothModel) this.networkDevice;

        }

        this.radioType = this.radioPreferences.getType();

        // Collects the corrections below so they are written once, at the putPreferences after the
        // brand names are built.
        boolean shouldPutPreferences = false;

        // blocco di sicurezza
        if (this.radioType == ERType.INTERNAL) {

            // An internal radio must not keep a network device, so a stored one is cleared in
            // memory and in preferences.
            if (this.internetDevice != null || this.bluetoothDevice != null) {

                this.internetDevice = null;
                this.bluetoothDevice = null;
                this.networkDevice = null;

                this.radioPreferences.setNetworkDevice(null);
                shouldPutPreferences = true;
            }

        }

        // configuro un modello predefinito per i nuovi utilizzi
        if (this.radioPreferences.getModel() == DRadio.EModel.UNKNOWN) {

            this.radioPreferences.setModel(DRadio.EModel.GENERIC);
            shouldPutPreferences = true;
        }

        // configuro un protocollo predefinito per i nuovi utilizzi
        if (this.radioPreferences.getProtocol() == DRadio.EProtocol.UNKNOWN) {

            this.radioPreferences.setProtocol(DRadio.EProtocol.NMEA);
            shouldPutPreferences = true;
        }

        // Index 0 is null and shows "Seleziona ...". It is also the fallback for a null or
        // UNKNOWN brand; every brand loadModels handles is listed. Names are built from this
        // array in the same order, so spinner index i is brands[i].
        this.brands =
            new DRadio.EBrand[] {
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
                DRadio.EBrand.GENERIC
            };

        // This local list shadows the brandNames field. Non-null entries take their label from
        // DRadio.BrandsMap in the order of brands.
        final List<String> brandNames = new ArrayList<>();

        for (int i = 0; i < this.brands.length; i++) {

            final DRadio.EBrand brand = this.brands[i];

            if (brand == null) {
                brandNames.add("Seleziona ...");
            } else {
                brandNames.add((String) DRadio.BrandsMap.get(brand));
            }

        }

        this.brandNames = brandNames.toArray(new String[0]);

        if (shouldPutPreferences)
            this.putPreferences();

        this.emlidAutoConfigSwitch = this.findViewById(R.id.x_scEmlidAutoConfiguration);

        // button
        this.configureRadioButton = this.findViewById(R.id.x_mrlConfigureRadio);
        this.reconfigureRadioButton = this.findViewById(R.id.x_mrlReconfigureRadio);

        this.wifiIpv4Grid = this.findViewById(R.id.x_glWiFiIPv4);

        this.noDeviceGrid = this.findViewById(R.id.x_oGridLayout0);
        this.deviceGrid = this.findViewById(R.id.x_oGridLayout1);
        this.antennaGrid = this.findViewById(R.id.x_oGridLayout2);
        this.emlidGrid = this.findViewById(R.id.x_oGridLayout3);

        this.antennaLayout = this.findViewById(R.id.x_oLinearLayout0);
        this.emlidLayout = this.findViewById(R.id.x_oLinearLayout1);

        this.portNumberEdit = this.findViewById(R.id.x_etPortNumber);
        this.timeoutEdit = this.findViewById(R.id.x_etConnectionTimeout);

        // spinner
        this.brandSpinner = this.findViewById(R.id.x_oSpinnerMarca);

        this.modelSpinner = this.findViewById(R.id.x_oSpinner);
        this.modelDetailGrid = this.findViewById(R.id.grdModello);
        // Stays hidden until loadModels has filled the model spinner for a real brand.
        this.modelDetailGrid.setVisibility(View.GONE);

        // valori
        this.typeValue = this.findViewById(R.id.x_tvType);
        this.brandValue = this.findViewById(R.id.x_tvBrand);
        this.modelValue = this.findViewById(R.id.x_tvModel);
        this.addressValue = this.findViewById(R.id.x_tvAddress);
        this.connectivityValue = this.findViewById(R.id.x_tvConnectivity);

        // deal configure button click
        MaterialRippleLayout.OnClickListener configureButtonClickListener = new MaterialRippleLayout.OnClickListener() {

            @Override public void onClick(View view)
            {
                showConfigureDialog();
            }

        };

        // One listener serves both buttons, so configure and reconfigure behave the same.
        this.configureRadioButton.setOnClickListener(configureButtonClickListener);
        this.reconfigureRadioButton.setOnClickListener(configureButtonClickListener);

        // Binding must follow the device setup above, because the port field reads internetDevice
        // when it is filled.
        this.bindNumericField(this.timeoutEdit, FieldKind.CONNECTION_TIMEOUT);
        this.bindNumericField(this.portNumberEdit, FieldKind.IPv4_PORT);

        ArrayAdapter<String> spinnerBrandAdapter = new ArrayAdapter<String>(
                this.getContext(),
                R.layout._2_22_4_11__spinner__item__dark,
                R.id.x_tvName,
                this.brandNames
        );

        spinnerBrandAdapter.setDropDownViewResource(R.layout._2_22_4_11__spinner__dropdown_item__dark);

        this.brandSpinner.setAdapter(spinnerBrandAdapter);

        // Seeding pendingModel lets the first brand selection restore the stored model after
        // loadModels has replaced the model list.
        this.pendingModel = this.radioPreferences.getModel();
        this.brandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id)
            {
                // brands and brandNames have equal length, so this holds only for a position
                // outside both. Brand and model are then stored as UNKNOWN.
                if (!ArrayUtils.isValidIndex(SRadioAppCompatActivity.this.brands, index) &&
                    !ArrayUtils.isValidIndex(SRadioAppCompatActivity.this.brandNames, index)) {

                    SRadioAppCompatActivity.this.radioPreferences
                            .setBrand(DRadio.EBrand.UNKNOWN)
                            .setModel(DRadio.EModel.UNKNOWN);

                    SRadioAppCompatActivity.this.putPreferences();
                    return;
                }

                // Position 0 gives a null brand: loadModels hides the model details and null is
                // stored as the brand.
                SRadioAppCompatActivity.this.loadModels(SRadioAppCompatActivity.this.brands[index]);

                // Aggiorno il dato su memoria.
                SRadioAppCompatActivity.this.radioPreferences.setBrand(SRadioAppCompatActivity.this.brands[index]);

                // With a pending model, the model spinner's selection makes its listener store the
                // model and save. Without one, the new brand is saved here. A pending model not in
                // the new list selects index 0.
                if(SRadioAppCompatActivity.this.pendingModel != null && SRadioAppCompatActivity.this.pendingModel != DRadio.EModel.UNKNOWN) {
                    // Nota: il settaggio sull'ingaggio quindi l'aggiornamento delle preferenze.
                    SRadioAppCompatActivity.this.modelSpinner.setSelection(
                            SRadioAppCompatActivity.this.findModelIndex(SRadioAppCompatActivity.this.pendingModel)
                    );
                    SRadioAppCompatActivity.this.pendingModel = null;
                } else {
                    SRadioAppCompatActivity.this.putPreferences();
                }

            }

            @Override public void onNothingSelected(AdapterView<?> adapterView) { }

        });

        this.modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id)
            {
                // Out-of-range positions store the model as UNKNOWN; the height handling below is
                // skipped.
                if (!ArrayUtils.isValidIndex(SRadioAppCompatActivity.this.modelNames, index) &&
                    !ArrayUtils.isValidIndex(SRadioAppCompatActivity.this.models, index)) {

                    SRadioAppCompatActivity.this.radioPreferences.setModel(DRadio.EModel.UNKNOWN);
                    SRadioAppCompatActivity.this.putPreferences();
                    return;
                }

                // Aggiorno il dato su memoria.
                SRadioAppCompatActivity.this.radioPreferences.setModel(SRadioAppCompatActivity.this.models[index]);

                // gestione automatica dell'altezza del palo
                if(SRadioAppCompatActivity.this.models[index] == DRadio.EModel.EMLID__REACH_RS_PLUS)
                    SRadioAppCompatActivity.this.reliefPreferences.setRadioHeight(0.0650d);
                else if (SRadioAppCompatActivity.this.models[index] == DRadio.EModel.EMLID__REACH_RS2)
                    SRadioAppCompatActivity.this.reliefPreferences.setRadioHeight(0.1340d);
                else {
                    SRadioAppCompatActivity.this.reliefPreferences.setRadioHeight(0d);
                }

                // The brand is already stored by the brand listener, so the Emlid check sees the
                // current brand.
                SRadioAppCompatActivity.this.updateEmlidVisibility();
                SRadioAppCompatActivity.this.putPreferences();
            }

            @Override public void onNothingSelected(AdapterView<?> adapterView) { }

        });

        // This selection is what runs the brand listener, which loads models and consumes
        // pendingModel.
        this.brandSpinner.setSelection(this.findBrandIndex(this.radioPreferences.getBrand()));
        // Unless models was already filled, findModelIndex returns 0 here; the stored model is
        // restored through pendingModel by the brand listener.
        this.modelSpinner.setSelection(this.findModelIndex(this.radioPreferences.getModel()));

        // The type row is shown only when the internal antenna is enabled in the antenna
        // preferences.
        this.typeGrid.setVisibility(
                this.antennaPreferences.getIsInternalEnabled() ?
                View.VISIBLE : View.GONE
        );

        // The checked state is set before the listener is attached, so the initial value is not
        // written back.
        this.emlidAutoConfigSwitch.setChecked(this.radioPreferences.getIsEmlidAutoConfigurationEnabled());
        this.emlidAutoConfigSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override public void onCheckedChanged(CompoundButton button, boolean enabled)
            {
                SRadioAppCompatActivity.this.radioPreferences.setIsEmlidAutoConfigurationEnabled(enabled);
                SRadioAppCompatActivity.this.putPreferences();
            }

        });

        // Final refresh after all views, preferences and listeners are in place.
        this.updateDeviceViews();
        this.updateEmlidVisibility();
        this.updateTexts();
    }

    /////////////////////////
    /// Aggiornamento
    /////////////////////////

    public final void updateEmlidVisibility()
    {
        // Emlid settings appear only for an internet device whose stored brand is EMLID; Bluetooth
        // and internal radios hide them.
        if (this.internetDevice != null && this.radioPreferences.getBrand() == DRadio.EBrand.EMLID) {
            this.emlidGrid.setVisibility(View.VISIBLE);
            this.emlidLayout.setVisibility(View.VISIBLE);
        } else {
            this.emlidGrid.setVisibility(View.GONE);
            this.emlidLayout.setVisibility(View.GONE);
        }
    }

    public final void updateTexts()
    {
        // Sets the same two action bar titles as onCreate, so a refresh also updates them.
        this.setActionBarTitle(Application.String.SRADIO_TITLE_ACTION_BAR__TRACKING_SMART);
        this.setActionBarTitle(Application.String.SRADIO_TITLE_ACTION_BAR__TRACKING_TABLET, ESLayout.LARGE);

        // AGGIORNO LE SCRITTE
        // ---------------------------------
        this.detailsTitle.setText(Application.String.ACTIVITY_SETTING_RADIO__BOX_DETAILS);
        this.informationTitle.setText(Application.String.ACTIVITY_SETTING_RADIO__BOX_INFORMATION);
        this.addressTitle.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__ADDRESS);
        this.connectivityTitle.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__CONNECTIVITY);
        this.buttonTitle.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__BUTTON);
        this.blueInformation.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX_BLUE_INFORMATION);
        this.blueButtonLabel.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__BLUE_BUTTON);

        this.connectionSettingsTitle.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__CONNECTION_SETTINGS);
        this.portIpv4Label.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__PORT_IPV4);
        this.portIpv4SubLabel.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__PORT_IPV4_SUB);
        this.timeoutLabel.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__TIME_OUT_CONNECTION);
        this.timeoutSubLabel.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__TIME_OUT_CONNECTION_SUB);

        this.generalSettingLabel.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__GENERAL_SETTING);
        this.modelLabel.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__MODEL);
        this.selectModelLabel.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__SELECT_MODEL);
        this.messageText.setText(Application.String.ACTIVITY_SETTING__MESSAGE);
    }

    /////////////////////////
    /// Modelli radio
    /////////////////////////

    public final void loadModels(DRadio.EBrand brand) {

        // A null or UNKNOWN brand hides the model details and returns early. The models and
        // modelNames arrays from the previous brand stay as they were.
        if (brand == DRadio.EBrand.UNKNOWN || brand == null) {

            this.modelDetailGrid.setVisibility(View.GONE);

            return;

        }

        // Built as parallel lists: each model and its ModelsMap label are added in the same order,
        // so positions match. A brand without a branch gives two empty arrays and an empty
        // spinner.
        List<DRadio.EModel> models = new ArrayList<>();
        List<String> modelNames = new ArrayList<>();

        if (brand == DRadio.EBrand.EMLID) {

            models.add(DRadio.EModel.EMLID__REACH_M2);
            models.add(DRadio.EModel.EMLID__REACH_RS2);
            models.add(DRadio.EModel.EMLID__REACH_RS_PLUS);

            modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.EMLID__REACH_M2));
            modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.EMLID__REACH_RS2));
            modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.EMLID__REACH_RS_PLUS));

        } else if (brand == DRadio.EBrand.GEOMAX) {

            models.add(DRadio.EModel.GEOMAX__ZENITH_10_20);
            models.add(DRadio.EModel.GEOMAX__ZENITH_35_35_PRO);
            models.add(DRadio.EModel.GEOMAX__ZGP800A);

            modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.GEOMAX__ZENITH_10_20));
            modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.GEOMAX__ZENITH_35_35_PRO));
            modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.GEOMAX__ZGP800A));

        } else if (brand == DRadio.EBrand.STONEX) {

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

        } else if (brand == DRadio.EBrand.KOLIDA) {

            models.add(DRadio.EModel.KOLIDA__K5);
            models.add(DRadio.EModel.KOLIDA__K96T);
            models.add(DRadio.EModel.KOLIDA__S680);
            models.add(DRadio.EModel.KOLIDA__GENERIC);
            models.add(DRadio.EModel.KOLIDA__GENERIC_INERTIAL);
            models.add(DRadio.EModel.KOLIDA__GENERIC_PSIC);

            modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.KOLIDA__K5));
            modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.KOLIDA__K96T));
            modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.KOLIDA__S680));
            modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.KOLIDA__GENERIC));
            modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.KOLIDA__GENERIC_INERTIAL));
            modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.KOLIDA__GENERIC_PSIC));

        } else if (brand == DRadio.EBrand.TERSUS) {

            models.add(DRadio.EModel.TERSUS__OSCAR);

            modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.TERSUS__OSCAR));

        } else if (brand == DRadio.EBrand.NOVATEL) {

            models.add(DRadio.EModel.NOVATEL);

            modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.NOVATEL));

        } else if (brand == DRadio.EBrand.PENTAX) {

            models.add(DRadio.EModel.PENTAX__G6);

            modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.PENTAX__G6));

        } else if (brand == DRadio.EBrand.GINTEC) {

            models.add(DRadio.EModel.GINTEC__G9);

            modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.GINTEC__G9));

        } else if (brand == DRadio.EBrand.GEOSAT) {

            models.add(DRadio.EModel.GEOSAT__ZEUS);

            modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.GEOSAT__ZEUS));

        } else if (brand == DRadio.EBrand.GEODETIC) {

            models.add(DRadio.EModel.GEODETIC__GS1);

            modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.GEODETIC__GS1));

        } else if (brand == DRadio.EBrand.GEOPOS) {

            models.add(DRadio.EModel.GEOPOS__G9);

            modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.GEOPOS__G9));

        } else if (brand == DRadio.EBrand.ACNOVO) {

            models.add(DRadio.EModel.ACNOVO__GX9);

            modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.ACNOVO__GX9));

        } else if (brand == DRadio.EBrand.PREXISO) {

            models.add(DRadio.EModel.PREXISO__G4);
            models.add(DRadio.EModel.PREXISO__G5);

            modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.PREXISO__G4));
            modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.PREXISO__G5));

        } else if (brand == DRadio.EBrand.HEMISPHERE) {

            models.add(DRadio.EModel.HEMISPHERE__GPS_S321);
            models.add(DRadio.EModel.HEMISPHERE__GPS_C321);

            modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.HEMISPHERE__GPS_S321));
            modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.HEMISPHERE__GPS_C321));

        } else if (brand == DRadio.EBrand.SUNNAV) {

            models.add(DRadio.EModel.SUNNAV__G9);

            modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.SUNNAV__G9));

        } else if (brand == DRadio.EBrand.GENERIC) {

            models.add(DRadio.EModel.GENERIC);

            modelNames.add(DRadio.ModelsMap.get(DRadio.EModel.GENERIC));

        }

        this.models = models.toArray(new DRadio.EModel[0]);
        this.modelNames = modelNames.toArray(new String[0]);

        // Despite its name, this adapter holds modelNames for the model spinner.
        final ArrayAdapter<String> spinnerBrandAdapter = new ArrayAdapter<String>(
                this.getContext(),
                R.layout._2_22_4_11__spinner__item__dark,
                R.id.x_tvName,
                this.modelNames
        );

        spinnerBrandAdapter.setDropDownViewResource(R.layout._2_22_4_11__spinner__dropdown_item__dark);

        // Replacing the adapter resets the model spinner. The brand listener then selects
        // pendingModel, if one is set.
        this.modelSpinner.setAdapter(spinnerBrandAdapter);
        // Redraws the device box, which also rewrites the port and timeout fields through their
        // watchers.
        this.updateDeviceViews();
        this.updateTexts();

        this.modelDetailGrid.setVisibility(View.VISIBLE);

    }

    /////////////////////////
    /// Controls
    /////////////////////////

    public enum FieldKind {

        /**
         * bindNumericField refuses UNKNOWN and returns false for it.
         */
        UNKNOWN,

        IPv4_PORT,

        CONNECTION_TIMEOUT

    }

    public final boolean bindNumericField(final EditText editText, final FieldKind kind)
    {
        // Returns false for a null field or UNKNOWN kind and true once the listeners are attached.
        // The text is filled before the watcher is attached, so this first setText stores nothing.
        if (editText == null || kind == FieldKind.UNKNOWN)
            return false;

        switch(kind) {
            case IPv4_PORT:
                editText.setText(StringUtils.format(this.internetDevice != null ?
                    this.internetDevice.getPortNumber() : 0
                ));
                break;
            case CONNECTION_TIMEOUT:
                editText.setText(StringUtils.format(this.radioPreferences.getConnectionTimeout()));
                break;
        }

        editText.addTextChangedListener(new TextWatcher() {

            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override public void afterTextChanged(Editable editable)
            {
                if (editable == null)
                    return;

                String text = editable.toString();

                // Blank or unparseable text is ignored and nothing is stored. The focus listener
                // below handles a field that is left empty.
                if (StringUtils.isNullOrEmptyOrWhiteSpace(text))
                    return;

                Integer number = IntegerUtils.parse(text);

                if (number == null)
                    return;

                switch(kind) {
                    case IPv4_PORT:
                        // The port is stored only when an internet device is selected and it lies
                        // in 1..65535. For Bluetooth or internal the field only shows "0".
                        if (SRadioAppCompatActivity.this.internetDevice != null && number >= 1 && number <= 65535)
                            SRadioAppCompatActivity.this.internetDevice.setPortNumber(number);
                        break;
                    case CONNECTION_TIMEOUT:
                        // A timeout below 1 is replaced by "1" without storing the typed value.
                        // The setText re-enters this watcher, which stores 1 and saves. For
                        // example, typing 0 ends with a timeout of 1.
                        if(number < 1) {
                            editText.setText("1");
                            return;
                        } else {
                            SRadioAppCompatActivity.this.radioPreferences.setConnectionTimeout(number);
                        }

                        break;
                }

                // Also reached when the port was not stored (no internet device, or out of range),
                // so preferences are saved unchanged.
                SRadioAppCompatActivity.this.putPreferences();
            }

        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override public void onFocusChange(View view, boolean hasFocus)
            {
                // Runs only when the field loses focus.
                if (hasFocus)
                    return;

                String text = editText.getText().toString();

                // Leaving the field empty writes "0", which runs the watcher. For an internet
                // device the port keeps its stored value; the timeout is raised to 1.
                if (StringUtils.isNullOrEmptyOrWhiteSpace(text)) {
                    editText.setText("0");
                    return;
                }

                Integer number = IntegerUtils.parse(text);

                if(number == null)
                    return;

                // Rewrites the field with StringUtils.format of the parsed number, which runs the
                // watcher again with that text. Unparseable text is left as typed.
                editText.setText(StringUtils.format(number));
            }

        });

        return true;
    }

    /////////////////////////
    /// Metodi Globali
    /////////////////////////

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        // Only delegates to the superclass; no view state is rebuilt here.
        super.onConfigurationChanged(newConfig);
    }

}
