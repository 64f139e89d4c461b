/*
 * Holds planimetry settings for a reference system: the Cartesian system type, a UTM fuse number,
 * a local altitude type and a local origin point. Both enums start at UNKNOWN and the fuse starts
 * at 0. The origin point is created with the object and has no setter, so callers edit it through
 * getLocalOrigin. The other three values are replaced through chained setters.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.ReferenceSystems;

import it.quatalia.gsark.Utils.Numerics.ShortUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCLAltitudeType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCartesian;

public class BRSPlanimetryPreferencesModel
    extends
        AModel
{
    //region Properties
    private ERSPCartesian           _eRSCartesian               = ERSPCartesian.UNKNOWN;
    private short                   _shUTMFuse                  = 0;
    private ERSPCLAltitudeType      _eRSPCLAltitudeType         = ERSPCLAltitudeType.UNKNOWN;

    private PointGgrModel           _mP3DGrgLocalOrigin         = new PointGgrModel();
    //endregion

    //region Getter Methods
    public ERSPCartesian getCartesianRefenceSystem() { return _eRSCartesian; }
    public ERSPCLAltitudeType getLocalAltitudeType() { return _eRSPCLAltitudeType; }
    public PointGgrModel getLocalOrigin() { return _mP3DGrgLocalOrigin; }
    public short getUTMFuse() { return _shUTMFuse; }
    //endregion

    //region Setter Methods
    public BRSPlanimetryPreferencesModel setCartesianReferenceSystem(ERSPCartesian eRSCartesian) { _eRSCartesian = eRSCartesian; return this; }
    /**
     * The enum setters store their argument as given and do not substitute UNKNOWN.
     */
    public BRSPlanimetryPreferencesModel setLocalAltitudeType(ERSPCLAltitudeType eAltitudeType) { _eRSPCLAltitudeType = eAltitudeType; return this; }
    /**
     * The fuse is held as a primitive short, and the boxed argument passes through
     * ShortUtils.parseToNotNullable first.
     */
    public BRSPlanimetryPreferencesModel setUTMFuse(Short shUTMFuse) { _shUTMFuse = ShortUtils.parseToNotNullable(shUTMFuse); return this; }
    //endregion
}
