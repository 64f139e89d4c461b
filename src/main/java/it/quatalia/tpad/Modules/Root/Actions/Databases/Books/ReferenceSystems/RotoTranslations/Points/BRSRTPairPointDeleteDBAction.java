/*
 * Action for deleting one pair point, identified only by the ID stored in the inherited model.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points;

public class BRSRTPairPointDeleteDBAction extends ABRSRTPairPointDBAction {
    public int getID() { return _oModel.getID(); }
    public BRSRTPairPointDeleteDBAction setID(Integer iID) { _oModel.setID(iID); return this; }
}
