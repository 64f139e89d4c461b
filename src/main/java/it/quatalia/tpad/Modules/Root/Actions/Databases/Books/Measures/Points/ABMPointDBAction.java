/*
 * Shared base for the measure-point actions, tying the inherited entity action to BMPointModel
 * through the superclass constructor; unlike the measure base, it is not declared abstract.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Measures.Points;

import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Root.Models.Books.Measures.Points.BMPointModel;

public class ABMPointDBAction extends AEntityDBAction<BMPointModel> {
    public ABMPointDBAction() {
        super(BMPointModel.class);
    }
}
