/*
 * Keeps a set of drawing attributes and, when built with an Android Paint, mirrors them onto that
 * Paint. Each setter records the requested, possibly null, value, resolves null to a default, and
 * compares the result with a proxy copy of what the Paint last received. Only on a change does it
 * clear the matching cached hash parts and push the value to the Paint. hashCode sums
 * per-attribute hashes of the proxies, and equals compares those same proxies, so both describe
 * the applied state rather than the requested one.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Paints.Attributes;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PathEffect;
import android.graphics.Shader;

import androidx.annotation.Nullable;

import java.util.Objects;

import it.quatalia.tpad.Models.AModel;

public class PAttributesModel extends AModel {

    /**
     * Requested values exactly as given to the setters (alpha after clamping); null means the
     * default is applied, and the getters return these.
     */
    private Float _fStrokeWidth;
    private Float _fTextSize;
    private Style _ePStyle;
    private Integer _iAlpha;
    private PathEffect _oPathEffect;
    private Shader _oShader;
    private Integer _iColor;
    private ColorFilter _oColorFilter;
    /**
     * Cached total hash; a setter clears it only when an applied value changes, and hashCode
     * rebuilds it on the next call.
     */
    private Integer _iHashCode;

    //Cached
    private Integer _iPStrokeWidthHashCode;
    /**
     * Per-attribute hash parts of the proxies; a setter clears only its own part, so hashCode
     * recomputes just that one.
     */
    private Integer _iPTextSizeHashCode;
    private Integer _iPPStyleHashCode;
    private Integer _iPAlphaHashCode;
    private PathEffect _oPPathEffect;
    private Integer _iPPathEffectHashCode;
    private Shader _oPShader;
    private Integer _iPShaderHashCode;
    private Integer _iPColorHashCode;
    private Integer _iPColorFilterHashCode;

    //Proxies
    private transient Paint _oPaint;
    /**
     * Values last pushed to the Paint, read by equals and hashCode. They start at Java defaults (0
     * or null) and change only while a Paint is present.
     */
    private float _fPStrokeWidth;
    private float _fPTextSize;
    private Style _ePPStyle;
    private int _iPAlpha;
    private int _iPColor;
    private ColorFilter _oPColorFilter;

    public PAttributesModel()
    {
        clear();
    }
    /**
     * Forces many Paint settings to fixed values, then lets clear apply the attribute defaults
     * through the setters. With a null Paint it returns early, and the requested fields keep their
     * null defaults.
     */
    public PAttributesModel(Paint oPaint)
    {
        _oPaint = oPaint;

        if(_oPaint == null)
        {
            return;
        }

        _oPaint.setAntiAlias(false);
        _oPaint.setDither(false);
        _oPaint.setSubpixelText(false);
        _oPaint.setAlpha(255);
        _oPaint.setXfermode(null);
        _oPaint.setColorFilter(null);
        _oPaint.setStrokeCap(Paint.Cap.BUTT);
        _oPaint.setStrokeJoin(Paint.Join.MITER);
        _oPaint.setFilterBitmap(false);
        _oPaint.setFakeBoldText(false);

        _oPaint.setHinting(Paint.HINTING_OFF);
        _oPaint.setShader(null);
        _oPaint.setElegantTextHeight(false);
        // Stroke width must be written here: its proxy starts at 0, equal to the setter's default,
        // so clear will not push it. The text size, color and style proxies start unequal to their
        // defaults (1, white, STROKE), so clear rewrites those.
        _oPaint.setStrokeWidth(0);
        _oPaint.setTextSize(1);
        _oPaint.setColor(0);
        _oPaint.setColorFilter(null);
        _oPaint.setStyle(Style.STROKE);

        clear();
    }


    /**
     * Paint.setColor replaces the alpha with the color's own alpha channel, so the proxy alpha is
     * put back. The proxy itself is unchanged, so the cached hash stays valid. The requested
     * _iAlpha is left as it was. Example: after alpha 128 and color 0xFF000000 the Paint holds 255
     * until this resets it to 128.
     */
    private void fixAlpha()
    {
        if(_oPaint == null || _oPaint.getAlpha() == _iPAlpha)
        {
            return;
        }
        _oPaint.setAlpha(_iPAlpha);
    }

    /**
     * Each null resolves to a default: alpha 255, white, stroke width 0, text size 1, STROKE
     * style, and no shader, path effect or color filter.
     */
    public void clear()
    {
        setAlpha(null);
        setShader(null);
        setColor(null);
        setStrokeWidth(null);
        setPathEffect(null);
        setStyle(null);
        setTextSize(null);
        setColorFilter(null);
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof PAttributesModel))
        {
            return false;
        }

        PAttributesModel oCasted = (PAttributesModel)obj;

        // Same instance or same transient ID match at once. Otherwise the cached hash rejects
        // cheaply before every proxy is compared. Float.compare treats NaN as equal to NaN and 0.0
        // as different from -0.0.
        return oCasted == this || oCasted.getTransientID() == this.getTransientID() || (oCasted.hashCode() == this.hashCode()
                && Float.compare(oCasted._fPStrokeWidth, _fPStrokeWidth) == 0
                && Float.compare(oCasted._fPTextSize, _fPTextSize) == 0
                && oCasted._ePPStyle == _ePPStyle
                && oCasted._iPAlpha == _iPAlpha
                && oCasted._iPColor == _iPColor
                && Objects.equals(oCasted._oPPathEffect, _oPPathEffect)
                && Objects.equals(oCasted._oPShader, _oPShader)
                && Objects.equals(oCasted._oPColorFilter, _oPColorFilter));
    }

    @Override
    public int hashCode()
    {
        // Each part is computed only while its cache is null, so after one setter changes a value
        // only that part and the total are rebuilt.
        if(_iHashCode != null)
        {
            return _iHashCode;
        }

        if(_iPShaderHashCode == null)
        {
            _iPShaderHashCode = _oPShader != null ? _oPShader.hashCode() : 0;
        }

        if(_iPStrokeWidthHashCode == null)
        {
            _iPStrokeWidthHashCode = Float.valueOf(_fPStrokeWidth).hashCode();
        }

        if(_iPAlphaHashCode == null)
        {
            _iPAlphaHashCode = _iPAlpha;
        }

        if(_iPTextSizeHashCode == null)
        {
            _iPTextSizeHashCode = Float.valueOf(_fPTextSize).hashCode();
        }

        if(_iPPathEffectHashCode == null)
        {
            _iPPathEffectHashCode = _oPPathEffect != null ? _oPPathEffect.hashCode() : 0;
        }

        if(_iPColorHashCode == null)
        {
            _iPColorHashCode = _iPColor;
        }

        if(_iPPStyleHashCode == null)
        {
            _iPPStyleHashCode = _ePPStyle != null ? _ePPStyle.hashCode() : 0;
        }

        if(_iPColorFilterHashCode == null)
        {
            _iPColorFilterHashCode = _oPColorFilter != null ? _oPColorFilter.hashCode() : 0;
        }

        // The total is the plain sum of the eight parts, stored for later calls.
        return _iHashCode =
                _iPShaderHashCode.intValue() +
                        _iPStrokeWidthHashCode.intValue() +
                        _iPAlphaHashCode.intValue() +
                        _iPTextSizeHashCode.intValue() +
                        _iPPathEffectHashCode.intValue() +
                        _iPColorHashCode.intValue() +
                        _iPColorFilterHashCode.intValue() +
                        _iPPStyleHashCode.intValue();
    }



    @Nullable
    public Float getStrokeWidth() {
        return _fStrokeWidth;
    }

    public PAttributesModel setStrokeWidth(int iStrokeWidth) {
        return setStrokeWidth(Float.valueOf(iStrokeWidth));
    }

    public PAttributesModel setStrokeWidth(Float fStrokeWidth) {
        _fStrokeWidth = fStrokeWidth;

        if(_oPaint != null)
        {
            // null maps to 0. Because the comparison is against the proxy, setting the same width
            // again neither touches the Paint nor clears the hash.
            float fWidth = _fStrokeWidth != null ? _fStrokeWidth : 0f;
            if(_fPStrokeWidth != fWidth)
            {
                _iHashCode = null;
                _iPStrokeWidthHashCode = null;
                _oPaint.setStrokeWidth(_fPStrokeWidth = fWidth);
            }
        }

        return this;
    }

    @Nullable
    public Float getTextSize() {
        return _fTextSize;
    }

    @Deprecated
    public PAttributesModel setTextSize(Float fTextSize)
    {
        _fTextSize = fTextSize;

        if(_oPaint != null)
        {
            float fSize = _fTextSize != null ? _fTextSize : 1f;

            if(_fPTextSize != fSize)
            {
                _iHashCode = null;
                _iPTextSizeHashCode = null;
                _oPaint.setTextSize(_fPTextSize = fSize);
            }
        }

        return this;
    }


    public Style getStyle() {
        return _ePStyle;
    }

    public PAttributesModel setStyle(Style Style) {
        _ePStyle = Style;

        if(_oPaint != null)
        {
            // The parameter shadows the Style type; it is reassigned to the requested style, or to
            // STROKE when null.
            Style = Style != null ? _ePStyle : Paint.Style.STROKE;
            if(_ePPStyle != Style)
            {
                _iHashCode = null;
                _iPPStyleHashCode = null;
                _oPaint.setStyle(_ePPStyle = Style);
            }
        }

        return this;
    }

    @Nullable
    public Integer getAlpha() {
        return _iAlpha;
    }

    public PAttributesModel setAlpha(Integer iAlpha) {
        _iAlpha = iAlpha;

        // getAlpha returns the clamped value: 300 becomes 255, and -5 becomes 0.
        if(_iAlpha != null)
        {
            if(_iAlpha < 0)
            {
                _iAlpha = 0;
            }
            else if(_iAlpha > 255)
            {
                _iAlpha = 255;
            }
        }

        int iPaintAlpha = 255;

        if(_oPaint != null)
        {
            iPaintAlpha = _iAlpha != null ? _iAlpha : 255;
            if(_iPAlpha != iPaintAlpha)
            {
                _iHashCode = null;
                _iPAlphaHashCode = null;
                _oPaint.setAlpha(_iPAlpha = iPaintAlpha);

            }
        }



        return this;
    }

    public PathEffect getPathEffect() {
        return _oPathEffect;
    }

    public PAttributesModel setPathEffect(PathEffect oPathEffect) {
        _oPathEffect = oPathEffect;

        // The Paint is rewritten whenever the previous proxy is null, even with null again; the
        // write is skipped only when the old effect equals the new one.
        if(_oPaint != null && (_oPPathEffect == null || !_oPPathEffect.equals(_oPathEffect)))
        {
            _iHashCode = null;
            _iPPathEffectHashCode = null;
            _oPaint.setPathEffect(_oPPathEffect = _oPathEffect);
        }

        return this;
    }

    public Shader getShader() {
        return _oShader;
    }

    public PAttributesModel setShader(Shader oShader) {
        _oShader = oShader;

        // Same rule as setPathEffect.
        if(_oPaint != null && (_oPShader == null || !_oPShader.equals(_oShader)))
        {
            _iHashCode = null;
            _iPShaderHashCode = null;
            _oPaint.setShader(_oPShader = _oShader);
        }

        return this;
    }

    @Nullable
    public Integer getColor() {
        return _iColor;
    }

    public PAttributesModel setColor(Integer iColor) {
        _iColor = iColor;

        if(_oPaint != null)
        {
            int iNewColor = _iColor != null ? _iColor : Color.WHITE;
            if(_iPColor != iNewColor)
            {
                _iHashCode = null;
                _iPColorHashCode = null;
                _oPaint.setColor(_iPColor = iNewColor);
            }
        }


        // Runs even without a Paint or an unchanged color; fixAlpha returns early when there is no
        // Paint or its alpha already matches.
        fixAlpha();

        return this;
    }

    @Nullable
    public ColorFilter getColorFilter() {
        return _oColorFilter;
    }

    public PAttributesModel setColorFilter(ColorFilter oColorFilter)
    {
        _oColorFilter = oColorFilter;
        if(_oPaint != null && (_oPColorFilter == null || !_oPColorFilter.equals(_oColorFilter)))
        {
            _iHashCode = null;
            _iPColorFilterHashCode = null;
            _oPaint.setColorFilter(_oPColorFilter = _oColorFilter);
        }

        return this;
    }

}
