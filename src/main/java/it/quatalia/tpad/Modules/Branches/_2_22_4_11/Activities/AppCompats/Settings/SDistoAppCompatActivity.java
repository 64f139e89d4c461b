/*
 * Settings screen where the user picks a connected device, its brand and model, and a connection
 * timeout, with each change written into distoPreferences and saved through putPreferences.
 * onCreate loads preferences, builds the parallel brand arrays, resolves the views, wires the
 * listeners and then selects the saved brand. That selection triggers the brand listener, which
 * rebuilds the model list with updateModels and restores the saved model held in pendingModel.
 * showConfigureDialog opens a device picker; when it is dismissed, it stores the chosen Bluetooth
 * device and, if the device carries a descriptor, drives the same brand-then-model selection. The
 * spinner callbacks read these fields as shared state, so the order of steps in onCreate matters.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Enums.Screens.ESLayout;
import it.quatalia.tpad.Models.Descriptors.ADescriptorModel;
import it.quatalia.tpad.Models.Networks.Devices.ANetworkDeviceModel;
import it.quatalia.tpad.Models.Networks.Devices.NDBluetoothModel;
import it.quatalia.tpad.Models.Preferences.Distos.DistoPreferencesModel;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Radios.Configures.RConfigure0Dialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Devices.EDType;
import it.quatalia.tpad.Modules.DistoModule.Defines.DDisto;
import it.quatalia.tpad.Modules.DistoModule.Models.DDescriptorModel;
import it.quatalia.tpad.R;

public class SDistoAppCompatActivity extends ASettingsAppCompatActivity {
    // ===============================================================================
    // ENUM
    // ===============================================================================
    public enum SettingKey {
        /**
         * Selects which preference setupTimeoutField binds; UNKNOWN makes it return false without
         * touching the field.
         */
        UNKNOWN,
        CONNECTION_TIMEOUT
    }
    // ===============================================================================

    // ===============================================================================
    // PROPERTIES
    // ===============================================================================
    public DDisto.EModel pendingModel;
    public MaterialRippleLayout reconfigureButton;
    public MaterialRippleLayout configureButton;
    public PreferencesModel preferences;
    public DistoPreferencesModel distoPreferences;
    public TextView deviceNameView;
    public TextView deviceAddressView;
    public TextView connectivityView;
    public GridLayout noDeviceGrid;
    public GridLayout deviceGrid;
    public GridLayout modelsGrid;
    public EditText connectionTimeoutEdit;
    /**
     * modelNames and models are parallel, so position i in the model spinner names models[i];
     * updateModels replaces both together.
     */
    public String[] modelNames;
    /**
     * brandNames and brands are parallel and fixed in onCreate; index 0 pairs a placeholder label
     * with a null brand.
     */
    public String[] brandNames;
    public DDisto.EBrand[] brands;
    public DDisto.EModel[] models;
    public Spinner brandSpinner;
    public Spinner modelSpinner;
    /**
     * Null until a device is loaded from preferences or picked in the dialog; while it is null,
     * refreshDeviceInfo shows the no-device grid.
     */
    public NDBluetoothModel bluetoothDevice;
    public TextView detailTitleView;
    public TextView configurationView;
    public TextView nameLabel;
    public TextView dressLabel;
    public TextView connectionLabel;
    public TextView buttonLabel;
    public TextView configureBoxView;
    public TextView configureButtonLabel;
    public TextView connectivityLabel;
    public TextView timeoutLabel;
    public TextView timeoutSubLabel;
    public TextView generalSettingLabel;
    public TextView modelLabel;
    public TextView modelSubLabel;
    public TextView messageView;
    // ===============================================================================


    // ===============================================================================
    // PRIVATE FUNCTIONS
    // ===============================================================================

    /**
     * Refresh device info
     */
    private void refreshDeviceInfo() {
        // Exactly one of the two grids is visible: the device grid with name, MAC address and
        // connectivity text when a device is known, otherwise the no-device grid.
        if (this.bluetoothDevice == null) {
            this.deviceGrid.setVisibility(View.GONE);
            this.noDeviceGrid.setVisibility(View.VISIBLE);
        } else {
            if (this.bluetoothDevice != null) {
                this.deviceNameView.setText(this.bluetoothDevice.getName());
                this.deviceAddressView.setText(this.bluetoothDevice.getMACAddress());
                this.connectivityView.setText("Bluetooth");
            }
            this.deviceGrid.setVisibility(View.VISIBLE);
            this.noDeviceGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Update models
     *
     * @param brand brand
     */
    public final void updateModels(DDisto.EBrand brand) {
        // A null brand comes from the placeholder at index 0 of brands; the model grid is hidden,
        // and the model arrays and adapter are left as they were.
        if (brand == null || brand == DDisto.EBrand.UNKNOWN) {
            this.modelsGrid.setVisibility(View.GONE);
        } else {
            // Every branch ends its list with GENERIC. A model outside the brand's list makes
            // modelIndex fall back to index 0, the brand's first entry.
            if (brand == DDisto.EBrand.LEICA) {
                this.models = new DDisto.EModel[]{
                        DDisto.EModel.LEICA__D110,
                        DDisto.EModel.LEICA__D510,
                        DDisto.EModel.GENERIC
                };
                this.modelNames = new String[]{
                        DDisto.ModelsMap.get(DDisto.EModel.LEICA__D110),
                        DDisto.ModelsMap.get(DDisto.EModel.LEICA__D510),
                        DDisto.ModelsMap.get(DDisto.EModel.GENERIC),
                };
            } else if (brand == DDisto.EBrand.GEO_FENNEL) {
                this.models = new DDisto.EModel[]{
                        DDisto.EModel.GEO_FENNEL__GEODIST_80,
                        DDisto.EModel.GEO_FENNEL__GEODIST_100_TOUCH,
                        DDisto.EModel.GENERIC
                };
                this.modelNames = new String[]{
                        DDisto.ModelsMap.get(DDisto.EModel.GEO_FENNEL__GEODIST_80),
                        DDisto.ModelsMap.get(DDisto.EModel.GEO_FENNEL__GEODIST_100_TOUCH),
                        DDisto.ModelsMap.get(DDisto.EModel.GENERIC),
                };
            } else {
                // Reached for GENERIC and for any other brand; the only choice is GENERIC at index
                // 0.
                this.models = new DDisto.EModel[]{DDisto.EModel.GENERIC};
                this.modelNames = new String[]{
                        DDisto.ModelsMap.get(DDisto.EModel.GENERIC),
                };
            }
            // A new adapter replaces the old one on each call, so the model listener reads
            // positions against the models array built just above.
            ArrayAdapter<String> modelAdapter = new ArrayAdapter<>(getContext(), R.layout._2_22_4_11__spinner__item__dark, R.id.x_tvName, this.modelNames);
            modelAdapter.setDropDownViewResource(R.layout._2_22_4_11__spinner__dropdown_item__dark);
            this.modelSpinner.setAdapter(modelAdapter);
            this.modelsGrid.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Setup timeout field
     *
     * @param edit edit
     * @param key  key
     * @return success
     */
    public final boolean setupTimeoutField(EditText edit, SettingKey key) {
        // Returns false without attaching any listener when the field is null or the key is
        // UNKNOWN.
        if (edit == null || key == SettingKey.UNKNOWN) return false;
        switch (key) {
            case CONNECTION_TIMEOUT:
                // The saved value is written before the watcher is attached, so loading it does
                // not save the preference again.
                edit.setText(StringUtils.format(this.distoPreferences.getConnectionTimeout()));
                break;
        }
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) return;
                String check = s.toString();
                // Blank or unparsable text is ignored, so the stored timeout stays unchanged while
                // the user is still typing.
                if (StringUtils.isNullOrEmptyOrWhiteSpace(check)) return;
                Integer value = IntegerUtils.parse(check);
                if (value == null) return;
                switch (key) {
                    case CONNECTION_TIMEOUT:
                        // Values below 1 are replaced by "1", and that setText runs this watcher
                        // again, which then stores 1 and saves. For example, typing 0 ends with
                        // the field showing 1 and a timeout of 1 saved. The early return keeps the
                        // first pass from saving.
                        if (value < 1) {
                            edit.setText("1");
                            return;
                        } else {
                            distoPreferences.setConnectionTimeout(value);
                        }
                        break;
                }
                // Reached only after a value of at least 1 was stored, so every accepted edit is
                // persisted at once.
                putPreferences();
            }
        });
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only the loss of focus is handled; gaining focus does nothing.
                if (hasFocus) return;
                String check = edit.getText().toString();
                // A blank field becomes "0", which the text watcher then turns into "1" and saves,
                // so leaving the field empty ends with a timeout of 1.
                if (StringUtils.isNullOrEmptyOrWhiteSpace(check)) {
                    edit.setText("0");
                } else {
                    Integer value = IntegerUtils.parse(check);
                    if (value == null) return;
                    // A parsable value is rewritten through the same formatter used for the
                    // initial text; unparsable text is left as typed and was never saved.
                    edit.setText(StringUtils.format(value));
                }
            }
        });
        return true;
    }
    // ===============================================================================


    // ===============================================================================
    // ANDROID LIFECYCLE
    // ===============================================================================

    /**
     * OnCreate
     *
     * @param savedInstanceState My saved instance state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before the findViewById calls below. Those lookups must finish
        // before the listeners and refresh calls that dereference the view fields.
        this.setContentView(R.layout._2_22_4_11__app_compat_activity__setting__disto);

        // --------------------------------------------------------------------------------------
        // TITLES
        this.setActionBarTitle(Application.String.SDISTO_TITLE_ACTION_BAR__TRACKING_SMART);
        // The second call sets the title for ESLayout.LARGE screens; refreshTexts repeats both
        // calls.
        this.setActionBarTitle(Application.String.SDISTO_TITLE_ACTION_BAR__TRACKING_TABLET, ESLayout.LARGE);
        // --------------------------------------------------------------------------------------

        // --------------------------------------------------------------------------------------
        // PREFERENCES
        this.preferences = this.getPreferences();
        // Later edits go into distoPreferences and reach storage only through the putPreferences
        // calls made by the listeners.
        this.distoPreferences = this.preferences.getDistoPreferences();
        this.bluetoothDevice = this.distoPreferences.getBluetoothNetworkDevice();
        boolean c = false;
        // A saved UNKNOWN model is replaced by GENERIC, and c records that this change must be
        // saved once the arrays below are built.
        if (this.distoPreferences.getModel() == DDisto.EModel.UNKNOWN) {
            this.distoPreferences.setModel(DDisto.EModel.GENERIC);
            c = true;
        }
        // Index 0 is null, so brandIndex's fallback of 0 selects an empty entry and updateModels
        // hides the model grid.
        this.brands = new DDisto.EBrand[]{
                null, // empty
                DDisto.EBrand.LEICA,
                DDisto.EBrand.GEO_FENNEL,
                DDisto.EBrand.GENERIC
        };
        this.brandNames = new String[]{
                "Sconosciuto",
                DDisto.BrandsMap.get(DDisto.EBrand.LEICA),
                DDisto.BrandsMap.get(DDisto.EBrand.GEO_FENNEL),
                DDisto.BrandsMap.get(DDisto.EBrand.GENERIC)
        };
        if (c) this.putPreferences();
        // --------------------------------------------------------------------------------------

        // ------------------------------------------------------------------------------------------
        // RESOLVE VIEW ID
        // -- LABELS
        // General
        this.detailTitleView = (TextView) this.findViewById(R.id.ACTIVITY_SETTING_DISTO__BOX_DETAIL_DISTO_TITLE);
        this.configurationView = (TextView) this.findViewById(R.id.ACTIVITY_SETTING_DISTO__BOX_DETAIL_DISTO_CONFIGURATION);
        this.nameLabel = (TextView) this.findViewById(R.id.ACTIVITY_SETTING_DISTO__BOX_DETAIL_DISTO_NAME);
        this.dressLabel = (TextView) this.findViewById(R.id.ACTIVITY_SETTING_DISTO__BOX_DETAIL_DISTO_DRESS);
        this.connectionLabel = (TextView) this.findViewById(R.id.ACTIVITY_SETTING_DISTO__BOX_DETAIL_DISTO_CONNECTION);
        this.buttonLabel = (TextView) this.findViewById(R.id.ACTIVITY_SETTING_DISTO__BOX_DETAIL_DISTO_BUTTON);
        this.configureBoxView = (TextView) this.findViewById(R.id.ACTIVITY_SETTING_DISTO__BOX_CONFIGURE);
        this.configureButtonLabel = (TextView) this.findViewById(R.id.ACTIVITY_SETTING_DISTO__BOX_CONFIGURE_BUTTON);
        this.connectivityLabel = (TextView) this.findViewById(R.id.ACTIVITY_SETTING_DISTO__GENERAL_CONNECTIVITY);
        this.timeoutLabel = (TextView) this.findViewById(R.id.ACTIVITY_SETTING_DISTO__CONNECTIVITY_TIME_OUT);
        this.timeoutSubLabel = (TextView) this.findViewById(R.id.ACTIVITY_SETTING_DISTO__CONNECTIVITY_TIME_OUT_SUB);
        this.generalSettingLabel = (TextView) this.findViewById(R.id.ACTIVITY_SETTING_DISTO__GENERAL_GENERAL_SETTING);
        this.modelLabel = (TextView) this.findViewById(R.id.ACTIVITY_SETTING_DISTO__MODEL);
        this.modelSubLabel = (TextView) this.findViewById(R.id.ACTIVITY_SETTING_DISTO__MODEL_SUB);
        this.messageView = (TextView) this.findViewById(R.id.ACTIVITY_SETTING__MESSAGE);
        // Buttons
        this.configureButton = (MaterialRippleLayout) this.findViewById(R.id.x_mrlConfigureDisto);
        this.reconfigureButton = (MaterialRippleLayout) this.findViewById(R.id.x_mrlReconfigureDisto);
        // Grid
        this.noDeviceGrid = (GridLayout) this.findViewById(R.id.x_oGridLayout0);
        this.deviceGrid = (GridLayout) this.findViewById(R.id.x_oGridLayout1);
        // EditText
        this.connectionTimeoutEdit = (EditText) this.findViewById(R.id.x_etConnectionTimeout);
        // Spinner
        this.brandSpinner = (Spinner) this.findViewById(R.id.x_spnBrands);
        this.modelSpinner = (Spinner) this.findViewById(R.id.x_spnModels);
        this.modelsGrid = (GridLayout) this.findViewById(R.id.x_glModels);
        // TextView
        this.deviceNameView = (TextView) this.findViewById(R.id.x_tvName);
        this.deviceAddressView = (TextView) this.findViewById(R.id.x_tvAddress);
        this.connectivityView = (TextView) this.findViewById(R.id.x_tvConnectivity);
        // ------------------------------------------------------------------------------------------

        // ------------------------------------------------------------------------------------------
        // EVENTS
        View.OnClickListener clC = new View.OnClickListener() { // Configura i dispositivi di rete
            @Override
            public void onClick(View view) {
                showConfigureDialog();
            }
        };
        // Both buttons open the same device picker dialog.
        this.configureButton.setOnClickListener(clC);
        this.reconfigureButton.setOnClickListener(clC);
        // Setup timeout field
        this.setupTimeoutField(this.connectionTimeoutEdit, SettingKey.CONNECTION_TIMEOUT);
        // Setup brand spinner
        ArrayAdapter<String> brandsAdapter = new ArrayAdapter<>(this.getContext(), R.layout._2_22_4_11__spinner__item__dark, R.id.x_tvName, this.brandNames);
        brandsAdapter.setDropDownViewResource(R.layout._2_22_4_11__spinner__dropdown_item__dark);
        this.brandSpinner.setAdapter(brandsAdapter);
        // The brand listener reads pendingModel, so it must be set before the setSelection at the
        // end of onCreate. The first brand callback then restores the saved model instead of
        // leaving the model spinner on its first entry.
        this.pendingModel = this.distoPreferences.getModel();
        this.brandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // brands and brandNames have the same length, so this branch runs only for a
                // position outside both arrays; it then resets brand and model to UNKNOWN.
                if (!ArrayUtils.isValidIndex(brandNames, position) && !ArrayUtils.isValidIndex(brands, position)) {
                    distoPreferences.setBrand(DDisto.EBrand.UNKNOWN)
                            .setModel(DDisto.EModel.UNKNOWN);
                } else {
                    // updateModels must run before modelIndex so the index is looked up in the new
                    // brand's list. Example: pendingModel GENERIC with brand GENERIC gives models
                    // {GENERIC} and index 0.
                    updateModels(brands[position]);
                    distoPreferences.setBrand(brands[position]);
                    // Without a pending model, the brand alone is saved here. With one, saving is
                    // left to the model listener, which calls putPreferences, and pendingModel is
                    // cleared so later brand changes do not reapply it.
                    if (pendingModel == null || pendingModel == DDisto.EModel.UNKNOWN) {
                        putPreferences();
                    } else {
                        modelSpinner.setSelection(modelIndex(pendingModel));
                        pendingModel = null;
                    }
                    return;
                }
                putPreferences();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Setup model spinner
        this.modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Writes models[position] to preferences and saves; the UNKNOWN path runs only for
                // a position outside both parallel arrays.
                if (!ArrayUtils.isValidIndex(models, position) && !ArrayUtils.isValidIndex(modelNames, position)) {
                    distoPreferences.setModel(DDisto.EModel.UNKNOWN);
                } else {
                    distoPreferences.setModel(models[position]);
                }
                putPreferences();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // ------------------------------------------------------------------------------------------
        // INIT FIELDS
        this.brandSpinner.setSelection(brandIndex(this.distoPreferences.getBrand()));
        // Runs after the initial brand selection is requested, and draws device info from the
        // field loaded from preferences.
        this.refreshDeviceInfo();
        // ------------------------------------------------------------------------------------------

        // ------------------------------------------------------------------------------------------
        // DRAW
        this.refreshTexts();
        // ------------------------------------------------------------------------------------------
    }

    /**
     * Show configure dialog
     */
    public final void showConfigureDialog() {
        final RConfigure0Dialog dialog = new RConfigure0Dialog(EDType.DISTO);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ANetworkDeviceModel device = dialog.getSelectedNetworkDevice();
                // A dismissal without a choice, or with a device whose transient ID is below 1,
                // changes nothing.
                if (device == null || device.getTransientID() < 1) return;
                // --------------------------------------------------------------------------
                // BLUETOOTH
                if (device instanceof NDBluetoothModel) {
                    // Only Bluetooth devices are stored as the current device; a device of another
                    // type still has its descriptor applied below.
                    bluetoothDevice = (NDBluetoothModel) device;
                    distoPreferences.setBluetoothNetworkDevice(bluetoothDevice);
                }
                // --------------------------------------------------------------------------
                // DESCRIPTOR
                ADescriptorModel descriptor = device.getDescriptor();
                if (descriptor instanceof DDescriptorModel) {
                    final DDescriptorModel descriptorModel = (DDescriptorModel) descriptor;
                    // post queues the spinner changes on the UI thread, so they run after this
                    // dismiss callback has finished, including the putPreferences and
                    // refreshDeviceInfo calls below.
                    brandSpinner.post(new Runnable() {
                        @Override
                        public void run() {
                            // pendingModel is set right before the brand selection, so the brand
                            // listener restores the descriptor's model rather than the one loaded
                            // at startup.
                            // When the brand is already selected, no brand callback fires, so the
                            // model is selected directly.
                            int index = brandIndex(descriptorModel.getBrand());
                            if (brandSpinner.getSelectedItemPosition() == index) {
                                modelSpinner.setSelection(modelIndex(descriptorModel.getModel()));
                            } else {
                                SDistoAppCompatActivity.this.pendingModel = descriptorModel.getModel();
                                brandSpinner.setSelection(index);
                            }
                        }
                    });
                }
                // Put preferences
                SDistoAppCompatActivity.this.putPreferences();
                // Refresh device info
                refreshDeviceInfo();
            }
        });
        dialog.show();
    }
    // ===============================================================================


    // ==============================================================================================
    // MODELS/BRANDS
    // ==============================================================================================

    /**
     * Brand index
     *
     * @param brand brand
     * @return index
     */
    public final int brandIndex(DDisto.EBrand brand) {
        // Linear scan by identity. A null array, a null brand or a brand not in the list all give
        // 0, the placeholder entry. Example: GENERIC returns 3.
        if (this.brands == null || brand == null) return 0;
        for (int i = 0; i < this.brands.length; i++) {
            if (this.brands[i] == brand) return i;
        }
        return 0;
    }

    /**
     * Model index
     *
     * @param model model
     * @return index
     */
    public final int modelIndex(DDisto.EModel model) {
        // Same scan over the current brand's models. No match gives 0, the brand's first model, so
        // the result is only right after updateModels has run for the matching brand.
        if (this.models == null || model == null) return 0;
        for (int i = 0; i < this.models.length; i++) {
            if (this.models[i] == model) return i;
        }
        return 0;
    }
    // ==============================================================================================


    // ==============================================================================================
    // TEXT
    // ==============================================================================================
    public final void refreshTexts() {
        // Resets the action bar titles and every label from Application.String, so the texts pick
        // up current values on each refresh.
        this.setActionBarTitle(Application.String.SDISTO_TITLE_ACTION_BAR__TRACKING_SMART);
        this.setActionBarTitle(Application.String.SDISTO_TITLE_ACTION_BAR__TRACKING_TABLET, ESLayout.LARGE);
        this.detailTitleView.setText(Application.String.ACTIVITY_SETTING_DISTO__BOX_DETAIL_DISTO_TITLE);
        this.configurationView.setText(Application.String.ACTIVITY_SETTING_DISTO__BOX_DETAIL_DISTO_CONFIGURATION);
        this.nameLabel.setText(Application.String.ACTIVITY_SETTING_DISTO__BOX_DETAIL_DISTO_NAME);
        this.dressLabel.setText(Application.String.ACTIVITY_SETTING_DISTO__BOX_DETAIL_DISTO_DRESS);
        this.connectionLabel.setText(Application.String.ACTIVITY_SETTING_DISTO__BOX_DETAIL_DISTO_CONNECTION);
        this.buttonLabel.setText(Application.String.ACTIVITY_SETTING_DISTO__BOX_DETAIL_DISTO_BUTTON);
        this.configureBoxView.setText(Application.String.ACTIVITY_SETTING_DISTO__BOX_CONFIGURE);
        this.configureButtonLabel.setText(Application.String.ACTIVITY_SETTING_DISTO__BOX_CONFIGURE_BUTTON);
        this.connectivityLabel.setText(Application.String.ACTIVITY_SETTING_DISTO__GENERAL_CONNECTIVITY);
        this.timeoutLabel.setText(Application.String.ACTIVITY_SETTING_DISTO__CONNECTIVITY_TIME_OUT);
        this.timeoutSubLabel.setText(Application.String.ACTIVITY_SETTING_DISTO__CONNECTIVITY_TIME_OUT_SUB);
        this.generalSettingLabel.setText(Application.String.ACTIVITY_SETTING_DISTO__GENERAL_GENERAL_SETTING);
        this.modelLabel.setText(Application.String.ACTIVITY_SETTING_DISTO__MODEL);
        this.modelSubLabel.setText(Application.String.ACTIVITY_SETTING_DISTO__MODEL_SUB);
        this.messageView.setText(Application.String.ACTIVITY_SETTING__MESSAGE);
    }

    @Override
    public void onBackgroundRefresh() {
        // Re-applies all texts when a background refresh is signalled; selections and preferences
        // are not touched.
        this.refreshTexts();
    }
    // ==============================================================================================
}
