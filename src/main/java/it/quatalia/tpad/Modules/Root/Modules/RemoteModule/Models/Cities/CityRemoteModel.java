/*
 * Holds one city record with an ID, name, cadastre and postal codes, a postal code offset, a
 * province ID and two timestamps, and checks whether the record is complete.
 */
package it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.Cities;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ARemoteModel;

public class CityRemoteModel extends ARemoteModel {

    ///region properties
    public String Name;
    public String CadastreCode;
    public String PostalCode;
    public Integer PostalCodeOffset;
    public Integer ProvinceID;
    public Long LastModifiedDate;
    public Long InsertDate;
    ///endregion

    ///region remote methods
    @Override
    public boolean isWhole() {
        // Besides a positive ID, Name, CadastreCode and PostalCode must each fail
        // StringUtils.isNullOrEmpty; the other fields are not checked.
        return super.isWhole() &&
                !StringUtils.isNullOrEmpty(Name) &&
                !StringUtils.isNullOrEmpty(CadastreCode) &&
                !StringUtils.isNullOrEmpty(PostalCode);
    }
    ///endregion
}
