/*
 * Abstract base that ties the entity database action to BRSRTPairPointModel by passing that class
 * to the base constructor, for the add, delete and edit pair point actions.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;

public abstract class ABRSRTPairPointDBAction extends AEntityDBAction<BRSRTPairPointModel> {
    public ABRSRTPairPointDBAction() {
        super(BRSRTPairPointModel.class);
    }
}
