package it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Holders;

/**
 * This class will handle BPPHolderModel's edit remote ID actions.
 */
public class BPPHolderEditRemoteIDDBAction extends ABPPHolderDBAction
{
    //region Getters
    public int getID()
    {
        return this._oModel.getID();
    }

    public int getRemoteID()
    {
        return this._oModel.getRemoteID();
    }
    //endregion

    //region Setters
    public BPPHolderEditRemoteIDDBAction setID(Integer id)
    {
        // Only the ID and remote ID are exposed; both are written into the same wrapped model, and
        // no other field is set here.
        this._oModel.setID(id);
        return this;
    }

    public BPPHolderEditRemoteIDDBAction setRemoteID(Integer remoteID)
    {
        this._oModel.setRemoteID(remoteID);
        return this;
    }
    //endregion
}
