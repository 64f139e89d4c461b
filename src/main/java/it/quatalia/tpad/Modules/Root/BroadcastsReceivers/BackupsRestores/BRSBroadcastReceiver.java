/*
 * Stops the backup-restore service when a broadcast carries the action "DBRSAction.STOP". The
 * service is looked up from the application on the first receipt and kept in a field for later
 * broadcasts.
 */
package it.quatalia.tpad.Modules.Root.BroadcastsReceivers.BackupsRestores;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import it.quatalia.gsark.Controllers.ServiceController;
import it.quatalia.tpad.Modules.Root.Services.BackupsRestores.BackupRestoreService;

public class BRSBroadcastReceiver extends BroadcastReceiver{

	public BackupRestoreService backupRestoreService;
	
	@Override
	public void onReceive(Context context, Intent intent){
		if (backupRestoreService == null){
			backupRestoreService = ServiceController.getFromApplication(BackupRestoreService.class);
			// If the lookup fails, the broadcast is dropped before its action is read, and the
			// lookup is retried on the next broadcast.
			if (backupRestoreService == null) return;
		}
		if ("DBRSAction.STOP".equals(intent.getAction())){
			backupRestoreService.stop();
		}
	}

}
