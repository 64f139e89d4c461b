/*
 * Base for symbol table records, appending the handle and the AcDbSymbolTableRecord subclass
 * marker after the inherited DXFObjectModel text.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.Records;

import androidx.annotation.NonNull;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.DXFObjectModel;

public abstract class ADXFSTRecordModel extends DXFObjectModel {
    @Override
    @NonNull
    public String toString() {
        // Group 5 takes the handle in hexadecimal, so a handle of 255 is written as ff.
        return super.toString() +
                "5\n"   +   Integer.toHexString(ADXFSTRecordModel.this.getHandle())  + "\n"  +
                "100\n" + "AcDbSymbolTableRecord"                                  + "\n";
    }
}
