/*
 * Bundles activity event handlers, each created once in the constructor: six lifecycle handlers
 * without a payload, plus typed handlers for activity results, permission results and
 * configuration changes.
 */
package it.quatalia.gsark.Models.Configs.Activities.AppCompats.Events;

import android.content.Intent;
import android.content.res.Configuration;

import it.quatalia.gsark.Modules.EventsModule.Handlers.EventsHandler;
import it.quatalia.gsark.Modules.EventsModule.Handlers.EventsTHandler;
import it.quatalia.gsark.Modules.EventsModule.Handlers.EventsTTTHandler;

public class AACEConfigModel
{
    //<editor-fold desc="Public Field(s)">
    public final EventsHandler OnCreate;
    public final EventsHandler OnStart;
    public final EventsHandler OnResume;
    public final EventsHandler OnPause;
    public final EventsHandler OnStop;
    public final EventsHandler OnDestroy;
    /**
     * Type arguments mirror the Activity.onActivityResult parameters: request code, result code
     * and the result Intent.
     */
    public final EventsTTTHandler<Integer,Integer, Intent> OnActivityResult;
    /**
     * Type arguments mirror the onRequestPermissionsResult parameters: request code, permission
     * names and grant results.
     */
    public final EventsTTTHandler<Integer,String[],int[]> OnRequestPermissionsResult;
    public final EventsTHandler<Configuration> OnConfigurationChanged;
    //</editor-fold>

    public AACEConfigModel()
    {
        //region Initialize Field(s)
        this.OnCreate = new EventsHandler();
        this.OnStart = new EventsHandler();
        this.OnResume = new EventsHandler();
        this.OnPause = new EventsHandler();
        this.OnStop = new EventsHandler();
        this.OnDestroy = new EventsHandler();
        this.OnActivityResult = new EventsTTTHandler<>();
        this.OnRequestPermissionsResult = new EventsTTTHandler<>();
        this.OnConfigurationChanged = new EventsTHandler<>();
        //endregion
    }
}
