/*
 * Ties the line database actions to BLLineModel. It passes that class to the generic
 * AEntityDBAction base, which then supplies the inherited _oModel every line action reads and
 * writes.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Lines;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Lines.BLLineModel;

public abstract class ABLLineDBAction extends AEntityDBAction<BLLineModel> {

    public ABLLineDBAction() {
        super(BLLineModel.class);
    }

}
