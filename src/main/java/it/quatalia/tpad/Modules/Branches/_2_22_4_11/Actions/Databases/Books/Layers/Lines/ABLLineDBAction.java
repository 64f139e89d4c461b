/*
 * Base for every line database action here: it hands BLLineModel.class to AEntityDBAction, so
 * subclasses read and write line fields through the inherited _oModel.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Lines;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Lines.BLLineModel;

public abstract class ABLLineDBAction extends AEntityDBAction<BLLineModel> {

    public ABLLineDBAction() {
        super(BLLineModel.class);
    }

}
