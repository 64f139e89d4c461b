/*
 * Ties the circle database actions to BLCircleModel. It passes that class to the generic
 * AEntityDBAction base, so every subclass works on an inherited _oModel of this type.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Circles;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Circles.BLCircleModel;

public abstract class ABLCircleDBAction extends AEntityDBAction<BLCircleModel> {

    public ABLCircleDBAction() {
        super(BLCircleModel.class);
    }

}
