/*
 * Base for circle actions: it binds the inherited entity action to BLCircleModel, so _oModel in
 * every subclass is a BLCircleModel.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Circles;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Circles.BLCircleModel;

public abstract class ABLCircleDBAction extends AEntityDBAction<BLCircleModel> {

    public ABLCircleDBAction() {
        super(BLCircleModel.class);
    }

}
