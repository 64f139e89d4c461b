/*
 * Holds five snap-target flags (average point, circle quadrant, circle centre, extremes,
 * topographic point), all off by default. Unlike the sibling preference models it does not extend
 * AModel. Setters take boxed Booleans through BooleanUtils.parseToNotNullable and return this for
 * chaining.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Preferences.CADs.Snaps;

import it.quatalia.gsark.Utils.BooleanUtils;

public class BCADSnapsPreferencesModel {
    private boolean _bOnAveragePoint = false;
    private boolean _bOnCircleQuadrant = false;
    private boolean _bOnCircleCenter = false;
    private boolean _bOnExtremes = false;
    private boolean _bOnTopographicPoint = false;

    public boolean getOnAveragePoint() {
        return _bOnAveragePoint;
    }

    public boolean getOnCircleCenter() {
        return _bOnCircleCenter;
    }

    public boolean getOnCircleQuadrant() {
        return _bOnCircleQuadrant;
    }

    public boolean getOnExtremes() {
        return _bOnExtremes;
    }

    public boolean getOnTopographicPoint() {
        return _bOnTopographicPoint;
    }

    /**
     * The Boolean is handed to BooleanUtils.parseToNotNullable rather than auto-unboxed into the
     * primitive field at this point. The other four setters follow the same pattern.
     */
    public BCADSnapsPreferencesModel setOnAveragePoint(Boolean val) {
        this._bOnAveragePoint = BooleanUtils.parseToNotNullable(val);
        return this;
    }

    public BCADSnapsPreferencesModel setOnCircleCenter(Boolean val) {
        this._bOnCircleCenter = BooleanUtils.parseToNotNullable(val);
        return this;
    }

    public BCADSnapsPreferencesModel setOnCircleQuadrant(Boolean val) {
        this._bOnCircleQuadrant = BooleanUtils.parseToNotNullable(val);
        return this;
    }

    public BCADSnapsPreferencesModel setOnExtremes(Boolean val) {
        this._bOnExtremes = BooleanUtils.parseToNotNullable(val);
        return this;
    }

    public BCADSnapsPreferencesModel setOnTopographicPoint(Boolean val) {
        this._bOnTopographicPoint = BooleanUtils.parseToNotNullable(val);
        return this;
    }
}
