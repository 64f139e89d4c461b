/*
 * Holds the values needed to draw one text label: its string, size, rotation and X/Y position.
 * Each setter returns the same instance, so a label can be configured in one chained expression.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Texts;

import it.quatalia.gsark.Utils.StringUtils;

public class Text2DrawModel {

    /**
     * Rotazione di disegno
     */
    private float _fRotation;
    public float getRotation(){
        return this._fRotation;
    }

    /**
     * Dimensione del text
     */
    private float _fSize;
    public float getSize(){
        return this._fSize;
    }

    /**
     * Text da disegnare
     */
    private String _sText= "";
    public String getText(){
        return this._sText;
    }

    /**
     * Posizione del disegno
     */
    private float _fX,_fY;
    public float getX(){
        return this._fX;
    }
    public float getY(){
        return this._fY;
    }



    /**
     * Rotation and size are stored as given, with no range checks, and both default to 0.
     */
    public Text2DrawModel setRotation(float _fRotation) {
        this._fRotation = _fRotation;
        return this;
    }

    public Text2DrawModel setSize(float _fSize) {
        this._fSize = _fSize;
        return this;
    }

    /**
     * The argument is routed through StringUtils.parseToNotNullable; before any call the text is
     * the empty string.
     */
    public Text2DrawModel setText(String _sText) {
        this._sText = StringUtils.parseToNotNullable(_sText);
        return this;
    }

    public Text2DrawModel setX(float _fX) {
        this._fX = _fX;
        return this;
    }

    public Text2DrawModel setY(float _fY) {
        this._fY = _fY;
        return this;
    }
}
