/*
 * Builds the first step of a radio or disto configuration dialog, where the user picks an antenna
 * type (group 0), a connectivity (group 1) and a configuration mode (group 2). Each option's views
 * are registered under their group and given an OptionClickListener, and the event model it
 * dispatches writes a pending value. invalidate then shows the next group or the confirm button
 * only once the earlier choices are known. Confirming copies the pending values into the confirmed
 * fields. For an internal antenna it then closes the dialog; otherwise it hides this dialog, opens
 * RConfigure1Dialog with the pending choices, and shows this dialog again if that step yields no
 * device.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Radios.Configures;

import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Utils.Views.ViewUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Enums.Radios.ERConfigurationMode;
import it.quatalia.tpad.Enums.Radios.ERConnectionType;
import it.quatalia.tpad.Enums.Radios.ERType;
import it.quatalia.tpad.Models.Networks.Devices.ANetworkDeviceModel;
import it.quatalia.tpad.Models.Preferences.Antennas.AntennaPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.ADialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Devices.EDType;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RConfigure0Dialog extends ADialog {

    // PROPETIES
    public GridLayout typeLayout;
    /**
     * invalidate reads both group layouts without a null check, so they must be found before its
     * first call.
     */
    public GridLayout configurationModeGroup;
    public GridLayout connectivityGroup;
    public TextView connectivityLabel;
    public TextView configurationModeLabel;

    /**
     * Each option has an outer and an inner frame; selection colors both, and after a tap they get
     * the selected style last, once the delay has passed.
     */
    public GridLayout internalAntennaInner;
    public GridLayout externalAntennaInner;
    public GridLayout wifiInner;
    public GridLayout bluetoothInner;
    public GridLayout manualInner;
    public GridLayout automaticInner;

    /**
     * Ripple wrappers receive the click listener; prepareMaterialRippleLayout neither wires nor
     * registers an option whose ripple is null.
     */
    public MaterialRippleLayout internalAntennaRipple;
    public MaterialRippleLayout externalAntennaRipple;
    public MaterialRippleLayout wifiRipple;
    public MaterialRippleLayout bluetoothRipple;
    public MaterialRippleLayout manualRipple;
    public MaterialRippleLayout automaticRipple;

    public TextView internalAntennaText;
    public TextView externalAntennaText;
    public TextView wifiText;
    public TextView bluetoothText;
    public TextView manualText;
    public TextView automaticText;

    public ImageView internalAntennaIcon;
    public ImageView externalAntennaIcon;
    public ImageView wifiIcon;
    public ImageView bluetoothIcon;
    public ImageView manualIcon;
    public ImageView automaticIcon;
    public GridLayout bluetoothOuter;
    public GridLayout automaticOuter;
    public GridLayout manualOuter;
    public GridLayout wifiOuter;
    public GridLayout externalAntennaOuter;
    public GridLayout internalAntennaOuter;

    /**
     * Option views keyed by group number (0 type, 1 connectivity, 2 configuration mode), kept in
     * registration order. unselectGroup restyles a whole list, so a tap clears its siblings before
     * the tapped option is marked.
     */
    public HashMap<Integer, List<OptionViews>> optionsByGroup;

    // INNER CLASSES
    public class OptionViews {

        /**
         * Any of these views may be null; the style methods skip null views instead of failing.
         */
        public ImageView icon;
        public View inner;
        public View outer;
        public TextView text;

        @Nullable
        public ImageView getIcon() {
            return icon;
        }

        @Nullable
        public View getInner() {
            return inner;
        }

        @Nullable
        public View getOuter() {
            return outer;
        }

        @Nullable
        public TextView getText() {
            return text;
        }

        public OptionViews(View outer, View inner, TextView text, ImageView icon) {
            this.outer = outer;
            this.inner = inner;
            this.text = text;
            this.icon = icon;
        }
    }

    // STATIC
    public static void applySelectedStyle(RConfigure0Dialog dialog, View outer, View inner, TextView text, ImageView icon) {
        // Static wrappers used by the click helpers and the anonymous event models. Each setter
        // below returns the value it assigned, which lets the confirm listener store a value and
        // test it in one statement.
        dialog.styleSelected(outer, inner, text, icon);
    }

    public static void unselectGroupOf(RConfigure0Dialog dialog, Integer group) {
        dialog.unselectGroup(group);
    }

    public static ERConnectionType getPendingConnectionType(RConfigure0Dialog dialog) {
        return dialog.pendingConnectionType;
    }

    public static ERConnectionType setPendingConnectionType(RConfigure0Dialog dialog, ERConnectionType type) {
        return dialog.pendingConnectionType = type;
    }

    public static ERType getPendingType(RConfigure0Dialog dialog) {
        return dialog.pendingType;
    }

    public static ERType setPendingType(RConfigure0Dialog dialog, ERType type) {
        return dialog.pendingType = type;
    }

    /**
     * The pending mode is stored in selectedConfigurationMode, while the confirmed mode is stored
     * in configurationMode (see the confirmed accessors below).
     */
    public static ERConfigurationMode getPendingConfigurationMode(RConfigure0Dialog dialog) {
        return dialog.selectedConfigurationMode;
    }

    public static ERConfigurationMode setPendingConfigurationMode(RConfigure0Dialog dialog, ERConfigurationMode mode) {
        return dialog.selectedConfigurationMode = mode;
    }

    /**
     * In this file the confirm listener writes the confirmed values, copying each pending value
     * across on every press, even when validation then returns early.
     */
    public static ERConnectionType getConfirmedConnectionType(RConfigure0Dialog dialog) {
        return dialog.selectedConnectionType;
    }

    public static ERConnectionType setConfirmedConnectionType(RConfigure0Dialog dialog, ERConnectionType type) {
        return dialog.selectedConnectionType = type;
    }

    public static ERType getConfirmedType(RConfigure0Dialog dialog) {
        return dialog.selectedType;
    }

    public static ERType setConfirmedType(RConfigure0Dialog dialog, ERType type) {
        return dialog.selectedType = type;
    }

    public static ERConfigurationMode getConfirmedConfigurationMode(RConfigure0Dialog dialog) {
        return dialog.configurationMode;
    }

    public static ERConfigurationMode setConfirmedConfigurationMode(RConfigure0Dialog dialog, ERConfigurationMode mode) {
        return dialog.configurationMode = mode;
    }

    public static EDType getDeviceType(RConfigure0Dialog dialog) {
        return dialog.deviceType;
    }

    public ERConnectionType pendingConnectionType; // wifi, bluetooth
    public ERType pendingType; // external, internal
    public ERConfigurationMode selectedConfigurationMode; // manual, automatic

    /**
     * Confirmed type, read through getSelectedType; it starts as UNKNOWN in the constructor.
     */
    public ERType selectedType;

    /**
     * Confirmed mode; it starts null because the constructor never assigns it.
     */
    public ERConfigurationMode configurationMode;

    public ERConnectionType selectedConnectionType;

    /**
     * Read once in the constructor; only its internal-enabled flag is used, to decide whether the
     * type row is shown.
     */
    public AntennaPreferencesModel antennaPreferences;

    /**
     * Selects the title and layout variant. RADIO shows the connectivity group, while DISTO
     * presets external Bluetooth and hides the type and connectivity rows.
     */
    public EDType deviceType;

    /**
     * Order matters here: optionsByGroup must exist before the prepareMaterialRippleLayout calls,
     * and all views must be found before the final invalidate.
     */
    public RConfigure0Dialog(EDType deviceType) {
        super(R.layout._2_22_4_11__dialog__radio__configure__0);
        this.deviceType = deviceType;

        // A null or UNKNOWN device type dismisses at once and returns, leaving the preferences,
        // the option map and every view field null.
        if (deviceType == null || deviceType == EDType.UNKNOWN) {
            dismiss();
            return;
        }

        this.antennaPreferences = getPreferences().getAntennaPreferences();

        this.optionsByGroup = new HashMap<>();

        // Pending and confirmed type and connection start as UNKNOWN, so invalidate at first shows
        // only the type row and no confirm button. The pending mode stays null, which invalidate
        // treats like UNKNOWN.
        this.selectedConnectionType = this.pendingConnectionType = ERConnectionType.UNKNOWN;
        this.selectedType = this.pendingType = ERType.UNKNOWN;

        typeLayout = (GridLayout) findViewById(R.id.x_glType);
        internalAntennaOuter = (GridLayout) findViewById(R.id.x_glType0Outer);
        // Every option block reuses the same child ids, so its text, ripple, icon and inner frame
        // are looked up inside its own outer layout rather than in the whole dialog.
        internalAntennaText = internalAntennaOuter.findViewById(R.id.x_oTextView);
        internalAntennaRipple = internalAntennaOuter.findViewById(R.id.x_oMaterialRippleLayout);
        internalAntennaIcon = internalAntennaOuter.findViewById(R.id.x_oImageView);
        internalAntennaInner = internalAntennaOuter.findViewById(R.id.x_glInner);

        externalAntennaOuter = (GridLayout) findViewById(R.id.x_glType1Outer);
        externalAntennaText = externalAntennaOuter.findViewById(R.id.x_oTextView);
        externalAntennaRipple = externalAntennaOuter.findViewById(R.id.x_oMaterialRippleLayout);
        externalAntennaIcon = externalAntennaOuter.findViewById(R.id.x_oImageView);
        externalAntennaInner = externalAntennaOuter.findViewById(R.id.x_glInner);

        connectivityGroup = (GridLayout) findViewById(R.id.x_glConnectivity);
        connectivityLabel = (TextView) findViewById(R.id.x_tvConnectivity);
        wifiOuter = (GridLayout) findViewById(R.id.x_glConnectivity0Outer);
        wifiText = wifiOuter.findViewById(R.id.x_oTextView);
        wifiRipple = wifiOuter.findViewById(R.id.x_oMaterialRippleLayout);
        wifiIcon = wifiOuter.findViewById(R.id.x_oImageView);
        wifiInner = wifiOuter.findViewById(R.id.x_glInner);

        bluetoothOuter = (GridLayout) findViewById(R.id.x_glConnectivity1Outer);
        bluetoothText = bluetoothOuter.findViewById(R.id.x_oTextView);
        bluetoothRipple = bluetoothOuter.findViewById(R.id.x_oMaterialRippleLayout);
        bluetoothIcon = bluetoothOuter.findViewById(R.id.x_oImageView);
        bluetoothInner = bluetoothOuter.findViewById(R.id.x_glInner);

        configurationModeGroup = (GridLayout) findViewById(R.id.x_glConfigurationMode);
        configurationModeLabel = (TextView) findViewById(R.id.x_tvConfigurationMode);
        manualOuter = (GridLayout) findViewById(R.id.x_glConfigurationMode0Outer);
        manualText = manualOuter.findViewById(R.id.x_oTextView);
        manualRipple = manualOuter.findViewById(R.id.x_oMaterialRippleLayout);
        manualIcon = manualOuter.findViewById(R.id.x_oImageView);
        manualInner = manualOuter.findViewById(R.id.x_glInner);

        automaticOuter = (GridLayout) findViewById(R.id.x_glConfigurationMode1Outer);
        automaticText = automaticOuter.findViewById(R.id.x_oTextView);
        automaticRipple = automaticOuter.findViewById(R.id.x_oMaterialRippleLayout);
        automaticIcon = automaticOuter.findViewById(R.id.x_oImageView);
        automaticInner = automaticOuter.findViewById(R.id.x_glInner);


        // Icons
        internalAntennaIcon.setBackground(Application.Image.INTERNAL_ANTENNA);
        externalAntennaIcon.setBackground(Application.Image.EMLID__REACH__RS2);
        wifiIcon.setBackground(Application.Image.WIFI);
        // Layout params are edited in place and then set back so the new size takes effect; the
        // same params variable is reused for each icon, with _24DP for connectivity and _30DP for
        // mode icons.
        ViewGroup.LayoutParams params = wifiIcon.getLayoutParams();
        params.width = params.height = Application.Dimension._24DP;
        wifiIcon.setLayoutParams(params);
        bluetoothIcon.setBackground(Application.Image.BLUETOOTH);
        params = bluetoothIcon.getLayoutParams();
        params.width = params.height = Application.Dimension._24DP;
        bluetoothIcon.setLayoutParams(params);

        // Text
        internalAntennaText.setText("Antenna\ninterna");
        externalAntennaText.setText("Antenna\nesterna");
        wifiText.setText("Hotspot/Wi-Fi");
        bluetoothText.setText("Bluetooth");

        // Icons
        manualIcon.setBackground(Application.Image.MANUAL);
        params = manualIcon.getLayoutParams();
        params.width = params.height = Application.Dimension._30DP;
        manualIcon.setLayoutParams(params);
        automaticIcon.setBackground(Application.Image.AUTOMATIC);
        params = automaticIcon.getLayoutParams();
        params.width = params.height = Application.Dimension._30DP;
        automaticIcon.setLayoutParams(params);

        // Text
        manualText.setText("Manuale");
        // Mode option labels use the smaller text size in every variant.
        manualText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Application.Dimension.TEXT_SIZE__SMALL_1);
        automaticText.setText("Automatica");
        automaticText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Application.Dimension.TEXT_SIZE__SMALL_1);

        // PROPERTIES
        {
            {
                // RADIO takes its title from Application.String; every other device type gets the
                // literal disto title.
                if (this.deviceType == EDType.RADIO) {
                    setTitle(Application.String.RCONFIGURE__TITLE_DIALOG);
                } else {
                    setTitle("Configurazione disto (1/2)");
                }
            }
        }

        // LISTENERS
        {
            {
                // Both type options share group 0, so picking one clears the other's styling.
                prepareMaterialRippleLayout(
                        internalAntennaRipple,
                        internalAntennaOuter,
                        internalAntennaInner,
                        internalAntennaText,
                        internalAntennaIcon,
                        0,
                        new AEventModel() {
                            @Override
                            public boolean dispatch() {

                                // Choosing internal clears the connectivity styling and resets the
                                // pending connection, so a later switch to external starts with no
                                // connectivity picked. The pending mode is left as it was.
                                unselectGroupOf(RConfigure0Dialog.this, 1);

                                pendingConnectionType = ERConnectionType.UNKNOWN;
                                pendingType = ERType.INTERNAL;

                                return true;
                            }
                        }
                );

                prepareMaterialRippleLayout(
                        externalAntennaRipple,
                        externalAntennaOuter,
                        externalAntennaInner,
                        externalAntennaText,
                        externalAntennaIcon,
                        0,
                        new AEventModel() {
                            @Override
                            public boolean dispatch() {
                                // Only the type changes; any connectivity and mode already picked
                                // remain, so invalidate may reveal the later groups at once.
                                setPendingType(RConfigure0Dialog.this, ERType.EXTERNAL);

                                return true;
                            }
                        }
                );

                prepareMaterialRippleLayout(
                        wifiRipple,
                        wifiOuter,
                        wifiInner,
                        wifiText,
                        wifiIcon,
                        1,
                        new AEventModel() {
                            @Override
                            public boolean dispatch() {
                                // The Wi-Fi option maps to ERConnectionType.INTERNET.
                                setPendingConnectionType(RConfigure0Dialog.this, ERConnectionType.INTERNET);

                                return true;
                            }
                        }
                );

                prepareMaterialRippleLayout(
                        bluetoothRipple,
                        bluetoothOuter,
                        bluetoothInner,
                        bluetoothText,
                        bluetoothIcon,
                        1,
                        new AEventModel() {
                            @Override
                            public boolean dispatch() {
                                setPendingConnectionType(RConfigure0Dialog.this, ERConnectionType.BLUETOOTH);

                                return true;
                            }
                        }
                );

                prepareMaterialRippleLayout(
                        manualRipple,
                        manualOuter,
                        manualInner,
                        manualText,
                        manualIcon,
                        2,
                        new AEventModel() {
                            @Override
                            public boolean dispatch() {
                                setPendingConfigurationMode(RConfigure0Dialog.this, ERConfigurationMode.MANUAL);

                                return true;
                            }
                        }
                );

                prepareMaterialRippleLayout(
                        automaticRipple,
                        automaticOuter,
                        automaticInner,
                        automaticText,
                        automaticIcon,
                        2,
                        new AEventModel() {
                            @Override
                            public boolean dispatch() {
                                setPendingConfigurationMode(RConfigure0Dialog.this, ERConfigurationMode.AUTOMATIC);

                                return true;
                            }
                        }
                );

                setOnConfirmButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Cleared first, so a confirm that ends without a device leaves
                        // getSelectedNetworkDevice returning null.
                        _mSelectedNDevice = null;

                        // Pending values are copied into the confirmed fields before validation,
                        // so the confirmed getters reflect this press even when it returns early.
                        ERConnectionType pcType = setConfirmedConnectionType(RConfigure0Dialog.this, pendingConnectionType);
                        ERType pType = setConfirmedType(RConfigure0Dialog.this, pendingType);
                        ERConfigurationMode mode = setConfirmedConfigurationMode(RConfigure0Dialog.this, selectedConfigurationMode);

                        // The type must be known. For EXTERNAL, the connection and the mode must
                        // also be known, while INTERNAL needs neither; e.g. EXTERNAL with
                        // BLUETOOTH and a null mode returns without action.
                        if (pType == null || pType == ERType.UNKNOWN || (
                                (pType == ERType.EXTERNAL) && (
                                        pcType == null || pcType == ERConnectionType.UNKNOWN ||
                                                (mode == null || mode == ERConfigurationMode.UNKNOWN)))) {
                            return;
                        }

                        // An internal antenna needs no second step; dismiss ends the flow with
                        // selectedType INTERNAL and no network device.
                        if (pType == ERType.INTERNAL) {
                            dismiss();
                            return;
                        }

                        // Hidden rather than dismissed, so it can be shown again if the next step
                        // yields no device.
                        hide();

                        // Passes the pending values, which equal the confirmed ones just copied.
                        RConfigure1Dialog nextDialog = new RConfigure1Dialog(getPendingConnectionType(RConfigure0Dialog.this), getDeviceType(RConfigure0Dialog.this), getPendingConfigurationMode(RConfigure0Dialog.this));
                        // If the next dialog was closed on request, this dialog dismisses without
                        // reading a device. Otherwise the device is copied from it, and only a
                        // non-null device lets this dialog dismiss.
                        nextDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                                // No device chosen without closing: go back to this step
                                if (!nextDialog.getIsCloseRequested()) {
                                    _mSelectedNDevice = nextDialog.getSelectedNetworkDevice();
                                    if (_mSelectedNDevice == null) {
                                        show();
                                        return;
                                    }
                                }

                                dismiss();
                            }
                        });
                        nextDialog.show();
                    }
                });
            }
        }

        // INITIALIZATION
        {
            // DISTO forces an external antenna over Bluetooth and hides both rows, leaving only
            // the configuration mode to pick. Since deviceType is not RADIO, invalidate keeps
            // connectivity hidden as well.
            if (this.deviceType == EDType.DISTO) {
                pendingType = ERType.EXTERNAL;
                typeLayout.setVisibility(View.GONE);

                connectivityGroup.setVisibility(View.GONE);
                pendingConnectionType = ERConnectionType.BLUETOOTH;

                configurationModeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Application.Dimension.TEXT_SIZE__NORMAL);
                manualText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Application.Dimension.TEXT_SIZE__SMALL_1);
                automaticText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Application.Dimension.TEXT_SIZE__SMALL_1);
            } else {
                // With the internal antenna disabled, external is preselected and the type row
                // hidden, so connectivity is the first choice shown and its label gets the normal
                // text size.
                if (!this.antennaPreferences.getIsInternalEnabled()) {
                    pendingType = ERType.EXTERNAL;
                    typeLayout.setVisibility(View.GONE);
                    connectivityLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Application.Dimension.TEXT_SIZE__NORMAL);
                } else {
                    // When both type options are shown, the connectivity option texts get the
                    // smaller size.
                    wifiText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Application.Dimension.TEXT_SIZE__SMALL_1);
                    bluetoothText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Application.Dimension.TEXT_SIZE__SMALL_1);
                }
            }

            // Applies the visibility rules to the pending values preset above; e.g. DISTO starts
            // with EXTERNAL and BLUETOOTH, so the mode group shows and the button stays hidden.
            invalidate();
        }
    }

    /**
     * A null option is ignored; otherwise the call is passed on with the option's four views.
     */
    public final void styleUnselectedOption(@Nullable OptionViews opt) {
        if (opt == null) {
            return;
        }

        styleUnselected(opt.getOuter(), opt.getInner(), opt.getText(), opt.getIcon());
    }

    /**
     * Resets to a grey frame, a white inner frame, and dark grey text and icon tint. Each null
     * view is skipped, so callers can restyle only part of an option.
     */
    public final void styleUnselected(@Nullable View outer, @Nullable View inner, @Nullable TextView text, @Nullable ImageView icon) {
        if (outer != null) {
            outer.setBackgroundColor(Application.Color.GREY__LIGHT__2);
        }

        if (inner != null) {
            inner.setBackgroundColor(Application.Color.WHITE);
        }

        if (text != null) {
            text.setTextColor(Application.Color.GREY__DARK__3);
        }

        if (icon != null) {
            ViewUtils.setBackgroundTintColor(icon, Application.Color.GREY__DARK__3);
        }
    }

    /**
     * A group with no registered options returns quietly; otherwise every option in it, including
     * the one being tapped, is restyled as unselected.
     */
    public final void unselectGroup(Integer group) {
        List<OptionViews> options = optionsByGroup.get(group);

        if (options == null) {
            return;
        }

        for (int i = 0; i < options.size(); i++) {
            OptionViews opt = options.get(i);
            styleUnselectedOption(opt);
        }
    }

    public final void styleSelectedOption(@Nullable OptionViews opt) {
        if (opt == null) {
            return;
        }

        styleSelected(opt.getOuter(), opt.getInner(), opt.getText(), opt.getIcon());
    }

    /**
     * Green counterpart of styleUnselected with the same null skipping. OptionClickListener passes
     * only text and icon and OptionSelectApply only outer and inner, so one tap colors an option
     * in two steps.
     */
    public final void styleSelected(@Nullable View outer, @Nullable View inner, @Nullable TextView text, @Nullable ImageView icon) {
        if (outer != null) {
            outer.setBackgroundColor(Application.Color.GREEN__DARK__3);
        }

        if (inner != null) {
            inner.setBackgroundColor(Application.Color.GREEN__LIGHT__4);
        }

        if (text != null) {
            text.setTextColor(Application.Color.GREEN__DARK__3);
        }

        if (icon != null) {
            ViewUtils.setBackgroundTintColor(icon, Application.Color.GREEN__DARK__3);
        }
    }

    /**
     * Starts by hiding both groups and the button, then reveals them step by step and returns at
     * the first missing choice, so what is visible follows the earliest unset pending value.
     */
    public void invalidate() {
        configurationModeGroup.setVisibility(View.GONE);
        connectivityGroup.setVisibility(View.GONE);
        setIsConfirmButtonVisible(false);

        if (pendingType == null || pendingType == ERType.UNKNOWN) {
            return;
        }

        // Internal needs no further choice, so the button shows at once with the "Conferma" label.
        if (pendingType == ERType.INTERNAL) {
            setIsConfirmButtonVisible(true);
            setConfirmButtonText("Conferma");
            return;
        }

        // The connectivity group is shown only for RADIO; for other device types it stays hidden
        // while the flow goes on.
        if (deviceType == EDType.RADIO) {
            connectivityGroup.setVisibility(View.VISIBLE);
        }

        // External flows get the "Procedi" label, but the button stays hidden until a mode is
        // chosen; e.g. RADIO, EXTERNAL, INTERNET and a null mode show the connectivity and mode
        // groups only.
        setConfirmButtonText("Procedi");

        if (pendingConnectionType == null || pendingConnectionType == ERConnectionType.UNKNOWN) {
            return;
        }

        configurationModeGroup.setVisibility(View.VISIBLE);

        if (selectedConfigurationMode == null || selectedConfigurationMode == ERConfigurationMode.UNKNOWN) {
            return;
        }

        setIsConfirmButtonVisible(true);
    }

    /**
     * Registers an option and wires its click; it returns false and registers nothing when layout
     * or group is null.
     */
    public boolean prepareMaterialRippleLayout(
            MaterialRippleLayout layout,
            View outer,
            View inner,
            TextView text,
            ImageView icon,
            Integer group,
            AEventModel model
    ) {

        if (layout == null || group == null) {
            return false;
        }

        OptionViews ops = new OptionViews(outer, inner, text, icon);
        List<OptionViews> options = this.optionsByGroup.get(group);
        // The first option of a group creates its list; put then stores it, and for an existing
        // list simply replaces it with itself.
        if (options == null) {
            options = new ArrayList<>();
        }
        // There is no duplicate check, so registering the same views twice lists them twice in the
        // group.
        options.add(ops);
        this.optionsByGroup.put(group, options);

        // The listener keeps this dialog, the group and the option's views, so a tap can restyle
        // the group and later dispatch the model.
        MaterialRippleLayoutUtils.setOnClickListener(layout,
                new OptionClickListener(this, group, text, icon, outer, inner, model)
        );

        return true;
    }

    // GETTERS
    public ERConnectionType getSelectedConnectionType() {
        // Confirmed connection; it starts as UNKNOWN in the constructor and the confirm listener
        // overwrites it.
        return this.selectedConnectionType;
    }

    /**
     * In this file it is reset to null on each confirm press and later filled from the next
     * dialog's result; it stays null after an internal confirm or a close request.
     */
    public ANetworkDeviceModel _mSelectedNDevice;

    @Nullable
    public ANetworkDeviceModel getSelectedNetworkDevice() {
        return _mSelectedNDevice;
    }

    /**
     * Confirmed type as copied on the last confirm press.
     */
    public ERType getSelectedType() {
        return this.selectedType;
    }
}
