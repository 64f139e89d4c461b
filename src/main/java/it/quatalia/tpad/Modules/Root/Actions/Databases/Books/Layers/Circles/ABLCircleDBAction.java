/*
 * Common base for circle database actions: it fixes the entity type to BLCircleModel and hands
 * that class to the AEntityDBAction constructor.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Circles;

import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Circles.BLCircleModel;

public abstract class ABLCircleDBAction extends AEntityDBAction<BLCircleModel> {
    public ABLCircleDBAction() {
        super(BLCircleModel.class);
    }
}
