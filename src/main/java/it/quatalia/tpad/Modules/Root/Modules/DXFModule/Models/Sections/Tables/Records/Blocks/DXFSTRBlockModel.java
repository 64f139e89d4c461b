/*
 * Block table record, written as a BLOCK_RECORD entry that holds only a name. It can be built from
 * a block-section model, from which it takes the name, or directly from a name string.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Records.Blocks;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Blocks.DXFSBlockModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Records.ADXFSTRecordModel;

public
class
DXFSTRBlockModel
    extends
        ADXFSTRecordModel
{
    private String
        _sName;

    public
    DXFSTRBlockModel(
        DXFSBlockModel pDXFSBlockModel
    )
    {
        // A null block gives a null name, which the String constructor then passes through
        // parseToNotNullable like any other name.
        this( pDXFSBlockModel != null ? pDXFSBlockModel.getName() : null );
    }

    public
    DXFSTRBlockModel(
        String sName
    )
    {
        super();
        _sName = StringUtils.parseToNotNullable( sName );
    }

    @NonNull
    @Override
    public
    String
    toString(
    )
    {
        // The type header is written first, then the inherited handle and marker lines, then
        // AcDbBlockTableRecord and the name as group 2. Unlike the other records, no group 70 flag
        // is written.
        return
            "0\n" +
            "BLOCK_RECORD\n" +
            super.toString() +
            "100\nAcDbBlockTableRecord\n" +
            "2\n" +
            _sName + "\n";
    } // public String toString()

} // public class DXFSTRBlockModel extends ADXFSTRecordModel
