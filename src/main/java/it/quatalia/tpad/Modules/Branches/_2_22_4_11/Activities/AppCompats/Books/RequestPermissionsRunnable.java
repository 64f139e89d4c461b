/*
 * Background worker that registers a PermissionResultEvent, issues the permission request, then
 * polls every 40 ms until the request id is cleared. It then checks the permissions and posts
 * either the error dialog or the panel click to the foreground.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.tpad.Controllers.PermissionController;

public class RequestPermissionsRunnable implements Runnable {
    public final PermissionRequestEvent event;
    private final String[] permissions;

    public RequestPermissionsRunnable(final PermissionRequestEvent permissionRequestEvent, final String[] permissions) {
        this.event = permissionRequestEvent;
        this.permissions = permissions;
    }

    @Override
    public void run() {
        // The result event is registered before the request is made, so an early answer still
        // finds it; its index is kept so PermissionResultEvent can remove it.
        BookAppCompatActivity.setLastIndex(
                event.listener.activity,
                event.listener.activity.addEditOnRequestPermissionsResultEvent(
                        new PermissionResultEvent(this)
                )
        );

        event.listener.activity.permissionRequestId = PermissionController.request(permissions);
        // wait until the permission request has been answered
        while(true) {
            final Integer requestId = event.listener.activity.permissionRequestId;
            // PermissionResultEvent sets the id to null, which ends the wait; an id of 0 or less
            // from the request also stops waiting at once.
            if(requestId == null || requestId <= 0) {
                break;
            }
            ThreadController.sleep(40);
        }
        // The permission check runs again after the wait, and the failure path posts the error
        // dialog instead of the click.
        boolean hasPermissions = BooleanUtils.accumulates(PermissionController.has(permissions));
        if(!hasPermissions) {
            ThreadController.runOnForeground(new LocationPermissionErrorRunnable(this));
            return;
        }
        ThreadController.runOnForeground(new PerformClickRunnable(this));
    }
}
