/*
 * Permission-result callback paired with PermissionRequestTask: on any result it unregisters
 * itself using the id read back through getSecondId and sets thirdId to null, which ends the
 * task's polling loop.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;

public class PermissionResultListener extends AEventTTTModel<Integer, String[], int[]> {
    public final PermissionRequestTask permissionRequestTask;

    public PermissionResultListener(PermissionRequestTask permissionRequestTask) {
        this.permissionRequestTask = permissionRequestTask;
    }

    @Override
    public boolean dispatch(Integer integer, String[] strings, int[] ints) {
        this.permissionRequestTask.permissionsGrantedEvent.footerClickListener.activity.removeOnRequestPermissionsResultEvent(BookAppCompatActivity.getSecondId(this.permissionRequestTask.permissionsGrantedEvent.footerClickListener.activity));
        this.permissionRequestTask.permissionsGrantedEvent.footerClickListener.activity.thirdId = null;
        return true;
    }
}
