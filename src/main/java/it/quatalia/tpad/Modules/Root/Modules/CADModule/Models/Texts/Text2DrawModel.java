/*
 * Holds text with a float position, size and rotation for drawing. Each setter returns this so
 * values can be chained. setText stores the result of StringUtils.parseToNotNullable rather than
 * the raw argument, and getText returns that stored result.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Texts;

import it.quatalia.gsark.Utils.StringUtils;

public class Text2DrawModel {

    // GETTERs
    public float getRotation() {
        return _fRotation;
    }

    public float getSize() {
        return _fSize;
    }

    public String getText() {
        return _sText;
    }

    public float getX() {
        return _fX;
    }

    public float getY() {
        return _fY;
    }

    // SETTERs
    public Text2DrawModel setRotation(float value) {
        _fRotation = value;
        return this;
    }

    public Text2DrawModel setSize(float value) {
        _fSize = value;
        return this;
    }

    public Text2DrawModel setText(String value) {
        _sText = StringUtils.parseToNotNullable(value);
        return this;
    }

    public Text2DrawModel setX(float value) {
        _fX = value;
        return this;
    }

    public Text2DrawModel setY(float value) {
        _fY = value;
        return this;
    }


    private float _fRotation;
    private float _fSize;
    private String _sText = "";
    private float _fX;
    private float _fY;

}
