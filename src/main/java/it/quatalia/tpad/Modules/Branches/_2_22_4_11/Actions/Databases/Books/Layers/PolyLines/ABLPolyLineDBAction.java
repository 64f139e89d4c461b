/*
 * Base for the polyline database actions, passing BLPolyLineModel.class to AEntityDBAction so
 * subclasses read and write polyline fields through the inherited _oModel.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.PolyLines;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.PolyLines.BLPolyLineModel;

public abstract class ABLPolyLineDBAction extends AEntityDBAction<BLPolyLineModel> {

    public ABLPolyLineDBAction() {
        super(BLPolyLineModel.class);
    }
}
