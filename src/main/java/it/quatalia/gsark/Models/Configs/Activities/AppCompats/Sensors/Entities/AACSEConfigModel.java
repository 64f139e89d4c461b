/*
 * Holds the settings of one sensor. Each setter stores its value, fires the matching handler in
 * Events and returns this, so listeners read the new value through the getters. A new instance
 * starts disabled, with the low-pass filter off and a delay of 3.
 */
package it.quatalia.gsark.Models.Configs.Activities.AppCompats.Sensors.Entities;

import it.quatalia.gsark.Models.Configs.Activities.AppCompats.Sensors.Entities.Events.AACSEEConfigModel;

public class AACSEConfigModel
{
    public AACSEConfigModel()
    {
        this.Events = new AACSEEConfigModel();
        this.delay = 3;
    }
    public final AACSEEConfigModel Events;
    public AACSEConfigModel isEnabled(boolean value)
    {
        this.enabled = value;
        this.Events.OnEnabledChanged.dispatchEvents();
        return this;
    }
    public AACSEConfigModel isLowPassFilterEnabled(boolean value)
    {
        this.lowPassFilter = value;
        this.Events.OnLowPassFilterEnabledChanged.dispatchEvents();
        return this;
    }
    public AACSEConfigModel setDelay(int value)
    {
        // There is no range check, so any int, including a negative one, is stored and announced.
        this.delay = value;
        this.Events.OnDelayChanged.dispatchEvents();
        return this;
    }
    public boolean isEnabled() { return this.enabled; }
    public boolean isLowPassFilterEnabled() { return this.lowPassFilter; }
    public int getDelay() { return this.delay; }
    public int delay;
    public boolean enabled, lowPassFilter;
}
