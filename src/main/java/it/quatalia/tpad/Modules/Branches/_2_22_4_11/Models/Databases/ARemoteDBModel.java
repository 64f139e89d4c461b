/*
 * Adds state for syncing with a remote store to the ID-based model: a remote ID, a remote state
 * and a named action still to perform. Each setter returns the instance as the subclass type so
 * calls can chain.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Databases;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.sima.Enums.ERemoteState;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Databases.Models.IDBModel;

public abstract class ARemoteDBModel<ObjectType extends IDBModel<ObjectType>>
        extends ADBModel<ObjectType>
{
    private int _iRemoteID;

    /**
     * Starts as UNKNOWN, and setRemoteState falls back to UNKNOWN on null, so getRemoteState never
     * returns null.
     */
    private ERemoteState _eRemoteStatus = ERemoteState.UNKNOWN;

    /**
     * Starts empty and is only replaced through setRemoteAction2Perform, which passes the value
     * through StringUtils.parseToNotNullable first.
     */
    private String _sRemoteAction2Perform = "";


    public String getRemoteAction2Perform() {
        return _sRemoteAction2Perform;
    }

    public int getRemoteID()
    {
        return _iRemoteID;
    }

    public ERemoteState getRemoteState()
    {
        return _eRemoteStatus;
    }


    public ObjectType setRemoteAction2Perform(String sAction) {
        _sRemoteAction2Perform = StringUtils.parseToNotNullable(sAction);
        return (ObjectType)this;
    }

    public ObjectType setRemoteID(Integer iID)
    {
        _iRemoteID = IntegerUtils.parseToNotNullable(iID);
        return (ObjectType)this;
    }

    public ObjectType setRemoteState(ERemoteState eState)
    {
        _eRemoteStatus = (eState != null) ?
                eState :
                ERemoteState.UNKNOWN;
        return (ObjectType)this;
    }
}
