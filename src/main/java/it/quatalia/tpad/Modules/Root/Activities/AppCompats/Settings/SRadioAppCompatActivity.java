/*
 * Lets the user pick where positions come from: the internal receiver, or an external radio
 * reached through an internet or Bluetooth network device, with brand, model, port and connection
 * timeout for the external case. onCreate loads the radio, relief and antenna preferences,
 * normalizes them, looks up the views and attaches listeners, and each listener edits the shared
 * preference models in place before calling putPreferences. The brand spinner drives loadModels,
 * which rebuilds the model list that the model spinner indexes, and pendingModel carries a model
 * choice across that rebuild. refreshLayout reads radioType and whichever of internetDevice or
 * bluetoothDevice is set to decide which panels show and what they contain. After onCreate, only
 * showConfigureDialog assigns radioType and the two device fields.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings;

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
import it.quatalia.tpad.Models.Networks.Devices.ANetworkDeviceModel;
import it.quatalia.tpad.Models.Networks.Devices.NDBluetoothModel;
import it.quatalia.tpad.Models.Networks.Devices.NDInternetModel;
import it.quatalia.tpad.Models.Preferences.Antennas.AntennaPreferencesModel;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Models.Preferences.Radios.RadioPreferencesModel;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;
import it.quatalia.tpad.Modules.GNSSModule.Models.Radios.RDescriptorModel;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.REMLIDConfigurationRemoteModel;
import it.quatalia.tpad.Modules.Root.Dialogs.Radios.Configures.RConfigure0Dialog;
import it.quatalia.tpad.Modules.Root.Enums.Devices.EDType;
import it.quatalia.tpad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields hold the preference models loaded in onCreate, the current radio type and device, and
 * view references looked up once in onCreate. refreshLayout and the listeners read them later, so
 * they must be assigned before any listener can fire.
 */
