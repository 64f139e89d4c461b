/*
 * Shows a network device row with icon, brand, model and address, for devices reached over
 * Bluetooth or the internet. invalidate() picks the brand and model text from the type of the
 * device's descriptor and the address from the concrete device class. The typed getters and the
 * is...NDevice checks let callers and invalidate() branch on that class without casting
 * themselves.
 */
package it.quatalia.tpad.Modules.Root.Views.Holders.Networks.Devices;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Models.Descriptors.ADescriptorModel;
import it.quatalia.tpad.Models.Networks.Devices.ANetworkDeviceModel;
import it.quatalia.tpad.Models.Networks.Devices.NDBluetoothModel;
import it.quatalia.tpad.Models.Networks.Devices.NDInternetModel;
import it.quatalia.tpad.Modules.DistoModule.Defines.DDisto;
import it.quatalia.tpad.Modules.DistoModule.Models.DDescriptorModel;
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;
import it.quatalia.tpad.Modules.GNSSModule.Models.Radios.RDescriptorModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class NetworkDeviceViewHolder extends AViewHolder<NetworkDeviceViewHolder, ANetworkDeviceModel> {
    public ImageView iconView;
    public TextView modelText;
    public TextView brandText;
    public TextView addressText;

    public NetworkDeviceViewHolder(View itemView) {
        super(itemView, ANetworkDeviceModel.class);

        modelText = itemView.findViewById(R.id.x_tvModel);
        brandText = itemView.findViewById(R.id.x_tvBrand);
        addressText = itemView.findViewById(R.id.x_tvAddress);
        iconView = itemView.findViewById(R.id.x_ivIcon);
    }

    @Nullable
    public NDBluetoothModel getNDeviceAsNDBluetooth() {
        // Returns null unless the bound model is an NDBluetoothModel, so the cast cannot fail.
        return isBluetoothNDevice() ? (NDBluetoothModel) asModel() : null;
    }

    @Nullable
    public NDInternetModel getNDeviceAsNDInternet() {
        return isInternetNDevice() ? (NDInternetModel) asModel() : null;
    }

    @Override
    public void invalidate() {
        ANetworkDeviceModel _item = asModel();

        // Only the texts are cleared for a missing model; the icon keeps whatever was last set.
        if (_item == null) {
            modelText.setText("");
            brandText.setText("");
            addressText.setText("");

        } else {
            Drawable icon = _item.getIcon();
            // A null icon leaves the current image in place, such as one given earlier through
            // setIcon().
            if (icon != null)
                iconView.setImageDrawable(icon);

            ADescriptorModel descriptor = _item.getDescriptor();
            if (descriptor instanceof RDescriptorModel) {
                RDescriptorModel radioDescriptor = (RDescriptorModel) descriptor;

                brandText.setText(radioDescriptor.getBrandAsString());

                // A radio of GENERIC model has no specific model string, so the device's own name
                // is shown instead; the same fallback applies to disto descriptors below.
                if (radioDescriptor.getModel() != DRadio.EModel.GENERIC) {
                    modelText.setText(radioDescriptor.getModelAsString());

                } else {
                    modelText.setText(_item.getName());

                }

            } else if (descriptor instanceof DDescriptorModel) {
                DDescriptorModel distoDescriptor = (DDescriptorModel) descriptor;

                brandText.setText(distoDescriptor.getBrandAsString());

                if (distoDescriptor.getModel() != DDisto.EModel.GENERIC) {
                    modelText.setText(distoDescriptor.getModelAsString());

                } else {
                    modelText.setText(_item.getName());

                }

            } else {
                // Any other or absent descriptor gets a fixed brand label and the device name as
                // model.
                brandText.setText("Sconosciuto");
                modelText.setText(_item.getName());

            }

            // Bluetooth devices show their MAC address and internet devices their IPv4 address;
            // for any other device class the address text keeps its previous content.
            ANetworkDeviceModel bDeviceAsNDBluetooth = getNDeviceAsNDBluetooth();
            if (bDeviceAsNDBluetooth != null) {
                addressText.setText(bDeviceAsNDBluetooth.getMACAddress());

            } else {
                NDInternetModel iDeviceAsNDInternet = getNDeviceAsNDInternet();
                if (iDeviceAsNDInternet != null) {
                    addressText.setText(iDeviceAsNDInternet.getIPv4());

                }

            }
        }
    }

    public boolean isBluetoothNDevice() {
        return asModel() instanceof NDBluetoothModel;
    }

    public boolean isInternetNDevice() {
        return asModel() instanceof NDInternetModel;
    }

    /**
     * Replaces the icon directly; a later invalidate() overrides it only when the model supplies a
     * non-null icon.
     */
    public NetworkDeviceViewHolder setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
        return this;
    }
}
