/*
 * Foreground task scheduled once the requested permissions are held; it clicks the activity's
 * second tertiary row, reached through the request task's event and footer listener.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

public class ClickSecondButtonTask implements Runnable {
    public final PermissionRequestTask permissionRequestTask;

    public ClickSecondButtonTask(PermissionRequestTask permissionRequestTask) {
        this.permissionRequestTask = permissionRequestTask;
    }

    @Override
    public void run() {
        BookAppCompatActivity.getTertiaryRows(this.permissionRequestTask.permissionsGrantedEvent.footerClickListener.activity)[1].performClick();
    }
}
