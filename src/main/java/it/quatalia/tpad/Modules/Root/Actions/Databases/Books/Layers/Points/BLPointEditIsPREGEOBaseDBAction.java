/*
 * Carries a point ID and its PREGEO base flag, both stored in the inherited model. Each setter
 * returns this so the two values can be set in one chain.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points;

public class BLPointEditIsPREGEOBaseDBAction
        extends ABLPointDBAction
{

    public int getID()
    {
        return _oModel.getID();
    }

    /**
     * Returns a primitive boolean even though the setter takes a boxed Boolean.
     */
    public boolean getIsPREGEOBase()
    {
        return _oModel.getIsPREGEOBase();
    }

    public BLPointEditIsPREGEOBaseDBAction setID(Integer id)
    {
        _oModel.setID(id);
        return this;
    }

    public BLPointEditIsPREGEOBaseDBAction setIsPREGEOBase(Boolean isPREGEOBase)
    {
        _oModel.setIsPREGEOBase(isPREGEOBase);
        return this;
    }
}
