/*
 * Common base for line database actions: it fixes the entity type to BLLineModel and passes that
 * class to the AEntityDBAction constructor.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Lines;

import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Lines.BLLineModel;

public abstract class ABLLineDBAction  extends AEntityDBAction<BLLineModel> {
    public ABLLineDBAction() { super(BLLineModel.class); }
}
