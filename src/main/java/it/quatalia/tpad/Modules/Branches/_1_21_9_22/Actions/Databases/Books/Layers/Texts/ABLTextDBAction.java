/*
 * Base for text layer database actions, passing BLTextModel.class to the entity action superclass
 * so subclasses operate on text models.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Texts;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Texts.BLTextModel;

public abstract class ABLTextDBAction  extends AEntityDBAction<BLTextModel> {
    public ABLTextDBAction() { super(BLTextModel.class); }
}
