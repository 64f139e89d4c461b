/*
 * Abstract base for the measure actions: it ties the inherited entity action to BMeasureModel by
 * passing that class to the superclass constructor.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Measures;

import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Root.Models.Books.Measures.BMeasureModel;

public abstract class ABMeasureDBAction extends AEntityDBAction<BMeasureModel> {
    public ABMeasureDBAction() {
        super(BMeasureModel.class);
    }
}
