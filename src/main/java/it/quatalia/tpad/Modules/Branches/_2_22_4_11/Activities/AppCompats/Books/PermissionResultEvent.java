/*
 * Handles the permission result callback that RequestPermissionsRunnable registers. It removes the
 * event at the stored last index, which is the one that runnable added, and clears
 * permissionRequestId, which ends that runnable's polling loop. The request code and results are
 * ignored.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;

public class PermissionResultEvent extends AEventTTTModel<Integer, String[], int[]> {
    private final RequestPermissionsRunnable runnable;
    public PermissionResultEvent(final RequestPermissionsRunnable requestPermissionsRunnable) {
        this.runnable = requestPermissionsRunnable;
    }

    @Override
    public boolean dispatch(Integer requestCode, String[] strings, int[] ints) {
        runnable.event.listener.activity.removeOnRequestPermissionsResultEvent(BookAppCompatActivity.getLastIndex(runnable.event.listener.activity));
        runnable.event.listener.activity.permissionRequestId = null;
        return true;
    }
}
