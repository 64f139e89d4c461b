/*
 * Holds a text label anchored at an X,Y,Z point, with a rotation and a size, compares by value,
 * and converts to the 1D, 2D or 3D text model by copying fields into a new instance. Conversions
 * drop the coordinates the target lacks, so toText1DGmtModel keeps only X and toText2DGmtModel
 * keeps X and Y. Size starts at 1.0 here, not 0.5, and the copied size keeps that value: a new 3D
 * text turned into 1D reports 1.0.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Texts;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.Geometrics.ITextGmt;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;

public class Text3DGmtModel extends Point3DGmtModel implements ITextGmt<Text3DGmtModel>
{
    private String _sText = "";
    private double _dRotation;
    private double _dSize = 1.0d;

    public Text3DGmtModel() { }

    @Override
    public boolean equals(Object oSource)
    {
        // The same instance returns true at once, before any field is read.
        if(oSource == this) return true;

        // instanceof is false for null, so equals(null) returns false before the cast is reached.
        if(!(oSource instanceof Text3DGmtModel)) return false;

        Text3DGmtModel mModel = (Text3DGmtModel)oSource;

        // Text, size and rotation are compared before the point check in super.equals; the doubles
        // use ==, so a NaN size or rotation makes two models unequal, while 0.0 and -0.0 count as
        // equal.
        return mModel._sText.equals(_sText) &&
                mModel._dSize       == _dSize &&
                mModel._dRotation   == _dRotation &&
                super.equals(oSource);
    }

    @Override
    public Text1DGmtModel toText1DGmtModel()
    {
        Text1DGmtModel mModel = new Text1DGmtModel();

        mModel.setText(_sText);
        mModel.setRotation(_dRotation);
        mModel.setX(getX());
        mModel.setSize(_dSize);

        return mModel;
    }

    @Override
    public Text2DGmtModel toText2DGmtModel()
    {
        Text2DGmtModel mModel = new Text2DGmtModel();

        mModel.setText(_sText);
        mModel.setRotation(_dRotation);
        mModel.setX(getX());
        mModel.setY(getY());
        mModel.setSize(_dSize);

        return mModel;
    }

    @Override
    public Text3DGmtModel toText3DGmtModel()
    {
        // Copies all three coordinates along with text, size and rotation, so the result matches
        // this model on every field that equals compares here.
        Text3DGmtModel mModel = new Text3DGmtModel();

        mModel.setText(_sText);
        mModel.setRotation(_dRotation);
        mModel.setX(getX());
        mModel.setY(getY());
        mModel.setZ(getZ());
        mModel.setSize(_dSize);

        return mModel;
    }

    @Override
    public Text3DGmtModel setRotation(Double dValue)
    {
        _dRotation = DoubleUtils.parseToNotNullable(dValue);

        return this;
    }

    @Override
    public Text3DGmtModel setSize(Double dValue)
    {
        _dSize = DoubleUtils.parseToNotNullable(dValue);

        return this;
    }

    @Override
    public Text3DGmtModel setText(String sValue)
    {
        _sText = StringUtils.parseToNotNullable(sValue);

        return this;
    }

    @Override
    public double getRotation() { return _dRotation; }

    @Override
    public double getSize() { return _dSize; }

    @Override
    public String getText() { return _sText; }
}
