package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Paints.Attributes;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Shader;

import androidx.annotation.Nullable;

import java.util.Objects;

import it.quatalia.tpad.Models.AModel;

/**
 * Keeps two values for each attribute: the requested one, which may be null and is what the
 * getters return, and the one applied to the Paint (the P fields). A null request applies a
 * default: alpha 255, color white, stroke width 0, style STROKE, text size 1. Without a Paint,
 * only the requested values are stored.
 */
public class PAttributesModel extends AModel {
    private ColorFilter _oPColorFilter, _oColorFilter;
    private int _iPColor;
    private Integer _iColor;
    private PathEffect _oPPathEffect, _oPathEffect;
    private Paint.Style _ePPStyle, _ePStyle;
    private Shader _oPShader, _oShader;
    private float _fPStrokeWidth;
    private Float _fStrokeWidth;
    private int _iPAlpha;
    private Integer _iAlpha;
    private float _fPTextSize;
    private Float _fTextSize;
    private transient Paint _oPaint;

    /**
     * Cache a calculated hashcode.
     * Then set it null any time is called a set method which change `this` hashcode
     */
    private Integer _iHashCode;

    /*
     * Cached hash codes of the properties applied to the paint
     */
    private Integer _iPShaderHashCode;
    private Integer _iPStrokeWidthHashCode;
    private Integer _iPAlphaHashCode;
    private Integer _iPTextSizeHashCode;
    private Integer _iPPathEffectHashCode;
    private Integer _iPColorHashCode;
    private Integer _iPPStyleHashCode;
    private Integer _iPColorFilterHashCode;

    /**
     * Create a Paint properties handler without a {@link Paint}.
     */
    public PAttributesModel()
    {
        this.clear();
    }

    /**
     * Check if paint alpha has been changed out of here.
     * If changed, this set previous alpha on attribute (paint)
     */
    private void fixAlpha() {
        if ( this._oPaint == null )
            return;

        // Paint.setColor also replaces the alpha with the color's own alpha channel, so this
        // restores the last applied alpha. For example, a color of 0xFFFF0000 set after alpha 128
        // still draws at 128.
        int iAlpha = this._oPaint.getAlpha();
        if ( this._iPAlpha == iAlpha )
            return;

        this._oPaint.setAlpha( this._iPAlpha );
    }

    /**
     * Reset {@link Paint} properties
     */
    public void clear()
    {
        // Each setter given null applies its default, and only the hashes whose applied value
        // changes are invalidated.
        this.setAlpha( null );
        this.setShader( null );
        this.setColor( null );
        this.setStrokeWidth( null );
        this.setPathEffect( null );
        this.setStyle( null );
        this.setTextSize( null );
        this.setColorFilter( null );
    }

    @Override
    public boolean equals( Object obj) {
        if (!( obj instanceof PAttributesModel ))
            return false;

        PAttributesModel oOther = ( PAttributesModel )obj;
        return (
                oOther == this ||
                oOther.getTransientID() == this.getTransientID() ||
                ( oOther.hashCode() == this.hashCode()
                        && Float.compare( oOther._fPStrokeWidth, this._fPStrokeWidth ) == 0
                        && Float.compare( oOther._fPTextSize, this._fPTextSize ) == 0
                        && oOther._ePPStyle == this._ePPStyle
                        && oOther._iPAlpha == this._iPAlpha
                        && oOther._iPColor == this._iPColor
                        && Objects.equals( oOther._oPPathEffect, this._oPPathEffect )
                        && Objects.equals( oOther._oPShader, this._oPShader )
                        && Objects.equals( oOther._oPColorFilter, this._oPColorFilter ) )
        );
    }

