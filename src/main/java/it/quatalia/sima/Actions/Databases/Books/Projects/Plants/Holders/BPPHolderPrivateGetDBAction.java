package it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Holders;

/**
 * This class will handle BPPHolderModel's get using ID and remote ID actions.
 */
public class BPPHolderPrivateGetDBAction extends ABPPHolderDBAction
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
    public BPPHolderPrivateGetDBAction setID(Integer id)
    {
        // Unlike the single-key lookups, this action sets both ID and remote ID on the same model,
        // and either setter can be called alone.
        this._oModel.setID(id);
        return this;
    }

    public BPPHolderPrivateGetDBAction setRemoteID(Integer remoteID)
    {
        this._oModel.setRemoteID(remoteID);
        return this;
    }
    //endregion
}
