package it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Holders;

/**
 * This class will handle BPPHolderModel's get using remote ID actions.
 */
public class BPPHolderGetUsingRemoteIDDBAction extends ABPPHolderDBAction
{
    //region Getters
    public int getRemoteID()
    {
        return this._oModel.getRemoteID();
    }
    //endregion

    //region Setters
    public BPPHolderGetUsingRemoteIDDBAction setRemoteID(Integer remoteID)
    {
        // Only the remote ID is set; the model's local ID is left untouched.
        this._oModel.setRemoteID(remoteID);
        return this;
    }
    //endregion
}
