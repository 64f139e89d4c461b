/*
 * Binds the entity database action to BMPointModel by passing that class to the base constructor;
 * unlike the measure base, this class is not abstract.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Measures.Points;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Measures.Points.BMPointModel;

public class ABMPointDBAction extends AEntityDBAction<BMPointModel> {
    public ABMPointDBAction() {
        super(BMPointModel.class);
    }
}
