package it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Signals;

/**
 * This class will handle BPPSignalModel's get using ID actions.
 */
public class BPPSignalGetUsingIDDBAction extends ABPPSignalSetIncludeDBAction<BPPSignalGetUsingIDDBAction>
{
    //region Getters
    public int getID()
    {
        return this._oModel.getID();
    }
    //endregion

    //region Setters
    public BPPSignalGetUsingIDDBAction setID(Integer id)
    {
        // Only the ID is set here; the include option comes from the superclass and defaults to
        // NONE.
        this._oModel.setID(id);
        return this;
    }
    //endregion
}