public class SRadioAppCompatActivity extends ASettingsAppCompatActivity
{public PreferencesModel preferences;
public ReliefPreferencesModel reliefPreferences;
/**
 * Radio section of the preferences. It holds type, brand, model, protocol, network device,
 * connection timeout and the auto-configuration flag, all edited in place and written out by
 * putPreferences.
 */
public RadioPreferencesModel radioPreferences;
public AntennaPreferencesModel antennaPreferences;
public REMLIDConfigurationRemoteModel remlidConfiguration;
/**
 * Device read from the radio preferences at start. onCreate casts it into at most one of
 * internetDevice or bluetoothDevice, and the rest of the class works only with those two.
 */
public ANetworkDeviceModel networkDevice;
/**
 * At most one of internetDevice and bluetoothDevice is non-null, because each assignment in this
 * class clears the other. Both null means no external device, which refreshLayout treats as
 * incomplete for an external radio.
 */
public NDInternetModel internetDevice;
public NDBluetoothModel bluetoothDevice;
/**
 * Current source type. refreshLayout branches on it, and after onCreate only the configure
 * dialog's dismiss handler changes it.
 */
public ERType radioType;
/**
 * Model list for the chosen brand, kept parallel to modelNames so a spinner position indexes both.
 * It stays null until loadModels first runs with a real brand, and modelIndex returns 0 while it
 * is null.
 */
public DRadio.EModel[] models;
/**
 * Brand list behind the brand spinner. Index 0 is null and pairs with the SELECT string in
 * brandNames, so position 0 is the prompt entry and not a brand.
 */
public DRadio.EBrand[] brands;
public String[] brandNames;
public String[] modelNames;
/**
 * Model to reselect once the brand listener has rebuilt the model list. It is cleared after use,
 * so later brand changes made by hand do not jump back to it.
 */
public DRadio.EModel pendingModel;
public GridLayout typeLayout;
public GridLayout brandLayout;
public GridLayout modelLayout;
public GridLayout addressLayout;
public GridLayout connectivityLayout;
/**
 * Shown on its own by refreshLayout when the type is UNKNOWN or an external device is missing or
 * incomplete.
 */
public GridLayout placeholderLayout;
public GridLayout mainLayout;
public GridLayout ipv4Layout;
public GridLayout externalLayout;
public GridLayout spareLayout;
public LinearLayout detailsLayout;
public LinearLayout extraLayout;
/**
 * Mirrors the auto-configuration flag of the radio preferences. Each toggle is saved immediately.
 */
public SwitchCompat autoConfigSwitch;
/**
 * Both ripples open the same configure dialog through one shared click listener.
 */
public MaterialRippleLayout configureRipple;
public MaterialRippleLayout reconfigureRipple;
public EditText portNumberInput;
public EditText connectionTimeoutInput;
public Spinner brandSpinner;
public Spinner modelSpinner;
public GridLayout modelGrid;
public TextView statusText;
public TextView typeText;
public TextView addressText;
public TextView connectivityText;
/**
 * Visible only when refreshLayout finds a descriptor model in its IMU lists; otherwise
 * refreshLayout hides it.
 */
public GridLayout tiltCompensationLayout;
public GridLayout tiltSettingsLayout;
public SwitchCompat tiltCompensationSwitch;

public TextView tiltActiveDeactiveText;
public TextView tiltStatusText;
public TextView tiltAngleText;
public TextView tiltDirectionText;

public TextView imuSettingsTitle;
public TextView tiltCompensationTitle;
/**
 * Shown instead of the tilt switch for one specific Bluetooth model. tiltRx2Text plays the same
 * role for the other model whose switch is hidden.
 */
public TextView tiltFjdText;
public TextView tiltRx2Text;
public TextView tiltDetailsTitle;
public TextView imuStatusText;
public TextView tiltAngleTitle;
public TextView tiltDirectionTitle;

public TextView messageTitle;
public LinearLayout messageLayout;

public TextView antennaLabel1;
public TextView antennaLabel2;
public TextView antennaLabel3;
public TextView antennaLabel4;
public TextView brandSubLabel;
public TextView brandLabel;
public TextView receiverLabel1;
public TextView receiverLabel2;
public TextView receiverLabel3;
public TextView receiverLabel4;
public TextView receiverLabel5;
public TextView connectionNameLabel;
public TextView modelLabel;
public TextView receiverLabel6;
public TextView brandValueText;
public TextView modelValueText;

public TextView detailsTitle;
public TextView informationTitle;
public TextView nameTitle;
public TextView addressTitle;
public TextView connectivityTitle;
public TextView buttonTitle;
public TextView blueInformationTitle;
public TextView blueButtonTitle;
public TextView connectionSettingsTitle;
public TextView portIpv4Title;
public TextView portIpv4SubTitle;
public TextView timeoutTitle;
public TextView timeoutSubTitle;
public TextView generalSettingTitle;
public TextView modelTitle;
public TextView selectModelTitle;

/**
 * Builds the screen in a fixed order: views, preference normalization, brand lists, listeners, and
 * only then the initial spinner selections and refreshLayout. This order makes sure the first
 * selection callbacks find their fields already set.
 */
@Override
public void onCreate(Bundle savedInstanceState)
    {super.onCreate(savedInstanceState);
    setContentView(R.layout.app_compat_activity__settings__radio);
    setActionBarTitle(Application.String.SRADIO_TITLE_ACTION_BAR__TRACKING_SMART);
    // This second call sets a separate title that applies to the LARGE screen layout.
    setActionBarTitle(Application.String.SRADIO_TITLE_ACTION_BAR__TRACKING_TABLET,ESLayout.LARGE);
    //----------------------------------------------------------------------------------------------
    this.typeLayout = this.findViewById(R.id.x_glType);
    this.antennaLabel1 = this.findViewById(R.id.app_compat_activity__settings__radio__content__tv_34);
    this.antennaLabel2 = this.findViewById(R.id.app_compat_activity__settings__radio__content__tv_33);
    this.antennaLabel3 = this.findViewById(R.id.app_compat_activity__settings__radio__content__tv_32);
    this.antennaLabel4 = this.findViewById(R.id.app_compat_activity__settings__radio__content__tv_31);
    this.brandSubLabel = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__MARCA_SUB);
    this.brandLabel = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__MARCA);
    this.receiverLabel1 = this.findViewById(R.id.app_compat_activity__settings__radio__content__tv_21);
    this.receiverLabel2 = this.findViewById(R.id.app_compat_activity__settings__radio__content__tv_20);
    this.receiverLabel3 = this.findViewById(R.id.app_compat_activity__settings__radio__content__tv_19);
    this.receiverLabel4 = this.findViewById(R.id.app_compat_activity__settings__radio__content__tv_18);
    this.receiverLabel5 = this.findViewById(R.id.app_compat_activity__settings__radio__content__tv_17);
    this.connectionNameLabel = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__CONNECTION_NAME_RADIO);
    this.modelLabel = this.findViewById(R.id.ACTIVITY_SETTING_RADIO__BOX_MODELLO);
    this.receiverLabel6 = this.findViewById(R.id.app_compat_activity__settings__radio__content__tv_2);
    this.brandLayout = this.findViewById(R.id.x_glBrand);
    this.modelLayout = this.findViewById(R.id.x_glModel);
    this.addressLayout = this.findViewById(R.id.x_glAddress);
    this.connectivityLayout = this.findViewById(R.id.x_glConnectivity);
    this.messageLayout = this.findViewById(R.id.x_llMessage);
    //----------------------------------------------------------------------------------------------
    this.detailsTitle = this.findViewById(R.id.ACTIVITY_SETTING_RADIO__BOX_DETAILS);
    this.informationTitle = this.findViewById(R.id.ACTIVITY_SETTING_RADIO__BOX_INFORMATION);
    this.nameTitle = this.findViewById(R.id.ACTIVITY_SETTING_RADIO__BOX_NAME);
    this.addressTitle = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__ADDRESS);
    this.connectivityTitle = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__CONNECTIVITY);
    this.buttonTitle = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__BUTTON);
    this.blueInformationTitle = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX_BLUE_INFORMATION);
    this.blueButtonTitle = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__BLUE_BUTTON);
    this.connectionSettingsTitle = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__CONNECTION_SETTINGS);
    this.portIpv4Title = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__PORT_IPV4);
    this.portIpv4SubTitle = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__PORT_IPV4_SUB);
    this.timeoutTitle = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__TIME_OUT_CONNECTION);
    this.timeoutSubTitle = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__TIME_OUT_CONNECTION_SUB);
    this.generalSettingTitle = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__GENERAL_SETTING);
    this.modelTitle = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__MODEL);
    this.selectModelTitle = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__SELECT_MODEL);
    this.messageTitle = this.findViewById(R.id.ACTIVITY_SETTING__MESSAGE);
    //----------------------------------------------------------------------------------------------
    if (Application.isConnectorFlavor()) this.messageLayout.setVisibility(View.GONE);
    //----------------------------------------------------------------------------------------------
    this.preferences = this.getPreferences();
    this.radioPreferences = this.preferences.getRadioPreferences();
    this.reliefPreferences = this.preferences.getReliefPreferences();
    this.antennaPreferences = this.preferences.getAntennaPreferences();
    // Records whether the normalization below altered any preference, so the preferences are saved
    // once and only when something changed.
    boolean x_changed;
    x_changed = false;
    this.networkDevice = this.radioPreferences.getNetworkDevice();
    // A device of any other class leaves both typed fields null. refreshLayout then treats it the
    // same as no device.
    if (this.networkDevice instanceof NDInternetModel) this.internetDevice = (NDInternetModel) this.networkDevice;
    else if (this.networkDevice instanceof NDBluetoothModel) this.bluetoothDevice = (NDBluetoothModel) this.networkDevice;
    this.radioType = this.radioPreferences.getType();
    // An internal radio must not keep a network device. Any leftover device is dropped from both
    // the fields and the stored preferences.
    if (this.radioType == ERType.INTERNAL)
        {if (this.internetDevice != null || this.bluetoothDevice != null)
            {this.internetDevice = null;
            this.bluetoothDevice = null;
            this.networkDevice = null;
            this.radioPreferences.setNetworkDevice(this.networkDevice);
            x_changed = true;}}
    // At start, an UNKNOWN stored model becomes GENERIC and an UNKNOWN protocol becomes NMEA. The
    // listeners can still set the model to UNKNOWN later.
    if (this.radioPreferences.getModel() == DRadio.EModel.UNKNOWN)
        {this.radioPreferences.setModel(DRadio.EModel.GENERIC);
        x_changed = true;}
    if (this.radioPreferences.getProtocol() == DRadio.EProtocol.UNKNOWN)
        {this.radioPreferences.setProtocol(DRadio.EProtocol.NMEA);
        x_changed = true;}
    // The order here defines the spinner positions, and brandNames is built from it in the same
    // order, so index i of both names the same brand. A brand added here also needs a branch in
    // loadModels, or its model list comes out empty.
    this.brands = new DRadio.EBrand[]{null, DRadio.EBrand.EMLID, DRadio.EBrand.FJDYNAMICS, DRadio.EBrand.GEOMAX, DRadio.EBrand.KOLIDA, DRadio.EBrand.STONEX, DRadio.EBrand.TERSUS, DRadio.EBrand.NOVATEL, DRadio.EBrand.PENTAX, DRadio.EBrand.GINTEC, DRadio.EBrand.GEOSAT, DRadio.EBrand.GEODETIC, DRadio.EBrand.GEOPOS, DRadio.EBrand.ACNOVO, DRadio.EBrand.PREXISO, DRadio.EBrand.HEMISPHERE, DRadio.EBrand.SUNNAV, DRadio.EBrand.GENERIC};
    List<String> x_brands = new ArrayList<>();
    for (int x_index = 0; x_index < this.brands.length; x_index++)
        {if (this.brands[x_index] == null) x_brands.add(Application.String.SELECT);
        else x_brands.add(DRadio.BrandsMap.get(this.brands[x_index]));}
    this.brandNames = x_brands.toArray(new String[0]);
    // A single save covers all three normalizations above.
    if (x_changed) this.putPreferences();
    //----------------------------------------------------------------------------------------------
    this.autoConfigSwitch = this.findViewById(R.id.x_scEmlidAutoConfiguration);
    this.configureRipple = this.findViewById(R.id.x_mrlConfigureRadio);
    this.reconfigureRipple = this.findViewById(R.id.x_mrlReconfigureRadio);
    this.ipv4Layout = this.findViewById(R.id.x_glWiFiIPv4);
    this.placeholderLayout = this.findViewById(R.id.x_oGridLayout0);
    this.mainLayout = this.findViewById(R.id.x_oGridLayout1);
    this.externalLayout = this.findViewById(R.id.x_oGridLayout2);
    this.spareLayout = this.findViewById(R.id.x_oGridLayout3);
    this.detailsLayout = this.findViewById(R.id.x_oLinearLayout0);
    this.extraLayout = this.findViewById(R.id.x_oLinearLayout1);
    this.portNumberInput = this.findViewById(R.id.x_etPortNumber);
    this.connectionTimeoutInput = this.findViewById(R.id.x_etConnectionTimeout);
    this.brandSpinner = this.findViewById(R.id.x_oSpinnerMarca);
    this.modelSpinner = this.findViewById(R.id.x_oSpinner);
    this.modelGrid = this.findViewById(R.id.grdModello);
    // The model picker stays hidden until loadModels receives a real brand.
    this.modelGrid.setVisibility(View.GONE);
    this.typeText = this.findViewById(R.id.x_tvType);
    this.brandValueText = this.findViewById(R.id.x_tvBrand);
    this.modelValueText = this.findViewById(R.id.x_tvModel);
    this.addressText = this.findViewById(R.id.x_tvAddress);
    this.connectivityText = this.findViewById(R.id.x_tvConnectivity);
    this.tiltCompensationLayout = this.findViewById(R.id.x_glTiltCompensation);
    this.tiltCompensationSwitch = this.findViewById(R.id.x_activeTiltCompensation);
    tiltFjdText = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_TILT_ACTIVE_DEACTIVE_4FJD);
    tiltRx2Text = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_TILT_ACTIVE_DEACTIVE_4EMLIDRX2);
    this.tiltSettingsLayout = this.findViewById(R.id.x_oGridLayoutTiltSettings);
    this.imuSettingsTitle = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_BOX__IMU_SETTINGS);
    this.tiltCompensationTitle = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_TILT_COMPENSATION);
    this.tiltActiveDeactiveText = this.findViewById(R.id.ACTIVITY_SETTING_RADIO_TILT_ACTIVE_DEACTIVE);
    this.tiltDetailsTitle = this.findViewById(R.id.ACTIVITY_SETTING_RADIO__TILT_DETAILS);
    this.tiltStatusText = this.findViewById(R.id.app_compat_activity__settings__radio__content__tv_tilt_status);
    this.imuStatusText = this.findViewById(R.id.x_tvIMUStatus);
    this.tiltAngleTitle = this.findViewById(R.id.app_compat_activity__settings__radio__content__tv_tilt_angle);
    this.tiltAngleText = this.findViewById(R.id.x_tvTiltAngle);
    this.tiltDirectionTitle = this.findViewById(R.id.app_compat_activity__settings__radio__content__tv_tilt_direction);
    this.tiltDirectionText = this.findViewById(R.id.x_tvTiltDirection);
    // Writes the flag to whichever device exists and forwards it to the radio controller. Android
    // also fires this listener when refreshLayout calls setChecked with a different state, so a
    // layout refresh can reach the controller too.
    this.tiltCompensationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {@Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {if (bluetoothDevice != null) bluetoothDevice.isEnabledTiltCompensation(isChecked);
            if (internetDevice != null) internetDevice.isEnabledTiltCompensation(isChecked);
            getRadioController().emlid__activeDeactiveTiltCompensation(isChecked);}});
    //----------------------------------------------------------------------------------------------
    View.OnClickListener x_onClickListener = new View.OnClickListener()
        {@Override
        public void onClick(View v)
            {showConfigureDialog();}};
    //----------------------------------------------------------------------------------------------
    this.configureRipple.setOnClickListener(x_onClickListener);
    this.reconfigureRipple.setOnClickListener(x_onClickListener);
    //----------------------------------------------------------------------------------------------
    this.bindNumberField(this.connectionTimeoutInput, InputField.CONNECTION_TIMEOUT);
    this.bindNumberField(this.portNumberInput, InputField.IPv4_PORT);
    //----------------------------------------------------------------------------------------------
    ArrayAdapter<String> adapter = new ArrayAdapter<>(this.getContext(),R.layout.spinner__item__dark,R.id.x_tvName,brandNames);
    adapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
    this.brandSpinner.setAdapter(adapter);
    //----------------------------------------------------------------------------------------------
    this.pendingModel = this.radioPreferences.getModel();
    this.brandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {@Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {if (!ArrayUtils.isValidIndex(brands,position) && !ArrayUtils.isValidIndex(brandNames,position))
                {radioPreferences.setBrand(DRadio.EBrand.UNKNOWN).setModel(DRadio.EModel.UNKNOWN);
                putPreferences();
                return;}
            // loadModels replaces models before the brand is stored, so modelIndex below searches
            // the new brand's list and not the old one.
            loadModels(brands[position]);
            radioPreferences.setBrand(brands[position]);
            // On the first callback, or after the configure dialog sets it, pendingModel names the
            // model to restore. Selecting it leaves saving to the model listener, so this path
            // returns without calling putPreferences.
            if (pendingModel != null && pendingModel != DRadio.EModel.UNKNOWN)
                {modelSpinner.setSelection(modelIndex(pendingModel));
                pendingModel = null;
                return;}
            // A brand change by hand ends here and saves the new brand. The model for the new list
            // is stored separately, by the model spinner's own listener.
            putPreferences();}
        @Override
        public void onNothingSelected(AdapterView<?> parent){}});
    //----------------------------------------------------------------------------------------------
    this.modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {@Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {if (!ArrayUtils.isValidIndex(modelNames,position) && !ArrayUtils.isValidIndex(models,position))
                {radioPreferences.setModel(DRadio.EModel.UNKNOWN);
                putPreferences();
                return;}
            // The chosen model is also copied into the current device's descriptor, checking the
            // Bluetooth device first, so refreshLayout reads the same model back.
            radioPreferences.setModel(models[position]);
            if (bluetoothDevice != null && bluetoothDevice.getDescriptor() != null) ((RDescriptorModel) bluetoothDevice.getDescriptor()).setModel(radioPreferences.getModel());
            else if (internetDevice != null && internetDevice.getDescriptor() != null) ((RDescriptorModel) internetDevice.getDescriptor()).setModel(radioPreferences.getModel());
            // Each model group maps to a fixed radio height in the relief preferences. For
            // example, a model in the second group gets 0.134. Any model not listed, including all
            // models of other brands, resets the height to 0.
            if (models[position] == DRadio.EModel.EMLID__REACH_RS_PLUS) reliefPreferences.setRadioHeight(0.065d);
            else if (models[position] == DRadio.EModel.EMLID__REACH_RS2 || models[position] == DRadio.EModel.EMLID__REACH_RS3) reliefPreferences.setRadioHeight(0.134d);
            else if (models[position] == DRadio.EModel.EMLID__REACH_RS4 || models[position] == DRadio.EModel.EMLID__REACH_RS4_PRO) reliefPreferences.setRadioHeight(0.095d);
            else if (models[position] == DRadio.EModel.EMLID__REACH_RX || models[position] == DRadio.EModel.EMLID__REACH_RX2) reliefPreferences.setRadioHeight(0.145d);
            else if (models[position] == DRadio.EModel.FJDYNAMICS__TRION_V4E || models[position] == DRadio.EModel.FJDYNAMICS__TRION_V4E_PRO) reliefPreferences.setRadioHeight(0.163d);
            else reliefPreferences.setRadioHeight(0.d);
            // Layout comes first so the IMU panels match the new descriptor model, then the change
            // is saved.
            refreshLayout();
            updateSummary();
            putPreferences();}
        @Override
        public void onNothingSelected(AdapterView<?> parent){}});
    //----------------------------------------------------------------------------------------------
    this.brandSpinner.setSelection(brandIndex(this.radioPreferences.getBrand()));
    this.modelSpinner.setSelection(modelIndex(this.radioPreferences.getModel()));
    //----------------------------------------------------------------------------------------------
    this.typeLayout.setVisibility(this.antennaPreferences.getIsInternalEnabled() ? View.VISIBLE : View.GONE);
    //----------------------------------------------------------------------------------------------
    if (this.radioPreferences != null) this.autoConfigSwitch.setChecked(this.radioPreferences.getIsEmlidAutoConfigurationEnabled());
    else this.autoConfigSwitch.setChecked(false);
    this.autoConfigSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {@Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {if (radioPreferences != null)
                {radioPreferences.setIsEmlidAutoConfigurationEnabled(isChecked);
                putPreferences();}}});
    // The first layout pass runs after all listeners exist, and the labels are filled last.
    this.refreshLayout();
    this.updateSummary();
    this.refreshLabels();}
