/*
 * Lets the user choose an antenna type (internal or external) and, for external, a connection type
 * (hotspot/Wi-Fi or Bluetooth) and a configuration mode (manual or automatic). Each option tile is
 * registered in prepareMaterialRippleLayout under a group number, 0 for type, 1 for connection and
 * 2 for mode, together with an event that writes one pending field. A click goes through
 * RippleClickListener, which restyles the group and later dispatches the event and calls
 * invalidate; invalidate reveals each following section and the confirm button only once the
 * choices before it are set. Confirm copies the pending values into the selected ones; internal
 * closes at once, while external hides this dialog and opens RConfigure1Dialog, whose dismissal
 * decides whether this dialog closes or reappears.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Radios.Configures;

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
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.ADialog;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RConfigure0Dialog extends ADialog {


    ///////////////////////////////////////////////////////////////////////////////////
    // Internal Class
    ///////////////////////////////////////////////////////////////////////////////////

    public class RippleTargets {
        /**
         * The views of one option tile that resetRippleGroup unstyles together; any of them may be
         * null, and the styling methods skip null views.
         */
        public View containerView;
        public View backgroundView;
        public TextView textView;
        public ImageView iconView;

        public RippleTargets(@Nullable final View containerView, @Nullable final View backgroundView, @Nullable final TextView textView, @Nullable final ImageView iconView) {
            this.containerView = containerView;
            this.backgroundView = backgroundView;
            this.textView = textView;
            this.iconView = iconView;
        }

        @Nullable
        public ImageView getIconView() {
            return iconView;
        }

        @Nullable
        public View getBackgroundView() {
            return backgroundView;
        }

        @Nullable
        public View getContainerView() {
            return containerView;
        }

        @Nullable
        public TextView getTextView() {
            return textView;
        }
    }


    ///////////////////////////////////////////////////////////////////////////////////
    // Variables
    ///////////////////////////////////////////////////////////////////////////////////

    public HashMap<Integer, List<RippleTargets>> rippleGroups;
    /**
     * Read once in the constructor, only to decide whether the internal antenna option is offered.
     */
    public AntennaPreferencesModel antennaPreferences;
    /**
     * The pending fields follow the tiles currently highlighted; the selected fields are copied
     * from them only when confirm is clicked, so the getters report the state at the last confirm.
     */
    public ERType pendingType;
    public ERType selectedType;
    public ERConnectionType pendingConnectionType;
    public ERConnectionType selectedConnectionType;
    /**
     * Not set in the constructor, so it starts null; invalidate and the confirm handler treat null
     * the same as UNKNOWN.
     */
    public ERConfigurationMode pendingConfigurationMode;
    public ERConfigurationMode selectedConfigurationMode;
    /**
     * Network device chosen in RConfigure1Dialog; cleared at every confirm and set only when that
     * dialog returns a device.
     */
    public ANetworkDeviceModel _mSelectedNDevice;


    ///////////////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////////////

    public RConfigure0Dialog() {
        super(R.layout._1_21_9_22__dialog__radio__configure__0);

        this.antennaPreferences = this.getPreferences().getAntennaPreferences();
        this.rippleGroups = new HashMap<>();
        // Starting at UNKNOWN keeps the connection and mode sections hidden until a tile is
        // clicked.
        this.pendingConnectionType = this.selectedConnectionType = ERConnectionType.UNKNOWN;
        this.pendingType = this.selectedType = ERType.UNKNOWN;


        this.setTitle(Application.String.RCONFIGURE__TITLE_DIALOG);

        // Every option tile uses the same inner ids, so its text, ripple, icon and inner grid are
        // looked up inside that tile's outer grid rather than from the dialog root.
        this.internalAntennaGrid = (GridLayout) this.findViewById(R.id.x_oGridLayout);
        this.internalOptionGrid = (GridLayout) this.findViewById(R.id.x_glType0Outer);
        this.internalOptionText = (TextView) this.internalOptionGrid.findViewById(R.id.x_oTextView);
        this.internalOptionRipple = (MaterialRippleLayout) this.internalOptionGrid.findViewById(R.id.x_oMaterialRippleLayout);
        this.internalOptionIcon = (ImageView)this.internalOptionGrid.findViewById(R.id.x_oImageView);
        this.internalOptionInner = (GridLayout)this.internalOptionGrid.findViewById(R.id.x_glInner);

        this.externalOptionGrid = (GridLayout)this.findViewById(R.id.x_glType1Outer);
        this.externalOptionText = (TextView)this.externalOptionGrid.findViewById(R.id.x_oTextView);
        this.externalOptionRipple = (MaterialRippleLayout)this.externalOptionGrid.findViewById(R.id.x_oMaterialRippleLayout);
        this.externalOptionIcon = (ImageView)this.externalOptionGrid.findViewById(R.id.x_oImageView);
        this.externalOptionInner = (GridLayout)this.externalOptionGrid.findViewById(R.id.x_glInner);

        this.hotspotOptionGrid = (GridLayout)this.findViewById(R.id.x_glConnectivity0Outer);
        this.hotspotOptionText = (TextView)this.hotspotOptionGrid.findViewById(R.id.x_oTextView);
        this.hotspotOptionRipple = (MaterialRippleLayout)this.hotspotOptionGrid.findViewById(R.id.x_oMaterialRippleLayout);
        this.hotspotOptionIcon = (ImageView)this.hotspotOptionGrid.findViewById(R.id.x_oImageView);
        this.hotspotOptionInner = (GridLayout)this.hotspotOptionGrid.findViewById(R.id.x_glInner);

        this.bluetoothOptionGrid = (GridLayout)this.findViewById(R.id.x_glConnectivity1Outer);
        this.bluetoothOptionText = (TextView)this.bluetoothOptionGrid.findViewById(R.id.x_oTextView);
        this.bluetoothOptionRipple = (MaterialRippleLayout)this.bluetoothOptionGrid.findViewById(R.id.x_oMaterialRippleLayout);
        this.bluetoothOptionIcon = (ImageView)this.bluetoothOptionGrid.findViewById(R.id.x_oImageView);
        this.bluetoothOptionInner =(GridLayout)this.bluetoothOptionGrid.findViewById(R.id.x_glInner);


        this.manualModeGrid = (GridLayout)this.findViewById(R.id.x_glConfigurationMode0Outer);
        this.manualModeText = (TextView)this.manualModeGrid.findViewById(R.id.x_oTextView);
        this.manualModeRipple = (MaterialRippleLayout)this.manualModeGrid.findViewById(R.id.x_oMaterialRippleLayout);
        this.manualModeIcon = (ImageView)this.manualModeGrid.findViewById(R.id.x_oImageView);
        this.manualModeInner = (GridLayout)this.manualModeGrid.findViewById(R.id.x_glInner);

        this.automaticModeGrid = (GridLayout)this.findViewById(R.id.x_glConfigurationMode1Outer);
        this.automaticModeText = (TextView)this.automaticModeGrid.findViewById(R.id.x_oTextView);
        this.automaticModeRipple = (MaterialRippleLayout)this.automaticModeGrid.findViewById(R.id.x_oMaterialRippleLayout);
        this.automaticModeIcon = (ImageView)this.automaticModeGrid.findViewById(R.id.x_oImageView);
        this.automaticModeInner = (GridLayout)this.automaticModeGrid.findViewById(R.id.x_glInner);

        this.configurationModeGrid = (GridLayout)this.findViewById(R.id.x_glConfigurationMode);

        this.connectivityGrid = (GridLayout)this.findViewById(R.id.x_glConnectivity);
        this.connectivityText = (TextView)this.findViewById(R.id.x_tvConnectivity);


        this.internalOptionIcon.setBackground(Application.Image.INTERNAL_ANTENNA);
        this.externalOptionIcon.setBackground(Application.Image.EMLID__REACH__RS2);
        this.hotspotOptionIcon.setBackground(Application.Image.WIFI);
        // The same LayoutParams variable is reused for each icon; setLayoutParams must be called
        // after changing width and height for the new 24dp size to take effect.
        ViewGroup.LayoutParams layoutParams = this.hotspotOptionIcon.getLayoutParams();
        layoutParams.width = Application.Dimension._24DP;
        layoutParams.height = Application.Dimension._24DP;
        this.hotspotOptionIcon.setLayoutParams(layoutParams);

        this.bluetoothOptionIcon.setBackground(Application.Image.BLUETOOTH);
        layoutParams = this.bluetoothOptionIcon.getLayoutParams();
        layoutParams.width = Application.Dimension._24DP;
        layoutParams.height = Application.Dimension._24DP;
        this.bluetoothOptionIcon.setLayoutParams(layoutParams);


        this.internalOptionText.setText("Antenna\ninterna");
        this.externalOptionText.setText("Antenna\nesterna");
        this.hotspotOptionText.setText("Hotspot/Wi-Fi");
        this.bluetoothOptionText.setText("Bluetooth");


        this.manualModeIcon.setBackground(Application.Image.MANUAL);
        layoutParams = this.manualModeIcon.getLayoutParams();
        layoutParams.width = Application.Dimension._30DP;
        layoutParams.height = Application.Dimension._30DP;
        this.manualModeIcon.setLayoutParams(layoutParams);

        this.automaticModeIcon.setBackground(Application.Image.AUTOMATIC);
        layoutParams = this.automaticModeIcon.getLayoutParams();
        layoutParams.width = Application.Dimension._30DP;
        layoutParams.height = Application.Dimension._30DP;
        this.automaticModeIcon.setLayoutParams(layoutParams);


        this.manualModeText.setText("Manuale");
        this.manualModeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Application.Dimension.TEXT_SIZE__SMALL_1);
        this.automaticModeText.setText("Automatica");
        this.automaticModeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Application.Dimension.TEXT_SIZE__SMALL_1);


        // Internal clears the connection choice and unstyles the group 1 tiles, because the
        // connection section is hidden for internal; pendingConfigurationMode and the group 2
        // tiles are left as they are.
        this.prepareMaterialRippleLayout(this.internalOptionRipple, this.internalOptionGrid, this.internalOptionInner, this.internalOptionText, this.internalOptionIcon, 0, new AEventModel() {
            @Override
            public boolean dispatch() {

                resetRippleGroup(1);

                pendingConnectionType = ERConnectionType.UNKNOWN;

                pendingType = ERType.INTERNAL;

                return true;
            }
        });
        // External keeps the current connection and mode values. After external, Bluetooth,
        // manual, then internal, then external again, the connection is UNKNOWN, so invalidate
        // shows the connection section but hides the mode section and confirm until a connection
        // is picked again.
        this.prepareMaterialRippleLayout(this.externalOptionRipple, this.externalOptionGrid, this.externalOptionInner, this.externalOptionText, this.externalOptionIcon,  0, new AEventModel() {
            @Override
            public boolean dispatch() {

                pendingType = ERType.EXTERNAL;

                return true;
            }
        });
        // Group 1 tiles exclude each other: a click here unstyles the Bluetooth tile, and the
        // reverse holds for Bluetooth.
        this.prepareMaterialRippleLayout(this.hotspotOptionRipple, this.hotspotOptionGrid, this.hotspotOptionInner, this.hotspotOptionText, this.hotspotOptionIcon, 1, new AEventModel() {
            @Override
            public boolean dispatch() {

                pendingConnectionType = ERConnectionType.INTERNET;

                return true;
            }
        });
        this.prepareMaterialRippleLayout(this.bluetoothOptionRipple, this.bluetoothOptionGrid, this.bluetoothOptionInner, this.bluetoothOptionText, this.bluetoothOptionIcon, 1, new AEventModel() {
            @Override
            public boolean dispatch() {

                pendingConnectionType = ERConnectionType.BLUETOOTH;

                return true;
            }
        });
        // Group 2 holds the two configuration mode tiles; the last one clicked sets
        // pendingConfigurationMode.
        this.prepareMaterialRippleLayout(this.manualModeRipple, this.manualModeGrid, this.manualModeInner, this.manualModeText, this.manualModeIcon, 2, new AEventModel() {
            @Override
            public boolean dispatch() {

                pendingConfigurationMode = ERConfigurationMode.MANUAL;

                return true;
            }
        });
        this.prepareMaterialRippleLayout(this.automaticModeRipple, this.automaticModeGrid, this.automaticModeInner, this.automaticModeText, this.automaticModeIcon, 2, new AEventModel() {
            @Override
            public boolean dispatch() {

                pendingConfigurationMode = ERConfigurationMode.AUTOMATIC;

                return true;
            }
        });

        this.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The device is cleared and the pending values copied before validation, so even a
                // click that returns early below updates the getters.
                _mSelectedNDevice = null;
                selectedConnectionType = pendingConnectionType;
                selectedType = pendingType;
                selectedConfigurationMode = pendingConfigurationMode;

                // The checks repeat the rules invalidate uses to show the button, so an incomplete
                // choice never closes or advances the dialog.
                if(pendingType == null || pendingType == ERType.UNKNOWN)
                    return;

                if(pendingType == ERType.EXTERNAL && (pendingConnectionType == null || pendingConnectionType == ERConnectionType.UNKNOWN || pendingConfigurationMode == null || pendingConfigurationMode == ERConfigurationMode.UNKNOWN))
                    return;


                // Internal needs no device, so the dialog closes with selectedType INTERNAL and no
                // network device.
                if(pendingType == ERType.INTERNAL)
                {
                   dismiss();
                   return;
                }

                // hide rather than dismiss keeps this dialog and its highlighted tiles alive, so
                // show can bring it back unchanged.
                hide();


                // The second step receives the still-pending connection type and mode, which equal
                // the selected values copied just above.
                final RConfigure1Dialog configure1Dialog = new RConfigure1Dialog(pendingConnectionType, RConfigure1Dialog.ETypeDevice.RADIO, pendingConfigurationMode);
                configure1Dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // A close request from the second dialog ends the whole flow;
                        // _mSelectedNDevice stays null.
                        if(configure1Dialog.getIsCloseRequested())
                        {
                            dismiss();
                            return;
                        }

                        // Read only after the second dialog is dismissed, so the device reflects
                        // its final selection.
                        _mSelectedNDevice = configure1Dialog.getSelectedNetworkDevice();

                        // No device chosen: go back to this dialog
                        if(_mSelectedNDevice == null)
                        {
                            show();
                            return;
                        }

                        // Closing with a device set is the only path where
                        // getSelectedNetworkDevice returns non-null.
                        dismiss();
                    }
                });

                configure1Dialog.show();
            }
        });


        // With the internal antenna disabled, the type is preset to EXTERNAL and the type section
        // is hidden, so the first invalidate opens directly on the connection section; the
        // external tile is not restyled for this preset.
        if(!this.antennaPreferences.getIsInternalEnabled())
        {
            this.pendingType = ERType.EXTERNAL;

            this.internalAntennaGrid.setVisibility(View.GONE);

            // The connection heading is enlarged when it becomes the first visible section.
            this.connectivityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Application.Dimension.TEXT_SIZE__NORMAL);
        }
        else
        {
            // With both sections visible, the connection labels use the smaller text size.
            this.hotspotOptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Application.Dimension.TEXT_SIZE__SMALL_1);
            this.bluetoothOptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Application.Dimension.TEXT_SIZE__SMALL_1);
        }


        // Runs after the preference check so the first layout matches a preset EXTERNAL type.
        this.invalidate();
    }


    ///////////////////////////////////////////////////////////////////////////////////
    // Publics
    ///////////////////////////////////////////////////////////////////////////////////

    public ERConnectionType getSelectedConnectionType() {
        // UNKNOWN until confirm has been clicked at least once.
        return selectedConnectionType;
    }

    @Nullable
    public ANetworkDeviceModel getSelectedNetworkDevice(){
        // Null after an internal confirm, a close request, or when the dialog was never confirmed.
        return _mSelectedNDevice;
    }

    public ERType getSelectedType() {
        return selectedType;
    }


    ///////////////////////////////////////////////////////////////////////////////////
    // Helpers
    ///////////////////////////////////////////////////////////////////////////////////

    public final void unstyleTarget(@Nullable final RippleTargets rippleTargets)
    {
        // A null entry is ignored, so the group loop can pass list items without checking them.
        if(rippleTargets == null)
            return;

        this.applyUnselectedStyle(rippleTargets.getContainerView(), rippleTargets.getBackgroundView(), rippleTargets.getTextView(), rippleTargets.getIconView());

    }

    /**
     * Applies the selected colors to all four views of a tile, where RippleClickListener colors
     * them in two stages.
     */
    public final void styleTarget(@Nullable final RippleTargets rippleTargets)
    {
        if(rippleTargets == null)
            return;

        this.applySelectedStyle(rippleTargets.getContainerView(), rippleTargets.getBackgroundView(), rippleTargets.getTextView(), rippleTargets.getIconView());
    }

    /**
     * Hides everything first and then reveals step by step; each early return leaves the later
     * parts hidden. External, Bluetooth and a null mode give a visible connection section, a
     * visible mode section and a hidden "Procedi" button.
     */
    public void invalidate()
    {
        this.configurationModeGrid.setVisibility(View.GONE);
        this.connectivityGrid.setVisibility(View.GONE);
        this.setIsConfirmButtonVisible(false);

        if(this.pendingType == null || this.pendingType == ERType.UNKNOWN)
            return;

        if(this.pendingType == ERType.INTERNAL)
        {
            this.setIsConfirmButtonVisible(true);
            // The label changes because internal finishes here, while external continues to a
            // second dialog.
            this.setConfirmButtonText("Conferma");

            return;
        }

        this.connectivityGrid.setVisibility(View.VISIBLE);
        this.setConfirmButtonText("Procedi");

        if(this.pendingConnectionType == null || this.pendingConnectionType == ERConnectionType.UNKNOWN)
            return;

        this.configurationModeGrid.setVisibility(View.VISIBLE);

        if(this.pendingConfigurationMode == null || this.pendingConfigurationMode == ERConfigurationMode.UNKNOWN)
            return;

        this.setIsConfirmButtonVisible(true);
    }

    /**
     * Returns false and registers nothing when the ripple layout or group is null; otherwise it
     * adds the tile to its group for later resets and attaches the click listener.
     */
    public boolean prepareMaterialRippleLayout(@Nullable final MaterialRippleLayout rippleLayout, final @Nullable View backgroundContainerView, final @Nullable View backgroundView, @Nullable final TextView textView, final @Nullable ImageView iconView, @Nullable final Integer group, @Nullable final AEventModel onClickDispachableEventModel) {
        if (rippleLayout == null || group == null)
            return false;

        RippleTargets rippleTargets = new RippleTargets(backgroundContainerView, backgroundView, textView, iconView);
        List<RippleTargets> groupedRippleLayouts = this.rippleGroups.get(group);

        // The first tile of a group creates its list; registering the two group 0 tiles leaves a
        // list of size 2 under key 0.
        if (groupedRippleLayouts == null) {
            groupedRippleLayouts = new ArrayList<>();
        }

        groupedRippleLayouts.add(rippleTargets);

        // Needed to store a newly created list; for an existing list it stores the same object
        // again.
        this.rippleGroups.put(group, groupedRippleLayouts);

        MaterialRippleLayoutUtils.setOnClickListener(rippleLayout, new RippleClickListener(this, group, textView, iconView, backgroundContainerView, backgroundView, onClickDispachableEventModel));

        return true;
    }

    /**
     * Colors for a tile that is not chosen; null views are skipped, so callers may style only some
     * layers.
     */
    public final void applyUnselectedStyle(@Nullable final View backgroundContainerView, @Nullable final View backgroundView, @Nullable final TextView textView, @Nullable final ImageView iconView) {
        if (backgroundContainerView != null)
            backgroundContainerView.setBackgroundColor(Application.Color.GREY__LIGHT__2);

        if (backgroundView != null)
            backgroundView.setBackgroundColor(Application.Color.WHITE);

        if (textView != null)
            textView.setTextColor(Application.Color.GREY__DARK__3);

        if (iconView != null)
            ViewUtils.setBackgroundTintColor(iconView, Application.Color.GREY__DARK__3);
    }


    /**
     * RippleClickListener applies the text and icon part of this at click time, and
     * ApplySelectionRunnable applies the background part after the delay.
     */
    public final void applySelectedStyle(@Nullable final View backgroundContainerView, @Nullable final View backgroundView, @Nullable final TextView textView, @Nullable final ImageView iconView) {
        if (backgroundContainerView != null)
            backgroundContainerView.setBackgroundColor(Application.Color.GREEN__DARK__3);

        if (backgroundView != null)
            backgroundView.setBackgroundColor(Application.Color.GREEN__LIGHT__4);

        if (textView != null)
            textView.setTextColor(Application.Color.GREEN__DARK__3);

        if (iconView != null)
            ViewUtils.setBackgroundTintColor(iconView, Application.Color.GREEN__DARK__3);
    }

    /**
     * Unstyles every tile in the group, including the one being clicked; a group with no
     * registered tiles, or a null key, does nothing.
     */
    public final void resetRippleGroup(@Nullable final Integer group) {
        List<RippleTargets> groupedRippleLayouts = this.rippleGroups.get(group);

        if (groupedRippleLayouts == null)
            return;

        for (int i = 0; i < groupedRippleLayouts.size(); ++i) {
            this.unstyleTarget(groupedRippleLayouts.get(i));
        }
    }


    ///////////////////////////////////////////////////////////////////////////////////
    // Subviews
    ///////////////////////////////////////////////////////////////////////////////////

    public TextView internalOptionText;

    /**
     * The type section; hidden when preferences disable the internal antenna.
     */
    public GridLayout internalAntennaGrid;

    public GridLayout internalOptionGrid;

    public MaterialRippleLayout internalOptionRipple;

    public ImageView internalOptionIcon;

    public GridLayout internalOptionInner;

    public TextView externalOptionText;

    public GridLayout externalOptionGrid;

    public MaterialRippleLayout externalOptionRipple;

    public ImageView externalOptionIcon;

    public GridLayout externalOptionInner;

    public TextView hotspotOptionText;

    public GridLayout hotspotOptionGrid;

    public MaterialRippleLayout hotspotOptionRipple;

    public ImageView hotspotOptionIcon;

    public GridLayout hotspotOptionInner;

    public TextView bluetoothOptionText;

    public GridLayout bluetoothOptionGrid;

    public MaterialRippleLayout bluetoothOptionRipple;

    public ImageView bluetoothOptionIcon;

    public GridLayout bluetoothOptionInner;

    public TextView manualModeText;

    public GridLayout manualModeGrid;

    public MaterialRippleLayout manualModeRipple;

    public ImageView manualModeIcon;

    public GridLayout manualModeInner;

    public TextView automaticModeText;

    public GridLayout automaticModeGrid;

    public MaterialRippleLayout automaticModeRipple;

    public ImageView automaticModeIcon;

    public GridLayout automaticModeInner;

    /**
     * Shown by invalidate once an external type has a connection type.
     */
    public GridLayout configurationModeGrid;

    /**
     * Shown by invalidate for any pending type other than UNKNOWN and INTERNAL.
     */
    public GridLayout connectivityGrid;

    /**
     * Enlarged in the constructor when the type section is hidden.
     */
    public TextView connectivityText;

}
