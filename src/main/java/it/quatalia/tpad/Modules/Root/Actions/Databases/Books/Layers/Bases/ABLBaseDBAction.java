/*
 * Base for the single-base database actions. It binds the generic entity action to BLBaseModel by
 * passing that class to the parent constructor.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Bases;

import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Bases.BLBaseModel;

public abstract   class ABLBaseDBAction extends AEntityDBAction<BLBaseModel> {

    public ABLBaseDBAction() {
        super(BLBaseModel.class);
    }
}