    /**
     * Sums the hashes of the applied values, not the requested ones, and int addition wraps on
     * overflow. Each part is cached and recomputed only after its setter changed the applied
     * value. The total is dropped whenever any part is.
     */
    @Override
    public int hashCode()
    {
        // Return for cached hashCode
        if ( this._iHashCode != null )
            return this._iHashCode;

        // Update shader code from instance
        if ( this._iPShaderHashCode == null ) {
            this._iPShaderHashCode = this._oPShader != null ? this._oPShader.hashCode() : 0;
        }

        // Update stroke width code from instance
        if ( this._iPStrokeWidthHashCode == null ) {
            this._iPStrokeWidthHashCode = Float.valueOf( this._fPStrokeWidth ).hashCode();
        }

        // Update alpha code
        if ( this._iPAlphaHashCode == null ) {
            this._iPAlphaHashCode = this._iPAlpha;
        }

        // Update text size code from instance
        if ( this._iPTextSizeHashCode == null ) {
            this._iPTextSizeHashCode = Float.valueOf( this._fPTextSize ).hashCode();
        }

        // Update path effect code from instance
        if ( this._iPPathEffectHashCode == null ) {
            this._iPPathEffectHashCode = this._oPPathEffect != null ? this._oPPathEffect.hashCode() : 0;
        }

        // Update color code
        if ( this._iPColorHashCode == null ) {
            this._iPColorHashCode = this._iPColor;
        }

        // Update style code from instance
        if ( this._iPPStyleHashCode == null ) {
            this._iPPStyleHashCode = this._ePPStyle != null ? this._ePPStyle.hashCode() : 0;
        }

        // Update color filter code from instance
        if ( this._iPColorFilterHashCode == null ) {
            this._iPColorFilterHashCode = this._oPColorFilter != null ? this._oPColorFilter.hashCode() : 0;
        }

        // Calculate the hashcode and cache it.
        this._iHashCode = 0
            + this._iPShaderHashCode
            + this._iPStrokeWidthHashCode
            + this._iPAlphaHashCode
            + this._iPTextSizeHashCode
            + this._iPPathEffectHashCode
            + this._iPColorHashCode
            + this._iPColorFilterHashCode
            + this._iPPStyleHashCode
        ;

        return this._iHashCode;
    }

    public PAttributesModel setAlpha(Integer alpha) {
        this._iAlpha = alpha;

        if ( this._iAlpha != null ) {
            // Clamped to 0..255, for example 300 becomes 255 and -5 becomes 0. getAlpha returns
            // the clamped value.
            if ( this._iAlpha < 0 ) {
                this._iAlpha = 0;
            } else if ( this._iAlpha > 255 ) {
                this._iAlpha = 255;
            }
        }

        if ( this._oPaint != null ) {

            int iValue = this._iAlpha != null
                ? this._iAlpha
                : 255;

            // The Paint is touched and the hashes invalidated only when the applied value actually
            // changes.
            if ( this._iPAlpha != iValue ) {
                this._iHashCode = null;
                this._iPAlphaHashCode = null;
                this._oPaint.setAlpha( this._iPAlpha = iValue );
            }
        }

        return this;
    }

    public PAttributesModel setColor(Integer color) {
        this._iColor = color;

        if ( this._oPaint != null )
        {
            int iValue = this._iColor != null
                ? this._iColor
                : Color.WHITE;

            if ( this._iPColor != iValue ) {
                this._iHashCode = null;
                this._iPColorHashCode = null;
                this._oPaint.setColor( this._iPColor = iValue );
            }
        }

        // Runs even when the color did not change, and returns early without a Paint.
        this.fixAlpha();
        return this;
    }

    public PAttributesModel setColorFilter( ColorFilter colorFilter )
    {
        this._oColorFilter = colorFilter;

        if ( this._oPaint != null )
        {
            // While no filter has been applied, the filter is always set again, even if the new
            // one is also null. After that, equals decides.
            if ( this._oPColorFilter == null || !this._oPColorFilter.equals( this._oColorFilter ) ) {
                this._iHashCode = null;
                this._iPColorFilterHashCode = null;
                this._oPaint.setColorFilter( this._oPColorFilter = this._oColorFilter );
            }
        }

        return this;
    }

    public PAttributesModel setPathEffect( PathEffect pathEffect)
    {
        this._oPathEffect = pathEffect;

        if ( this._oPaint != null )
        {
            // While no path effect has been applied, it is always set again, even to null.
            if ( this._oPPathEffect == null || !this._oPPathEffect.equals( pathEffect ) ) {
                this._iHashCode = null;
                this._iPPathEffectHashCode = null;
                this._oPaint.setPathEffect( this._oPPathEffect = this._oPathEffect );
            }
        }

        return this;
    }

    public PAttributesModel setShader( Shader shader)
    {
        this._oShader = shader;

        if ( this._oPaint != null )
        {
            // While no shader has been applied, it is always set again, even to null.
            if ( this._oPShader == null || !this._oPShader.equals( shader ) ) {
                this._iHashCode = null;
                this._iPShaderHashCode = null;
                this._oPaint.setShader( this._oPShader = this._oShader );
            }
        }

        return this;
    }

