/*
 * Builds the pipe-delimited record that starts with 0 from the census and technician data passed
 * to the constructor. toString returns an empty string unless both inputs are non-null and report
 * isWhole. Otherwise it appends, in a fixed order, the acquisition day, the protocol, the
 * cadastral location, the parcel and the technician fields, ending with a trailing pipe.
 */
package it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Rows;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Models.AModel;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gsark.Utils.TimeStampUtils;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.CSectionModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.CensusDataModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.TechnicianDataModel;

public class Row0Model extends AModel {
    private final CensusDataModel _mCensusData;
    private final TechnicianDataModel _mTechnicianData;

    public Row0Model (final CensusDataModel cd, final TechnicianDataModel td) {
        _mCensusData = cd;
        _mTechnicianData = td;
    }

    /**
     * 0|ddMMyyyy|<Protocollo><U>|Codice Comune + sezione + Foglio + Allegato|Particella|Nome Tecnico|<UPPER(Qualifica/titolo del tecnico)>|<UPPER(Albo (provincia))>|
     */
    @NonNull
    @Override
    public String toString() {
        // Both inputs must be complete because the getters below are called without null checks;
        // an incomplete input gives an empty string, not a partial row.
        if (_mCensusData     == null || !_mCensusData.isWhole()
         || _mTechnicianData == null || !_mTechnicianData.isWhole())
            return "";

        StringBuilder sb = new StringBuilder ();
        sb.append("0|");
        sb.append(StringUtils.parseToNotNullable(TimeStampUtils.format(_mCensusData.getAcquisitionTime(), "ddMMyyyy")));
        sb.append("|");
        sb.append(_mCensusData.getProtocol().trim());
        // Office operations add a U directly after the protocol, so protocol 123 becomes 123U.
        if (_mCensusData.getIsOfficeOperation())
            sb.append("U");
        sb.append("|");
        /// Codice Catastale del Comune
        sb.append(_mCensusData.getCity().getCadastreCode().trim().toUpperCase());

        /// Sezione catastale (omessa se senza nome)
        final CSectionModel cSection = _mCensusData.getCSection();
        // The section name is joined to the cadastre code with no separator and is left out when
        // isZeroName is true.
        if (!cSection.isZeroName())
            sb.append(cSection.getName().toUpperCase());

        /// Foglio catastale + Allegato
        sb.append("|")
                .append(_mCensusData.getCSSheet().getName4Cadastre().toUpperCase())
                .append(_mCensusData.getCSSSection().getName().toUpperCase());

        sb.append("|")
                .append(_mCensusData.getCSSParticle().getName().trim());

        /// Dati del Tecnico
        sb.append("|").append(_mTechnicianData.getFullName().toUpperCase().trim())
                .append("|").append(_mTechnicianData.getJob().trim().toUpperCase())
                .append("|").append(_mTechnicianData.getProvince().getName().toUpperCase().trim())
                .append("|");

        return sb.toString();
    }
}
