/*
 * Holds the USB scanner settings. The setters for enabled, fetch-accessories and fetch-devices
 * store the value and then fire the matching handler in Events, so listeners read the new value
 * through the getters. Sleep and timeout change without firing any event. A new instance starts
 * with timeout -1 and sleep 1000.
 */
package it.quatalia.gsark.Models.Configs.Activities.AppCompats.Scanners.Entities.USBs;

import it.quatalia.gsark.Models.Configs.Activities.AppCompats.Scanners.Entities.AACSEConfigModel;
import it.quatalia.gsark.Models.Configs.Activities.AppCompats.Scanners.Entities.USBs.Events.AACSEUSBEConfigModel;

public class AACSEUSBConfigModel extends AACSEConfigModel
{
    public AACSEUSBConfigModel()
    {
        this.Events = new AACSEUSBEConfigModel();
        this.timeOut = -1;
        this.sleep = 1000;
    }
    public final AACSEUSBEConfigModel Events;
    public AACSEUSBConfigModel isFetchAccessoriesEnabled(boolean value)
    {
        this.fetchAccessories = value;
        this.Events.OnFetchAccessoriesEnabledChanged.dispatchEvents();
        return this;
    }
    public AACSEUSBConfigModel isFetchDevicesEnabled(boolean value)
    {
        this.fetchDevices = value;
        this.Events.OnFetchDevicesEnabledChanged.dispatchEvents();
        return this;
    }
    @Override
    public AACSEUSBConfigModel isEnabled(boolean value)
    {
        // The value is stored through the base setter first, so OnEnabledChanged listeners already
        // see it.
        super.isEnabled(value);
        this.Events.OnEnabledChanged.dispatchEvents();
        return this;
    }
    public boolean isFetchAccessoriesEnabled() { return this.fetchAccessories; }
    public boolean isFetchDevicesEnabled() { return this.fetchDevices; }
    public int getSleep() { return this.sleep; }
    public int getTimeOut() { return this.timeOut; }
    public AACSEUSBConfigModel setSleep(int value)
    {
        // Values under 40 are raised to 40: setSleep(10) stores 40, while setSleep(500) keeps 500.
        this.sleep = Math.max(value, 40);
        return this;
    }
    public AACSEUSBConfigModel setTimeOut(int value)
    {
        this.timeOut = value;
        return this;
    }
    public boolean fetchAccessories, fetchDevices;
    public int sleep, timeOut;
}
