/*
 * Holds a set of optional paint attributes and, when built around an Android Paint, pushes each
 * change straight into that Paint. Each setter stores the caller's value, which may be null, then
 * works out the value to apply, using a fallback for null. It calls the Paint only when that value
 * differs from the matching cached field. Comparisons between instances use the stored values, not
 * what the Paint ends up showing. Without a Paint, the object only records values.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Paints.Attributes;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Shader;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;

public class PAttributesModel extends AModel {

    /**
     * Transient, so standard Java serialization skips it. When it is null, every setter only
     * stores its argument.
     */
    private transient Paint  _oPaint     ;

    /**
     * Cache of the last values pushed into the Paint, one per attribute. Setters compare against
     * these instead of reading the Paint back; only fixAlpha reads the Paint.
     */
    private PathEffect       _oPPathEffect;
    private Paint.Style      _ePPStyle    ;
    private int              _iPColor     ;
    private float            _fPStrokeWidth;
    private Float            _fStrokeWidth;
    private int              _iPAlpha     ;
    private Shader           _oPShader    ;
    private float            _fPTextSize  ;

    /**
     * Values as the caller requested them, where null means "unset". getters and isSame work on
     * these, not on the fallbacks applied to the Paint.
     */
    private PathEffect       _oPathEffect ;
    private Integer          _iColor      ;
    private Float            _fTextSize   ;
    private Paint.Style      _ePStyle     ;
    private Shader           _oShader     ;
    private Integer          _iAlpha      ;

    /**
     * Resets many Paint options to fixed defaults (no anti-alias, butt caps, miter joins,
     * transparent stroke style, and so on) before any attribute is applied. A null Paint skips all
     * of this, including clear().
     */
    public PAttributesModel(Paint poPaint) {
        if((_oPaint = poPaint) == null) return;
        _oPaint.setAntiAlias    (false)                  ;
        _oPaint.setDither       (false)                  ;
        _oPaint.setSubpixelText (false)                  ;
        _oPaint.setAlpha        (255)                    ;
        _oPaint.setXfermode     (null)                   ;
        _oPaint.setColorFilter  (null)                   ;
        _oPaint.setStrokeCap    (Paint.Cap.BUTT)         ;
        _oPaint.setStrokeJoin   (Paint.Join.MITER)       ;
        _oPaint.setFilterBitmap (false)                  ;
        _oPaint.setFakeBoldText (false)                  ;
        _oPaint.setHinting      (Paint.HINTING_OFF)      ;
        _oPaint.setShader       (null)                   ;
        _oPaint.setElegantTextHeight(false)              ;
        _oPaint.setStrokeWidth  (0f)                     ;
        _oPaint.setTextSize     (1f)                     ;
        _oPaint.setColor        (Color.TRANSPARENT)      ;
        _oPaint.setStyle        (Paint.Style.STROKE)     ;
        // Applies every fallback: alpha 255, no shader, white, stroke width 0, no path effect,
        // STROKE style, text size 1. Values already equal to the zeroed caches, such as width 0,
        // need no Paint call because the lines above set them.
        clear();
    }
    public PAttributesModel() {
        clear();
    }
    /**
     * Paint.setColor also replaces the Paint's alpha with the color's own alpha. This puts the
     * cached alpha back and skips the call when the Paint already matches.
     */
    private void fixAlpha() {
        if(_oPaint == null) return;
        int iAlpha = _oPaint.getAlpha();
        if(_iPAlpha == iAlpha) return;
        _oPaint.setAlpha(_iPAlpha);
    }
    /**
     * Alpha is set before color here, so the setColor step's fixAlpha can restore alpha 255 after
     * white is applied.
     */
    public void clear() {
        setAlpha      (null);
        setShader     (null);
        setColor      (null);
        setStrokeWidth(null);
        setPathEffect (null);
        setStyle      (null);
        setTextSize   (null);
    }

    @Override
    public boolean equals(Object poObj) {
        if(!(poObj instanceof PAttributesModel)) return false;
        PAttributesModel oObj = (PAttributesModel) poObj;
        // Matches the same instance, an equal transient ID from AModel, or equal attribute values
        // by isSame.
        return (oObj == this) || (oObj.getTransientID() == this.getTransientID()) || isSame(oObj);
    }
    /**
     * Compares requested values one by one, with null matching only null. For example, alpha null
     * and alpha 255 differ here even though both give the Paint alpha 255. Path effect and shader
     * use their own equals.
     */
    public boolean isSame(PAttributesModel poAttr) {
        if(poAttr == null) return false;
        return  ((this._oPathEffect    != null && this._oPathEffect   .equals(poAttr._oPathEffect   )) || (this._oPathEffect    == null && poAttr._oPathEffect    == null)) &&
                ((this._ePStyle        != null && this._ePStyle       .equals(poAttr._ePStyle       )) || (this._ePStyle        == null && poAttr._ePStyle        == null)) &&
                ((this._iAlpha         != null && poAttr._iAlpha      != null && this._iAlpha.intValue()            == poAttr._iAlpha.intValue()            ) || (this._iAlpha         == null && poAttr._iAlpha         == null)) &&
                ((this._iColor         != null && poAttr._iColor      != null && this._iColor.intValue()            == poAttr._iColor.intValue()            ) || (this._iColor         == null && poAttr._iColor         == null)) &&
                ((this._fStrokeWidth   != null && poAttr._fStrokeWidth!= null && this._fStrokeWidth.floatValue()    == poAttr._fStrokeWidth.floatValue()    ) || (this._fStrokeWidth   == null && poAttr._fStrokeWidth   == null)) &&
                ((this._fTextSize      != null && poAttr._fTextSize   != null && this._fTextSize.floatValue()       == poAttr._fTextSize.floatValue()       ) || (this._fTextSize      == null && poAttr._fTextSize      == null)) &&
                ((this._oShader        != null && this._oShader       .equals(poAttr._oShader       )) || (this._oShader        == null && poAttr._oShader        == null));
    }

    // FLUENT METHODS BELOW
    public PAttributesModel setAlpha(Integer poAlpha) {
        _iAlpha = poAlpha;
        if(_iAlpha != null) {
            // Clamps to the 0–255 range, so 300 becomes 255 and -5 becomes 0.
            if (_iAlpha < 0) _iAlpha = 0;
            else if (_iAlpha > 255) _iAlpha = 255;
        }

        if(_oPaint != null) {
            // An unset alpha gives the Paint full opacity.
            int iAlpha = _iAlpha != null ? _iAlpha : 255;
            if(_iPAlpha != iAlpha) _oPaint.setAlpha(_iPAlpha = iAlpha);
        }
        return this;
    }
    public PAttributesModel setColor(Integer poVal) {
        _iColor = poVal;
        if(_oPaint != null) {
            // An unset color gives white, and fixAlpha then restores the alpha that setColor
            // overwrote.
            int iColor = _iColor != null ? _iColor : Color.WHITE;
            if(_iPColor != iColor) _oPaint.setColor(_iPColor = iColor);
        }
        fixAlpha();
        return this;
    }
    public PAttributesModel setPathEffect(PathEffect poVal) {
        _oPathEffect = poVal;
        // A null cache always triggers the Paint call, even when the new value is also null.
        // Otherwise the call is made only when the new effect is not equal to the cached one.
        if(_oPaint != null && (_oPPathEffect == null || !_oPPathEffect.equals(_oPathEffect)))
            _oPaint.setPathEffect(_oPPathEffect = _oPathEffect);
        return this;
    }
    @Deprecated
    public PAttributesModel setTextSize(Float poVal) {
        _fTextSize = poVal;
        if(_oPaint != null) {
            float fSize = _fTextSize != null ? _fTextSize : 1f;
            if(_fPTextSize != fSize ) _oPaint.setTextSize(_fPTextSize = fSize);
        }
        return this;
    }
    public PAttributesModel setStyle(Paint.Style poStyle) {
        _ePStyle = poStyle;
        if(_oPaint != null) {
            Paint.Style ePStyle = _ePStyle != null ? _ePStyle : Paint.Style.STROKE;
            if (_ePPStyle != ePStyle) _oPaint.setStyle(_ePPStyle = ePStyle);
        }
        return this;
    }
    public PAttributesModel setStrokeWidth(Float poVal) {
        _fStrokeWidth = poVal;
        if(_oPaint != null) {
            float fStrokeWidth = _fStrokeWidth != null ? _fStrokeWidth : 0f;
            if(_fPStrokeWidth != fStrokeWidth) _oPaint.setStrokeWidth(_fPStrokeWidth = fStrokeWidth);
        }
        return this;
    }
    public PAttributesModel setShader(Shader poVal) {
        _oShader = poVal;
        // Same rule as setPathEffect: a null cache always pushes, and a non-null cache pushes only
        // on a change.
        if(_oPaint != null && (_oPShader == null || !_oPShader.equals(_oShader)))
            _oPaint.setShader(_oPShader = _oShader);
        return this;
    }

    // GETTERS BELOW
    @Nullable
    public Integer getAlpha()       { return _iAlpha     ; }
    @Nullable
    public Integer getColor()      { return _iColor     ; }
         public PathEffect getPathEffect(){ return _oPathEffect; }
         public Shader getShader()          { return _oShader; }
    @Nullable
    public Float getStrokeWidth() { return _fStrokeWidth; }
    @Nullable
    public Float getTextSize()    { return _fTextSize   ; }
         public Paint.Style getStyle() { return _ePStyle; }
}
