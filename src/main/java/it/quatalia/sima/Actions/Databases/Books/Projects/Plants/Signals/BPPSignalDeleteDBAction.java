package it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Signals;

/**
 * This class will handle BPPSignalModel's delete actions.
 */
public class BPPSignalDeleteDBAction extends ABPPSignalDBAction
{
    //region Getters
    public int getID()
    {
        return this._oModel.getID();
    }
    //endregion

    //region Setters
    public BPPSignalDeleteDBAction setID(Integer id)
    {
        // Only the ID is set on the model, as it is the sole key this delete action exposes.
        this._oModel.setID(id);
        return this;
    }
    //endregion
}
