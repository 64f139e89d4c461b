/*
 * Shows and edits the settings of a distance-measuring device: brand, model, paired Bluetooth
 * device and connection timeout, all held in one DistoPreferencesModel and persisted with
 * putPreferences after changes. onCreate loads the preferences, replaces an UNKNOWN model with
 * GENERIC, wires the views, and finally selects the saved brand. That brand's spinner callback
 * rebuilds the model list through updateModels and then selects the saved model carried in
 * pendingModel. showConfigureDialog lets the user pick a device and, when its descriptor names a
 * brand and model, drives the same brand-then-model sequence. bindTextField keeps the timeout
 * field and the stored value in step, and refreshLabels reapplies every visible text, both on
 * creation and from onBackgroundRefresh.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings;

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
import it.quatalia.tpad.Modules.DistoModule.Defines.DDisto;
import it.quatalia.tpad.Modules.DistoModule.Models.DDescriptorModel;
import it.quatalia.tpad.Modules.Root.Dialogs.Radios.Configures.RConfigure0Dialog;
import it.quatalia.tpad.Modules.Root.Enums.Devices.EDType;
import it.quatalia.tpad.R;

public class SDistoAppCompatActivity extends ASettingsAppCompatActivity {

    /**
     * The whole preference model loaded in onCreate; distoPreferences is taken from it and
     * putPreferences is called after each edit.
     */
    public PreferencesModel preferences;

    /**
     * The device settings that every listener in this screen reads and writes; writes are followed
     * by putPreferences, except where a later spinner callback is expected to save.
     */
    public DistoPreferencesModel distoPreferences;

    /**
     * Model to select once the brand spinner callback has rebuilt the model list; it is set before
     * a brand selection and cleared by that callback after use, so a null or UNKNOWN value tells
     * the callback to just save.
     */
    public DDisto.EModel pendingModel;

    /**
     * Title
     */
    public TextView titleView;


    /**
     * Brand / sub
     */
    public TextView brandSubView;

    /**
     * Brand
     */
    public TextView brandView;

    /**
     * Content "17"
     */
    public TextView content17View;

    /**
     * Content "16"
     */
    public TextView content16View;

    /**
     * Content "15"
     */
    public TextView content15View;

    /**
     * Content "14"
     */
    public TextView content14View;

    /**
     * Content "13"
     */
    public TextView content13View;

    /**
     * Content "12"
     */
    public TextView content12View;

    public TextView configurationView;

    public TextView nameLabel;

    public TextView dressLabel;

    public TextView connectionLabel;

    public TextView buttonLabel;

    public TextView configureBoxLabel;

    public TextView configureButtonLabel;

    public TextView connectivityLabel;

    public TextView timeOutLabel;

    public TextView timeOutSubLabel;

    public TextView generalSettingLabel;

    public TextView modelLabel;

    public TextView modelSubLabel;

    public TextView settingsMessageView;

    public MaterialRippleLayout configureDistoLayout;

    public MaterialRippleLayout reconfigureDistoLayout;

    /**
     * refreshDeviceInfo keeps exactly one of noDeviceLayout and deviceLayout visible, depending on
     * whether bluetoothDevice is null.
     */
    public GridLayout noDeviceLayout;

    public GridLayout deviceLayout;

    public TextView nameView;

    public TextView addressView;

    public TextView connectivityView;

    public EditText connectionTimeoutEdit;

    /**
     * Brand for each brand spinner position, parallel to brandNames; position 0 is null and stands
     * for no known brand.
     */
    public DDisto.EBrand[] brands;

    public String[] brandNames;

    /**
     * Model for each model spinner position, parallel to modelNames; updateModels replaces both
     * together whenever a known brand is selected, and they stay null until then.
     */
    public DDisto.EModel[] models;

    public String[] modelNames;

    public Spinner brandSpinner;

    public Spinner modelSpinner;

    public GridLayout modelsGrid;

    /**
     * Device shown in the detail box; it is null until loaded from preferences or picked in the
     * configure dialog, and only Bluetooth devices are stored here.
     */
    public NDBluetoothModel bluetoothDevice;



    /**
     * Toggles between the no-device box and the device details; name and address come from
     * bluetoothDevice, and the connectivity text is fixed to Bluetooth because only that device
     * kind is kept.
     */
    private void refreshDeviceInfo() {
        if (bluetoothDevice == null) {
            deviceLayout.setVisibility(View.GONE);
            noDeviceLayout.setVisibility(View.VISIBLE);
        } else {
            if (bluetoothDevice != null) {
                nameView.setText(bluetoothDevice.getName());
                addressView.setText(bluetoothDevice.getMACAddress());
                connectivityView.setText("Bluetooth");
            }
            deviceLayout.setVisibility(View.VISIBLE);
            noDeviceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.app_compat_activity__settings__disto);

        // The title is set once for the default layout and once for LARGE screens; refreshLabels
        // repeats both calls.
        setActionBarTitle(Application.String.SDISTO_TITLE_ACTION_BAR__TRACKING_SMART);
        setActionBarTitle(Application.String.SDISTO_TITLE_ACTION_BAR__TRACKING_TABLET, ESLayout.LARGE);

        /**
         * Load Preferences
         */
        preferences = getPreferences();
        distoPreferences = preferences.getDistoPreferences();
        // A null device here makes refreshDeviceInfo show the no-device box.
        bluetoothDevice = distoPreferences.getBluetoothNetworkDevice();

        /**
         * Check default values
         */
        boolean saveRequired = false;

        // An UNKNOWN model is replaced by GENERIC and saved below, so the model spinner later has
        // a real entry to select.
        if (distoPreferences.getModel() == DDisto.EModel.UNKNOWN) {
            distoPreferences.setModel(DDisto.EModel.GENERIC);
            saveRequired = true;
        }

        /**
         * Load available brands
         */
        DDisto.EBrand leicaBrand = DDisto.EBrand.LEICA;
        DDisto.EBrand geofennelBrand = DDisto.EBrand.GEO_FENNEL;
        DDisto.EBrand genericBrand = DDisto.EBrand.GENERIC;

            // Position 0 is left null so that a brand not in the list, UNKNOWN included, maps to
            // it through indexOfBrand; positions 1 to 3 must stay in the same order as brandNames.
            this.brands = new DDisto.EBrand[] {
                    /* 0: UNKNOWN */
                    null,
                    leicaBrand,
                    geofennelBrand,
                    genericBrand
            };

        /**
         * Load available names
         */
        this.brandNames = new String[] {
                "Sconosciuto",
                DDisto.BrandsMap.get(leicaBrand),
                DDisto.BrandsMap.get(geofennelBrand),
                DDisto.BrandsMap.get(genericBrand)
        };

        // Saves the GENERIC default only if it was applied; nothing else has changed yet.
        if (saveRequired) {
            putPreferences();
        }

        /**
         * Find Views
         */
        titleView = (TextView) findViewById(R.id.ACTIVITY_SETTING_DISTO__BOX_DETAIL_DISTO_TITLE);
        // Each label looked up here gets its text from refreshLabels rather than from the layout.
        brandSubView = (TextView) findViewById(R.id.ACTIVITY_SETTING_DISTO__MARCA_SUB);
        brandView = (TextView) findViewById(R.id.ACTIVITY_SETTING_DISTO__MARCA);
        content17View = (TextView) findViewById(R.id.app_compat_activity__settings__disto__content__tv_17);
        content16View = (TextView) findViewById(R.id.app_compat_activity__settings__disto__content__tv_16);
        content15View = (TextView) findViewById(R.id.app_compat_activity__settings__disto__content__tv_15);
        content14View = (TextView) findViewById(R.id.app_compat_activity__settings__disto__content__tv_14);
        content13View = (TextView) findViewById(R.id.app_compat_activity__settings__disto__content__tv_13);
        content12View = (TextView) findViewById(R.id.app_compat_activity__settings__disto__content__tv_12);
        configurationView = (TextView) findViewById(R.id.ACTIVITY_SETTING_DISTO__BOX_DETAIL_DISTO_CONFIGURATION);
        nameLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_DISTO__BOX_DETAIL_DISTO_NAME);
        dressLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_DISTO__BOX_DETAIL_DISTO_DRESS);
        connectionLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_DISTO__BOX_DETAIL_DISTO_CONNECTION);
        buttonLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_DISTO__BOX_DETAIL_DISTO_BUTTON);
        configureBoxLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_DISTO__BOX_CONFIGURE);
        configureButtonLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_DISTO__BOX_CONFIGURE_BUTTON);
        connectivityLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_DISTO__GENERAL_CONNECTIVITY);
        timeOutLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_DISTO__CONNECTIVITY_TIME_OUT);
        timeOutSubLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_DISTO__CONNECTIVITY_TIME_OUT_SUB);
        generalSettingLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_DISTO__GENERAL_GENERAL_SETTING);
        modelLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_DISTO__MODEL);
        modelSubLabel = (TextView) findViewById(R.id.ACTIVITY_SETTING_DISTO__MODEL_SUB);
        settingsMessageView = (TextView) findViewById(R.id.ACTIVITY_SETTING__MESSAGE);

        /**
         * Find views
         */
        configureDistoLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlConfigureDisto);
        reconfigureDistoLayout = (MaterialRippleLayout) findViewById(R.id.x_mrlReconfigureDisto);

        /**
         * Find views
         */
        noDeviceLayout = (GridLayout) findViewById(R.id.x_oGridLayout0);
        // refreshDeviceInfo treats the first grid as the no-device box and the second as the
        // device details.
        deviceLayout = (GridLayout) findViewById(R.id.x_oGridLayout1);

        /**
         * Find views
         */
        connectionTimeoutEdit = (EditText) findViewById(R.id.x_etConnectionTimeout);

        /**
         * Find views
         */
        brandSpinner = (Spinner) findViewById(R.id.x_spnBrands);
        modelSpinner = (Spinner) findViewById(R.id.x_spnModels);
        // updateModels controls the visibility of modelsGrid, hiding it while no known brand is
        // selected.
        modelsGrid = (GridLayout) findViewById(R.id.x_glModels);

        /**
         * Find views
         */
        nameView = (TextView) findViewById(R.id.x_tvName);
        addressView = (TextView) findViewById(R.id.x_tvAddress);
        connectivityView = (TextView) findViewById(R.id.x_tvConnectivity);

        // One listener serves both the configure and reconfigure buttons, since both open the same
        // device picker.
        View.OnClickListener onConfigureClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfigureDialog();
            }
        };

        configureDistoLayout.setOnClickListener(onConfigureClickListener);
        reconfigureDistoLayout.setOnClickListener(onConfigureClickListener);

        /**
         * Bind connection timeout edit
         */
        bindTextField(connectionTimeoutEdit, SettingKey.CONNECTION_TIMEOUT);

        /**
         * Load Brands
         */
        final ArrayAdapter<String> brandsAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner__item__dark, R.id.x_tvName, brandNames);
        // Spinner positions follow brandNames, so a selected position also indexes brands.
        brandsAdapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
        brandSpinner.setAdapter(brandsAdapter);

        // Captured before the brand listener is attached, so the brand callback triggered by the
        // setSelection at the end of onCreate restores the saved model into the rebuilt list.
        pendingModel = distoPreferences.getModel();
        // Each brand selection rebuilds the model list, stores the brand, then either applies
        // pendingModel or saves at once. Example: position 2 selects the second named brand,
        // updateModels gives three models, and a pending GENERIC selects model position 2.
        brandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                /* Check index */
                if (!ArrayUtils.isValidIndex(brandNames, position) && !ArrayUtils.isValidIndex(brands, position)) {
                    /** Correct unknown index */
                    distoPreferences.setBrand(DDisto.EBrand.UNKNOWN).setModel(DDisto.EModel.UNKNOWN);
                    // Saves the reset brand and model and skips updateModels, so the model list
                    // keeps its previous contents.
                    putPreferences();
                    return;
                }

                /** Update models */
                updateModels(brands[position]);

                /** Update brand */
                distoPreferences.setBrand(brands[position]);

                // With a pending model, saving is left to the model spinner callback, which stores
                // the selected model and calls putPreferences; pendingModel is then cleared so
                // later brand changes by the user save directly.
                DDisto.EModel model = pendingModel;
                if (model == null || model == DDisto.EModel.UNKNOWN) {
                    putPreferences();
                } else {
                    // indexOfModel falls back to 0 when the model is not in the new list, so a
                    // model of another brand selects this brand's first model.
                    modelSpinner.setSelection(indexOfModel(model));
                    pendingModel = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Position indexes models directly because modelNames is built in the same order; every
        // valid pick is stored and saved immediately.
        modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                /* Check index */
                if (!ArrayUtils.isValidIndex(models, position) && !ArrayUtils.isValidIndex(modelNames, position)) {
                    /** Correct unknown index */
                    distoPreferences.setModel(DDisto.EModel.UNKNOWN);
                    // This branch runs only if position is valid in neither array; updateModels
                    // always builds models and modelNames with equal length, so the two checks
                    // agree.
                    putPreferences();
                    return;
                }

                /** Update model */
                distoPreferences.setModel(models[position]);

                putPreferences();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /**
         * Assign Brand
         */
        brandSpinner.setSelection(indexOfBrand(distoPreferences.getBrand()));

        // These refreshes depend only on bluetoothDevice and fixed texts, not on the spinner
        // selection just requested.
        refreshDeviceInfo();
        refreshLabels();
    }

    /**
     * Linear search by identity; returns 0 for a null brand, for a missing array, and for any
     * brand not listed, UNKNOWN included, since position 0 holds null rather than UNKNOWN.
     * Example: GENERIC gives 3, UNKNOWN gives 0.
     */
    public final int indexOfBrand(DDisto.EBrand brand) {
        if (brands == null || brand == null) return 0;
        for (int i = 0; i < brands.length; i++) {
            if (brands[i] == brand) return i;
        }
        return 0;
    }

    /**
     * Rebuilds models and modelNames in matching order for the given brand and installs a fresh
     * adapter on modelSpinner; each branded list ends with GENERIC, and any other known brand gets
     * GENERIC alone. For null or UNKNOWN only the grid is hidden, leaving the previous arrays and
     * adapter in place. Example: the GENERIC brand yields one model, so indexOfModel(GENERIC) is
     * 0.
     */
    public final void updateModels(DDisto.EBrand brand) {
        if (brand == null || brand == DDisto.EBrand.UNKNOWN) {
            modelsGrid.setVisibility(View.GONE);
        } else {
            if (brand == DDisto.EBrand.LEICA) {
                DDisto.EModel leicaTouch = DDisto.EModel.LEICA__D110;
                DDisto.EModel leicaDisto = DDisto.EModel.LEICA__D510;
                DDisto.EModel generic = DDisto.EModel.GENERIC;
                this.models = new DDisto.EModel[] {
                        leicaTouch,
                        leicaDisto,
                        generic
                };
                this.modelNames = new String[] { DDisto.ModelsMap.get(leicaTouch), DDisto.ModelsMap.get(leicaDisto), DDisto.ModelsMap.get(generic) };
            } else if (brand == DDisto.EBrand.GEO_FENNEL) {
                DDisto.EModel geoFennel80 = DDisto.EModel.GEO_FENNEL__GEODIST_80;
                DDisto.EModel geoFennel100Touch = DDisto.EModel.GEO_FENNEL__GEODIST_100_TOUCH;
                DDisto.EModel generic = DDisto.EModel.GENERIC;
                this.models = new DDisto.EModel[] { geoFennel80, geoFennel100Touch, generic };
                this.modelNames = new String[] { DDisto.ModelsMap.get(geoFennel80), DDisto.ModelsMap.get(geoFennel100Touch), DDisto.ModelsMap.get(generic) };
            } else {
                DDisto.EModel genericDisto = DDisto.EModel.GENERIC;
                this.models = new DDisto.EModel[] { genericDisto };
                this.modelNames = new String[] { DDisto.ModelsMap.get(genericDisto) };
            }
            // The new adapter makes spinner positions match the new models array; the brand
            // callback resolves pendingModel against it right after this returns.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner__item__dark, R.id.x_tvName, modelNames);
            adapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
            modelSpinner.setAdapter(adapter);
            modelsGrid.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same identity search as indexOfBrand over the current models; a model absent from the list,
     * or models still null, gives 0, the first entry.
     */
    public final int indexOfModel(DDisto.EModel model) {
        if (models == null || model == null) return 0;
        for (int i = 0; i < models.length; i++) {
            if (models[i] == model) return i;
        }
        return 0;
    }

    /**
     * Opens the device picker for EDType.DISTO; all handling happens in the dismiss listener, so a
     * dismissal without a valid pick changes nothing.
     */
    public final void showConfigureDialog() {
        final RConfigure0Dialog dialog = new RConfigure0Dialog(EDType.DISTO);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface d) {

                /* discard void network device */
                ANetworkDeviceModel networkDevice = dialog.getSelectedNetworkDevice();
                // A device with a transient ID below 1, for example 0, counts as no selection and
                // leaves preferences and views untouched.
                if (networkDevice == null || networkDevice.getTransientID() < 1) {
                    return;
                }

                /* Modify bluetooth device */
                if (networkDevice instanceof NDBluetoothModel) {
                    // Only Bluetooth devices replace the stored device; other kinds still pass
                    // their descriptor on below.
                    bluetoothDevice = (NDBluetoothModel) networkDevice;
                    distoPreferences.setBluetoothNetworkDevice(bluetoothDevice);
                }

                /* Try to safe type cast */
                ADescriptorModel descr = networkDevice.getDescriptor();
                if (descr instanceof DDescriptorModel) {

                    final DDescriptorModel descriptor = (DDescriptorModel) descr;
                    // Posting defers the spinner changes to a later run on the UI thread, after
                    // this dismiss callback has returned.
                    brandSpinner.post(new Runnable() {
                        @Override public void run() {
                            // With the brand already selected no brand callback fires, so the
                            // model is selected directly.
                            int index = indexOfBrand(descriptor.getBrand());
                            if (brandSpinner.getSelectedItemPosition() == index) {
                                modelSpinner.setSelection(indexOfModel(descriptor.getModel()));
                                return;
                            }
                            // Set before the selection so that the brand callback, after
                            // rebuilding models, selects this model instead of saving right away.
                            pendingModel = descriptor.getModel();
                            brandSpinner.setSelection(index);
                        }
                    });

                }

                // Saves the device at once; brand and model are saved later by the spinner
                // callbacks that the posted task triggers.
                putPreferences();
                refreshDeviceInfo();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackgroundRefresh() {
        refreshLabels();
    }

    /**
     * Every view touched here is found in onCreate, so this must not run before those lookups.
     */
    public final void refreshLabels() {
        setActionBarTitle(Application.String.SDISTO_TITLE_ACTION_BAR__TRACKING_SMART);
        setActionBarTitle(Application.String.SDISTO_TITLE_ACTION_BAR__TRACKING_TABLET, ESLayout.LARGE);

        titleView.setText(Application.String.ACTIVITY_SETTING_DISTO__BOX_DETAIL_DISTO_TITLE);
        brandSubView.setText(Application.String.ACTIVITY_SETTING_DISTO__MARCA_SUB);
        brandView.setText(Application.String.ACTIVITY_SETTING_DISTO__MARCA);
        content17View.setText(Application.String.app_compat_activity__settings__disto__content__tv_17);
        content16View.setText(Application.String.app_compat_activity__settings__disto__content__tv_16);
        content15View.setText(Application.String.app_compat_activity__settings__disto__content__tv_15);
        content14View.setText(Application.String.app_compat_activity__settings__disto__content__tv_14);
        content13View.setText(Application.String.app_compat_activity__settings__disto__content__tv_13);
        content12View.setText(Application.String.app_compat_activity__settings__disto__content__tv_12);
        configurationView.setText(Application.String.ACTIVITY_SETTING_DISTO__BOX_DETAIL_DISTO_CONFIGURATION);
        nameLabel.setText(Application.String.ACTIVITY_SETTING_DISTO__BOX_DETAIL_DISTO_NAME);
        dressLabel.setText(Application.String.ACTIVITY_SETTING_DISTO__BOX_DETAIL_DISTO_DRESS);
        connectionLabel.setText(Application.String.ACTIVITY_SETTING_DISTO__BOX_DETAIL_DISTO_CONNECTION);
        buttonLabel.setText(Application.String.ACTIVITY_SETTING_DISTO__BOX_DETAIL_DISTO_BUTTON);
        configureBoxLabel.setText(Application.String.ACTIVITY_SETTING_DISTO__BOX_CONFIGURE);
        configureButtonLabel.setText(Application.String.ACTIVITY_SETTING_DISTO__BOX_CONFIGURE_BUTTON);
        connectivityLabel.setText(Application.String.ACTIVITY_SETTING_DISTO__GENERAL_CONNECTIVITY);
        timeOutLabel.setText(Application.String.ACTIVITY_SETTING_DISTO__CONNECTIVITY_TIME_OUT);
        timeOutSubLabel.setText(Application.String.ACTIVITY_SETTING_DISTO__CONNECTIVITY_TIME_OUT_SUB);
        generalSettingLabel.setText(Application.String.ACTIVITY_SETTING_DISTO__GENERAL_GENERAL_SETTING);
        modelLabel.setText(Application.String.ACTIVITY_SETTING_DISTO__MODEL);
        modelSubLabel.setText(Application.String.ACTIVITY_SETTING_DISTO__MODEL_SUB);
        settingsMessageView.setText(Application.String.ACTIVITY_SETTING__MESSAGE);
    }

    /**
     * Keys accepted by bindTextField; UNKNOWN is rejected there, and only CONNECTION_TIMEOUT has
     * load and save branches.
     */
    public static enum SettingKey {
        UNKNOWN,
        CONNECTION_TIMEOUT,
        ;

        /**
         * Builds a new array on each call, listing both keys in declaration order.
         */
        public static SettingKey[] allValues() {
            return new SettingKey[] {
                    UNKNOWN,
                    CONNECTION_TIMEOUT,
            };
        }

    }

    /**
     * Loads the current value into view, keeps the preferences in step while the user types, and
     * tidies the text on focus loss; returns false and binds nothing for a null view or an UNKNOWN
     * key, true otherwise.
     */
    public final boolean bindTextField(final EditText view, final SettingKey key) {
        if (view == null || key == SettingKey.UNKNOWN) {
            return false;
        }

        /* load default values */
        switch (key) {
            case CONNECTION_TIMEOUT: {
                view.setText(StringUtils.format(distoPreferences.getConnectionTimeout()));
                break;
            }
            default:
                break;
        }

        /* update after changes */
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                /* do nothing */
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                /* do nothing */
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) return;

                String data = s.toString();
                // Blank or unparseable text is ignored, so the stored value stays unchanged while
                // the user is mid-edit.
                if (StringUtils.isNullOrEmptyOrWhiteSpace(data)) return;

                Integer integer = IntegerUtils.parse(data);
                if (integer == null) return;

                switch (key) {
                    case CONNECTION_TIMEOUT: {
                        // A value below 1 is rewritten to "1" without saving; that setText fires
                        // this watcher again with "1", which then stores 1 and saves. Example:
                        // typing 0 ends with a timeout of 1.
                        if (integer < 1) {
                            view.setText("1");
                            return;
                        }
                        distoPreferences.setConnectionTimeout(integer);
                        break;
                    }
                    default:
                        break;
                }

                // Runs for every parsed key, although only CONNECTION_TIMEOUT changes a preference
                // before it.
                putPreferences();
            }
        };
        view.addTextChangedListener(watcher);

        /* update after lost focus */
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) return;

                String data = view.getText().toString();
                // An empty field becomes "0", which the watcher then turns into "1" and saves, so
                // leaving the field blank stores a timeout of 1.
                if (StringUtils.isNullOrEmptyOrWhiteSpace(data)) {
                    view.setText("0");
                    return;
                }

                Integer integer = IntegerUtils.parse(data);
                // Unparseable text is left as typed; the watcher never stored it.
                if (integer == null) return;

                // Rewrites the text from the parsed value; the watcher fires again and stores the
                // same number.
                view.setText(StringUtils.format(integer));
            }
        });

        return true;
    }

}
