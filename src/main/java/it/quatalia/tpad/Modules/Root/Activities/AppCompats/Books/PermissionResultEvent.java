/*
 * Handles the permission result by unregistering itself from the activity and clearing
 * lastPointId.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;

public class PermissionResultEvent extends AEventTTTModel<Integer,String[],int[]> {

    /** Task */
    final RequestPermissionsTask task;

    @Override
    public boolean dispatch(Integer requestCode, String[] permissions, int[] grantResults) {
        this.task.event.listener.getActivity().removeOnRequestPermissionsResultEvent(BookAppCompatActivity.getPermissionEventId(this.task.event.listener.getActivity()));
        // Clearing this value ends the wait loop in RequestPermissionsTask, which then checks the
        // permissions itself instead of reading grantResults.
        this.task.event.listener.getActivity().lastPointId = null;
        return true;
    }

    /**
     * Evento di risposta alla richiesta dei permessi
     * @param task Task
     */
    public PermissionResultEvent(RequestPermissionsTask task)
    {
        // Iniettiamo il task
        this.task = task;
    }
}
