/*
 * Holds five on/off switches for CAD snap targets: average point, circle quadrant, circle center,
 * extremes and topographic point. Every switch starts false. Each setter takes a boxed Boolean,
 * passes it through BooleanUtils.parseToNotNullable into a primitive field and returns this, so
 * several switches can be set in one chained expression.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.CADs.Snaps;

import it.quatalia.gsark.Utils.BooleanUtils;

public class BCADSnapsPreferencesModel
{
    //region Properties
    private boolean _bOnAveragePoint        = false;
    private boolean _bOnCircleQuadrant      = false;
    private boolean _bOnCircleCenter        = false;
    private boolean _bOnExtremes            = false;
    private boolean _bOnTopographicPoint    = false;
    //endregion

    //region Getter Methods
    public boolean getOnAveragePoint() { return _bOnAveragePoint; }
    public boolean getOnCircleCenter() { return _bOnCircleCenter; }
    public boolean getOnCircleQuadrant() { return _bOnCircleQuadrant; }
    public boolean getOnExtremes() { return _bOnExtremes; }
    public boolean getOnTopographicPoint() { return _bOnTopographicPoint; }
    //endregion

    //region Setter Methods
    public BCADSnapsPreferencesModel setOnAveragePoint(Boolean bOnAveragePoint) { _bOnAveragePoint = BooleanUtils.parseToNotNullable(bOnAveragePoint); return this; }
    /**
     * The switches are independent: setOnCircleCenter(true).setOnExtremes(true) leaves the other
     * three at false.
     */
    public BCADSnapsPreferencesModel setOnCircleCenter(Boolean bOnCircleCenter) { _bOnCircleCenter = BooleanUtils.parseToNotNullable(bOnCircleCenter); return this; }
    public BCADSnapsPreferencesModel setOnCircleQuadrant(Boolean bOnCircleQuadrant) { _bOnCircleQuadrant = BooleanUtils.parseToNotNullable(bOnCircleQuadrant); return this; }
    public BCADSnapsPreferencesModel setOnExtremes(Boolean bOnExtremes) { _bOnExtremes = BooleanUtils.parseToNotNullable(bOnExtremes); return this; }
    public BCADSnapsPreferencesModel setOnTopographicPoint(Boolean bOnTopographicPoint) { _bOnTopographicPoint = BooleanUtils.parseToNotNullable(bOnTopographicPoint); return this; }
    //endregion
}
