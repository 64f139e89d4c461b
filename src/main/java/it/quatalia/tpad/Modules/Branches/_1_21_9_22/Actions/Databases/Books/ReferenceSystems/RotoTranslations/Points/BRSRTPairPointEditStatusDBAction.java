/*
 * Carries the ID of a pair point and the status to give it; both are stored on the inherited
 * model, and the setters chain.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;

public class BRSRTPairPointEditStatusDBAction extends ABRSRTPairPointDBAction {
    public int getID() {
        return this._oModel.getID();
    }

    public BRSRTPairPointModel.EStatus getStatus() {
        return this._oModel.getStatus();
    }

    public BRSRTPairPointEditStatusDBAction setID(Integer num) {
        ((BRSRTPairPointModel) this._oModel).setID(num);
        return this;
    }

    /**
     * The enum value is passed to the model unchanged.
     */
    public BRSRTPairPointEditStatusDBAction setStatus(BRSRTPairPointModel.EStatus eStatus) {
        this._oModel.setStatus(eStatus);
        return this;
    }
}
