/*
 * Describes one backup or restore entry by its name, size and creation time, all set once in the
 * constructor and never changed afterwards.
 */
package it.quatalia.tpad.Modules.Root.Models.BackupsRestores;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Models.AModel;
import it.quatalia.gsark.Utils.Numerics.LongUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.tpad.Interfaces.Models.IModel;

public class BackupRestoreModel extends AModel implements IModel {
    public final String Name;
    public final long Size;
    public final TimeStamp CreationTime;

    /**
     * Each argument may be null and is passed through the matching parseToNotNullable helper
     * before being stored in a final field. The boxed Long size is turned into a primitive long
     * this way.
     */
    public BackupRestoreModel(String name, Long size, TimeStamp creationTime) {
        Name = StringUtils.parseToNotNullable(name);
        Size = LongUtils.parseToNotNullable(size);
        CreationTime = TimeStampUtils.parseToNotNullable(creationTime);
    }

}
