/*
 * APPID symbol table that narrows the generic record methods to app ID records, with each method
 * delegating to its parent.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.AppIDs;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.DXFSTableModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Records.AppIDs.DXFSTRAppIDModel;

public class DXFSTAppIDsModel extends DXFSTableModel {

    //region CTOR

    public DXFSTAppIDsModel() {
        // No subclass marker is passed, so only the AcDbSymbolTable 100 line is written.
        super("APPID");
    }

    //endregion CTOR

    //region RECORDS

    public boolean hasAppID(DXFSTRAppIDModel model) { return hasRecord(model); }
    public boolean removeAppID(DXFSTRAppIDModel model) { return removeRecord(model); }

    /**
     * The handle overloads let callers check or remove a record without holding the model.
     */
    public boolean hasAppID(Integer handle) { return hasRecord(handle); }
    public boolean removeAppID(Integer handle) { return removeRecord(handle); }

    public boolean addEditAppID(DXFSTRAppIDModel model) { return addEditRecord(model); }

    //endregion RECORDS
}
