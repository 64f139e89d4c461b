/*
 * Writes one BLOCK_RECORD table entry as DXF group-code text, holding only a name, which can be
 * taken directly or from a block section model. The output is the type line, then the inherited
 * handle lines, then the block record marker and the name.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Records.Blocks;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Blocks.DXFSBlockModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Records.ADXFSTRecordModel;

public class DXFSTRBlockModel extends ADXFSTRecordModel {

    private String _sName;

    public DXFSTRBlockModel(DXFSBlockModel block) {
        // A null block is passed on as a null name, so both constructors share the same name
        // handling.
        this(block != null ? block.getName() : null);
    }

    @NonNull
    @Override
    public String toString() {
        return "0\nBLOCK_RECORD\n"
                + super.toString()
                + "100\nAcDbBlockTableRecord\n2\n"
                + _sName
                + "\n";
    }

    public DXFSTRBlockModel(String name) {
        _sName = StringUtils.parseToNotNullable(name);
    }

}
