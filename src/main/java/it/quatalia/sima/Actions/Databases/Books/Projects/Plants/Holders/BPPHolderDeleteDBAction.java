package it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Holders;

/**
 * This class will handle BPPHolderModel's delete actions.
 */
public class BPPHolderDeleteDBAction extends ABPPHolderDBAction
{
    //region Getters
    public int getID()
    {
        return this._oModel.getID();
    }
    //endregion

    //region Setters
    public BPPHolderDeleteDBAction setID(Integer id)
    {
        // Only the ID is set on the model, as it is the sole key this delete action exposes.
        this._oModel.setID(id);
        return this;
    }
    //endregion
}
