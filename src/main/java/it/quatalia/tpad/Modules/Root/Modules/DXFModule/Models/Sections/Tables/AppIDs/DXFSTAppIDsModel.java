/*
 * Symbol table named APPID that forwards adding, lookup and removal of application-ID records to
 * the generic table, either by record or by Integer handle.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.AppIDs;

import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.DXFSTableModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Records.AppIDs.DXFSTRAppIDModel;

public class DXFSTAppIDsModel extends DXFSTableModel {
    /**
     * The one-argument parent constructor leaves the subclass marker null, so toString writes only
     * the AcDbSymbolTable marker.
     */
    public DXFSTAppIDsModel() {super("APPID");}

    public boolean addEditAppID(DXFSTRAppIDModel mNewAppID) {return addEditRecord(mNewAppID);}
    public boolean hasAppID(Integer sName) {return hasRecord(sName);}
    public boolean hasAppID(DXFSTRAppIDModel mAppID) {return hasRecord(mAppID);}
    public boolean removeAppID(Integer sName) {return removeRecord(sName);}
    public boolean removeAppID(DXFSTRAppIDModel mAppID) {return removeRecord(mAppID);}
}
