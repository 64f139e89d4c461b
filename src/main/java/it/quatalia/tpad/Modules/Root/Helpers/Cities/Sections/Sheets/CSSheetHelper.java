/*
 * Returns true only for a non-null sheet model whose local ID and remote ID are both above zero;
 * otherwise false.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Cities.Sections.Sheets;

import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.CSSheetModel;

public abstract class CSSheetHelper {

    public static boolean isWhole4Remote(CSSheetModel sheetModel) {
        return sheetModel != null && sheetModel.getID() > 0 && sheetModel.getRemoteID() > 0;
    }

}
