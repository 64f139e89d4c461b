/*
 * Shared base for the BRSRTPairPoint database actions; it hands AEntityDBAction the
 * BRSRTPairPointModel class, and subclasses read and write fields of the inherited model.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;

public abstract class ABRSRTPairPointDBAction extends AEntityDBAction<BRSRTPairPointModel> {

    public ABRSRTPairPointDBAction() {
        super(BRSRTPairPointModel.class);
    }
}
