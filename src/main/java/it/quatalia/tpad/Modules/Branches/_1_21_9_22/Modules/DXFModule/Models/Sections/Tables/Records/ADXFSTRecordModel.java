/*
 * Shared middle of every symbol table record: it adds to the parent's text the record handle in
 * hexadecimal under group 5, followed by the common symbol table record marker.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Records;

import androidx.annotation.NonNull;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.DXFObjectModel;

public abstract class ADXFSTRecordModel extends DXFObjectModel {

    @NonNull
    @Override
    public String toString() {
        // Example: a handle of 255 is written as ff.
        return super.toString()
                + "5\n" + Integer.toHexString(getHandle()) + "\n"
                + "100\nAcDbSymbolTableRecord\n";
    }

}
