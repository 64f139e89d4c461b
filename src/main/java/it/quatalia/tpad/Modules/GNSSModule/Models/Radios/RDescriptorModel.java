/*
 * Describes a radio by a brand enum and a model enum, both starting at UNKNOWN, and turns them
 * into display text. The chainable setters replace the enums, the string getters translate each
 * one through the matching DRadio lookup map, and getBrandModelAsString and toString join the two
 * texts with a space.
 */
package it.quatalia.tpad.Modules.GNSSModule.Models.Radios;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Models.Descriptors.ADescriptorModel;
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;

public class RDescriptorModel
                        extends ADescriptorModel
{
    /**
     * Starts as UNKNOWN, so the string getters have a key to look up even if setBrand is never
     * called.
     */
    private DRadio.EBrand _eBrand = DRadio.EBrand.UNKNOWN;
    private DRadio.EModel _eModel = DRadio.EModel.UNKNOWN;

    /* GET e SET */

    public DRadio.EBrand getBrand()
    {
        return this._eBrand;
    }

    @Override
    public String getBrandAsString()
    {
        // The looked-up text goes through StringUtils.parseToNotNullable before it is returned.
        String strBrand = DRadio.BrandsMap.get(this._eBrand);
        strBrand = StringUtils.parseToNotNullable(strBrand);

        return strBrand;
    }

    public String getBrandModelAsString()
    {
        String strBerandModel = this.getBrandAsString()
                                    + " "
                                    + this.getModelAsString();
        // Trimming drops the joining space when one side is blank, e.g. brand "X" with model ""
        // gives "X " and then "X".
        strBerandModel = strBerandModel.trim();

        return strBerandModel;
    }

    public DRadio.EModel getModel()
    { return this._eModel; }
    @Override
    public String getModelAsString()
    {
        String strModel = DRadio.ModelsMap.get(this._eModel);
        strModel = StringUtils.parseToNotNullable(strModel);

        return strModel;
    }
    
    /**
     * Returns this so calls chain, e.g. new RDescriptorModel().setBrand(b).setModel(m).
     */
    public RDescriptorModel setBrand(DRadio.EBrand eBrand)
    {
        this._eBrand = eBrand;
            return this;
    }
    
    public RDescriptorModel setModel(DRadio.EModel eModel)
    {
        this._eModel = eModel;
            return this;
    }

    @Override @NonNull public String toString()
    {
        String toStringDescriptorModel = this.getBrandModelAsString();

        return toStringDescriptorModel;
    }
}
