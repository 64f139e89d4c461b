/*
 * Holds the USB scanner settings in one object that is created together with its owner.
 */
package it.quatalia.gsark.Models.Configs.Activities.AppCompats.Scanners;

import it.quatalia.gsark.Models.Configs.Activities.AppCompats.Scanners.Entities.USBs.AACSEUSBConfigModel;

public class AACSConfigModel {
    public AACSConfigModel()
    {
        this.USB = new AACSEUSBConfigModel();
    }
    public final AACSEUSBConfigModel USB;
}
