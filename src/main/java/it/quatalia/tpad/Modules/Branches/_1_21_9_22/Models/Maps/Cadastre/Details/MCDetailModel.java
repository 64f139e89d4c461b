/*
 * Holds the type and alpha value of a cadastre map detail, with chained setters that return this.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Maps.Cadastre.Details;

import it.quatalia.gsark.Utils.Numerics.FloatUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Maps.Cadastre.EMCDetailType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;

public class MCDetailModel extends AModel {
    private EMCDetailType _eType = EMCDetailType.UNKNOWN;
    /**
     * Defaults to 1f, so a detail is fully opaque until setAlpha gives another value.
     */
    private float _fAlpha = 1f;

    public float getAlpha() {
        return _fAlpha;
    }

    public EMCDetailType getType() {
        return _eType;
    }

    public MCDetailModel setAlpha(Float fAlpha) {
        this._fAlpha = FloatUtils.parseToNotNullable(fAlpha);
        return this;
    }

    /**
     * Unlike setAlpha, the value is stored as given with no null replacement, so passing null
     * overrides the UNKNOWN default.
     */
    public MCDetailModel setType(EMCDetailType eType) {
        this._eType = eType;
        return this;
    }
}
