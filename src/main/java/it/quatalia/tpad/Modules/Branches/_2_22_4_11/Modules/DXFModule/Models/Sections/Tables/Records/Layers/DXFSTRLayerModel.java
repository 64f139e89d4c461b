/*
 * Models a LAYER table record whose name and color index are set through chained setters and then
 * written by toString as DXF group-code/value pairs.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.Records.Layers;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.Records.ADXFSTRecordModel;

public class DXFSTRLayerModel extends ADXFSTRecordModel {
    private String _sName;
    /**
     * Stays 0 until setColorIndex is called, and group 62 then receives that 0.
     */
    private int _iColorIndex;

    @NonNull
    @Override
    public String toString() {
        // The group 70 flags and the group 390 value are fixed, so only the name and color differ
        // between layers. setName should run first: until then the name field is null, and Java
        // concatenation writes the text null.
        return  "0\n"   +   "LAYER"                                             + "\n" +
                super.toString() +
                "100\n" +   "AcDbLayerTableRecord"                               + "\n" +
                "2\n"   +   _sName                                              + "\n" +
                "70\n"  +   "0"                                                 + "\n" +
                "62\n"  +   _iColorIndex                                        + "\n" +
                "390\n" +   "1"                                                 + "\n";
    }

    public String getName() { return _sName; }
    
    /**
     * Returns this so calls can be chained, for example new
     * DXFSTRLayerModel().setName("WALLS").setColorIndex(7).
     */
    public DXFSTRLayerModel setColorIndex(Integer pColorIndex) {
        _iColorIndex = IntegerUtils.parseToNotNullable(pColorIndex);
        return this;
    }

    public DXFSTRLayerModel setName(String pName) {
        _sName = StringUtils.parseToNotNullable(pName);
        return this;
    }
}
