/*
 * Generic DXF symbol table that keeps records in a container and serializes them between TABLE and
 * ENDTAB. Subclasses fix the table name and wrap the add, has and remove calls by record or by
 * handle. toString writes the name, handle, markers and record count, then each record's own text
 * in container order.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.DXFContainerModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.DXFObjectModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Records.ADXFSTRecordModel;

public class DXFSTableModel extends DXFObjectModel {
    private String _sName, _sSymbol;
    private DXFContainerModel<ADXFSTRecordModel> _lDXFTRows = new DXFContainerModel<>();

    public DXFSTableModel(String sName) {this(sName, null);}
    public DXFSTableModel(String sName, String sSymbol) {
        _sName = StringUtils.parseToNotNullable(sName);
        _sSymbol = sSymbol;
    }

    public boolean hasRecord(Integer iHandle) {return _lDXFTRows.hasObject(iHandle);}
    public boolean hasRecord(ADXFSTRecordModel mDXFRecord) {return _lDXFTRows.hasObject(mDXFRecord);}

    public boolean removeRecord(Integer iHandle) {return _lDXFTRows.removeObject(iHandle);}
    public boolean removeRecord(ADXFSTRecordModel mDXFRecord) {return _lDXFTRows.removeObject(mDXFRecord);}

    @NonNull
    @Override
    public String toString() {
        StringBuilder sbBuilder = new StringBuilder("0\nTABLE\n2\n");
        // For name APPID and handle 26 this emits 0, TABLE, 2, APPID, 5, 1a, 100, AcDbSymbolTable,
        // one value per line.
        sbBuilder.append(_sName).append("\n5\n").append(Integer.toHexString(getHandle())).append("\n100\nAcDbSymbolTable\n");
        // The second subclass marker line is written only when the symbol is non-blank, so the
        // null from the one-argument constructor omits it.
        if (!StringUtils.isNullOrEmptyOrWhiteSpace(_sSymbol))
            sbBuilder.append("100\n").append(_sSymbol).append("\n");
        sbBuilder.append("70\n");
        // Group 70 carries the container size as the record count.
        sbBuilder.append(_lDXFTRows.getSize()).append("\n");
        for (ADXFSTRecordModel mDXFRecord : _lDXFTRows.getObjects()) {
            if (mDXFRecord == null) continue;
            sbBuilder.append(mDXFRecord.toString());
        }
        sbBuilder.append("0\nENDTAB\n");

        return sbBuilder.toString();
    }

    public boolean addEditRecord(ADXFSTRecordModel mTableRow) {return _lDXFTRows.addEditObject(mTableRow);}
}