/**
 * Derives panel visibility and shown values from radioType and the current device. It decides
 * first whether only the placeholder shows, then toggles the external or internal panels. Brand
 * and model come from the device descriptor, or fall back to the unknown-brand text plus the
 * device name. Address, connectivity and port are filled per device kind, and the timeout is
 * always filled.
 */
private void refreshLayout()
    {boolean x_incomplete = false;
    // An external radio without a complete network device shows only the placeholder
    if (this.radioType == ERType.EXTERNAL)
        {if ((this.bluetoothDevice == null && this.internetDevice == null) || (this.bluetoothDevice != null && !this.bluetoothDevice.isWhole()) || (this.internetDevice != null && !this.internetDevice.isWhole())) x_incomplete = true;}
    // UNKNOWN type is handled like an incomplete device: everything but the placeholder is hidden
    // and the method returns, so field texts keep whatever they showed before.
    if (this.radioType == ERType.UNKNOWN || x_incomplete)
        {this.ipv4Layout.setVisibility(View.GONE);
        this.mainLayout.setVisibility(View.GONE);
        this.tiltCompensationLayout.setVisibility(View.GONE);
        this.placeholderLayout.setVisibility(View.VISIBLE);
        return;}
    // Any type other than INTERNAL uses the external panels and text, not only EXTERNAL.
    if (this.radioType != ERType.INTERNAL)
        {this.typeText.setText(Application.String.SRADIO_INTERNAL_GPS_POSITION_ANTENNA_ESTERNA_1 + "\n\n" + Application.String.SRADIO_INTERNAL_GPS_POSITION_ANTENNA_ESTERNA_2);
        this.brandLayout.setVisibility(View.VISIBLE);
        this.addressLayout.setVisibility(View.VISIBLE);
        this.modelLayout.setVisibility(View.VISIBLE);
        this.externalLayout.setVisibility(View.VISIBLE);
        this.detailsLayout.setVisibility(View.VISIBLE);}
    else
        {this.typeText.setText(Application.String.SRADIO_INTERNAL_GPS_POSITION_ANTENNA_INTERNA_1 + "\n" + Application.String.SRADIO_INTERNAL_GPS_POSITION_ANTENNA_INTERNA_2);
        this.antennaLabel1.setText(Application.String.app_compat_activity__settings__radio__content__tv_34);
        this.antennaLabel2.setText(Application.String.app_compat_activity__settings__radio__content__tv_33);
        this.antennaLabel3.setText(Application.String.app_compat_activity__settings__radio__content__tv_32);
        this.antennaLabel4.setText(Application.String.app_compat_activity__settings__radio__content__tv_31);
        this.brandSubLabel.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__MARCA_SUB);
        this.brandLabel.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__MARCA);
        this.receiverLabel1.setText(Application.String.app_compat_activity__settings__radio__content__tv_21);
        this.receiverLabel2.setText(Application.String.app_compat_activity__settings__radio__content__tv_20);
        this.receiverLabel3.setText(Application.String.app_compat_activity__settings__radio__content__tv_19);
        this.receiverLabel4.setText(Application.String.app_compat_activity__settings__radio__content__tv_18);
        this.receiverLabel5.setText(Application.String.app_compat_activity__settings__radio__content__tv_17);
        this.connectionNameLabel.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__CONNECTION_NAME_RADIO);
        this.modelLabel.setText(Application.String.ACTIVITY_SETTING_RADIO__BOX_MODELLO);
        this.receiverLabel6.setText(Application.String.app_compat_activity__settings__radio__content__tv_2);
        this.brandLayout.setVisibility(View.GONE);
        this.addressLayout.setVisibility(View.GONE);
        this.modelLayout.setVisibility(View.GONE);
        this.externalLayout.setVisibility(View.GONE);
        this.detailsLayout.setVisibility(View.GONE);}
    this.mainLayout.setVisibility(View.VISIBLE);
    this.tiltCompensationLayout.setVisibility(View.VISIBLE);
    this.placeholderLayout.setVisibility(View.GONE);
    // The internet device takes precedence when reading the descriptor. A descriptor of another
    // class counts as none, which triggers the unknown-brand fallback below.
    RDescriptorModel x_descriptor = null;
    if (this.internetDevice != null)
        {if (this.internetDevice.getDescriptor() instanceof RDescriptorModel) x_descriptor = (RDescriptorModel) this.internetDevice.getDescriptor();}
    else if (this.bluetoothDevice != null)
        {if (this.bluetoothDevice.getDescriptor() instanceof RDescriptorModel) x_descriptor = (RDescriptorModel) this.bluetoothDevice.getDescriptor();}
    if (x_descriptor != null)
        {this.brandValueText.setText(x_descriptor.getBrandAsString());
        this.modelValueText.setText(x_descriptor.getModelAsString());}
    // The tilt box was made visible above. It is hidden again here so that only the IMU model
    // checks below can reveal it.
    this.tiltCompensationLayout.setVisibility(View.GONE);
    if (this.internetDevice != null)
        {if (x_descriptor == null)
            {this.brandValueText.setText(Application.String.SRADIO_TITLE_ACTION_BAR__SCONOSCIUTO);
            this.modelValueText.setText(this.internetDevice.getName());}
        // Over internet, three models are treated as having an IMU: the device is marked with
        // hasIMU(true), the tilt box shows, and the switch mirrors the device's stored flag.
        if (x_descriptor != null && x_descriptor.getModel() != null && (x_descriptor.getModel() == DRadio.EModel.EMLID__REACH_RS3 || x_descriptor.getModel() == DRadio.EModel.EMLID__REACH_RS4 || x_descriptor.getModel() == DRadio.EModel.EMLID__REACH_RS4_PRO))
            {internetDevice.hasIMU(true);
            this.tiltCompensationLayout.setVisibility(View.VISIBLE);
            this.tiltCompensationSwitch.setChecked(this.internetDevice.isEnabledTiltCompensation());}
        this.ipv4Layout.setVisibility(View.VISIBLE);
        // Address shows the device's IPv4, and the port field is refilled from the device, which
        // passes through the port watcher.
        this.addressText.setText(this.internetDevice.getIPv4());
        this.connectivityText.setText(Application.String.SRADIO_TITLE_ACTION_BAR__INTERNET);
        this.portNumberInput.setText(StringUtils.parseToNotNullable(this.internetDevice.getPortNumber()));}
    else if (this.bluetoothDevice != null)
        {if (x_descriptor == null)
            {this.brandValueText.setText(Application.String.SRADIO_TITLE_ACTION_BAR__SCONOSCIUTO);
            this.modelValueText.setText(this.bluetoothDevice.getName());}
        // The Bluetooth IMU list has the same three models as the internet list plus two more.
        if (x_descriptor != null && x_descriptor.getModel() != null && (x_descriptor.getModel() == DRadio.EModel.EMLID__REACH_RS3 || x_descriptor.getModel() == DRadio.EModel.EMLID__REACH_RS4 || x_descriptor.getModel() == DRadio.EModel.EMLID__REACH_RS4_PRO || (x_descriptor.getModel() == DRadio.EModel.EMLID__REACH_RX2) || x_descriptor.getModel() == DRadio.EModel.FJDYNAMICS__TRION_V4E_PRO))
            {bluetoothDevice.hasIMU(true);
            this.tiltCompensationLayout.setVisibility(View.VISIBLE);
            this.tiltCompensationSwitch.setChecked(this.bluetoothDevice.isEnabledTiltCompensation());
            // For the two models added for Bluetooth, the switch is hidden and each shows its own
            // text instead. The other three show the switch and hide both texts.
            if(x_descriptor.getModel() == DRadio.EModel.FJDYNAMICS__TRION_V4E_PRO || (x_descriptor.getModel() == DRadio.EModel.EMLID__REACH_RX2))
                {this.tiltCompensationSwitch.setVisibility(View.GONE);}
            else this.tiltCompensationSwitch.setVisibility(View.VISIBLE);
            if(x_descriptor.getModel() == DRadio.EModel.FJDYNAMICS__TRION_V4E_PRO){this.tiltFjdText.setVisibility(View.VISIBLE);}
            else this.tiltFjdText.setVisibility(View.GONE);
            if(x_descriptor.getModel() == DRadio.EModel.EMLID__REACH_RX2){this.tiltRx2Text.setVisibility(View.VISIBLE);}
            else this.tiltRx2Text.setVisibility(View.GONE);}
        // Bluetooth has no IPv4 port, so that row is hidden, the address shows the MAC address and
        // the port field shows 0.
        this.ipv4Layout.setVisibility(View.GONE);
        this.addressText.setText(this.bluetoothDevice.getMACAddress());
        this.connectivityText.setText(Application.String.SRADIO_TITLE_ACTION_BAR__BLUETOOTH);
        this.portNumberInput.setText("0");}
    else
        {this.ipv4Layout.setVisibility(View.GONE);
        this.connectivityText.setText(Application.String.SRADIO_INTERNAL_GPS_POSITION);
        this.portNumberInput.setText("0");}
    // The timeout field is refilled on every pass that gets past the placeholder check, whatever
    // the device kind.
    this.connectionTimeoutInput.setText(StringUtils.parseToNotNullable(this.radioPreferences.getConnectionTimeout()));}
