/*
 * Wraps an array of section results with a total count; isWhole is true only when CSections is
 * non-null and non-empty, and TotalCSections is never consulted.
 */
package it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.Cities.Sections.Results;

import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.Cities.Sections.CSectionRemoteModel;

public class CSectionsSearchResultRemoteModel {

    ///region properties
    public CSectionRemoteModel[] CSections;
    public Integer TotalCSections;
    ///endregion


    ///region remote methods
    public boolean isWhole(){
        return CSections != null && CSections.length > 0;
    }
    ///endregion
}
