/*
 * Passes CSSheetModel.class to the entity action base, so the sheet actions extending it read and
 * write a CSSheetModel.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets;

import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.CSSheetModel;

public class ACSSheetDBAction extends AEntityDBAction<CSSheetModel> {
    public ACSSheetDBAction() {
        super(CSSheetModel.class);
    }
}
