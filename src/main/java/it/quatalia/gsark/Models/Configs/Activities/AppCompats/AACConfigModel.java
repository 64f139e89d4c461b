/*
 * Groups activity configuration into five sub-models: sensors, events, window, broadcast receivers
 * and scanners. Each is created once in the constructor and held in a final field, so callers
 * share one instance per section.
 */
package it.quatalia.gsark.Models.Configs.Activities.AppCompats;

import it.quatalia.gsark.Models.Configs.Activities.AppCompats.Broadcasts.Receivers.AACBRConfigModel;
import it.quatalia.gsark.Models.Configs.Activities.AppCompats.Events.AACEConfigModel;
import it.quatalia.gsark.Models.Configs.Activities.AppCompats.Sensors.AACSConfigModel;
import it.quatalia.gsark.Models.Configs.Activities.AppCompats.Windows.AACWConfigModel;

public class AACConfigModel
{
    //<editor-fold desc="Public Field(s)">
    public final AACSConfigModel Sensors;
    public final AACEConfigModel Events;
    public final AACWConfigModel Window;
    public final AACBRConfigModel BroadcastReceivers;
    /**
     * Fully qualified because the simple name AACSConfigModel is already imported for the Sensors
     * section.
     */
    public final it.quatalia.gsark.Models.Configs.Activities.AppCompats.Scanners.AACSConfigModel Scanners;
    //</editor-fold>

    public AACConfigModel()
    {
        //region Initialize Field(s)
        this.Sensors = new AACSConfigModel();
        this.Events = new AACEConfigModel();
        this.Window = new AACWConfigModel();
        this.BroadcastReceivers = new AACBRConfigModel();
        this.Scanners = new it.quatalia.gsark.Models.Configs.Activities.AppCompats.Scanners.AACSConfigModel();
        //endregion
    }
}