    /**
     * @param width The width of a stroke element
     * @return this Instance
     */
    public PAttributesModel setStrokeWidth( Float width )
    {
        this._fStrokeWidth = width;

        if ( this._oPaint != null )
        {
            float fWidth = this._fStrokeWidth != null
                ? this._fStrokeWidth
                : 0;

            // This is an exact float comparison.
            if ( this._fPStrokeWidth != fWidth ) {
                this._iHashCode = null;
                this._iPStrokeWidthHashCode = null;
                this._oPaint.setStrokeWidth( this._fPStrokeWidth = fWidth );
            }
        }

        return this;
    }

    /**
     * @param style The style ( STROKE / FILL ) of a stroke element
     * @return this Instance
     */
    public PAttributesModel setStyle( Paint.Style style )
    {
        this._ePStyle = style;

        if ( this._oPaint != null )
        {
            Paint.Style eStyle = this._ePStyle;
            if ( eStyle == null ) {
                eStyle = Paint.Style.STROKE;
            }

            if ( this._ePPStyle != eStyle ) {
                this._iHashCode = null;
                this._iPPStyleHashCode = null;
                this._oPaint.setStyle(this._ePPStyle = eStyle);
            }
        }

        return this;
    }

    @Deprecated
    public PAttributesModel setTextSize( Float textSize) {
        this._fTextSize = textSize;

        if (this._oPaint != null) {
            float fSize = this._fTextSize != null
                    ? this._fTextSize
                    : 1;

            // A fresh instance starts with applied size 0, so the first clear() always applies
            // size 1.
            if (this._fPTextSize != fSize) {
                this._iHashCode = null;
                this._iPTextSizeHashCode = null;
                this._oPaint.setTextSize( this._fPTextSize = fSize );
            }
        }

        return this;
    }

    /**
     * Create a New Paint properties handler. Setup Paint initial properties.
     */
    public PAttributesModel( Paint oPaint) {
        // With a null Paint, the applied fields keep their Java defaults and only requested values
        // are recorded.
        if ( ( this._oPaint = oPaint ) == null )
            return;

        this._oPaint.setAntiAlias( false );
        this._oPaint.setDither( false );
        this._oPaint.setSubpixelText( false );
        this._oPaint.setAlpha( 255 );
        this._oPaint.setXfermode( null );
        this._oPaint.setColorFilter( null );
        this._oPaint.setStrokeCap( Paint.Cap.BUTT );
        this._oPaint.setStrokeJoin( Paint.Join.MITER );
        this._oPaint.setFilterBitmap( false );
        this._oPaint.setFakeBoldText( false );
        this._oPaint.setHinting( Paint.HINTING_OFF );
        this._oPaint.setShader( null );
        this._oPaint.setElegantTextHeight( false );
        // This is needed because clear() never sets the stroke width. Its default 0 equals the
        // initial applied value 0, so setStrokeWidth(null) does not call the Paint.
        this._oPaint.setStrokeWidth( 0 );
        this._oPaint.setTextSize( 1 );
        // clear() overwrites this with white, and alpha ends at 255.
        this._oPaint.setColor( Color.TRANSPARENT );
        this._oPaint.setColorFilter( null );
        this._oPaint.setStyle( Paint.Style.STROKE );

        // RESET MANUAL PROPERTIES
        this.clear();
    }

    /**
     * Get the alpha value
     * @return the alpha value
     */
    @Nullable
    public Integer getAlpha() {
        return this._iAlpha;
    }

    /**
     * Get the color value
     * @return the color value
     */
    @Nullable
    public Integer getColor() {
        return this._iColor;
    }

    /**
     * Get the color filter
     * @return the color filter
     */
    @Nullable
    public ColorFilter getColorFilter() {
        return this._oColorFilter;
    }

    /**
     * Get the path effect
     * @return the path effect
     */
    public PathEffect getPathEffect() {
        return this._oPathEffect;
    }

    /**
     * Get the shader
     * @return the shader
     */
    public Shader getShader() {
        return this._oShader;
    }

    /**
     * Get the stroke width
     * @return the stroke width. NULL if the stroke width was not forced before
     */
    @Nullable
    public Float getStrokeWidth() {
        return this._fStrokeWidth;
    }

    /**
     * Get the element style ( STROKE / FILL )
     * @return the style. NULL if the style was not forced before
     */
    public Paint.Style getStyle() {
        return this._ePStyle;
    }

    /**
     * Get the text size
     * @return the text size. NULL if the size was not forced before
     */
    @Nullable
    public Float getTextSize()
    {
        return this._fTextSize;
    }
}
