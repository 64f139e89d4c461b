/*
 * Background task that requests the given permissions and waits for the answer. It registers a
 * PermissionResultListener, issues the request and polls every 40 sleep units until the listener
 * clears thirdId. It then posts ClickSecondButtonTask when BooleanUtils.accumulates over the has()
 * results is true, otherwise the permission error task.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.tpad.Controllers.PermissionController;

public class PermissionRequestTask implements Runnable {
    public final PermissionsGrantedEvent permissionsGrantedEvent;
    public final String[] permissions;

    public PermissionRequestTask(PermissionsGrantedEvent permissionsGrantedEvent, String[] permissions) {
        this.permissionsGrantedEvent = permissionsGrantedEvent;
        this.permissions = permissions;
    }

    @Override
    public void run() {
        // The listener is registered and its id stored before the request is issued, so a result
        // cannot arrive before the listener exists.
        BookAppCompatActivity.setSecondId(this.permissionsGrantedEvent.footerClickListener.activity, this.permissionsGrantedEvent.footerClickListener.activity.addEditOnRequestPermissionsResultEvent(new PermissionResultListener(this)));
        this.permissionsGrantedEvent.footerClickListener.activity.thirdId = PermissionController.request(this.permissions);
        // Waits until the permissions result listener clears the pending request
        Integer requestId;
        // A null or non-positive id ends the wait, so a request that returns null or 0 does not
        // block this thread.
        while ((requestId = this.permissionsGrantedEvent.footerClickListener.activity.thirdId) != null && requestId > 0) {
            ThreadController.sleep(40);
        }
        if (BooleanUtils.accumulates(PermissionController.has(this.permissions))) {
            ThreadController.runOnForeground(new ClickSecondButtonTask(this));
        } else {
            ThreadController.runOnForeground(new ShowLocationPermissionErrorTask(this));
        }
    }
}
