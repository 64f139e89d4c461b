package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Paints;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.FloatUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Paints.Attributes.PAttributesModel;

/**
 * Wraps an Android Paint together with the attributes model that controls it. The attributes model
 * is always bound to this instance's own Paint.
 */
public class PaintModel extends AModel {
    private transient Paint _oPaint;
    private PAttributesModel _mPAttributes;

    /**
     * Create a new empty Paint.
     */
    public PaintModel()
    {
        this.construct();
    }

    /**
     * Call all construction methods in constructor)
     */
    private void construct()
    {
        this._oPaint = new Paint();
        this._mPAttributes = new PAttributesModel(this._oPaint);
        this._mPAttributes.clear();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals( Object obj)
    {
        if (!( obj instanceof PaintModel ))
            return false;

        PaintModel oOther = ( PaintModel )obj;
        // Apart from identity, two models count as equal when their transient IDs match or their
        // attributes models are equal. So paints with the same applied attributes compare equal.
        return (
                oOther == this ||
                oOther.getTransientID() == this.getTransientID() ||
                this._mPAttributes.equals( oOther._mPAttributes )
        );
    }

    /**
     * Get a text {@link Path} converting a string given a position
     * @param text the text to transalte in Path
     * @param iLeft the left(x) position
     * @param iBottom the bottom(y) position
     * @return a {@link Path} converting text string. Null if paint is NULL, text is empty or a position is NULL.
     */
    @Nullable
    public Path getTextPath( String text, Double iLeft, Double iBottom)
    {
        // A null position returns null before any conversion happens.
        if ( iLeft == null || iBottom == null )
            return null;

        return this.getTextPath(
            text,
            FloatUtils.parse( iLeft ),
            FloatUtils.parse( iBottom )
        );
    }

    /**
     * Get a text {@link Path} converting a string given a position
     * @param text the text to transalte in Path
     * @param iLeft the left(x) position
     * @param iBottom the bottom(y) position
     * @return a {@link Path} converting text string. Null if paint is NULL, text is empty or a position is NULL.
     */
    @Nullable
    public Path getTextPath( String text, Float iLeft, Float iBottom)
    {
        // Whitespace-only text also gives null, not an empty Path.
        if ( this._oPaint == null || StringUtils.isNullOrEmptyOrWhiteSpace( text ) )
            return null;

        if ( iLeft == null || iBottom == null )
            return null;

        Path oPath = new Path();
        // The whole string is converted, and iBottom is the text baseline.
        this._oPaint.getTextPath( text, 0, text.length(), iLeft, iBottom, oPath );

        return oPath;
    }

    @Override
    public int hashCode()
    {
        // Depends only on the values applied through the attributes model.
        return this._mPAttributes.hashCode();
    }

    /**
     * Clone existing {@link PaintModel}
     * @param mClone clone source
     */
    public PaintModel( PaintModel mClone )
    {
        if ( mClone != null ) {
            // The Paint copy keeps the source settings that the attributes model does not reset.
            // The new attributes model then resets its baseline, and the source's requested values
            // are applied again, so null values fall back to the same defaults.
            this._oPaint = new Paint(mClone.asPaint());
            this._mPAttributes = new PAttributesModel(this._oPaint);

            // Alpha is set before color on purpose: setColor puts the applied alpha back, because
            // Paint.setColor also replaces the alpha channel.
            this._mPAttributes.setAlpha(mClone._mPAttributes.getAlpha());
            this._mPAttributes.setTextSize(mClone._mPAttributes.getTextSize());
            this._mPAttributes.setStyle(mClone._mPAttributes.getStyle());
            this._mPAttributes.setShader(mClone._mPAttributes.getShader());
            this._mPAttributes.setPathEffect(mClone._mPAttributes.getPathEffect());
            this._mPAttributes.setStrokeWidth(mClone._mPAttributes.getStrokeWidth());
            this._mPAttributes.setColor(mClone._mPAttributes.getColor());
            this._mPAttributes.setColorFilter(mClone._mPAttributes.getColorFilter());
        }else{
            this.construct();
        }
    }

    /**
     * Get the {@link Paint} instance
     * @return instance
     */
    public Paint asPaint() {
        return this._oPaint;
    }

    /**
     * Get paint attributes
     * @return attributes
     */
    public PAttributesModel getAttributes() {
        return this._mPAttributes;
    }
}
