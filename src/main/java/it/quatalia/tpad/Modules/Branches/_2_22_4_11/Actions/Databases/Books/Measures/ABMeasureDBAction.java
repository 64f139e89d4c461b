/*
 * Base for the book measure database actions, binding the shared entity action to BMeasureModel by
 * handing that class to its constructor.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Measures;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Measures.BMeasureModel;

public abstract class ABMeasureDBAction extends AEntityDBAction<BMeasureModel> {
    public ABMeasureDBAction() {
        super(BMeasureModel.class);
    }
}