/**
 * Linear search of models. It returns 0 when models is null, when the argument is null or when the
 * model is absent, so an unknown model selects the first entry. Example: with models {A, B, C}, C
 * gives 2 and D gives 0.
 */
public final int modelIndex(DRadio.EModel m_model)
    {if (this.models != null && m_model != null) for (int x_index = 0; x_index < this.models.length; x_index++) if (this.models[x_index] == m_model) return x_index;
    return 0;}
/**
 * Same search over brands. Because brands[0] is null, a missing brand falls back to the prompt
 * entry, and a null argument returns 0 without matching anything.
 */
public final int brandIndex(DRadio.EBrand m_brand)
    {if (this.brands != null && m_brand != null) for (int x_index = 0; x_index < this.brands.length; x_index++) if (this.brands[x_index] == m_brand) return x_index;
    return 0;}
public final void updateSummary()
    {}
/**
 * Rebuilds models and modelNames for a brand, in matching order, and installs them in the model
 * spinner. UNKNOWN or null only hides the picker and keeps the previous arrays. A brand with no
 * branch below yields two empty arrays and an empty spinner. Before showing the picker it reruns
 * refreshLayout and refreshLabels.
 */
public final void loadModels(DRadio.EBrand m_brand)
    {if (m_brand == DRadio.EBrand.UNKNOWN || m_brand == null) this.modelGrid.setVisibility(View.GONE);
    else
        {List<DRadio.EModel> x_models = new ArrayList<>();
        List<String> x_names = new ArrayList<>();
        // The order in which models are added sets their spinner positions. Each models entry and
        // the name added at the same position must stay aligned.
        if (m_brand == DRadio.EBrand.EMLID)
            {x_models.add(DRadio.EModel.EMLID__REACH_M2);
            x_models.add(DRadio.EModel.EMLID__REACH_RS2);
            x_models.add(DRadio.EModel.EMLID__REACH_RS_PLUS);
            x_models.add(DRadio.EModel.EMLID__REACH_RS3);
            x_models.add(DRadio.EModel.EMLID__REACH_RX);
            x_models.add(DRadio.EModel.EMLID__REACH_RS4);
            x_models.add(DRadio.EModel.EMLID__REACH_RS4_PRO);
            x_models.add(DRadio.EModel.EMLID__REACH_RX2);
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.EMLID__REACH_M2));
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.EMLID__REACH_RS2));
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.EMLID__REACH_RS_PLUS));
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.EMLID__REACH_RS3));
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.EMLID__REACH_RX));
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.EMLID__REACH_RS4));
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.EMLID__REACH_RS4_PRO));
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.EMLID__REACH_RX2));}
        if (m_brand == DRadio.EBrand.FJDYNAMICS)
            {x_models.add(DRadio.EModel.FJDYNAMICS__TRION_V4E);
            x_models.add(DRadio.EModel.FJDYNAMICS__TRION_V4E_PRO);
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.FJDYNAMICS__TRION_V4E));
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.FJDYNAMICS__TRION_V4E_PRO));}
        else if (m_brand == DRadio.EBrand.GEOMAX)
            {x_models.add(DRadio.EModel.GEOMAX__ZENITH_10_20);
            x_models.add(DRadio.EModel.GEOMAX__ZENITH_35_35_PRO);
            x_models.add(DRadio.EModel.GEOMAX__ZGP800A);
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.GEOMAX__ZENITH_10_20));
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.GEOMAX__ZENITH_35_35_PRO));
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.GEOMAX__ZGP800A));}
        else if (m_brand == DRadio.EBrand.STONEX)
            {x_models.add(DRadio.EModel.STONEX__S8);
            x_models.add(DRadio.EModel.STONEX__S9);
            x_models.add(DRadio.EModel.STONEX__S10);
            x_models.add(DRadio.EModel.STONEX__S980);
            x_models.add(DRadio.EModel.STONEX__S990A);
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.STONEX__S8));
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.STONEX__S9));
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.STONEX__S10));
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.STONEX__S980));
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.STONEX__S990A));}
        else if (m_brand == DRadio.EBrand.KOLIDA)
            {x_models.add(DRadio.EModel.KOLIDA__K5);
            x_models.add(DRadio.EModel.KOLIDA__K96T);
            x_models.add(DRadio.EModel.KOLIDA__S680);
            x_models.add(DRadio.EModel.KOLIDA__GENERIC);
            x_models.add(DRadio.EModel.KOLIDA__GENERIC_INERTIAL);
            x_models.add(DRadio.EModel.KOLIDA__GENERIC_PSIC);
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.KOLIDA__K5));
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.KOLIDA__K96T));
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.KOLIDA__S680));
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.KOLIDA__GENERIC));
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.KOLIDA__GENERIC_INERTIAL));
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.KOLIDA__GENERIC_PSIC));}
        else if (m_brand == DRadio.EBrand.TERSUS)
            {x_models.add(DRadio.EModel.TERSUS__OSCAR);
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.TERSUS__OSCAR));}
        else if (m_brand == DRadio.EBrand.NOVATEL)
            {x_models.add(DRadio.EModel.NOVATEL);
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.NOVATEL));}
        else if (m_brand == DRadio.EBrand.PENTAX)
            {x_models.add(DRadio.EModel.PENTAX__G6);
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.PENTAX__G6));}
        else if (m_brand == DRadio.EBrand.GINTEC)
            {x_models.add(DRadio.EModel.GINTEC__G9);
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.GINTEC__G9));}
        else if (m_brand == DRadio.EBrand.GEOSAT)
            {x_models.add(DRadio.EModel.GEOSAT__ZEUS);
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.GEOSAT__ZEUS));}
        else if (m_brand == DRadio.EBrand.GEODETIC)
            {x_models.add(DRadio.EModel.GEODETIC__GS1);
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.GEODETIC__GS1));}
        else if (m_brand == DRadio.EBrand.GEOPOS)
            {x_models.add(DRadio.EModel.GEOPOS__G9);
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.GEOPOS__G9));}
        else if (m_brand == DRadio.EBrand.ACNOVO)
            {x_models.add(DRadio.EModel.ACNOVO__GX9);
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.ACNOVO__GX9));}
        else if (m_brand == DRadio.EBrand.PREXISO)
            {x_models.add(DRadio.EModel.PREXISO__G4);
            x_models.add(DRadio.EModel.PREXISO__G5);
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.PREXISO__G4));
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.PREXISO__G5));}
        else if (m_brand == DRadio.EBrand.HEMISPHERE)
            {x_models.add(DRadio.EModel.HEMISPHERE__GPS_S321);
            x_models.add(DRadio.EModel.HEMISPHERE__GPS_C321);
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.HEMISPHERE__GPS_S321));
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.HEMISPHERE__GPS_C321));}
        else if (m_brand == DRadio.EBrand.SUNNAV)
            {x_models.add(DRadio.EModel.SUNNAV__G9);
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.SUNNAV__G9));}
        else if (m_brand == DRadio.EBrand.GENERIC)
            {x_models.add(DRadio.EModel.GENERIC);
            x_names.add(DRadio.ModelsMap.get(DRadio.EModel.GENERIC));}
        // Both arrays are replaced before the new adapter is set, so the model listener indexes
        // the new list.
        this.models = x_models.toArray(new DRadio.EModel[0]);
        this.modelNames = x_names.toArray(new String[0]);
        ArrayAdapter<String> x_adapter = new ArrayAdapter<>(this.getContext(),R.layout.spinner__item__dark,R.id.x_tvName,modelNames);
        x_adapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
        this.modelSpinner.setAdapter(x_adapter);
        this.refreshLayout();
        this.refreshLabels();
        this.modelGrid.setVisibility(View.VISIBLE);}}
