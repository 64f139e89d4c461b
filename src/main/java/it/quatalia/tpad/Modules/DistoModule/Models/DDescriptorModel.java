/*
 * Describes a distance meter by its DDisto brand and model and turns them into display labels
 * through DDisto's maps. Both fields start as UNKNOWN, which has no map entry, so the label
 * getters pass each lookup through StringUtils.parseToNotNullable rather than returning the map's
 * null. The setters return this, so brand and model can be set in one chained call.
 */
package it.quatalia.tpad.Modules.DistoModule.Models;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Models.Descriptors.ADescriptorModel;
import it.quatalia.tpad.Modules.DistoModule.Defines.DDisto;

public class DDescriptorModel extends ADescriptorModel
{
    private DDisto.EBrand _eBrand = DDisto.EBrand.UNKNOWN;
    private DDisto.EModel _eModel = DDisto.EModel.UNKNOWN;

    public DDisto.EBrand getBrand() {
        return _eBrand;
    }
    @Override
    public String getBrandAsString() {
        return StringUtils.parseToNotNullable(DDisto.BrandsMap.get(_eBrand));
    }

    public DDisto.EModel getModel() {
        return _eModel;
    }
    @Override
    public String getModelAsString() {
        return StringUtils.parseToNotNullable(DDisto.ModelsMap.get(_eModel));
    }

    
    
    public DDescriptorModel setBrand(DDisto.EBrand eBrand) {
        _eBrand = eBrand;
        return this;
    }
    
    public DDescriptorModel setModel(DDisto.EModel eModel) {
        _eModel = eModel;
        return this;
    }

    @NonNull
    @Override
    public String toString()
    {
        // trim removes the separating space left at either end when one of the two labels is
        // empty.
        return (getBrandAsString()+" "+getModelAsString()).trim();
    }
}
