/*
 * Groups the event handlers of the USB scanner. The attach handlers carry the attached
 * UsbAccessory or UsbDevice. The USB config setters fire the three plain handlers after each flag
 * changes. All handlers are created once and are final, so subscribers can keep references to
 * them.
 */
package it.quatalia.gsark.Models.Configs.Activities.AppCompats.Scanners.Entities.USBs.Events;

import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;

import it.quatalia.gsark.Modules.EventsModule.Handlers.EventsHandler;
import it.quatalia.gsark.Modules.EventsModule.Handlers.EventsTHandler;

public class AACSEUSBEConfigModel
{
    public AACSEUSBEConfigModel()
    {
        this.OnAccessoryAttached = new EventsTHandler<UsbAccessory>();
        this.OnDeviceAttached = new EventsTHandler<UsbDevice>();
        this.OnEnabledChanged = new EventsHandler();
        this.OnFetchAccessoriesEnabledChanged = new EventsHandler();
        this.OnFetchDevicesEnabledChanged = new EventsHandler();
    }
    public final EventsTHandler<UsbAccessory> OnAccessoryAttached;
    public final EventsTHandler<UsbDevice> OnDeviceAttached;
    public final EventsHandler OnEnabledChanged, OnFetchAccessoriesEnabledChanged, OnFetchDevicesEnabledChanged;
}
