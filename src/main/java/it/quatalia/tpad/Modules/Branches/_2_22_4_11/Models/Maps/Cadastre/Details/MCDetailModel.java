/*
 * Describes one cadastre map detail by its type and an alpha value, with setters that return the
 * same instance so calls can chain.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Maps.Cadastre.Details;

import it.quatalia.gsark.Utils.Numerics.FloatUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Maps.Cadastre.EMCDetailType;

public class MCDetailModel extends AModel
{
    private EMCDetailType _eType = EMCDetailType.UNKNOWN;
    /**
     * Defaults to 1 until setAlpha is called.
     */
    private float _fAlpha = 1f;

    public MCDetailModel()
    {
    }

    public float getAlpha()
    {
        return _fAlpha;
    }

    public EMCDetailType getType()
    {
        return _eType;
    }

    public MCDetailModel setAlpha(final Float pAlpha)
    {
        this._fAlpha = FloatUtils.parseToNotNullable(pAlpha);

        return this;
    }

    public MCDetailModel setType(final EMCDetailType pType)
    {
        // Stored without a null check, so setType(null) makes getType return null instead of
        // UNKNOWN.
        this._eType = pType;

        return this;
    }
}
