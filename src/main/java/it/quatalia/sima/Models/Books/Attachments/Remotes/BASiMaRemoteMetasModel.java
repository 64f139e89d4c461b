/*
 * Remote-synchronization metadata for an attachment: remote ID, remote state, pending action, and
 * the ID and type of the remote entity. loadFrom reads these from named cursor columns through the
 * setters. The entity setters store the Integer through IntegerUtils.parseToNotNullable, so the
 * two entity fields are always plain ints.
 */
package it.quatalia.sima.Models.Books.Attachments.Remotes;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.sima.Enums.ERemoteState;
import it.quatalia.tpad.Modules.Root.Models.Databases.ARemoteDBModel;

public class BASiMaRemoteMetasModel extends ARemoteDBModel<BASiMaRemoteMetasModel>
{
    private int _iRemoteEntityID;
    private int _iRemoteEntityType;

    @Override
    public boolean loadFrom(final SmartCursor param_sCursor)
    {
        // A null cursor returns false and leaves every field as it was.
        if (param_sCursor == null)
            return false;

        this.setRemoteID(param_sCursor.getInteger("iBAttachmentSiMaRemoteID"));
        // The stored integer is turned into the state enum by ERemoteState.parse before it is set.
        this.setRemoteState(ERemoteState.parse(param_sCursor.getInteger("iBAttachmentSiMaRemoteState")));
        this.setRemoteAction2Perform(param_sCursor.getString("sBAttachmentSiMaRemoteAction2Perform"));
        this.setRemoteEntityID(param_sCursor.getInteger("iBAttachmentSiMaRemoteEntityID"));
        this.setRemoteEntityType(param_sCursor.getInteger("eBAttachmentSiMaRemoteEntityID"));

        return true;
    }

    public int getRemoteEntityID() { return _iRemoteEntityID; }
    public int getRemoteEntityType() { return _iRemoteEntityType; }

    public BASiMaRemoteMetasModel setRemoteEntityID(final Integer param_iRemoteEntityID)
    {
        // A null argument is not stored as null; the int from parseToNotNullable is kept instead,
        // so callers cannot tell a missing ID from that value.
        _iRemoteEntityID = IntegerUtils.parseToNotNullable(param_iRemoteEntityID);
        return this;
    }

    public BASiMaRemoteMetasModel setRemoteEntityType(final Integer param_iRemoteEntityType)
    {
        _iRemoteEntityType = IntegerUtils.parseToNotNullable(param_iRemoteEntityType);
        return this;
    }
}
