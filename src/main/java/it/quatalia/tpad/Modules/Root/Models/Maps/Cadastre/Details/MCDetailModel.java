package it.quatalia.tpad.Modules.Root.Models.Maps.Cadastre.Details;

import it.quatalia.gsark.Utils.Numerics.FloatUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Root.Enums.Maps.Cadastre.EMCDetailType;

public class MCDetailModel extends AModel {
    /**
     * Detail type defaults to UNKNOWN, and alpha defaults to 1.
     */
    private EMCDetailType _eType = EMCDetailType.UNKNOWN; private float _fAlpha = 1f;

    //region Publics
    public float getAlpha() { return _fAlpha; }
    public EMCDetailType getType() { return _eType; }
    /**
     * A null alpha is turned into a float by FloatUtils instead of being stored.
     */
    public MCDetailModel setAlpha(Float alpha) { _fAlpha = FloatUtils.parseToNotNullable(alpha); return this; }
    /**
     * Unlike alpha, the type is stored as given, with no normalization.
     */
    public MCDetailModel setType(EMCDetailType type) { _eType = type; return this; }
    //endregion
}
