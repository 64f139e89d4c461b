/*
 * Configures one broadcast receiver with a list of action strings, an enabled flag, and an
 * IntentFilter built lazily from the actions and cached until an action is added.
 */
package it.quatalia.gsark.Models.Configs.Activities.AppCompats.Broadcasts.Receivers.Entities;

import android.content.IntentFilter;

import it.quatalia.gsark.Utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AACBREConfigModel
{
    //<editor-fold desc="Public Field(s)">
    public final List<String> actions;
    public IntentFilter intentFilter;
    public boolean enabled;
    //</editor-fold>

    public AACBREConfigModel()
    {
        //region Initialize Field(s)
        this.actions = new ArrayList<>();
        //endregion
    }

    //region Method(s)
    public final IntentFilter getIntentFilter()
    {
        // Returns the cached filter when present; otherwise it builds one from every listed action
        // and stores it.
        if(this.intentFilter != null)
        {
            return this.intentFilter;
        }
        else
        {
            this.intentFilter = new IntentFilter();

            for (String sAction : this.actions)
            {
                this.intentFilter.addAction(sAction);
            }

            return this.intentFilter;
        }
    }

    public AACBREConfigModel addAction(String action)
    {
        // Null or empty actions are ignored; duplicates are still added.
        if(!StringUtils.isNullOrEmpty(action))
        {
            this.actions.add(action);

            // Clears the cache so that the next getIntentFilter call includes this action; adding
            // straight to the public list skips this step.
            this.intentFilter = null;
        }

        return this;
    }

    public boolean hasAction(String action)
    {
        // Null or empty input returns false without searching.
        if(!StringUtils.isNullOrEmpty(action))
        {
            return this.actions.contains(action);
        }
        else
        {
            return false;
        }
    }

    /**
     * Setter named like the getter; returns this for chaining.
     */
    public AACBREConfigModel isEnabled(boolean enabled)
    {
        this.enabled = enabled;

        return this;
    }
    //endregion

    //region Get/Set Method(s)
    public boolean isEnabled()
    {
        return this.enabled;
    }
    //endregion
}
