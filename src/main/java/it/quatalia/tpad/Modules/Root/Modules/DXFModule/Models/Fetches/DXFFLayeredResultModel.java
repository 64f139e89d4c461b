/*
 * Holds the drawing entities gathered for one named, coloured layer, with inserts, points, lines,
 * polylines, circles and texts each kept in its own list. Each add and addAll overload skips a
 * null argument, appends to the matching list and returns this, so calls can be chained. Every
 * addition that changes a list clears the cached total, and getLength rebuilds that total from all
 * six lists on its next call.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Fetches;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.DXFInsertModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.kabeja.dxf.DXFCircle;
import org.kabeja.dxf.DXFLine;
import org.kabeja.dxf.DXFPoint;
import org.kabeja.dxf.DXFPolyline;
import org.kabeja.dxf.DXFText;

public class DXFFLayeredResultModel {

    /**
     * Cached total of all six lists; null means stale, and getLength recomputes it on its next
     * call.
     */
    private Integer _iLength = null;
    private final String _sName;
    private final int _iColor;
    private final List<DXFInsertModel> _lInserts;
    private final List<DXFPoint> _lPoints;
    private final List<DXFLine> _lLines;
    private final List<DXFPolyline> _lPolyLines;
    private final List<DXFCircle> _lCircles;
    private final List<DXFText> _lTexts;

    public DXFFLayeredResultModel(String sName, Integer iColor) {
        //Initialize variables.
        this._sName = StringUtils.parseToNotNullable(sName);
        this._iColor = IntegerUtils.parseToNotNullable(iColor);
        this._lInserts = new ArrayList<>();
        this._lPoints = new ArrayList<>();
        this._lLines = new ArrayList<>();
        this._lPolyLines = new ArrayList<>();
        this._lCircles = new ArrayList<>();
        this._lTexts = new ArrayList<>();
    }

    /**
     * An ArrayList add always returns true, so any non-null insert clears the cached total.
     */
    public DXFFLayeredResultModel add(DXFInsertModel mInsert) {
        if (mInsert != null)
            if (this._lInserts.add(mInsert))
                //reset length
                this._iLength = null;

        return this;
    }

    /**
     * A null array is ignored; an empty array makes addAll return false, so the cached total is
     * kept because nothing changed.
     */
    public DXFFLayeredResultModel addAll(DXFInsertModel[] mInserts) {
        if (mInserts != null)
            if (this._lInserts.addAll(Arrays.asList(mInserts)))
                //reset length
                this._iLength = null;

        return this;
    }

    public int getLength() {
        if (_iLength == null) {
            // Sums every list, for example 2 inserts, 1 text and 3 lines give 6, and the result is
            // stored until the next addition clears it.
            _iLength = _lInserts.size() + _lTexts.size() + _lPoints.size() + _lLines.size() + _lPolyLines.size() + _lCircles.size();
        }
        return _iLength;
    }

    public DXFFLayeredResultModel add(DXFText mText) {
        if (mText != null)
            if (this._lTexts.add(mText))
                //reset length
                this._iLength = null;

        return this;
    }

    public DXFFLayeredResultModel addAll(DXFText[] mTexts) {
        if (mTexts != null)
            if (this._lTexts.addAll(Arrays.asList(mTexts)))
                //reset length
                this._iLength = null;

        return this;
    }

    /**
     * A point is handled like every other single entity: it is added only when non-null, and the
     * cached total is cleared.
     */
    public DXFFLayeredResultModel add(DXFPoint mPoint) {
        if (mPoint != null)
            if (this._lPoints.add(mPoint))
                //reset length
                this._iLength = null;

        return this;
    }

    public DXFFLayeredResultModel addAll(DXFPoint[] mPoints) {
        if (mPoints != null)
            if (this._lPoints.addAll(Arrays.asList(mPoints)))
                //reset length
                this._iLength = null;

        return this;
    }

    public DXFFLayeredResultModel add(DXFLine mLine) {
        if (mLine != null)
            if (this._lLines.add(mLine))
                //reset length
                this._iLength = null;

        return this;
    }

    public DXFFLayeredResultModel addAll(DXFLine[] mLines) {
        if (mLines != null)
            if (this._lLines.addAll(Arrays.asList(mLines)))
                //reset length
                this._iLength = null;

        return this;
    }

    public DXFFLayeredResultModel add(DXFPolyline mPolyLine) {
        if (mPolyLine != null)
            if (this._lPolyLines.add(mPolyLine))
                //reset length
                this._iLength = null;

        return this;
    }

    public DXFFLayeredResultModel addAll(DXFPolyline[] mPolyLines) {
        if (mPolyLines != null)
            if (this._lPolyLines.addAll(Arrays.asList(mPolyLines)))
                //reset length
                this._iLength = null;

        return this;
    }

    public DXFFLayeredResultModel add(DXFCircle mCircle) {
        if (mCircle != null)
            if (this._lCircles.add(mCircle))
                //reset length
                this._iLength = null;

        return this;
    }

    /**
     * The array's elements are appended in array order, after any circles already held.
     */
    public DXFFLayeredResultModel addAll(DXFCircle[] mCircles) {
        if (mCircles != null)
            if (this._lCircles.addAll(Arrays.asList(mCircles)))
                //reset length
                this._iLength = null;

        return this;
    }

    /**
     * The stored primitive is boxed on return, so this getter never returns null.
     */
    public Integer getColor() {
        return this._iColor;
    }

    /**
     * Each call copies the current inserts into a new array, so changes to the returned array do
     * not reach the internal list.
     */
    public DXFInsertModel[] getInserts() {
        return this._lInserts.toArray(new DXFInsertModel[0]);
    }

    public String getName() {
        return this._sName;
    }
}
