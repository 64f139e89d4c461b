/*
 * Contract for activity wrappers that expose their Context, Activity and root View and let callers
 * hook six events: view loaded, configuration changed, activity result, permissions result, resume
 * and pause. Each event has the same four calls. An add-or-edit call returns an Integer ID. Two
 * remove calls drop a single handler, one by its model and one by that ID, and return a boolean. A
 * final call clears every handler of that event.
 */
package it.quatalia.tpad.Interfaces.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;

public interface IActivity {

    Context getContext();
    Activity getActivity();
    View getView();

    Integer addEditOnViewLoadedEvent(AEventModel oVEventModel);
    boolean removeOnViewLoadedEvent(AEventModel oVEventModel);
    boolean removeOnViewLoadedEvent(Integer oID);
    void removeOnViewLoadedEvents();

    Integer addEditOnConfigurationChangedEvent(AEventTModel<Configuration> oVEventModel);
    boolean removeOnConfigurationChangedEvent(AEventTModel<Configuration> oVEventModel);
    boolean removeOnConfigurationChangedEvent(Integer oID);
    void removeOnConfigurationChangedEvents();

    /**
     * The three type arguments match Android's activity result callback: request code, result code
     * and the returned Intent.
     */
    Integer addEditOnActivityResultEvent(AEventTTTModel<Integer,Integer,Intent> oVEventModel);
    boolean removeOnActivityResultEvent(AEventTTTModel<Integer,Integer,Intent> oVEventModel);
    boolean removeOnActivityResultEvent(Integer oID);
    void removeOnActivityResultEvents();

    /**
     * The three type arguments match Android's permission callback: request code, permission names
     * and grant results.
     */
    Integer addEditOnRequestPermissionsResultEvent(AEventTTTModel<Integer,String[],int[]> oVEventModel);
    boolean removeOnRequestPermissionsResultEvent(AEventTTTModel<Integer,String[],int[]> oVEventModel);
    boolean removeOnRequestPermissionsResultEvent(Integer oID);
    void removeOnRequestPermissionsResultEvents();

    Integer addEditOnResumeEvent(AEventModel oEventModel);
    boolean removeOnResumeEvent(AEventModel oEventModel);
    boolean removeOnResumeEvent(Integer oID);
    void removeOnResumeEvents();

    Integer addEditOnPauseEvent(AEventModel oEventModel);
    boolean removeOnPauseEvent(AEventModel oEventModel);
    boolean removeOnPauseEvent(Integer oID);
    void removeOnPauseEvents();
}
