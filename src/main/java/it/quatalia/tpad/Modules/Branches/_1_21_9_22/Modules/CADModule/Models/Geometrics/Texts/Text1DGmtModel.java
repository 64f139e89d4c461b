/*
 * Holds a text label anchored at a single X coordinate, with a rotation and a size, and converts
 * it into the 1D, 2D or 3D text model. Each conversion builds a new target and copies the values
 * through the target's setters. Setters take boxed values, convert them before storing, and return
 * this so calls can chain. Size starts at 0.5 and rotation at the double default of zero.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Texts;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.Geometrics.ITextGmt;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point1DGmtModel;

public class Text1DGmtModel extends Point1DGmtModel implements ITextGmt<Text1DGmtModel>
{
    private double _dRotation;
    private String _sText = "";
    private double _dSize = 0.5d;

    public Text1DGmtModel() { }

    @Override
    public Text1DGmtModel toText1DGmtModel()
    {
        // Only X is carried over because this model has no Y; the copy is a separate object, so
        // later edits to either side do not reach the other.
        Text1DGmtModel mModel = new Text1DGmtModel();

        mModel.setRotation(_dRotation);
        mModel.setText(_sText);
        mModel.setX(this.getX());
        mModel.setSize(_dSize);

        return mModel;
    }

    @Override
    public Text2DGmtModel toText2DGmtModel()
    {
        // Y is not set, so it stays at whatever a new Text2DGmtModel starts with, since this model
        // has no Y to copy.
        Text2DGmtModel mModel = new Text2DGmtModel();

        mModel.setRotation(_dRotation);
        mModel.setText(_sText);
        mModel.setX(this.getX());
        mModel.setSize(_dSize);

        return mModel;
    }

    @Override
    public Text3DGmtModel toText3DGmtModel()
    {
        // Neither Y nor Z is set, so both keep the values a new Text3DGmtModel starts with.
        Text3DGmtModel mModel = new Text3DGmtModel();

        mModel.setRotation(_dRotation);
        mModel.setText(_sText);
        mModel.setX(this.getX());
        mModel.setSize(_dSize);

        return mModel;
    }

    @Override
    public Text1DGmtModel setRotation(Double dValue)
    {
        // The boxed value goes through DoubleUtils.parseToNotNullable instead of being unboxed
        // here, where a null Double would throw a NullPointerException.
        _dRotation = DoubleUtils.parseToNotNullable(dValue);

        return this;
    }

    @Override
    public Text1DGmtModel setSize(Double dValue)
    {
        _dSize = DoubleUtils.parseToNotNullable(dValue);

        return this;
    }

    @Override
    public Text1DGmtModel setText(String sValue)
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
