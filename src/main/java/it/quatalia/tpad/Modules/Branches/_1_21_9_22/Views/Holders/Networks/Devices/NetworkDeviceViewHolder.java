/*
 * Shows a discovered network device in a selectable list row, with model, brand, address, icon and
 * a selection checkbox. A tap anywhere on the root layout toggles the checkbox. Every change in
 * checked state, whether it comes from a tap or from setIsChecked, dispatches onCheckedChangeEvent
 * with this holder and the new state, then calls invalidate. invalidate takes brand and model from
 * an RDescriptorModel tag when the model has one. It takes the address from the Bluetooth MAC or
 * the Internet IPv4, chosen through the type tests and typed getters, and tints the row green
 * while it is checked.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Networks.Devices;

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
import it.quatalia.tpad.Models.Networks.Devices.ANetworkDeviceModel;
import it.quatalia.tpad.Models.Networks.Devices.NDBluetoothModel;
import it.quatalia.tpad.Models.Networks.Devices.NDInternetModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Models.Radios.RDescriptorModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

public class NetworkDeviceViewHolder extends AViewHolder<
        NetworkDeviceViewHolder,
        ANetworkDeviceModel> {


    //**********************************************************************************************************************<editor-fold" desc="Dichiarazioni">

    public LinearLayout rootLayout;

    public TextView modelView;
    public TextView brandView;
    public TextView addressView;

    public ImageView iconView;

    public CheckBox checkBox;

    //endregion Dichiarazioni"</editor-fold>

    //**********************************************************************************************************************<editor-fold" desc="Variabili">

    public NetworkDeviceViewHolder selfHolder;

    //endregion Variabili"</editor-fold>

    //**********************************************************************************************************************<editor-fold" desc="Listeners">

    public AEventTTModel<NetworkDeviceViewHolder, Boolean> onCheckedChangeEvent;

    //endregion Listeners"</editor-fold>


    public NetworkDeviceViewHolder(View itemView) {
        super( itemView, ANetworkDeviceModel.class );

        rootLayout = itemView.findViewById(R.id.x_oLinearLayout);

        modelView = itemView.findViewById(R.id.x_tvModel);
        brandView  = itemView.findViewById(R.id.x_tvBrand);

        addressView  = itemView.findViewById(R.id.x_tvAddress);
        iconView  = itemView.findViewById(R.id.x_ivIcon);

        checkBox = itemView.findViewById(R.id.x_oCheckBox);
        // The checkbox is cleared before its listener is attached, so this call never dispatches
        // onCheckedChangeEvent.
        checkBox.setChecked(false);

        // The anonymous listeners below need the holder itself for dispatch, and inside them
        // 'this' refers to the listener, so the holder is kept in this field.
        selfHolder = this;

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // The event runs before invalidate, so a handler still sees the row painted for
                // the old state.
                if ( onCheckedChangeEvent != null )
                    onCheckedChangeEvent.dispatch( selfHolder, isChecked );

                // Repainting here keeps the background tint in step with the checkbox, whichever
                // path changed it.
                invalidate();
            }
        });

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling through setChecked makes row taps take the same listener as direct
                // checkbox taps, so both dispatch the event and repaint.
                checkBox.setChecked( ! checkBox.isChecked() );
            }
        });
    }

    /**
     * Returns false when no model is bound, since instanceof is false for null.
     */
    public boolean isBluetoothNDevice(){
        boolean tmp_bRet = false;
        ANetworkDeviceModel tmp_oItem = asModel();

        if ( tmp_oItem instanceof NDBluetoothModel )
            tmp_bRet = true;

        return tmp_bRet;
    }

    /**
     * Same test as the Bluetooth check, false for a null or non-Internet model.
     */
    public boolean isInternetNDevice(){
        boolean tmp_bRet = false;
        ANetworkDeviceModel tmp_oItem = asModel();

        if ( tmp_oItem instanceof NDInternetModel )
            tmp_bRet = true;

        return tmp_bRet;
    }

    @Nullable
    public NDBluetoothModel getNDeviceAsNDBluetooth(){

        // The cast runs only after the type test passes, so a missing or other-typed model yields
        // null rather than a ClassCastException.
        if ( isBluetoothNDevice() )
            return  (NDBluetoothModel) asModel();

        return null;
    }

    @Nullable
    public NDInternetModel getNDeviceAsNDInternet(){

        if ( isInternetNDevice() )
            return  (NDInternetModel) asModel();

        return null;
    }

    @Override
    public void invalidate() {
        ANetworkDeviceModel tmp_oItem = asModel();

        // With no model the row turns white and its texts are cleared. The icon is left as it is.
        if ( tmp_oItem == null ){

            rootLayout.setBackgroundColor(Color.WHITE);
            modelView.setText("");
            brandView .setText("");
            addressView .setText("");

        }else {

            // The checkbox state, not the model, decides between the light green tint and white.
            rootLayout.setBackgroundColor(checkBox.isChecked() ? Application.Color.GREEN__LIGHT__4.intValue() : Color.WHITE);

            Drawable tmp_oIcon = tmp_oItem.getIcon();
            // A null icon keeps whatever drawable the view already shows.
            if ( tmp_oIcon != null )
                iconView.setImageDrawable( tmp_oIcon );

            Object tmp_oTag = tmp_oItem.getTag();
            // A tag of type RDescriptorModel supplies the brand and model strings. Any other tag,
            // including null, falls back to "Sconosciuto" as the brand and the device name as the
            // model.
            if ( tmp_oTag instanceof RDescriptorModel ){

                RDescriptorModel tmp_oDescriptor = (RDescriptorModel) tmp_oTag;

                brandView.setText( tmp_oDescriptor.getBrandAsString() );
                modelView .setText( tmp_oDescriptor.getModelAsString() );

            }else {

                brandView.setText("Sconosciuto");
                modelView .setText( tmp_oItem.getName() );
            }

            // Bluetooth is tested first. A model of neither type leaves the address text
            // unchanged.
            NDBluetoothModel tmp_oNDBluetooth = getNDeviceAsNDBluetooth();
            if ( tmp_oNDBluetooth != null ){
                addressView .setText( tmp_oNDBluetooth.getMACAddress() );

            }else {

                NDInternetModel tmp_oNDInternet = getNDeviceAsNDInternet();

                if ( tmp_oNDInternet != null )
                    addressView .setText( tmp_oNDInternet.getIPv4() );
            }
        }
    }


    //**********************************************************************************************************************<editor-fold" desc="Getter | Setter">

    public NetworkDeviceViewHolder setIcon 		( Drawable value ){
        // Sets the drawable directly. The next invalidate replaces it if the model has a non-null
        // icon.
        this.iconView	    .setImageDrawable( value );
        return  this;
    }

    public NetworkDeviceViewHolder setIsChecked		 	( Boolean value ){
        // The nullable Boolean is turned into a primitive. If the state changes, the checkbox
        // listener fires, which dispatches onCheckedChangeEvent and repaints the row.
        this.checkBox	    .setChecked( BooleanUtils.parseToNotNullable( value ) );
        return  this;
    }


    /**
     * The field is read on each check change, so the event can be set after construction; the
     * holder is returned for chaining.
     */
    public NetworkDeviceViewHolder setOnCheckedChangeEvent 	( AEventTTModel<NetworkDeviceViewHolder, Boolean> value ) {
        this.onCheckedChangeEvent = value;
        return this;
    }
    
    //endregion Getter | Setter"</editor-fold>

}
