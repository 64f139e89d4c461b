/*
 * Holds the event handlers for one sensor. OnValuesChanged carries a float array. The sensor
 * config setters fire the other handlers with no payload.
 */
package it.quatalia.gsark.Models.Configs.Activities.AppCompats.Sensors.Entities.Events;

import it.quatalia.gsark.Modules.EventsModule.Handlers.EventsHandler;
import it.quatalia.gsark.Modules.EventsModule.Handlers.EventsTHandler;

public class AACSEEConfigModel
{
    public AACSEEConfigModel()
    {
        this.OnValuesChanged = new EventsTHandler<float[]>();
        this.OnEnabledChanged = new EventsHandler();
        this.OnLowPassFilterEnabledChanged = new EventsHandler();
        this.OnDelayChanged = new EventsHandler();
    }
    public final EventsTHandler<float[]> OnValuesChanged;
    public final EventsHandler OnEnabledChanged, OnLowPassFilterEnabledChanged, OnDelayChanged;
}
