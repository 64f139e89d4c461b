package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.CADs.Snaps;

import it.quatalia.gsark.Utils.BooleanUtils;

/**
 * Class that manages the values of the Book CAD Snap's preferences
 */
public class BCADSnapsPreferencesModel {

    /** A boolean that determines if the snap is on average point */
    private boolean _bOnAveragePoint        = false;
    /** A boolean that determines if the snap is on circle quadrant */
    private boolean _bOnCircleQuadrant      = false;
    /** A boolean that determines if the snap is on circle center*/
    private boolean _bOnCircleCenter        = false;
    /** A boolean that determines if the snap is on extremes */
    private boolean _bOnExtremes            = false;
    /** A boolean that determines if the snap is on topographic point */
    private boolean _bOnTopographicPoint    = false;

    /**
     * Returns a boolean that determines if the snap is on average point
     * @return A boolean that determines if the snap is on average point
     */
    public boolean getOnAveragePoint() { return _bOnAveragePoint; }

    /**
     * Returns a boolean that determines if the snap is on circle center
     * @return A boolean that determines if the snap is on circle center
     */
    public boolean getOnCircleCenter() { return _bOnCircleCenter; }

    /**
     * Returns a boolean that determines if the snap is on circle quadrant
     * @return A boolean that determines if the snap is on circle quadrant
     */
    public boolean getOnCircleQuadrant() { return _bOnCircleQuadrant; }

    /**
     * Returns a boolean that determines if the snap is on extremes
     * @return A boolean that determines if the snap is on extremes
     */
    public boolean getOnExtremes() { return _bOnExtremes; }

    /**
     * Returns a boolean that determines if the snap is on topographic point
     * @return A boolean that determines if the snap is on topographic point
     */
    public boolean getOnTopographicPoint() { return _bOnTopographicPoint; }

    /**
     * Sets a Boolean value to the attribute on average point of the model
     * @param value True if the snap is on average point
     * @return The object itself
     */
    public BCADSnapsPreferencesModel setOnAveragePoint(Boolean value) {
        // Every snap starts off. Each flag is set on its own, so several snaps can be on at once.
        // A null Boolean cannot be unboxed into the primitive field, so it goes through
        // parseToNotNullable.
        _bOnAveragePoint = BooleanUtils.parseToNotNullable(value);
        return this;
    }

    /**
     * Sets a Boolean value to the attribute on circle center of the model
     * @param value True if the snap is on circle center
     * @return The object itself
     */
    public BCADSnapsPreferencesModel setOnCircleCenter(Boolean value) {
        // This sets only the circle center flag. The circle quadrant snap is a separate flag and
        // is not touched.
        _bOnCircleCenter = BooleanUtils.parseToNotNullable(value);
        return this;
    }

    /**
     * Sets a Boolean value to the attribute on circle quadrant of the model
     * @param value True if the snap is on circle quadrant
     * @return The object itself
     */
    public BCADSnapsPreferencesModel setOnCircleQuadrant(Boolean value) {
        // This sets only the circle quadrant flag and leaves the circle center flag as it was.
        _bOnCircleQuadrant = BooleanUtils.parseToNotNullable(value);
        return this;
    }

    /**
     * Sets a Boolean value to the attribute on extremes of the model
     * @param value True if the snap is on extremes
     * @return The object itself
     */
    public BCADSnapsPreferencesModel setOnExtremes(Boolean value) {
        // Same null handling as the other snap setters. The method returns this so snap settings
        // can be chained in one statement.
        _bOnExtremes = BooleanUtils.parseToNotNullable(value);
        return this;
    }

    /**
     * Sets a Boolean value to the attribute on topographic point of the model
     * @param value True if the snap is on topographic point
     * @return The object itself
     */
    public BCADSnapsPreferencesModel setOnTopographicPoint(Boolean value) {
        // This changes only the topographic point flag. The other four snaps keep their values.
        _bOnTopographicPoint = BooleanUtils.parseToNotNullable(value);
        return this;
    }

}