/**
 * Opens the radio configure dialog and applies its result only when the dialog is dismissed. An
 * UNKNOWN type or an invalid external choice leaves everything as it was. Otherwise the relief
 * preferences are restored for the new type, and the radio preferences, device fields and layout
 * are updated and saved.
 */
public final void showConfigureDialog()
    {RConfigure0Dialog x_configureDialog = new RConfigure0Dialog(EDType.RADIO);
    x_configureDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {@Override
        public void onDismiss(DialogInterface dialog)
            {ERType x_selectedType = x_configureDialog.getSelectedType();
            if (x_selectedType == ERType.UNKNOWN) return;
            ANetworkDeviceModel m_networkDevice = x_configureDialog.getSelectedNetworkDevice();
            // An external type without a device, or with one whose transient ID is below 1, is
            // ignored without changing or saving anything.
            if (x_selectedType != ERType.INTERNAL && (m_networkDevice == null || m_networkDevice.getTransientID() < 1)) return;
            radioType = x_selectedType;
            // Runs before the type branches, so both internal and external choices restore relief
            // values for the selected type.
            reliefPreferences.restore(x_selectedType);
            // Internal drops any device and forces generic brand and model, then saves and returns
            // before the spinner logic. The spinners keep whatever they showed.
            if (x_selectedType == ERType.INTERNAL)
                {radioPreferences.setType(x_selectedType);
                radioPreferences.setNetworkDevice(null);
                radioPreferences.setModel(DRadio.EModel.GENERIC);
                radioPreferences.setBrand(DRadio.EBrand.GENERIC);
                bluetoothDevice = null;
                internetDevice = null;
                putPreferences();
                refreshLayout();
                updateSummary();
                return;}
            radioPreferences.setType(x_selectedType);
            // When the device carries a radio descriptor, brand and model selection are posted to
            // the spinners' queues and run after this handler. The brand is reset to 0 first, and
            // pendingModel lets the brand listener reselect the descriptor's model once loadModels
            // has rebuilt the list.
            if (m_networkDevice.getDescriptor() instanceof RDescriptorModel)
                {final RDescriptorModel x_descriptor = (RDescriptorModel) m_networkDevice.getDescriptor();
                brandSpinner.post(new Runnable()
                    {@Override
                    public void run()
                        {brandSpinner.setSelection(0);
                        brandSpinner.setSelection(brandIndex(x_descriptor.getBrand()));}});
                modelSpinner.post(new Runnable()
                    {@Override
                    public void run()
                        {modelSpinner.setSelection(0);
                        pendingModel = x_descriptor.getModel();
                        modelSpinner.setSelection(modelIndex(pendingModel));}});}
            // A device of another class leaves the device fields and the stored device as they
            // were, while the new type is still saved.
            if (m_networkDevice instanceof NDInternetModel)
                {internetDevice = (NDInternetModel) m_networkDevice;
                // A port below 1, such as an unset 0, defaults to 9001 before the device is
                // stored.
                if (internetDevice.getPortNumber() < 1) internetDevice.setPortNumber(9001);
                bluetoothDevice = null;
                radioPreferences.setNetworkDevice(internetDevice);}
            else if (m_networkDevice instanceof NDBluetoothModel)
                {bluetoothDevice = (NDBluetoothModel) m_networkDevice;
                internetDevice = null;
                radioPreferences.setNetworkDevice(bluetoothDevice);}
            // Saves first, then refreshes the layout from the new device and type.
            putPreferences();
            refreshLayout();
            updateSummary();}});
    x_configureDialog.show();}
