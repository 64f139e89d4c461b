/*
 * Layer table record, holding a name and a color index that are filled in through chained setters
 * and written out by toString as a LAYER entry. Because it has no explicit constructor, a record
 * starts with a null name and a color index of 0 until the setters are called.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Records.Layers;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Records.ADXFSTRecordModel;

public
class
DXFSTRLayerModel
    extends
        ADXFSTRecordModel
{

    private String  _sName;
    /**
     * Stored as a primitive int; the Integer passed to setColorIndex is converted with
     * IntegerUtils.parseToNotNullable.
     */
    private int _iColorIndex;

    @NonNull
    @Override
    public
    String
    toString(
    )
    {
        // The color index goes in group 62. Groups 70 and 390 are written as the fixed values 0
        // and 1, and neither setter changes them.
        return
            "0\n" +
            "LAYER\n" +
            super.toString() +
            "100\nAcDbLayerTableRecord\n" +
            "2\n" +
            _sName + "\n" +
            "70\n0\n" +
            "62\n" +
            _iColorIndex + "\n" +
            "390\n1\n";
    }

    public
    String
    getName(
    )
    {
        return _sName;
    }

    /**
     * Returns this so that calls can be chained, for example new
     * DXFSTRLayerModel().setName(n).setColorIndex(7).
     */
    public
    DXFSTRLayerModel
    setColorIndex(
        Integer ColorIndex
    )
    {
        _iColorIndex = IntegerUtils.parseToNotNullable( ColorIndex );
        return this;
    } // public DXFSTRLayerModel setColorIndex( Integer ColorIndex )

    public
    DXFSTRLayerModel
    setName(
        String sName
    )
    {
        _sName = StringUtils.parseToNotNullable( sName );
        return this;
    } // public DXFSTRLayerModel setName( String sName )

} // public class DXFSTRLayerModel extends ADXFSTRecordModel
