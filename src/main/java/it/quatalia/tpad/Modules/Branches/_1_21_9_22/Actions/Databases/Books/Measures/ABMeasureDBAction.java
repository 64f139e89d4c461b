/*
 * Fixes the generic entity database action to BMeasureModel by handing that class to the base
 * constructor, so subclasses read and write a measure model.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Measures;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Measures.BMeasureModel;

public abstract class ABMeasureDBAction extends AEntityDBAction<BMeasureModel> {
    public ABMeasureDBAction() {
        super(BMeasureModel.class);
    }
}
