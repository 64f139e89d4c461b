package it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Holders;

/**
 * This class will handle BPPHolderModel's get using ID actions.
 */
public class BPPHolderGetUsingIDDBAction extends ABPPHolderDBAction
{
    //region Getters
    public int getID()
    {
        return this._oModel.getID();
    }
    //endregion

    //region Setters
    public BPPHolderGetUsingIDDBAction setID(Integer id)
    {
        // The ID is the only value this lookup sets on the model.
        this._oModel.setID(id);
        return this;
    }
    //endregion
}
