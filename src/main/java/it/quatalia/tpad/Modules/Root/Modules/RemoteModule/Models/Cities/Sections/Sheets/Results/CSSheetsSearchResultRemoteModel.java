/*
 * Wraps an array of sheet results with a total count; isWhole is true only when CSSheets is
 * non-null and non-empty, and TotalCSSheets is ignored.
 */
package it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.Cities.Sections.Sheets.Results;

import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.Cities.Sections.Sheets.CSSheetRemoteModel;

public class CSSheetsSearchResultRemoteModel {

    ///region properties
    public CSSheetRemoteModel[] CSSheets;
    public Integer TotalCSSheets;
    ///endregion

    ///region remote methods
    public boolean isWhole(){
        return CSSheets != null && CSSheets.length > 0;
    }
    ///endregion

}
