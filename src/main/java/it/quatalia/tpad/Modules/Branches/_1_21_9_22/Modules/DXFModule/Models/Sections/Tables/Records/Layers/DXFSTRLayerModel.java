/*
 * Writes one LAYER table record as DXF text from a name and a color index, both set through
 * chainable setters. After the inherited handle lines, it emits the layer marker, the name under
 * group 2, flags 0, the color under group 62 and a fixed group 390 line.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Records.Layers;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Records.ADXFSTRecordModel;

public class DXFSTRLayerModel extends ADXFSTRecordModel {

    private String _sName;
    /**
     * The int default of 0 is written under group 62 until setColorIndex is called.
     */
    private int _iColorIndex;

    @NonNull
    @Override
    public String toString() {
        return "0\nLAYER\n"
                + super.toString()
                + "100\nAcDbLayerTableRecord\n2\n"
                + _sName + "\n70\n0\n62\n"
                + _iColorIndex
                + "\n390\n1\n";
    }

    public String getName() {
        return _sName;
    }

    /**
     * Returns this so that calls can be chained, for example new
     * DXFSTRLayerModel().setName(n).setColorIndex(c).
     */
    public DXFSTRLayerModel setColorIndex(Integer colorIndex) {
        _iColorIndex = IntegerUtils.parseToNotNullable(colorIndex);
        return this;
    }

    public DXFSTRLayerModel setName(String name) {
        _sName = StringUtils.parseToNotNullable(name);
        return this;
    }

}
