/*
 * Line-type table record, written as an LTYPE entry that holds a name and a description. The
 * one-argument constructor delegates to the two-argument one with a null description, so both
 * fields always pass through StringUtils.parseToNotNullable.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Records.LineTypes;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Records.ADXFSTRecordModel;

public
class
DXFSTRLineTypeModel
    extends
        ADXFSTRecordModel
{

    private String  _sName;
    private String  _sDescription;

    public
    DXFSTRLineTypeModel(
        String sName
    )
    {
        // Passing null here means the description is whatever parseToNotNullable returns for null.
        this( sName, null );
    }

    public
    DXFSTRLineTypeModel(
        String sName,
        String sDescription
    )
    {
        super();
        _sName = StringUtils.parseToNotNullable( sName );
        _sDescription = StringUtils.parseToNotNullable( sDescription );
    }

    @NonNull
    @Override
    public
    String
    toString(
    )
    {
        // After the name (group 2) and description (group 3), groups 72, 73 and 40 are written as
        // fixed constants, so every line type is emitted with the same values for them.
        return
            "0\n" +
            "LTYPE\n" +
            super.toString() +
            "100\nAcDbLinetypeTableRecord\n" +
            "2\n" +
            _sName + "\n" +
            "70\n0\n" +
            "3\n" +
            _sDescription + "\n" +
            "72\n65\n" +
            "73\n0\n" +
            "40\n0.0\n";
    } // public String toString()

} // public class DXFSTRLineTypeModel extends ADXFSTRecordModel
