/*
 * Starts a permission request for the given permissions by running RequestPermissionsRunnable on a
 * background thread. The value runOnBackground returns is stored as the activity's current index.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;

public class PermissionRequestEvent extends AEventTModel<String[]> {
    public final ToolButtonClickListener listener;

    public PermissionRequestEvent(ToolButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatch(final String[] permissions) {
        // Null or empty arrays are rejected with false and start no thread.
        if(permissions == null || permissions.length < 1) {
            return false;
        }
        BookAppCompatActivity.setCurrentIndex(listener.activity, ThreadController.runOnBackground(
                new RequestPermissionsRunnable(this, permissions)
        ));
        return true;
    }
}
