/*
 * Passes CSectionModel.class to the entity action base, so the section actions extending it read
 * and write a CSectionModel.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections;

import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.CSectionModel;

public class ACSectionDBAction extends AEntityDBAction<CSectionModel> {
    public ACSectionDBAction() {
        super(CSectionModel.class);
    }
}
