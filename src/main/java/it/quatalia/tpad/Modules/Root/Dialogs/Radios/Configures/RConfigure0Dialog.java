/*
 * Shows a first-step setup dialog where the user taps option tiles for antenna type (group 0),
 * connectivity (group 1) and configuration mode (group 2). prepareMaterialRippleLayout stores each
 * tile in rippleGroups and attaches a RippleClickListener; after a short delay the tile's event
 * model sets a pending field and invalidate recomputes which grids and whether the confirm button
 * show. Confirming copies the pending values into the selected fields. For an internal antenna it
 * then dismisses this dialog; otherwise it hides this dialog and opens RConfigure1Dialog, whose
 * result decides whether this dialog shows again or closes.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Radios.Configures;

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
import it.quatalia.tpad.Modules.Root.Dialogs.ADialog;
import it.quatalia.tpad.Modules.Root.Enums.Devices.EDType;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RConfigure0Dialog extends ADialog {

    /**
     * Kind of device being set up; RADIO and DISTO change the title, which grids appear and which
     * values are preset.
     */
    public EDType deviceType;

    /**
     * Tiles keyed by group number: 0 antenna type, 1 connectivity, 2 configuration mode.
     * deselectGroup greys every tile under one key, which is how a tap leaves its tile the only
     * highlighted one in its group.
     */
    public HashMap<Integer, List<RippleItem>> rippleGroups;

    /**
     * pendingType follows taps as they happen and drives invalidate, while selectedType only takes
     * a value when confirm is pressed; connection type and configuration mode use the same
     * pending/selected split.
     */
    public ERType pendingType;
    public ERType selectedType;
    public GridLayout typeGrid;

    /**
     * Each option tile is an outer grid holding a text, a ripple layout, an icon and an inner
     * grid, and those four children are looked up inside their own outer grid.
     */
    public TextView internalAntennaText;
    public GridLayout internalAntennaOuter;
    public MaterialRippleLayout internalAntennaRipple;
    public ImageView internalAntennaIcon;
    public GridLayout internalAntennaInner;

    public TextView externalAntennaText;
    public GridLayout externalAntennaOuter;
    public MaterialRippleLayout externalAntennaRipple;
    public ImageView externalAntennaIcon;
    public GridLayout externalAntennaInner;

    public ERConnectionType selectedConnectionType;
    public ERConnectionType pendingConnectionType;
    public GridLayout connectivityGrid;
    public TextView connectivityLabel;

    public TextView internetText;
    public GridLayout internetOuter;
    public MaterialRippleLayout internetRipple;
    public ImageView internetIcon;
    public GridLayout internetInner;

    public TextView bluetoothText;
    public GridLayout bluetoothOuter;
    public MaterialRippleLayout bluetoothRipple;
    public ImageView bluetoothIcon;
    public GridLayout bluetoothInner;

    public TextView manualText;
    public GridLayout manualOuter;
    public MaterialRippleLayout manualRipple;
    public ImageView manualIcon;
    public GridLayout manualInner;

    public TextView automaticText;
    public GridLayout automaticOuter;
    public MaterialRippleLayout automaticRipple;
    public ImageView automaticIcon;
    public GridLayout automaticInner;

    public TextView contentText;
    public TextView configurationModeLabel;
    public GridLayout configurationModeGrid;
    /**
     * Unlike type and connection type these start as null rather than UNKNOWN; invalidate and the
     * confirm checks treat null and UNKNOWN alike.
     */
    public ERConfigurationMode pendingConfigurationMode;
    public ERConfigurationMode configurationMode;

    /**
     * Read once in the constructor; getIsInternalEnabled decides whether the antenna type grid is
     * offered at all.
     */
    public AntennaPreferencesModel antennaPreferences;

    /**
     * Network device returned by RConfigure1Dialog, read when that dialog is dismissed; null until
     * then and reset to null on every confirm press.
     */
    public ANetworkDeviceModel _mSelectedNDevice;

    /**
     * Builds every tile and listener, applies device-specific presets, and ends with invalidate so
     * the first layout matches the pending state.
     */
    public RConfigure0Dialog( EDType deviceType ) {
        super(R.layout.dialog__radio__configure__0);

        this.deviceType = deviceType;
        // A missing or UNKNOWN device type dismisses the dialog and skips all remaining setup, so
        // preferences, rippleGroups and every view field stay null.
        if (this.deviceType == null || this.deviceType == EDType.UNKNOWN) {
            dismiss();
            return;
        }

        antennaPreferences = getPreferences().getAntennaPreferences();

        this.rippleGroups = new HashMap<>();

        // Type and connection type start as UNKNOWN, so invalidate shows only the antenna type
        // grid until a tile is tapped.
        this.selectedConnectionType = ERConnectionType.UNKNOWN;
        this.pendingConnectionType = this.selectedConnectionType;

        this.selectedType = ERType.UNKNOWN;
        this.pendingType = this.selectedType;


        this.typeGrid = (GridLayout) findViewById(R.id.x_glType);

        this.contentText = (TextView) findViewById(R.id.dialog__radio__configure__0__content__tv_0);
        this.internalAntennaOuter = (GridLayout) findViewById(R.id.x_glType0Outer);
        // Lookups go through the outer grid because every tile reuses the same child ids; a lookup
        // on the whole dialog would return the first match and could not tell the tiles apart.
        this.internalAntennaText = this.internalAntennaOuter.findViewById(R.id.x_oTextView);
        this.internalAntennaRipple = this.internalAntennaOuter.findViewById(R.id.x_oMaterialRippleLayout);
        this.internalAntennaIcon = this.internalAntennaOuter.findViewById(R.id.x_oImageView);
        this.internalAntennaInner = this.internalAntennaOuter.findViewById(R.id.x_glInner);

        this.externalAntennaOuter = (GridLayout) findViewById(R.id.x_glType1Outer);
        this.externalAntennaText = this.externalAntennaOuter.findViewById(R.id.x_oTextView);
        this.externalAntennaRipple = this.externalAntennaOuter.findViewById(R.id.x_oMaterialRippleLayout);
        this.externalAntennaIcon = this.externalAntennaOuter.findViewById(R.id.x_oImageView);
        this.externalAntennaInner = this.externalAntennaOuter.findViewById(R.id.x_glInner);


        this.internetOuter = (GridLayout) findViewById(R.id.x_glConnectivity0Outer);
        this.internetText = this.internetOuter.findViewById(R.id.x_oTextView);
        this.internetRipple = this.internetOuter.findViewById(R.id.x_oMaterialRippleLayout);
        this.internetIcon = this.internetOuter.findViewById(R.id.x_oImageView);
        this.internetInner = this.internetOuter.findViewById(R.id.x_glInner);

        this.bluetoothOuter = (GridLayout) findViewById(R.id.x_glConnectivity1Outer);
        this.bluetoothText = this.bluetoothOuter.findViewById(R.id.x_oTextView);
        this.bluetoothRipple = this.bluetoothOuter.findViewById(R.id.x_oMaterialRippleLayout);
        this.bluetoothIcon = this.bluetoothOuter.findViewById(R.id.x_oImageView);
        this.bluetoothInner = this.bluetoothOuter.findViewById(R.id.x_glInner);

        this.manualOuter = (GridLayout) findViewById(R.id.x_glConfigurationMode0Outer);
        this.manualText = this.manualOuter.findViewById(R.id.x_oTextView);
        this.manualRipple = this.manualOuter.findViewById(R.id.x_oMaterialRippleLayout);
        this.manualIcon = this.manualOuter.findViewById(R.id.x_oImageView);
        this.manualInner = this.manualOuter.findViewById(R.id.x_glInner);

        this.automaticOuter = (GridLayout) findViewById(R.id.x_glConfigurationMode1Outer);
        this.automaticText = this.automaticOuter.findViewById(R.id.x_oTextView);
        this.automaticRipple = this.automaticOuter.findViewById(R.id.x_oMaterialRippleLayout);
        this.automaticIcon = this.automaticOuter.findViewById(R.id.x_oImageView);
        this.automaticInner = this.automaticOuter.findViewById(R.id.x_glInner);

        this.configurationModeLabel = findViewById(R.id.x_tvConfigurationMode);
        this.configurationModeGrid = findViewById(R.id.x_glConfigurationMode);
        this.connectivityGrid = findViewById(R.id.x_glConnectivity);
        this.connectivityLabel = findViewById(R.id.x_tvConnectivity);


        //Configurazione antenna
        {
            this.internalAntennaIcon.setBackground(Application.Image.INTERNAL_ANTENNA);
            this.externalAntennaIcon.setBackground(Application.Image.EMLID__REACH__RS2);
            {
                this.internetIcon.setBackground(Application.Image.WIFI);
                // Connectivity icons are forced to a square of Application.Dimension._24DP through
                // their layout params; the mode icons below get Application.Dimension._30DP the
                // same way.
                ViewGroup.LayoutParams lp = this.internetIcon.getLayoutParams();
                lp.width = lp.height = Application.Dimension._24DP;
                this.internetIcon.setLayoutParams(lp);
            }
            {
                this.bluetoothIcon.setBackground(Application.Image.BLUETOOTH);
                ViewGroup.LayoutParams lp = this.bluetoothIcon.getLayoutParams();
                lp.width = lp.height = Application.Dimension._24DP;
                this.bluetoothIcon.setLayoutParams(lp);
            }
            // Antenna labels join two strings with a newline, giving two-line tile text.
            this.internalAntennaText.setText(Application.String.SELECTORMODEL_ANTENNA_1 + "\n" + Application.String.SELECTORMODEL_ANTENNA_2);
            this.contentText.setText(Application.String.dialog__radio__configure__0__content__tv_0);
            this.externalAntennaText.setText(Application.String.SELECTORMODEL_ANTENNA_ESTERNA_1 + "\n" + Application.String.SELECTORMODEL_ANTENNA_ESTERNA_2);
            this.internetText.setText(Application.String.SELECTORMODEL_HOTSPOT);
            this.bluetoothText.setText(Application.String.SRADIO_TITLE_ACTION_BAR__BLUETOOTH);
        }

        //Configurazione comunicazione
        {
            {
                this.manualIcon.setBackground(Application.Image.MANUAL);
                ViewGroup.LayoutParams lp = this.manualIcon.getLayoutParams();
                lp.width = lp.height = Application.Dimension._30DP;
                this.manualIcon.setLayoutParams(lp);
            }
            {
                this.automaticIcon.setBackground(Application.Image.AUTOMATIC);
                ViewGroup.LayoutParams lp = this.automaticIcon.getLayoutParams();
                lp.width = lp.height = Application.Dimension._30DP;
                this.automaticIcon.setLayoutParams(lp);
            }
            this.manualText.setText(Application.String.SELECTORMODEL_MANUALE);
            // Mode labels use the small text size here; the DISTO branch below sets the same size
            // again.
            this.manualText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Application.Dimension.TEXT_SIZE__SMALL_1);
            this.automaticText.setText(Application.String.SELECTORMODEL_AUTOMATICA);
            this.automaticText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Application.Dimension.TEXT_SIZE__SMALL_1);
        }




        // RADIO gets the radio configuration title; every other device type, DISTO included, gets
        // the other title.
        if (this.deviceType == EDType.RADIO) {
            setTitle(Application.String.RCONFIGURE__TITLE_DIALOG);
        } else {
            setTitle(Application.String.SELECTORMODEL_CONFIGURAZIONE_DISTO_1);
        }
        {
            // Antenna tiles use group 0. Choosing the internal antenna also greys the connectivity
            // tiles and clears the pending connection type, and invalidate then offers confirm for
            // INTERNAL without checking connectivity.
            this.prepareMaterialRippleLayout(
                    this.internalAntennaRipple,
                    this.internalAntennaOuter,
                    this.internalAntennaInner,
                    this.internalAntennaText,
                    this.internalAntennaIcon,
                    0,
                    new AEventModel() {
                        @Override
                        public boolean dispatch() {
                            RConfigure0Dialog.deselectGroupOf(RConfigure0Dialog.this, 1);
                            RConfigure0Dialog.this.pendingConnectionType = ERConnectionType.UNKNOWN;
                            RConfigure0Dialog.this.pendingType = ERType.INTERNAL;
                            return true;
                        }
                    });
        }

        {
            // The external tile only sets the type; any connection type and mode already chosen
            // stay pending.
            this.prepareMaterialRippleLayout(
                    this.externalAntennaRipple,
                    this.externalAntennaOuter,
                    this.externalAntennaInner,
                    this.externalAntennaText,
                    this.externalAntennaIcon,
                    0,
                    new AEventModel() {
                        @Override
                        public boolean dispatch() {
                            RConfigure0Dialog.this.pendingType = ERType.EXTERNAL;
                            return true;
                        }
                    });
        }


        {
            // Connectivity tiles share group 1, so tapping one greys the other before its event
            // sets the pending connection type.
            this.prepareMaterialRippleLayout(
                    this.internetRipple,
                    this.internetOuter,
                    this.internetInner,
                    this.internetText,
                    this.internetIcon,
                    1,
                    new AEventModel() {
                        @Override
                        public boolean dispatch() {
                            RConfigure0Dialog.this.pendingConnectionType = ERConnectionType.INTERNET;
                            return true;
                        }
                    });
        }

        {
            this.prepareMaterialRippleLayout(
                    this.bluetoothRipple,
                    this.bluetoothOuter,
                    this.bluetoothInner,
                    this.bluetoothText,
                    this.bluetoothIcon,
                    1,
                    new AEventModel() {
                        @Override
                        public boolean dispatch() {
                            RConfigure0Dialog.this.pendingConnectionType = ERConnectionType.BLUETOOTH;
                            return true;
                        }
                    });
        }

        {
            // Manual and automatic share group 2; their events set pendingConfigurationMode, the
            // last value invalidate needs before it shows confirm.
            this.prepareMaterialRippleLayout(
                    this.manualRipple,
                    this.manualOuter,
                    this.manualInner,
                    this.manualText,
                    this.manualIcon,
                    2,
                    new AEventModel() {
                        @Override
                        public boolean dispatch() {
                            RConfigure0Dialog.this.pendingConfigurationMode = ERConfigurationMode.MANUAL;
                            return true;
                        }
                    });
        }

        {
            this.prepareMaterialRippleLayout(
                    this.automaticRipple,
                    this.automaticOuter,
                    this.automaticInner,
                    this.automaticText,
                    this.automaticIcon,
                    2,
                    new AEventModel() {
                        @Override
                        public boolean dispatch() {
                            RConfigure0Dialog.this.pendingConfigurationMode = ERConfigurationMode.AUTOMATIC;
                            return true;
                        }
                    });
        }


        // Confirm commits the pending choices and routes on the antenna type. Trace for a RADIO
        // with External, Bluetooth and Manual tapped: pendingType is EXTERNAL, both checks pass,
        // this dialog is hidden and RConfigure1Dialog(BLUETOOTH, RADIO, MANUAL) opens.
        this.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears a device left from an earlier round so getSelectedNetworkDevice reflects
                // only this confirm.
                RConfigure0Dialog.this._mSelectedNDevice = null;

                // The selected fields are overwritten before validation, so even a press that
                // returns early below leaves them equal to the pending values.
                RConfigure0Dialog.this.selectedConnectionType = RConfigure0Dialog.this.pendingConnectionType;
                RConfigure0Dialog.this.selectedType = RConfigure0Dialog.this.pendingType;
                RConfigure0Dialog.this.configurationMode = RConfigure0Dialog.this.pendingConfigurationMode;

                // Without an antenna type nothing further happens; invalidate keeps the button
                // hidden in this state anyway.
                if (
                        RConfigure0Dialog.this.pendingType == null ||
                        RConfigure0Dialog.this.pendingType == ERType.UNKNOWN
                ) {
                    return;
                }

                // An external antenna needs both a connection type and a configuration mode,
                // matching the last two checks in invalidate.
                if (
                    RConfigure0Dialog.this.pendingType == ERType.EXTERNAL &&
                    (
                        RConfigure0Dialog.this.pendingConnectionType  == null ||
                        RConfigure0Dialog.this.pendingConnectionType  == ERConnectionType.UNKNOWN ||

                        RConfigure0Dialog.this.pendingConfigurationMode == null ||
                        RConfigure0Dialog.this.pendingConfigurationMode == ERConfigurationMode.UNKNOWN
                    )
                ) {
                    return;
                }

                {
                    // An internal antenna finishes here: no second dialog opens and
                    // _mSelectedNDevice stays null.
                    if (RConfigure0Dialog.this.pendingType == ERType.INTERNAL) {
                        RConfigure0Dialog.this.dismiss();
                        return;
                    }
                }

                // hide rather than dismiss keeps this dialog alive so it can be shown again if the
                // next step yields no device.
                RConfigure0Dialog.this.hide();

                // The second step receives the pending values, which at this point equal the
                // selected ones.
                RConfigure1Dialog configureDialog = new RConfigure1Dialog(
                        RConfigure0Dialog.this.pendingConnectionType,
                        RConfigure0Dialog.this.deviceType,
                        RConfigure0Dialog.this.pendingConfigurationMode
                        );
                configureDialog.setOnDismissListener(
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // A close request in the second dialog falls through to dismissing
                                // this one as well. Otherwise its selected device is copied here;
                                // with no device this dialog is shown again for another attempt,
                                // and with one it is dismissed, leaving the device available
                                // through getSelectedNetworkDevice.
                                if (configureDialog.getIsCloseRequested()) {
                                } else {
                                    RConfigure0Dialog.this._mSelectedNDevice = configureDialog.getSelectedNetworkDevice();
                                    if ( RConfigure0Dialog.this._mSelectedNDevice == null ) {
                                        RConfigure0Dialog.this.show();
                                        return;
                                    }
                                }
                                RConfigure0Dialog.this.dismiss();
                            }
                        }
                );
                configureDialog.show();
            }
        });

        // DISTO is fixed to an external antenna over Bluetooth, so the type and connectivity grids
        // are hidden and only the mode grid remains; invalidate shows that grid at once because
        // the connection type is already set.
        if ( deviceType == EDType.DISTO ) {
            this.pendingType = ERType.EXTERNAL;
            this.typeGrid.setVisibility(View.GONE);

            this.connectivityGrid.setVisibility(View.GONE);
            this.pendingConnectionType = ERConnectionType.BLUETOOTH;

            this.configurationModeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Application.Dimension.TEXT_SIZE__NORMAL);
            this.manualText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Application.Dimension.TEXT_SIZE__SMALL_1);
            this.automaticText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Application.Dimension.TEXT_SIZE__SMALL_1);
        } else if (!this.antennaPreferences.getIsInternalEnabled()) {
            this.pendingType = ERType.EXTERNAL;
            this.typeGrid.setVisibility(View.GONE);

            this.connectivityLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Application.Dimension.TEXT_SIZE__NORMAL);
        } else {
            // Only when both antenna tiles are offered do the connectivity labels use the small
            // text size.
            this.internetText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Application.Dimension.TEXT_SIZE__SMALL_1);
            this.bluetoothText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Application.Dimension.TEXT_SIZE__SMALL_1);
        }


        // Applies the starting visibility for the presets above; for example DISTO opens with the
        // mode grid visible and the confirm button hidden.
        this.invalidate();
    }


    /**
     * Paints a tile in its idle colours: grey outer border, white inner area, dark grey text and
     * icon tint. Any null view is skipped.
     */
    public final void deselect( View outerView, View innerView, TextView textView, ImageView iconView ) {
        if ( outerView != null ) {
            outerView.setBackgroundColor(Application.Color.GREY__LIGHT__2);
        }

        if ( innerView != null ) {
            innerView.setBackgroundColor(Application.Color.WHITE);
        }

        if (textView != null) {
            textView.setTextColor(Application.Color.GREY__DARK__3);
        }

        if ( iconView != null ) {
            ViewUtils.setBackgroundTintColor(iconView, Application.Color.GREY__DARK__3);
        }
    }

    /**
     * Greys every tile registered under the group key; a key with no tiles does nothing.
     */
    public final void deselectGroup( Integer rippleGroup ) {
        List<RippleItem> rippleItems = this.rippleGroups.get(rippleGroup);
        if ( rippleItems == null ) {
            return;
        }

        for ( int i = 0; i < rippleItems.size(); i++ ) {
            this.deselectItem(rippleItems.get(i));
        }
    }

    /**
     * Counterpart of deselect using the green highlight colours. RippleClickListener passes only
     * text and icon and ForegroundDispatch later passes only outer and inner, so a tap is
     * highlighted in two steps.
     */
    public final void select( View outerView, View innerView, TextView textView, ImageView iconView ) {
        if ( outerView != null ) {
            outerView.setBackgroundColor(Application.Color.GREEN__DARK__3);
        }

        if ( innerView != null ) {
            innerView.setBackgroundColor(Application.Color.GREEN__LIGHT__4);
        }

        if (textView != null) {
            textView.setTextColor(Application.Color.GREEN__DARK__3);
        }

        if ( iconView != null ) {
            ViewUtils.setBackgroundTintColor(iconView, Application.Color.GREEN__DARK__3);
        }
    }

    /**
     * Recomputes visibility from the pending fields alone, starting from everything hidden and
     * returning at the first missing choice. Trace for RADIO: no type shows neither grid; EXTERNAL
     * shows connectivity and labels the button PROCEED; a connection type adds the mode grid; a
     * mode makes the button visible.
     */
    public void invalidate() {
        this.configurationModeGrid.setVisibility(View.GONE);
        this.connectivityGrid.setVisibility(View.GONE);

        // Hidden by default, so every early return below leaves it hidden except the INTERNAL
        // branch.
        this.setIsConfirmButtonVisible(false);

        if (this.pendingType == null || this.pendingType == ERType.UNKNOWN) {
            return;
        }

        // An internal antenna needs no further choice, so the button shows at once with the
        // confirm label and both grids stay hidden.
        if ( this.pendingType == ERType.INTERNAL ) {
            this.setIsConfirmButtonVisible(true);
            this.setConfirmButtonText(Application.String.CONFERMA);
            return;
        }

        // For other device types the connectivity grid stays hidden; DISTO relies on its preset
        // Bluetooth connection instead.
        if ( this.deviceType == EDType.RADIO ) {
            this.connectivityGrid.setVisibility(View.VISIBLE);
        }

        this.setConfirmButtonText(Application.String.PROCEED);

        if (
                this.pendingConnectionType == null ||
                        this.pendingConnectionType == ERConnectionType.UNKNOWN
        ) {
            return;
        }

        // The mode grid appears only once a connection type is known.
        this.configurationModeGrid.setVisibility(View.VISIBLE);

        if (
                this.pendingConfigurationMode == null ||
                        this.pendingConfigurationMode == ERConfigurationMode.UNKNOWN
        ) {
            return;
        }

        // Pronto per cominciare
        this.setIsConfirmButtonVisible(true);
    }

    /**
     * Ignores a null item; otherwise greys its four views through deselect.
     */
    public final void deselectItem( RippleItem rippleItem ) {
        if ( rippleItem == null ) {
            return;
        }

        this.deselect(rippleItem.getOuterView(), rippleItem.getInnerView(), rippleItem.getTextView(), rippleItem.getIconView());
    }

    /**
     * Registers one tile: stores its views under rippleGroup so group deselection reaches it, and
     * attaches a RippleClickListener carrying the views and the tile's event model. Returns false
     * and registers nothing when the ripple layout or group is null; the other views and the model
     * may be null.
     */
    public boolean prepareMaterialRippleLayout(
            MaterialRippleLayout rippleLayout,
            View outerView,
            View innerView,
            TextView textView,
            ImageView iconView,
            Integer rippleGroup,
            AEventModel model
    ) {
        if ( rippleLayout == null || rippleGroup == null ) {
            return false;
        }

        RippleItem rippleItem = new RippleItem(outerView, innerView, textView, iconView);

        // A key's list is created on first use and put back each time, so later tiles with the
        // same key append to it.
        List<RippleItem> rippleItems = this.rippleGroups.get(rippleGroup);
        if ( rippleItems == null ) {
            rippleItems = new ArrayList<>();
        }

        rippleItems.add(rippleItem);
        this.rippleGroups.put(rippleGroup, rippleItems);

        MaterialRippleLayoutUtils.setOnClickListener(rippleLayout, new RippleClickListener(
                this, rippleGroup,textView, iconView, outerView, innerView, model
        ));
        return true;
	}

    // Static accessors used by the ripple click callbacks

    public static EDType deviceTypeOf( RConfigure0Dialog dialog ) {
        return dialog.deviceType;
    }

    public static void selectViews( RConfigure0Dialog dialog, View outerView, View innerView, TextView textView, ImageView iconView ) {
        dialog.select(outerView, innerView, textView, iconView);
    }

    public static void deselectGroupOf( RConfigure0Dialog dialog, Integer rippleGroup ) {
        dialog.deselectGroup(rippleGroup);
    }

    public static ERConnectionType pendingConnectionTypeOf( RConfigure0Dialog dialog ) {
        return dialog.pendingConnectionType;
    }

    /**
     * Each setter returns the value it has just stored.
     */
    public static ERConnectionType setPendingConnectionType( RConfigure0Dialog dialog, ERConnectionType connectionType ) {
        dialog.pendingConnectionType = connectionType;
        return connectionType;
    }

    public static ERType pendingTypeOf( RConfigure0Dialog dialog ) {
        return dialog.pendingType;
    }

    public static ERType setPendingType( RConfigure0Dialog dialog, ERType type ) {
        dialog.pendingType = type;
        return type;
    }

    public static ERConfigurationMode pendingConfigurationModeOf( RConfigure0Dialog dialog ) {
        return dialog.pendingConfigurationMode;
    }

    public static ERConfigurationMode setPendingConfigurationMode( RConfigure0Dialog dialog, ERConfigurationMode mode ) {
        dialog.pendingConfigurationMode = mode;
        return mode;
    }

    public static ERConnectionType selectedConnectionTypeOf( RConfigure0Dialog dialog ) {
        return dialog.selectedConnectionType;
    }

    public static ERConnectionType setSelectedConnectionType( RConfigure0Dialog dialog, ERConnectionType connectionType ) {
        dialog.selectedConnectionType = connectionType;
        return connectionType;
    }

    public static ERType selectedTypeOf( RConfigure0Dialog dialog ) {
        return dialog.selectedType;
    }

    public static ERType setSelectedType( RConfigure0Dialog dialog, ERType type ) {
        dialog.selectedType = type;
        return type;
    }

    public static ERConfigurationMode configurationModeOf( RConfigure0Dialog dialog ) {
        return dialog.configurationMode;
    }

    public static ERConfigurationMode setConfigurationMode( RConfigure0Dialog dialog, ERConfigurationMode mode ) {
        dialog.configurationMode = mode;
        return mode;
    }

    /**
     * Highlights a registered tile through select; a null item is ignored.
     */
    public final void selectItem( RippleItem rippleItem ) {
        if ( rippleItem == null ) {
            return;
        }

        this.select(rippleItem.getOuterView(), rippleItem.getInnerView(), rippleItem.getTextView(), rippleItem.getIconView());
    }

    public ERConnectionType getSelectedConnectionType() {
        return selectedConnectionType;
    }

    /**
     * Null until RConfigure1Dialog returns a device, and after any internal-antenna confirm.
     */
    @Nullable
    public ANetworkDeviceModel getSelectedNetworkDevice() {
        return _mSelectedNDevice;
    }

    public ERType getSelectedType() {
        return selectedType;
    }


    /**
     * Holds one tile's four views as registered in rippleGroups; any of them may be null, which
     * select and deselect tolerate.
     */
    public class RippleItem {

        public View outerView;
        public View innerView;
        public TextView textView;
        public ImageView iconView;

        public RippleItem(View outerView, View innerView, TextView textView, ImageView iconView) {
            super();
            this.outerView = outerView;
            this.innerView = innerView;
            this.textView = textView;
            this.iconView = iconView;
        }

        @Nullable
        public ImageView getIconView() {
            return iconView;
        }

        @Nullable
        public View getInnerView() {
            return innerView;
        }

        @Nullable
        public View getOuterView() {
            return outerView;
        }

        @Nullable
        public TextView getTextView() {
            return textView;
        }

    }

}
