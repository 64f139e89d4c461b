package it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Signals;

/**
 * This class will handle BPPSignalModel's get using ID and remote ID actions.
 */
public class BPPSignalPrivateGetDBAction extends ABPPSignalSetIncludeDBAction<BPPSignalPrivateGetDBAction>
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
    public BPPSignalPrivateGetDBAction setID(Integer id)
    {
        // Sets both ID and remote ID on the same model, and either setter can be called alone;
        // include is inherited and defaults to NONE.
        this._oModel.setID(id);
        return this;
    }

    public BPPSignalPrivateGetDBAction setRemoteID(Integer remoteID)
    {
        this._oModel.setRemoteID(remoteID);
        return this;
    }
    //endregion
}