/**
 * Fills an input once from the current state, then keeps the preference in step through a
 * TextWatcher and normalizes the text when focus leaves. It returns false, attaching nothing, for
 * a null input or the UNKNOWN field.
 */
public final boolean bindNumberField(final EditText p_input, final InputField p_field)
    {if (p_input == null || p_field == InputField.UNKNOWN) return false;
    switch (p_field)
        {case IPv4_PORT:
            {p_input.setText(StringUtils.format(this.internetDevice != null ? this.internetDevice.getPortNumber() : 0));
            break;}
        case CONNECTION_TIMEOUT:
            {p_input.setText(StringUtils.format(this.radioPreferences.getConnectionTimeout()));
            break;}
        default:
            break;}
    p_input.addTextChangedListener(new TextWatcher()
        {@Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void afterTextChanged(Editable s)
            {if (s == null) return;
            String x_text = s.toString();
            if (StringUtils.isNullOrEmptyOrWhiteSpace(x_text)) return;
            Integer x_value = IntegerUtils.parse(x_text);
            if (x_value == null) return;
            switch (p_field)
                {case IPv4_PORT:
                    {if (internetDevice != null && x_value >= 1 && x_value <= 65535) internetDevice.setPortNumber(x_value);
                    break;}
                case CONNECTION_TIMEOUT:
                    {if (x_value < 1)
                        {p_input.setText("1");
                        return;}
                    radioPreferences.setConnectionTimeout(x_value);
                    break;}
                default:
                    break;}
            putPreferences();}});
    // On focus loss, blank text becomes "0" and parsable text is rewritten through
    // StringUtils.format, and both rewrites pass through the watcher again. For the timeout field,
    // a blank entry becomes 0 and then 1 through the watcher.
    p_input.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {@Override
        public void onFocusChange(View v, boolean hasFocus)
            {if (hasFocus) return;
            String x_text = p_input.getText().toString();
            if (StringUtils.isNullOrEmptyOrWhiteSpace(x_text))
                {p_input.setText("0");
                return;}
            Integer x_value = IntegerUtils.parse(x_text);
            if (x_value == null) return;
            p_input.setText(StringUtils.format(x_value));}});
    return true;}
