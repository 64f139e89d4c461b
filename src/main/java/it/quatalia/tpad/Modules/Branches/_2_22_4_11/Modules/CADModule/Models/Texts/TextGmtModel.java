/*
 * Text geometry: a PointGmtModel position extended with a string, a size and a rotation. Setters
 * accept boxed Doubles and store them through DoubleUtils.parseToNotNullable; before any setter
 * runs, size is 1 and rotation 0. equals adds these three values to the inherited point
 * comparison, and toTextGmtModel produces a new instance with the same values.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Texts;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Interfaces.Texts.ITextGmt;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

public class TextGmtModel extends PointGmtModel implements ITextGmt<TextGmtModel> {


    @Override
    public boolean equals(Object fromObject) {
        if(fromObject==this) return true;
        if (!(fromObject instanceof TextGmtModel)) return false;
        final TextGmtModel obj = ((TextGmtModel)fromObject);

        // Doubles are compared with ==, so 0.0 and -0.0 count as equal; super.equals runs last and
        // is reached only when text, size and rotation already match.
        return  obj._sText.equals(this._sText) &&
                obj._dSize== this._dSize &&
                obj._dRotation== this._dRotation &&
                super.equals(fromObject);
    }

    @Override
    public TextGmtModel toTextGmtModel(){
        // The copy takes X, Y and Z through the inherited getters and setters and refers to the
        // same text string.
        final TextGmtModel rslt = new TextGmtModel();

        rslt.setText(this._sText);
        rslt.setRotation(this._dRotation);
        rslt.setX(this.getX());
        rslt.setY(this.getY());
        rslt.setZ(this.getZ());
        rslt.setSize(this._dSize);

        return rslt;
    }

    private String _sText = "";
    private double _dSize = 1d;
    private double _dRotation;

    @Override
    public TextGmtModel setRotation(Double _dRotation) {
        this._dRotation = DoubleUtils.parseToNotNullable(_dRotation);
        return this;
    }

    @Override
    public TextGmtModel setSize(Double _dSize) {
        this._dSize = DoubleUtils.parseToNotNullable(_dSize);
        return this;
    }

    @Override
    public TextGmtModel setText(String _sText) {
        this._sText = StringUtils.parseToNotNullable(_sText);
        return this;
    }

    @Override
    public double getRotation() {
        return this._dRotation;
    }

    @Override
    public double getSize() {
        return this._dSize;
    }

    @Override
    public String getText() {
        return this._sText;
    }


}
