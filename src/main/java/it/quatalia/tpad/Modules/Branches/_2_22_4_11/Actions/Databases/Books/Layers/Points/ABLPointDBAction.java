/*
 * Base for every point database action here: it hands BLPointModel.class to AEntityDBAction, so
 * subclasses read and write point fields through the inherited _oModel.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;

public abstract class ABLPointDBAction extends AEntityDBAction<BLPointModel> {

    public ABLPointDBAction() {
        super(BLPointModel.class);
    }

}
