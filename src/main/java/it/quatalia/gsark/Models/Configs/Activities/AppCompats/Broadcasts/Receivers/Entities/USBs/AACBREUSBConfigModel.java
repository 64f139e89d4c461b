/*
 * USB receiver entry that adds event handlers and announces every change to the enabled flag.
 */
package it.quatalia.gsark.Models.Configs.Activities.AppCompats.Broadcasts.Receivers.Entities.USBs;

import it.quatalia.gsark.Models.Configs.Activities.AppCompats.Broadcasts.Receivers.Entities.AACBREConfigModel;
import it.quatalia.gsark.Models.Configs.Activities.AppCompats.Broadcasts.Receivers.Entities.USBs.Events.AACBREUSBEConfigModel;

public class AACBREUSBConfigModel extends AACBREConfigModel
{
    //<editor-fold desc="Public Field(s)">
    public final AACBREUSBEConfigModel Events;
    //</editor-fold>

    public AACBREUSBConfigModel()
    {
        //region Initialize Field(s)
        this.Events = new AACBREUSBEConfigModel();
        //endregion
    }

    //<editor-fold desc="Override Method(s)">
    @Override
    public AACBREUSBConfigModel isEnabled(boolean enabled)
    {
        // The flag is stored before dispatch, so listeners reading isEnabled() see the new value;
        // dispatch happens even when the value is unchanged.
        super.isEnabled(enabled);

        this.Events.OnEnabledChanged.dispatchEvents();

        return this;
    }
    //</editor-fold>
}
