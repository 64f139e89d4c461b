/*
 * Holds altimetry settings for a reference system: an altitude type that starts at UNKNOWN and a
 * constant ondulation that starts at 0.0. The altitude-type setter stores its argument as given,
 * with no fallback to UNKNOWN, and both setters return this.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.ReferenceSystems;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.ReferenceSystems.Altimetries.ERSAAltitudeType;

public class BRSAltimetryPreferencesModel
    extends
        AModel
{
    //region Properties
    private ERSAAltitudeType        _eRSAAltitudeType           = ERSAAltitudeType.UNKNOWN;
    private double                  _dConstantOndulation        = 0.0d;
    //endregion

    //region Getter Methods
    public ERSAAltitudeType getAltitudeType() { return _eRSAAltitudeType; }
    public double getConstantOndulation() { return _dConstantOndulation; }
    //endregion

    //region Setter Methods
    public BRSAltimetryPreferencesModel setAltitudeType(ERSAAltitudeType eAltitudeType) { _eRSAAltitudeType = eAltitudeType; return this; }
    /**
     * The boxed Double goes through DoubleUtils.parseToNotNullable before it lands in the
     * primitive field.
     */
    public  BRSAltimetryPreferencesModel setConstantOndulation(Double dConstantOndulation) { _dConstantOndulation = DoubleUtils.parseToNotNullable(dConstantOndulation); return this; }
    //endregion
}
