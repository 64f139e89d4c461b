/*
 * Pairs one Android Paint with a PAttributesModel bound to it, so attribute changes go through the
 * model's setters and land on the Paint. The copy constructor copies the source Paint and
 * reapplies the source's requested attributes. Equality and hashing come from the attributes
 * model.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Paints;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.FloatUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Paints.Attributes.PAttributesModel;

public class PaintModel extends AModel {

    private transient Paint _oPaint;
    private PAttributesModel _mPAttributes;


    public PaintModel()
    {
        construct();
    }

    private void construct()
    {
        _oPaint = new Paint();
        _mPAttributes = new PAttributesModel(_oPaint);

        _mPAttributes.clear();
    }

    public PaintModel(PaintModel oPaintModel)
    {
        if(oPaintModel != null)
        {
            // The new attributes model resets settings of the copied Paint such as anti-alias and
            // stroke cap, so only the attributes reapplied below carry over from the source.
            _oPaint = new Paint(oPaintModel.asPaint());
            _mPAttributes = new PAttributesModel(_oPaint);
            _mPAttributes.setAlpha(oPaintModel._mPAttributes.getAlpha());
            _mPAttributes.setTextSize(oPaintModel._mPAttributes.getTextSize());
            _mPAttributes.setStyle(oPaintModel._mPAttributes.getStyle());
            _mPAttributes.setShader(oPaintModel._mPAttributes.getShader());
            _mPAttributes.setPathEffect(oPaintModel._mPAttributes.getPathEffect());
            _mPAttributes.setStrokeWidth(oPaintModel._mPAttributes.getStrokeWidth());
            _mPAttributes.setColor(oPaintModel._mPAttributes.getColor());
            _mPAttributes.setColorFilter(oPaintModel._mPAttributes.getColorFilter());
        }
        else
        {
            construct();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof PaintModel))
        {
            return false;
        }

        PaintModel oCasted = (PaintModel)obj;

        // Two models are equal when they are the same instance, share a transient ID, or have
        // equal attributes models. Attributes with the same applied values, such as a null and
        // a 0 stroke width, therefore compare equal.
        return oCasted == this || oCasted.getTransientID() == this.getTransientID() || _mPAttributes.equals(oCasted._mPAttributes);

    }

    @Override
    public int hashCode()
    {
        return _mPAttributes.hashCode();
    }

    @Nullable
    public Path getTextPath(String text, Double start_x, Double start_y)
    {
        return (start_x != null && start_y != null) ? getTextPath(text,FloatUtils.parse(start_x),FloatUtils.parse(start_y)) : null;
    }

    @Nullable
    public Path getTextPath(String text,Float start_x, Float start_y)
    {
        // Returns null when there is no Paint, either coordinate is null, or StringUtils rejects
        // the text.
        if(_oPaint == null || StringUtils.isNullOrEmptyOrWhiteSpace(text) || start_x == null || start_y == null)
        {
            return null;
        }

        Path oPath = new Path();
        _oPaint.getTextPath(text,0,text.length(),start_x,start_y,oPath);

        return oPath;
    }


    /**
     * Returns the live Paint; changing it directly bypasses the attributes model, its proxies and
     * its cached hash.
     */
    public Paint asPaint()
    {
        return _oPaint;
    }

    public PAttributesModel getAttributes(){return _mPAttributes;}

}
