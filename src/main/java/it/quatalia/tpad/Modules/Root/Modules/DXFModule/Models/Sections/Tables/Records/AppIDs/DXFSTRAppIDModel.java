/*
 * Application-ID table record, written as an APPID entry that holds a single name.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Records.AppIDs;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Records.ADXFSTRecordModel;

public
class
DXFSTRAppIDModel
    extends
        ADXFSTRecordModel
{
    private String
        _sName;

    public
    DXFSTRAppIDModel(
        String sName
    )
    {
        super();
        // The name is passed through StringUtils.parseToNotNullable before it is stored, and
        // toString writes it verbatim.
        _sName = StringUtils.parseToNotNullable( sName );
    }

    @NonNull
    @Override
    public
    String
    toString(
    )
    {
        // The 0/APPID header comes before super.toString(), so the inherited handle and
        // AcDbSymbolTableRecord lines follow the type name. The record's own marker comes after
        // them, and flag group 70 is always 0.
        return
            "0\n" +
            "APPID\n" +
            super.toString() +
            "100\nAcDbRegAppTableRecord\n" +
            "2\n" +
            _sName + "\n" +
            "70\n0\n";
    } // public String toString()

} // public class DXFSTRAppIDModel extends ADXFSTRecordModel
