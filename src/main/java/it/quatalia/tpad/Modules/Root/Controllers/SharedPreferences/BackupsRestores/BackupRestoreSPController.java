/*
 * Keeps two BackupRestoreModel records in shared preferences under fixed keys, one for backup and
 * one for restore. The records are read and written through the base class's get and put.
 */
package it.quatalia.tpad.Modules.Root.Controllers.SharedPreferences.BackupsRestores;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.tpad.Controllers.SharedPreferences.ASPController;
import it.quatalia.tpad.Modules.Root.Models.BackupsRestores.BackupRestoreModel;

public class BackupRestoreSPController extends ASPController {
    public BackupRestoreSPController(SharedPreferencesController oSPController) {
        super(oSPController);
    }

    @Nullable public final BackupRestoreModel getByKey(String key) { return get(BackupRestoreModel.class, key); }
    /**
     * The base put takes the model before the key, the reverse of this method's arguments, and
     * this method returns whatever that put returns.
     */
    public final BackupRestoreModel putByKey(String key, BackupRestoreModel model) { return put(model, key); }

    @Nullable
    public BackupRestoreModel getBackup() { return getByKey("DApplication.SharedPreferences.Key.BackupRestore.BACKUP"); }
    @Nullable
    public BackupRestoreModel getRestore() { return getByKey("DApplication.SharedPreferences.Key.BackupRestore.RESTORE"); }

    public BackupRestoreModel putBackup(BackupRestoreModel model) { return putByKey("DApplication.SharedPreferences.Key.BackupRestore.BACKUP", model); }
    public BackupRestoreModel putRestore(BackupRestoreModel model) { return putByKey("DApplication.SharedPreferences.Key.BackupRestore.RESTORE", model); }
}
