/*
 * Identifies a pair point to delete by its ID, the only field this action sets on the inherited
 * model.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;

public class BRSRTPairPointDeleteDBAction extends ABRSRTPairPointDBAction {
    public int getID() {
        return this._oModel.getID();
    }

    public BRSRTPairPointDeleteDBAction setID(Integer num) {
        ((BRSRTPairPointModel) this._oModel).setID(num);
        return this;
    }
}