/**
 * Reapplies the localized strings to the titles, labels and both action bar titles. It holds no
 * state, so it can rerun whenever strings change; onCreate, loadModels and onBackgroundRefresh all
 * call it.
 */
public final void refreshLabels()
    {this.setActionBarTitle(Application.String.SRADIO_TITLE_ACTION_BAR__TRACKING_SMART);
    this.setActionBarTitle(Application.String.SRADIO_TITLE_ACTION_BAR__TRACKING_TABLET,ESLayout.LARGE);
    this.detailsTitle.setText(Application.String.ACTIVITY_SETTING_RADIO__BOX_DETAILS);
    this.informationTitle.setText(Application.String.ACTIVITY_SETTING_RADIO__BOX_INFORMATION);
    this.addressTitle.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__ADDRESS);
    this.connectivityTitle.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__CONNECTIVITY);
    this.buttonTitle.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__BUTTON);
    this.blueInformationTitle.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX_BLUE_INFORMATION);
    this.blueButtonTitle.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__BLUE_BUTTON);
    this.connectionSettingsTitle.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__CONNECTION_SETTINGS);
    this.portIpv4Title.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__PORT_IPV4);
    this.portIpv4SubTitle.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__PORT_IPV4_SUB);
    this.timeoutTitle.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__TIME_OUT_CONNECTION);
    this.timeoutSubTitle.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__TIME_OUT_CONNECTION_SUB);
    this.generalSettingTitle.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__GENERAL_SETTING);
    this.modelTitle.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__MODEL);
    this.selectModelTitle.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__SELECT_MODEL);
    this.messageTitle.setText(Application.String.ACTIVITY_SETTING__MESSAGE);
    this.brandSubLabel.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__MARCA_SUB);
    this.brandLabel.setText(Application.String.ACTIVITY_SETTING_RADIO_BOX__MARCA);
    this.imuSettingsTitle.setText(Application.String.SRADIO_TITLE__IMU_SETTINGS);
    this.tiltCompensationTitle.setText(Application.String.SRADIO_TITLE_TILT_COMPENSATION);
    this.tiltActiveDeactiveText.setText(Application.String.SRADIO_DESCRIPTION_TILT_ACTIVE_DEACTIVE);
    this.tiltDetailsTitle.setText(Application.String.SRADIO__TILT_DETAILS__TITLE);
    this.tiltStatusText.setText(Application.String.SRADIO__TILT_DETAILS__STATUS);
    this.tiltAngleTitle.setText(Application.String.SRADIO__TILT_DETAILS__ANGLE);
    this.tiltDirectionTitle.setText(Application.String.SRADIO__TILT_DETAILS__DIRECTION);}
/**
 * A background refresh only reapplies the labels. It does not recompute layout or values.
 */
@Override
public void onBackgroundRefresh(){refreshLabels();}
/**
 * Passes straight to the superclass; no view or value is rebuilt here on a configuration change.
 */
@Override
public void onConfigurationChanged(Configuration newConfig) {super.onConfigurationChanged(newConfig);}
/**
 * Selects which value a number field reads and writes in bindNumberField. UNKNOWN is rejected
 * there.
 */
public enum InputField
    {UNKNOWN,
    IPv4_PORT,
    CONNECTION_TIMEOUT;
    /**
     * Builds a new array on each call, listing the three constants in declaration order.
     */
    public static InputField[] all(){return new InputField[]{UNKNOWN,IPv4_PORT,CONNECTION_TIMEOUT};}
    InputField()
        {}}}
