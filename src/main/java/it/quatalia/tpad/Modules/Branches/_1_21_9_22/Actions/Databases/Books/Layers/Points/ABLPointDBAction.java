/*
 * Ties the point database actions to BLPointModel. It passes that class to the generic
 * AEntityDBAction base, which then supplies the inherited _oModel every point action works on.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;

public abstract class ABLPointDBAction extends AEntityDBAction<BLPointModel> {

    public ABLPointDBAction() {
        super(BLPointModel.class);
    }

}
