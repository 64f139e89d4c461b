/*
 * Generic symbol TABLE that writes its name, hex handle, optional subclass marker, record count,
 * each record's text and ENDTAB. Records live in a container keyed by object or handle, and
 * subclasses wrap the record methods for their own record types.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.DXFContainerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.DXFObjectModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Records.ADXFSTRecordModel;

public class DXFSTableModel extends DXFObjectModel {

    //region VARS

    private DXFContainerModel<ADXFSTRecordModel> _lDXFTRows;
    /**
     * The name is normalised against null, so the 2 line never prints "null".
     */
    private String _sName;
    /**
     * The symbol may be null or blank; in that case the second 100 marker is omitted.
     */
    private String _sSymbol;

    //endregion VARS

    //region CTOR

    public DXFSTableModel(String name, String symbol) {
        _lDXFTRows = new DXFContainerModel<>();
        _sName = StringUtils.parseToNotNullable(name);
        _sSymbol = symbol;
    }

    /**
     * With the single-argument form, the table writes only the AcDbSymbolTable marker.
     */
    public DXFSTableModel(String name) { this(name, null); }

    //endregion CTOR

    //region RECORDS

    public boolean hasRecord(Integer handle) { return _lDXFTRows.hasObject(handle); }
    public boolean hasRecord(ADXFSTRecordModel model) { return _lDXFTRows.hasObject(model); }
    public boolean removeRecord(Integer handle) { return _lDXFTRows.removeObject(handle); }
    public boolean removeRecord(ADXFSTRecordModel model) { return _lDXFTRows.removeObject(model); }
    /**
     * Whether an existing record is replaced or a new one added is decided by the container.
     */
    public boolean addEditRecord(ADXFSTRecordModel model) { return _lDXFTRows.addEditObject(model); }

    //endregion RECORDS

    //region LOG

    @NonNull
    @Override
    public String toString() {
        // Codes 2 and 5 precede the 100 marker, and the handle is written in lowercase hex.
        StringBuilder retVal = new StringBuilder("0\n" +
                "TABLE\n" +
                "2\n" +
                _sName + "\n" +
                "5\n" +
                Integer.toHexString(getHandle()) + "\n" +
                "100\n" +
                "AcDbSymbolTable\n"
        );

        if (!StringUtils.isNullOrEmptyOrWhiteSpace(_sSymbol))
            retVal.append("100\n" + _sSymbol + "\n");

        // The 70 count comes from the container's size, before any null records are skipped below.
        retVal.append("70\n" + _lDXFTRows.getSize() + "\n");

        // Records are written in container order, each appending its own full text, and null
        // entries are skipped.
        for (ADXFSTRecordModel o : _lDXFTRows.getObjects()) {
            if (o == null) continue;
            retVal.append(o.toString());
        }

        // ENDTAB closes the table after all records, so subclasses adding output must do so before
        // this point.
        retVal.append("0\n" + "ENDTAB\n");

        return retVal.toString();
    }

    //endregion LOG
}
