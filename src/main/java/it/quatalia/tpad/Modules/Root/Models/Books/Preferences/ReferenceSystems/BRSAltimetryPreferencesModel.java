package it.quatalia.tpad.Modules.Root.Models.Books.Preferences.ReferenceSystems;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.ReferenceSystems.Altimetries.ERSAAltitudeType;

/**
 * Model that collect altimietric preferences.
 */
public class BRSAltimetryPreferencesModel extends AModel {

    //#region FIELDS

    private ERSAAltitudeType _eRSAAltitudeType; //Tipologia altimetrica.
    /**
     * Ondulation is held as a primitive, so it can never be null. The constructor gives it 0.
     */
    private double _dConstantOndulation; //Ondulazione costante.

    //#endregion

    //#region CONSTRUCTORS

    /**
     * Constructor.
     */
    public BRSAltimetryPreferencesModel() {
        // A new model starts with an UNKNOWN altitude type and zero ondulation.
        _eRSAAltitudeType = ERSAAltitudeType.UNKNOWN;
        _dConstantOndulation = 0;
    }

    //#endregion

    //#region GETTERS

    /**
     * Get altitude type.
     *
     * @return altitude type.
     */
    public ERSAAltitudeType getAltitudeType() {
        return _eRSAAltitudeType;
    }

    /**
     * Get Constant Ondulation.
     *
     * @return Constant Ondulation.
     */
    public double getConstantOndulation() {
        return _dConstantOndulation;
    }

    //#endregion

    //#region SETTERS

    /**
     * Set altitude type.
     *
     * @param eRSAAltitude altitude type.
     * @return this, for call concatenation.
     */
    public BRSAltimetryPreferencesModel setAltitudeType(ERSAAltitudeType eRSAAltitude) {
        _eRSAAltitudeType = eRSAAltitude;
        return this;
    }

    /**
     * Set Constant Ondulation.
     *
     * @param dConstantOndulation Constant Ondulation.
     * @return this, for call concatenation.
     */
    public BRSAltimetryPreferencesModel setConstantOndulation(Double dConstantOndulation) {
        // The parameter is a boxed Double so callers can pass null. The value passes through
        // DoubleUtils.parseToNotNullable before reaching the primitive field, so null is never
        // unboxed directly here.
        _dConstantOndulation = DoubleUtils.parseToNotNullable(dConstantOndulation);
        return this;
    }

    //#endregion
}
