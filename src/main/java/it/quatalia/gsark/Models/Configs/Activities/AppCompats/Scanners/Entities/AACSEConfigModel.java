/*
 * Base scanner setting with an enabled flag; the setter returns this so calls can be chained.
 */
package it.quatalia.gsark.Models.Configs.Activities.AppCompats.Scanners.Entities;

public class AACSEConfigModel
{
    public AACSEConfigModel isEnabled(boolean value)
    {
        this.enabled = value;
        return this;
    }
    public boolean isEnabled() { return this.enabled; }
    public boolean enabled;
}
