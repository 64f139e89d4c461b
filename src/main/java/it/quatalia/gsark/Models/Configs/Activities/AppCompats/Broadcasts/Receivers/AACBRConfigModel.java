/*
 * Holds broadcast receiver configuration as one USB receiver entry, created in the constructor and
 * fixed by a final field.
 */
package it.quatalia.gsark.Models.Configs.Activities.AppCompats.Broadcasts.Receivers;

import it.quatalia.gsark.Models.Configs.Activities.AppCompats.Broadcasts.Receivers.Entities.USBs.AACBREUSBConfigModel;

public class AACBRConfigModel
{
    //<editor-fold desc="Public Field(s)">
    public final AACBREUSBConfigModel USB;
    //</editor-fold>

    public AACBRConfigModel()
    {
        //region Initialize Field(s)
        this.USB = new AACBREUSBConfigModel();
        //endregion
    }
}
