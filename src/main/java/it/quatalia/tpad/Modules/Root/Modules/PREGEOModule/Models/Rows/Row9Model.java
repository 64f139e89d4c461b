/*
 * Writes the record that starts with 9 from the census, statistics and technician data passed to
 * the constructor. It returns an empty string unless all three are non-null and whole. Otherwise
 * it emits the average book quote, the linear and angular precision keys, the average east, the
 * version, the update type key and the instrumentation, each closed by a pipe.
 */
package it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Rows;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Models.AModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Defines.DPrecision;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Defines.DUpdate;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.CensusDataModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.StatisticsDataModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.TechnicianDataModel;

public class Row9Model extends AModel {
    private final CensusDataModel _mCensusData;
    private final TechnicianDataModel _mTechnicianData;
    private final StatisticsDataModel _mStatisticsData;

    public Row9Model (final StatisticsDataModel sm, final CensusDataModel cd, final TechnicianDataModel td) {
        _mStatisticsData = sm;
        _mCensusData = cd;
        _mTechnicianData  = td;
    }

    @NonNull
    @Override
    public String toString() {
        if (_mCensusData == null || !_mCensusData.isWhole()
                || _mStatisticsData  == null || !_mStatisticsData.isWhole()
                || _mTechnicianData  == null || !_mTechnicianData.isWhole())
            return "";

        StringBuilder sb = new StringBuilder ();
        sb.append("9|");

        sb.append(_mCensusData.getAverageBookQuoteOnSeaLevel())
                .append("|");

        // Linear precision
        DPrecision.ELinear zType = _mStatisticsData.getLinearPrecision();
        // A null or Unknown precision leaves this field empty, so the number of pipes stays fixed;
        // other values are looked up in the keys map.
        if (zType != null && zType != DPrecision.ELinear.Unknown)
            sb.append(DPrecision.LinearsKeysMap.get(zType));

        // Angular precision
        sb.append("|");
        DPrecision.EAngular xyType = _mStatisticsData.getAngularPrecision();
        if (xyType != null && xyType != DPrecision.EAngular.Unknown)
            sb.append(DPrecision.AngularsKeysMap.get(xyType));

        // The average east is trimmed, while the version is appended unchanged.
        sb.append("|")
                .append(_mCensusData.getAverageEast().trim())
                .append("|")
                .append(_mStatisticsData.getVersion())
                .append("|");
        DUpdate.EType uType = _mStatisticsData.getUpdateType();
        // The update type follows the same rule: null or Unknown gives an empty field between the
        // pipes.
        if (uType != null && uType != DUpdate.EType.Unknown)
            sb.append(DUpdate.TypesKeysMap.get(uType));

        sb.append("|").append(_mTechnicianData.getInstrumentation().trim())
                .append("|");

        return sb.toString();
    }
}
