package it.quatalia.tpad.Modules.Root.Models.Books.Preferences.ReferenceSystems;

import it.quatalia.gsark.Utils.Numerics.ShortUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCLAltitudeType;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCartesian;

/**
 * Model that collect plnimetric preferences.
 */
public class BRSPlanimetryPreferencesModel extends AModel {

    //#region FIELDS

    private ERSPCartesian _eRSCartesian; //Tipologia cartesiana.
    /**
     * No setter exists for the local origin. It is created in the constructor and can only change
     * through the instance returned by getLocalOrigin.
     */
    private PointGgrModel _mP3DGrgLocalOrigin; //Origine locale.
    private ERSPCLAltitudeType _eRSPCLAltitudeType; //Riferimento altimetrico.
    private short _shUTMFuse; //Fuso.

    //#endregion

    //#region CONSTRUCTORS

    /**
     * Constructor.
     */
    public BRSPlanimetryPreferencesModel() {
        // A new model has both enums at UNKNOWN, a freshly built origin point and UTM fuse 0.
        _eRSCartesian = ERSPCartesian.UNKNOWN;
        _mP3DGrgLocalOrigin = new PointGgrModel();
        _eRSPCLAltitudeType = ERSPCLAltitudeType.UNKNOWN;
        _shUTMFuse = 0;
    }

    //#endregion

    //#region GETTERS

    /**
     * Get cartesian reference system.
     *
     * @return cartesian reference system.
     */
    public ERSPCartesian getCartesianRefenceSystem() {
        return _eRSCartesian;
    }

    /**
     * Get local altitude type.
     *
     * @return local altitude type.
     */
    public ERSPCLAltitudeType getLocalAltitudeType() {
        return _eRSPCLAltitudeType;
    }

    /**
     * Get local origin.
     *
     * @return local origin.
     */
    public PointGgrModel getLocalOrigin() {
        // Returns the live origin instance. Because there is no setter, editing this object is how
        // the local origin is changed.
        return _mP3DGrgLocalOrigin;
    }

    /**
     * Get UTM Fuse.
     *
     * @return UTM fuse.
     */
    public short getUTMFuse() {
        return _shUTMFuse;
    }

    //#endregion

    //#region SETTERS

    /**
     * Set Cartesian Reference System.
     *
     * @param eRSCartesian Cartesian Reference System.
     * @return this, for call concatenation.
     */
    public BRSPlanimetryPreferencesModel setCartesianReferenceSystem(ERSPCartesian eRSCartesian) {
        _eRSCartesian = eRSCartesian;
        return this;
    }

    /**
     * Set Local Altitude Type.
     *
     * @param eRSCLAltitudeType Local Altitude Type.
     * @return this, for call concatenation.
     */
    public BRSPlanimetryPreferencesModel setLocalAltitudeType(ERSPCLAltitudeType eRSCLAltitudeType) {
        _eRSPCLAltitudeType = eRSCLAltitudeType;
        return this;
    }

    /**
     * Set UTM Fuse.
     *
     * @param shUTMFuse UTM Fuse.
     * @return this, for call concatenation.
     */
    public BRSPlanimetryPreferencesModel setUTMFuse(Short shUTMFuse) {
        // Takes a boxed Short so null can be passed. ShortUtils.parseToNotNullable produces the
        // primitive stored in the field.
        _shUTMFuse = ShortUtils.parseToNotNullable(shUTMFuse);
        return this;
    }

    //#endregion
}
