/*
 * Common base for point database actions: it fixes the entity type to BLPointModel and passes that
 * class to the AEntityDBAction constructor.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points;

import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;

public abstract class ABLPointDBAction extends AEntityDBAction<BLPointModel> {
    public ABLPointDBAction() { super(BLPointModel.class); }
}
