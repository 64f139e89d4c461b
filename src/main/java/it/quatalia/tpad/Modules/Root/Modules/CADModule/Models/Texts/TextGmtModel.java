/*
 * Extends a geometric point with text, size and rotation, implementing ITextGmt so a text shares
 * the point's X, Y and Z. Setters take nullable boxed values, pass them through the DoubleUtils or
 * StringUtils converter and return this for chaining. equals combines this class's three fields
 * with PointGmtModel's own equality, and toTextGmtModel builds a separate instance carrying the
 * same values.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Texts;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Interfaces.Texts.ITextGmt;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

public class TextGmtModel extends PointGmtModel implements ITextGmt<TextGmtModel> {

    // SETTERs
    @Override
    public TextGmtModel setRotation(Double value) {
        _dRotation = DoubleUtils.parseToNotNullable(value);
        return this;
    }

    @Override
    public TextGmtModel setSize(Double value) {
        _dSize = DoubleUtils.parseToNotNullable(value);
        return this;
    }

    @Override
    public TextGmtModel setText(String value) {
        _sText = StringUtils.parseToNotNullable(value);
        return this;
    }

    // GETTERs
    @Override
    public double getRotation() {
        return _dRotation;
    }

    @Override
    public double getSize() {
        return _dSize;
    }

    @Override
    public String getText() {
        return _sText;
    }


    @Override
    public boolean equals(Object ot) {
        if (ot == this) {
            return true;
        }
        // An instanceof test, not a class comparison, so an instance of a subclass can still
        // compare equal here.
        if (!(ot instanceof TextGmtModel)) {
            return false;
        }

        TextGmtModel other = (TextGmtModel)ot;
        // Doubles are compared with ==, so sizes or rotations that differ only by rounding count
        // as different, and a NaN never matches.
        return other._sText.equals(_sText)
                && other._dSize == _dSize
                && other._dRotation == _dRotation
                && super.equals(ot);
    }

    @Override
    public TextGmtModel toTextGmtModel() {
        // The copy is filled through the public setters, so its values pass through the same
        // converters as any other input.
        TextGmtModel model = new TextGmtModel();
        model.setText(_sText);
        model.setRotation(_dRotation);
        model.setX(getX());
        model.setY(getY());
        model.setZ(getZ());
        model.setSize(_dSize);
        return model;
    }

    private String _sText = "";
    /**
     * A new text has size 1 and rotation 0 until they are set.
     */
    private double _dSize = 1;
    private double _dRotation;
}
