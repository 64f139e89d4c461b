/*
 * Delete action for a text that exposes only the model identifier, so the text is picked by its ID
 * alone.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Texts;

public class BLTextDeleteDBAction extends ABLTextDBAction
{
    public int getID() {
        return _oModel.getID();
    }

    public BLTextDeleteDBAction setID(Integer p_iID)
    {
        _oModel.setID(p_iID);
        return this;
    }
}
