/*
 * Base for the book-layer text database actions, binding the shared entity action to BLTextModel
 * by handing that class to its constructor.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Texts;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Texts.BLTextModel;

public abstract class ABLTextDBAction extends AEntityDBAction<BLTextModel> {

    public ABLTextDBAction() {
        super(BLTextModel.class);
    }
}
