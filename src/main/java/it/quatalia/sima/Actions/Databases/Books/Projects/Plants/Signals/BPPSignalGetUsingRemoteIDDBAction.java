package it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Signals;

/**
 * This class will handle BPPSignalModel's get using remote ID actions.
 */
public class BPPSignalGetUsingRemoteIDDBAction extends ABPPSignalSetIncludeDBAction<BPPSignalGetUsingRemoteIDDBAction>
{
    //region Getters
    public int getRemoteID()
    {
        return this._oModel.getRemoteID();
    }
    //endregion

    //region Setters
    public BPPSignalGetUsingRemoteIDDBAction setRemoteID(Integer remoteID)
    {
        // Only the remote ID is set here; the include option comes from the superclass and
        // defaults to NONE.
        this._oModel.setRemoteID(remoteID);
        return this;
    }
    //endregion
}
