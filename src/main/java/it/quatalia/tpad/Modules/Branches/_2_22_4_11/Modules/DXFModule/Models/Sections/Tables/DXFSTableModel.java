/*
 * Serialises a DXF symbol table. Records live in a DXFContainerModel and are managed by handle or
 * by instance through the add, has and remove methods. toString writes the TABLE header, the
 * record count, each record's own text and the ENDTAB line.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.DXFContainerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.DXFObjectModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.Records.ADXFSTRecordModel;

/**
 * Base Class for DXF Table
 */

public class DXFSTableModel extends DXFObjectModel {

    private String _sName;
    /**
     * Optional second subclass marker; the one-argument constructor leaves it null, so none is
     * written.
     */
    private String _sSymbol;

    private DXFContainerModel<ADXFSTRecordModel> _lDXFTRows = new DXFContainerModel<>();

    public DXFSTableModel(String sName) {
        this(sName, null);
    }

    public DXFSTableModel(String sName, String sSymbol) {
        this._sName = StringUtils.parseToNotNullable(sName);
        this._sSymbol = sSymbol;
    }

    @NonNull
    @Override
    public String toString() {
        // A fresh builder is used instead of super.toString(), so the inherited text is not part
        // of the table output. For name APPID, handle 9 and two records, the header is
        // "0\nTABLE\n2\nAPPID\n5\n9\n100\nAcDbSymbolTable\n70\n2\n".
        StringBuilder rtn = new StringBuilder("0\n")
                .append("TABLE\n")
                .append("2\n")
                .append(_sName)
                .append("\n5\n")
                .append(Integer.toHexString(getHandle()))
                .append("\n100\n")
                .append("AcDbSymbolTable\n");
        // A null, empty or whitespace-only symbol skips this marker.
        if (!StringUtils.isNullOrEmptyOrWhiteSpace(_sSymbol)) {
            rtn.append("100\n")
                    .append(_sSymbol)
                    .append("\n");
        }
        rtn
                .append("70\n")
                .append(_lDXFTRows.getSize())
                .append("\n");
        // Null entries are skipped, and each record supplies its own complete text between the
        // count line and ENDTAB.
        for (ADXFSTRecordModel mRow : _lDXFTRows.getObjects()) {
            if (mRow == null) {
                continue;
            }
            rtn.append(mRow.toString());
        }
        return rtn
                .append("0\n")
                .append("ENDTAB\n")
                .toString();
    }

    /**
     * The add-or-edit behaviour and the boolean result come from DXFContainerModel.addEditObject.
     */
    public boolean addEditRecord(ADXFSTRecordModel mRecord) {
        return _lDXFTRows.addEditObject(mRecord);
    }

    public boolean hasRecord(Integer iHandle) {
        return _lDXFTRows.hasObject(iHandle);
    }

    public boolean hasRecord(ADXFSTRecordModel mRecord) {
        return _lDXFTRows.hasObject(mRecord);
    }

    public boolean removeRecord(Integer iHandle) {
        return _lDXFTRows.removeObject(iHandle);
    }

    public boolean removeRecord(ADXFSTRecordModel mRecord) {
        return _lDXFTRows.removeObject(mRecord);
    }

}
