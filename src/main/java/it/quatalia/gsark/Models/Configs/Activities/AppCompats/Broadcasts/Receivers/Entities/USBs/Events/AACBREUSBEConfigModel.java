/*
 * Bundles three USB event handlers, each created once: OnEnabledChanged carries no payload, while
 * the two detach events are typed for UsbAccessory and UsbDevice.
 */
package it.quatalia.gsark.Models.Configs.Activities.AppCompats.Broadcasts.Receivers.Entities.USBs.Events;

import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;

import it.quatalia.gsark.Modules.EventsModule.Handlers.EventsHandler;
import it.quatalia.gsark.Modules.EventsModule.Handlers.EventsTHandler;

public class AACBREUSBEConfigModel
{
    //<editor-fold desc="Public Field(s)">
    public final EventsHandler OnEnabledChanged;
    public final EventsTHandler<UsbAccessory> OnAccessoryDetached;
    public final EventsTHandler<UsbDevice> OnDeviceDetached;
    //</editor-fold>

    public AACBREUSBEConfigModel()
    {
        //region Initialize Field(s)
        this.OnEnabledChanged = new EventsHandler();
        this.OnAccessoryDetached = new EventsTHandler<>();
        this.OnDeviceDetached = new EventsTHandler<>();
        //endregion
    }
}
