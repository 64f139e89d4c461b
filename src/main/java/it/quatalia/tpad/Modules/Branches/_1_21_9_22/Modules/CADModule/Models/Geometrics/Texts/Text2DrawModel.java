/*
 * Carries a text label with X, Y, rotation and size held as float, apart from the double-based
 * geometry text models and with no conversion to or from them. Each setter takes a boxed Float,
 * passes it through FloatUtils.parseToNotNullable and returns this, so calls can chain. Size
 * starts at the float default of 0, unlike the 0.5 default of the 1D and 2D geometry text models.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Texts;

import it.quatalia.gsark.Utils.Numerics.FloatUtils;
import it.quatalia.gsark.Utils.StringUtils;

public class Text2DrawModel
{
    /**
     * Starts as an empty string; setText is the only place it changes.
     */
    private String _sText = "";
    private float _fX;
    private float _fY;
    private float _fRotation;
    private float _fSize;

    public Text2DrawModel() { }

    public float getRotation() { return _fRotation; }

    public float getSize() { return _fSize; }

    public String getText() { return _sText; }

    public float getX() { return _fX; }

    public float getY() { return _fY; }

    public Text2DrawModel setRotation(Float fValue)
    {
        _fRotation = FloatUtils.parseToNotNullable(fValue);

        return this;
    }

    public Text2DrawModel setSize(Float fValue)
    {
        _fSize = FloatUtils.parseToNotNullable(fValue);

        return this;
    }

    public Text2DrawModel setText(String sValue)
    {
        _sText = StringUtils.parseToNotNullable(sValue);

        return this;
    }

    public Text2DrawModel setX(Float fValue)
    {
        _fX = FloatUtils.parseToNotNullable(fValue);

        return this;
    }

    public Text2DrawModel setY(Float fValue)
    {
        _fY = FloatUtils.parseToNotNullable(fValue);

        return this;
    }
}
