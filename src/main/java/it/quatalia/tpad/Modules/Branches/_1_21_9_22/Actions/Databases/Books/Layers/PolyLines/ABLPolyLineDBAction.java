/*
 * Base for poly-line database actions. Its constructor passes BLPolyLineModel.class to
 * AEntityDBAction, and the subclasses then read and write _oModel as a BLPolyLineModel.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.PolyLines;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.PolyLines.BLPolyLineModel;

public abstract class ABLPolyLineDBAction extends AEntityDBAction<BLPolyLineModel> {
    public ABLPolyLineDBAction() {
        super(BLPolyLineModel.class);
    }
}
