package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.ReferenceSystems;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.ReferenceSystems.Altimetries.ERSAAltitudeType;

/**
 * Class that manages the altimetry reference system preference
 */
public class BRSAltimetryPreferencesModel extends AModel {

    /** The altitude type reference system */
    private ERSAAltitudeType _eRSAAltitudeType;
    /** A double with the value of the constant ondulation */
    private double           _dConstantOndulation;

    /**
     * Constructor - Initialize the enumeration object
     */
    public BRSAltimetryPreferencesModel() {
        super();
        // The altitude type stays UNKNOWN until setAltitudeType is called.
        _eRSAAltitudeType    = ERSAAltitudeType.UNKNOWN;
        _dConstantOndulation = 0;
    }

    /**
     * Returns the altitude type reference system
     * @return The altitude type reference system
     */
    public ERSAAltitudeType getAltitudeType() { return _eRSAAltitudeType; }

    /**
     * Returns a double with the value of the constant ondulation
     * @return A double with the value of the constant ondulation
     */
    public double getConstantOndulation() { return _dConstantOndulation; }

    /**
     * Sets the altitude type reference system
     * @param value The altitude type reference system
     * @return The object itself
     */
    public BRSAltimetryPreferencesModel setAltitudeType(ERSAAltitudeType value) {
       // No fallback is applied here, so a null value is stored as given.
       _eRSAAltitudeType = value;
       return this;
    }

    /**
     * Sets the value of the attribute constant ondulation
     * @param value A double with the value of the constant ondulation
     * @return The object itself
     */
    public BRSAltimetryPreferencesModel setConstantOndulation(Double value) {
        // A null Double goes through parseToNotNullable before it reaches the primitive field. No
        // range check is applied, so negative values are kept.
        _dConstantOndulation = DoubleUtils.parseToNotNullable(value);
        return this;
    }

}
