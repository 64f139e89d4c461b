/*
 * Shows a selectable network device row (Bluetooth or internet) with icon, brand, model, address
 * and a checkbox whose state colours the row. Tapping the row toggles the checkbox. Every checkbox
 * change, including one made through setIsChecked, first dispatches checkedChangeEvent with this
 * holder and the new state, then calls invalidate. invalidate takes brand and model text from the
 * kind of descriptor the device carries, and the address from the concrete device class.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Networks.Devices;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Descriptors.ADescriptorModel;
import it.quatalia.tpad.Models.Networks.Devices.ANetworkDeviceModel;
import it.quatalia.tpad.Models.Networks.Devices.NDBluetoothModel;
import it.quatalia.tpad.Models.Networks.Devices.NDInternetModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.AViewHolder;
import it.quatalia.tpad.Modules.DistoModule.Defines.DDisto;
import it.quatalia.tpad.Modules.DistoModule.Models.DDescriptorModel;
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;
import it.quatalia.tpad.Modules.GNSSModule.Models.Radios.RDescriptorModel;
import it.quatalia.tpad.R;

public class NetworkDeviceViewHolder extends AViewHolder<NetworkDeviceViewHolder, ANetworkDeviceModel> {
    public LinearLayout containerLayout;
    public ImageView iconView;
    public TextView brandText;
    public TextView modelText;
    public TextView addressText;
    public CheckBox checkBox;

    /**
     * Holds this so the anonymous checkbox listener, where this would mean the listener, can pass
     * the holder itself to the event.
     */
    public NetworkDeviceViewHolder self;
    public AEventTTModel<NetworkDeviceViewHolder, Boolean> checkedChangeEvent;

    public NetworkDeviceViewHolder(final View view) {
        super(view, ANetworkDeviceModel.class);

        this.containerLayout = (LinearLayout) view.findViewById(R.id.x_oLinearLayout);
        this.modelText = (TextView) view.findViewById(R.id.x_tvModel);
        this.brandText = (TextView) view.findViewById(R.id.x_tvBrand);
        this.addressText = (TextView) view.findViewById(R.id.x_tvAddress);
        this.iconView = (ImageView) view.findViewById(R.id.x_ivIcon);
        this.checkBox = (CheckBox) view.findViewById(R.id.x_oCheckBox);
        // Unchecked before the listener is attached, so this initial state fires no event.
        this.checkBox.setChecked(false);

        this.self = this;

        this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The event goes out before invalidate, so handlers run before the background is
                // repainted for the new state.
                if (getCheckedChangeEvent() != null)
                    checkedChangeEvent.dispatch(self, b);
                invalidate();
            }
        });

        // A row tap only flips the checkbox, which then runs the checkbox listener, so the row and
        // the checkbox have the same effect.
        this.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCheckBox()
                .setChecked(!checkBox.isChecked());
            }
        });
    }

    @Override
    public void invalidate() {
        ANetworkDeviceModel model = asModel();
        if (model == null) {
            // With no model the row goes white and the texts are blanked; the icon keeps its last
            // image.
            containerLayout.setBackgroundColor(Color.WHITE);

            this.modelText.setText("");
            this.brandText.setText("");
            this.addressText.setText("");
        } else {
            // A checked row is light green and an unchecked one is white, so the colour always
            // follows the checkbox.
            containerLayout.setBackgroundColor(this.checkBox.isChecked() ? Application.Color.GREEN__LIGHT__4.intValue() : Color.WHITE);

            Drawable image = model.getIcon();
            // A null icon leaves the current drawable, for example one given through setIcon.
            if (image != null) {
                this.iconView.setImageDrawable(image);
            }

            ADescriptorModel descriptorModel = model.getDescriptor();
            if (descriptorModel instanceof RDescriptorModel) {
                RDescriptorModel descriptor = (RDescriptorModel) descriptorModel;
                this.brandText.setText(descriptor.getBrandAsString());
                // A radio descriptor whose model is GENERIC has no specific model name, so the
                // device's own name is shown instead.
                if (descriptor.getModel() != DRadio.EModel.GENERIC)
                    this.modelText.setText( descriptor.getModelAsString() );
                else
                    this.modelText.setText( model.getName() );
            } else if (descriptorModel instanceof DDescriptorModel) {
                DDescriptorModel descriptor = (DDescriptorModel) descriptorModel;
                this.brandText.setText(descriptor.getBrandAsString());
                if (descriptor.getModel() != DDisto.EModel.GENERIC)
                    this.modelText.setText( descriptor.getModelAsString() );
                else
                    this.modelText.setText( model.getName() );
            } else {
                // Any other descriptor, including a null one since instanceof fails on null, gets
                // a fixed brand label and the device name.
                this.brandText.setText("Sconosciuto");
                this.modelText.setText(model.getName());
            }

            // Bluetooth devices show their MAC address and internet devices their IPv4 address;
            // for any other device class, the address text is left as it was.
            ANetworkDeviceModel dt = this.getNDeviceAsNDBluetooth();
            if (dt != null)
                this.addressText.setText( dt.getMACAddress() );
            else {
                NDInternetModel dn = this.getNDeviceAsNDInternet();
                if (dn != null)
                    this.addressText.setText(dn.getIPv4());
            }
        }
    }



    /*
            Get
         */

    private AEventTTModel getCheckedChangeEvent() {
        return checkedChangeEvent;
    }

    private NetworkDeviceViewHolder getSelf() {
        return self;
    }

    private CheckBox getCheckBox() {
        return checkBox;
    }

    @Nullable
    public NDBluetoothModel getNDeviceAsNDBluetooth() {
        // The instanceof check guards the cast, so another subclass or a null model yields null
        // instead of a ClassCastException.
        if (isBluetoothNDevice())
            return (NDBluetoothModel) asModel();
        return null;
    }

    @Nullable
    public NDInternetModel getNDeviceAsNDInternet() {
        if (isInternetNDevice())
            return (NDInternetModel) asModel();
        return null;
    }

    public boolean isBluetoothNDevice() {
        return (asModel() instanceof NDBluetoothModel);
    }

    public boolean isInternetNDevice() {
        return (asModel() instanceof NDInternetModel);
    }

    /*
    Builder
     */

    public NetworkDeviceViewHolder setIcon(Drawable drawable) {
        this.iconView.setImageDrawable(drawable);
        return this;
    }

    public NetworkDeviceViewHolder setIsChecked(Boolean isChecked) {
        // The checkbox listener fires only when the state actually changes, and then it dispatches
        // the event and repaints the row.
        this.checkBox.setChecked(BooleanUtils.parseToNotNullable(isChecked));
        return this;
    }

    public NetworkDeviceViewHolder setOnCheckedChangeEvent(AEventTTModel<NetworkDeviceViewHolder, Boolean> checkedChangeEvent) {
        // Replaces any earlier handler and returns this for chaining.
        this.checkedChangeEvent = checkedChangeEvent;
        return this;
    }
}
