/*
 * Receives the permissions the radio tool asks for and, for a non-empty array, starts a
 * PermissionRequestTask in the background, storing what runOnBackground returns as the activity's
 * attachment id.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;

public class PermissionsGrantedEvent extends AEventTModel<String[]> {
    public final FooterClickListener footerClickListener;

    public PermissionsGrantedEvent(FooterClickListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    @Override
    public boolean dispatch(String[] permissions) {
        // Null or empty input is rejected with false and starts no task.
        if (permissions == null || permissions.length < 1) {
            return false;
        }
        BookAppCompatActivity.setAttachmentId(this.footerClickListener.activity, ThreadController.runOnBackground(new PermissionRequestTask(this, permissions)));
        return true;
    }
}
