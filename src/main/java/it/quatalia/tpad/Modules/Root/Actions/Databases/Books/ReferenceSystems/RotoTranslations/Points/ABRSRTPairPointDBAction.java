/*
 * Abstract base for the roto-translation pair-point actions: it binds the inherited entity action
 * to BRSRTPairPointModel through the superclass constructor, so every subclass works on that model
 * type.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points;

import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Root.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;

public abstract class ABRSRTPairPointDBAction extends AEntityDBAction<BRSRTPairPointModel> {
    public ABRSRTPairPointDBAction() {
        super(BRSRTPairPointModel.class);
    }
}
