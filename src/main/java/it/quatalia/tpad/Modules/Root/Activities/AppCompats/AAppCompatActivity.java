/*
 * Base activity that, on each create and resume, refreshes its references to the module's radio
 * controller, the backup/restore service and, in the SiMa flavor, the remote contexts model. In
 * that flavor it finishes itself when the staff context is not whole. It opens the backup/restore
 * screen while that service is running. Subclasses read the refreshed references through the
 * getters.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats;

import android.os.Bundle;

import it.quatalia.gsark.Controllers.ServiceController;
import it.quatalia.sima.Modules.RemoteModule.Models.Contexts.ContextsRemoteModel;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Hiddens.BackupsRestores.HBackupRestoreAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Controllers.RadioController;
import it.quatalia.tpad.Modules.Root.Services.BackupsRestores.BackupRestoreService;

public abstract class AAppCompatActivity extends it.quatalia.tpad.Activities.AppCompats.AAppCompatActivity
{

    public RadioController moduleRadioController = null;
    public BackupRestoreService backupRestoreService = null;
    public ContextsRemoteModel contextsRemoteModel = null;

    private void invalidateRootReferences()
    {
        this.moduleRadioController = Module.getRadioController();

        if (this.isSiMaFlavor())
        {
            this.contextsRemoteModel = it.quatalia.sima.Module.getContexts();

            // Either check failing ends the activity, and the return skips the service lookup so
            // no redirect is started from a finishing activity.
            if (!contextsRemoteModel.isStaffContextWhole() || !contextsRemoteModel.StaffContext.isWhole())
            {
                this.finish();
                return;
            }
        }

        this.backupRestoreService = ServiceController.getFromApplication(BackupRestoreService.class);

        // Redirect only while the service reports starting or started and not stopping or stopped,
        // so a service on its way down does not trigger it.
        if (this.backupRestoreService != null && this.backupRestoreService.isStartingOrIsStarted() && !this.backupRestoreService.isStoppingOrIsStopped())
            this.startAppCompatActivity(HBackupRestoreAppCompatActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        invalidateRootReferences();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        invalidateRootReferences();
    }

    public RadioController getRadioController()
    {
        return this.moduleRadioController;
    }

    public ContextsRemoteModel getSiMaContexts()
    {
        return this.contextsRemoteModel;
    }
}
