/*
 * Base for measure point database actions, binding the shared entity action to BMPointModel;
 * unlike the sibling bases shown, it is not declared abstract.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Measures.Points;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Measures.Points.BMPointModel;

public class ABMPointDBAction extends AEntityDBAction<BMPointModel> {
    public ABMPointDBAction() {
        super(BMPointModel.class);
    }
}
