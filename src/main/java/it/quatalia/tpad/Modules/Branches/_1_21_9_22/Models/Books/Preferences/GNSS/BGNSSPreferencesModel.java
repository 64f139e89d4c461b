package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.GNSS;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;

/**
 * Class that manages the GNSS preferences
 */
public class BGNSSPreferencesModel extends AModel {

    /**
     * A boolean that determines if the centered on the CAD is enabled
     */
    private boolean  _bIsCenterOnCADEnabled;
    /**
     * A boolean that determines if draw on the CAD is enabled
     */
    private boolean  _bIsDrawOnCADEnabled;

    /**
     * Constructor - Initialize the values
     */
    public BGNSSPreferencesModel() {
        super();
        // By default, centering on the CAD is on and drawing on the CAD is off. The two flags are
        // independent.
        _bIsCenterOnCADEnabled = true;
        _bIsDrawOnCADEnabled = false;
    }

    /**
     * Returns a Boolean that determines if the centered on the CAD is enabled
     * @return A Boolean that determines if the centered on the CAD is enabled
     */
    public boolean getIsCenterOnCADEnabled() { return _bIsCenterOnCADEnabled; }

    /**
     * Returns a Boolean that determines if draw on the CAD is enabled
     * @return A Boolean that determines if draw on the CAD is enabled
     */
    public boolean getIsDrawOnCADEnabled() { return _bIsDrawOnCADEnabled; }

    /**
     * Sets a boolean value to the isCenterOnCADEnabled attribute
     * @param value A boolean that determines if the centered on the CAD is enabled
     * @return The object itself
     */
    public BGNSSPreferencesModel setIsCenterOnCADEnabled(Boolean value) {
        // A null Boolean would throw if unboxed straight into the primitive field, so it goes
        // through parseToNotNullable.
        _bIsCenterOnCADEnabled = BooleanUtils.parseToNotNullable(value);
        return this;
    }

    /**
     * Sets a boolean value to the isDrawOnCADEnabled attribute
     * @param value A boolean that determines if draw on the CAD is enabled
     * @return The object itself
     */
    public BGNSSPreferencesModel setIsDrawOnCADEnabled(Boolean value) {
        // This sets only the drawing flag and does not touch the centering flag.
        _bIsDrawOnCADEnabled = BooleanUtils.parseToNotNullable(value);
        return this;
    }

}
