/*
 * Base class for symbol-table records. Its text output adds to the parent object's output group
 * code 5 with the record handle in hexadecimal, followed by the subclass marker
 * AcDbSymbolTableRecord.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Records;

import androidx.annotation.NonNull;

import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.DXFObjectModel;

abstract
public
class
ADXFSTRecordModel
    extends
        DXFObjectModel
{

    public
    ADXFSTRecordModel(
    )
    {
        super();
    } // public ADXFSTRecordModel()

    @NonNull
    @Override
    public
    String
    toString(
    )
    {
        // The handle is written in lowercase hex, so a handle of 255 becomes ff.
        return super.toString()
            + "5\n" +
            Integer.toHexString( getHandle() ) + "\n" +
            "100\nAcDbSymbolTableRecord\n";

    } // public String toString()

} // abstract public class ADXFSTRecordModel extends DXFObjectModel
