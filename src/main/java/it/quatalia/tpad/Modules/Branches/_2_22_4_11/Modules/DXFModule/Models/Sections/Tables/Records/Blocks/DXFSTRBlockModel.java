/*
 * Models a BLOCK_RECORD table entry that keeps only a block name, taken either directly or from a
 * DXFSBlockModel, and emits that name as DXF text.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.Records.Blocks;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Blocks.DXFSBlockModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.Records.ADXFSTRecordModel;

public class DXFSTRBlockModel extends ADXFSTRecordModel {
    private String _sName;

    public DXFSTRBlockModel(DXFSBlockModel pBlock) {
        // A null block is forwarded as a null name, so both constructors go through the same name
        // handling.
        this( pBlock != null ? pBlock.getName() : null);
    }
    public DXFSTRBlockModel(String pName) {
        _sName = StringUtils.parseToNotNullable(pName);
    }

    @NonNull
    @Override
    public String toString() {
        // No group 70 flags are written for this record.
        return  "0\n"   +   "BLOCK_RECORD"                                      + "\n" +
                super.toString() +
                "100\n" +   "AcDbBlockTableRecord"                               + "\n" +
                "2\n"   +   _sName                                              + "\n";
    }
}
