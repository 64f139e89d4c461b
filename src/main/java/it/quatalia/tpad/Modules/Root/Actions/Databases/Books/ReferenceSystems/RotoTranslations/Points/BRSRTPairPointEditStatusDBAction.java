/*
 * Action for changing the status of one pair point: the ID identifies the point and the status is
 * the new value, and both are stored in the inherited model by chaining setters.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points;

import it.quatalia.tpad.Modules.Root.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;

public class BRSRTPairPointEditStatusDBAction extends ABRSRTPairPointDBAction {
    public int getID() { return _oModel.getID(); }
    public BRSRTPairPointModel.EStatus getStatus() { return _oModel.getStatus(); }
    public BRSRTPairPointEditStatusDBAction setID(Integer iID) { _oModel.setID(iID); return this; }
    public BRSRTPairPointEditStatusDBAction setStatus(BRSRTPairPointModel.EStatus eStatus) { _oModel.setStatus(eStatus); return this; }
}
