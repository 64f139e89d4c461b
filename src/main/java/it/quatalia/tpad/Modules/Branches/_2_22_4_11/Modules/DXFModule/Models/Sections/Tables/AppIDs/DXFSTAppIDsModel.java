/*
 * APPID table wrapper. It passes a fixed name and no symbol, so no extra subclass marker is
 * written, and each method forwards to the matching DXFSTableModel record method.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.AppIDs;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.DXFSTableModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.Records.AppIDs.DXFSTRAppIDModel;

/**
 * Container for APPID table
 */

public class DXFSTAppIDsModel extends DXFSTableModel {

    public DXFSTAppIDsModel() {
        super("APPID");
    }

    /**
     * Only adding is restricted to application-ID records; the handle overloads look up or remove
     * any record held by the table.
     */
    public boolean addEditAppID(DXFSTRAppIDModel mAppID) {
        return addEditRecord(mAppID);
    }

    public boolean hasAppID(Integer iHandle) {
        return hasRecord(iHandle);
    }

    public boolean hasAppID(DXFSTRAppIDModel mAppID) {
        return hasRecord(mAppID);
    }

    public boolean removeAppID(Integer iHandle) {
        return removeRecord(iHandle);
    }

    public boolean removeAppID(DXFSTRAppIDModel mAppID) {
        return removeRecord(mAppID);
    }
}
