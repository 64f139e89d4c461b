/*
 * Holds a radio's brand and model enums and renders them as text through label maps in DRadio.
 * Setters return this, so a descriptor can be built in one chained expression.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Models.Radios;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;

public class RDescriptorModel{
    //region >> Properties
    private DRadio.EBrand _eBrand = DRadio.EBrand.UNKNOWN;
    private DRadio.EModel _eModel = DRadio.EModel.UNKNOWN;
    //endregion

    //region >> Accessors
    public  DRadio.EBrand getBrand() { return _eBrand; }
    /**
     * The label is looked up in DRadio.BrandsMap and passed through parseToNotNullable before it
     * is returned.
     */
    public  String getBrandAsString() { return StringUtils.parseToNotNullable(DRadio.BrandsMap.get(_eBrand)); }
    /**
     * Joins brand and model with a space, then trims; if the model label is empty, "Brand "
     * becomes "Brand", and the same happens on the brand side.
     */
    public  String getBrandModelAsString() { return (getBrandAsString() + " " + getModelAsString()).trim(); }
    public  DRadio.EModel getModel() { return _eModel; }
    /**
     * Looked up in DRadio.ModelsMap and passed through parseToNotNullable, like the brand label.
     */
    public  String getModelAsString() { return StringUtils.parseToNotNullable(DRadio.ModelsMap.get(_eModel)); }
    //endregion

    //region >> Mutators
    public RDescriptorModel setBrand(DRadio.EBrand brand) { _eBrand = brand; return this; }
    public RDescriptorModel setModel(DRadio.EModel model) { _eModel = model; return this; }
    //endregion

    //region >> Utils
    @NonNull
    @Override
    public String toString() {
        // Gives the same joined and trimmed text as getBrandModelAsString.
        return getBrandModelAsString();
    }
    //endregion
}
