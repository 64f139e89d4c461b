/*
 * Wraps an Android Paint together with a PAttributesModel built on that same Paint, and supports
 * copying, equality by getTransientID, comparison of attributes and building text outline paths.
 * Both constructors end with a Paint and an attributes object tied to it. The no-argument
 * constructor and a null source go through construct. The copy constructor duplicates the source
 * Paint and reapplies its attributes.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Paints;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.FloatUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Paints.Attributes.PAttributesModel;

public class PaintModel extends AModel
{
    /**
     * transient keeps the Paint out of default serialization, so after deserialization it is null;
     * getTextPath checks for that case.
     */
    private transient Paint _oPaint;
    private PAttributesModel _mPAttributes;

    public PaintModel()
    {
        construct();
    }

    public PaintModel(PaintModel mSource)
    {
        if(mSource == null) construct();
        else
        {
            // Paint conditions ----------------------------------------------------------- BEGIN
            this._oPaint = new Paint(mSource.asPaint());

            _mPAttributes = new PAttributesModel(this._oPaint);

            _mPAttributes.setAlpha(mSource._mPAttributes.getAlpha());
            _mPAttributes.setTextSize(mSource._mPAttributes.getTextSize());
            _mPAttributes.setStyle(mSource._mPAttributes.getStyle());
            _mPAttributes.setShader(mSource._mPAttributes.getShader());
            _mPAttributes.setPathEffect(mSource._mPAttributes.getPathEffect());
            _mPAttributes.setStrokeWidth(mSource._mPAttributes.getStrokeWidth());
            _mPAttributes.setColor(mSource._mPAttributes.getColor());
            // Paint conditions ------------------------------------------------------------- END
        }
    }

    @Override
    public boolean equals(Object oSource)
    {
        if(!(oSource instanceof PaintModel)) return false;

        AModel mModel = (PaintModel)oSource;

        // A copy made with the copy constructor has the same settings but is equal only when
        // getTransientID matches; hasSameAttributes is the call that compares settings.
        return mModel == this || mModel.getTransientID() == this.getTransientID();
    }

    private void construct()
    {
        // Paint conditions ----------------------------------------------------------- BEGIN
        _oPaint = new Paint();

        // The attributes wrap this same Paint, so a null source in the copy constructor ends in
        // the same state as new PaintModel().
        _mPAttributes = new PAttributesModel(_oPaint);

        _mPAttributes.clear();
        // Paint conditions ------------------------------------------------------------- END
    }

    public PAttributesModel getAttributes() { return _mPAttributes; }

    public Paint asPaint() { return _oPaint; }

    @Nullable
    public Path getTextPath(String sText, Double dX, Double dY)
    {
        // A null X or Y returns null before FloatUtils.parse is reached.
        if((dX != null) && (dY != null))
            return getTextPath(sText, FloatUtils.parse(dX), FloatUtils.parse(dY));

        return null;
    }

    @Nullable
    public Path getTextPath(String sText, Float fX, Float fY)
    {
        // A missing Paint, text that is null, empty or only whitespace, or a null coordinate each
        // give null rather than an empty Path, so callers must check the result.
        if(_oPaint == null || StringUtils.isNullOrEmptyOrWhiteSpace(sText) || (fX == null) || (fY == null))
            return null;

        Path pReturn = new Path();

        // The whole string is outlined with (fX, fY) as the text origin, using the Paint's current
        // settings.
        _oPaint.getTextPath(sText, 0, sText.length(), fX, fY, pReturn);

        return pReturn;
    }

    public boolean hasSameAttributes(PaintModel mModel)
    {
        // A null model counts as different instead of throwing.
        return mModel != null && _mPAttributes.isSame(mModel._mPAttributes);
    }
}
