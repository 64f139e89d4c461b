package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.ReferenceSystems;

import it.quatalia.gsark.Utils.Numerics.ShortUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geographics.Point3DGgrModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCLAltitudeType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCartesian;

/**
 * Class that manages the reference system planimetry preferences
 */
public class BRSPlanimetryPreferencesModel extends AModel {

    /** Planimetry Cartesian reference system */
    private ERSPCartesian           _eRSCartesian;
    /** The model that contains the values of the point origin on global reference system */
    private Point3DGgrModel         _mP3DGrgLocalOrigin;
    /** The reference system planimetry cartesian altitude type */
    private ERSPCLAltitudeType      _eRSPCLAltitudeType;
    /** An short with the UTM fuse */
    private short                   _shUTMFuse;

    /**
     * Constructor - Initialize the values
     */
    public BRSPlanimetryPreferencesModel() {
        super();
        // The Cartesian system and the local altitude type both start as UNKNOWN.
        _eRSCartesian       = ERSPCartesian.UNKNOWN;
        // The local origin has no setter. Callers change it through the instance getLocalOrigin
        // returns.
        _mP3DGrgLocalOrigin = new Point3DGgrModel();
        _eRSPCLAltitudeType = ERSPCLAltitudeType.UNKNOWN;
        // The UTM fuse starts at 0, and setUTMFuse applies no range check.
        _shUTMFuse          = 0;
    }

    /**
     * Returns the planimetry Cartesian reference system
     * @return The planimetry Cartesian reference system
     */
    public ERSPCartesian getCartesianRefenceSystem() { return _eRSCartesian; }

    /**
     * Returns the local altitude type
     * @return The local altitude type
     */
    public ERSPCLAltitudeType getLocalAltitudeType() { return _eRSPCLAltitudeType; }

    /**
     * Returns the model that contains the values of the point origin on global reference system
     * @return The model that contains the values of the point origin on global reference system
     */
    public Point3DGgrModel getLocalOrigin() { return _mP3DGrgLocalOrigin; }

    /**
    * Returns a short value of the UTM fuse preference
     * @return A short value of the UTM fuse preference
     */
    public short getUTMFuse() { return _shUTMFuse; }

    /**
     * Sets the planimetry cartesian reference system
     * @param value The planimetry cartesian reference system to set
     * @return The object itself
     */
    public BRSPlanimetryPreferencesModel setCartesianReferenceSystem(ERSPCartesian value) {
        // Unlike the numeric setters, this one applies no null fallback, so null is stored as
        // given.
        _eRSCartesian = value;
        return this;
    }

    /**
     * Sets the local altitude type
     * @param value The local altitude type
     * @return The object itself
     */
    public BRSPlanimetryPreferencesModel setLocalAltitudeType(ERSPCLAltitudeType value) {
        // Null is stored as given here too, with no fallback to UNKNOWN.
        _eRSPCLAltitudeType = value;
        return this;
    }

    /**
     * Sets a short value to the UTM fuse preference
     * @param value The short value of the UTM fuse preference
     * @return The object itself
     */
    public BRSPlanimetryPreferencesModel setUTMFuse(Short value) {
        // A null Short cannot be unboxed into the primitive field, so it goes through
        // parseToNotNullable.
        _shUTMFuse = ShortUtils.parseToNotNullable(value);
        return this;
    }

}
