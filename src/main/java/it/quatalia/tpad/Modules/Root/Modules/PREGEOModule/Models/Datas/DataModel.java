/*
 * Bundles the five data parts into one object with public final fields, set once by the
 * constructor. It counts as whole only when every part is present and whole.
 */
package it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas;

public class DataModel extends ADataModel {
    public final StatisticsDataModel StatisticsData;
    public final CensusDataModel CensusData;
    public final TechnicianDataModel TechnicianData;
    public final BaseDataModel BaseData;
    public final TopographicDataModel TopographicData;

    public DataModel(final StatisticsDataModel statisticsData, final CensusDataModel censusData,
                     final TechnicianDataModel technicianData, final BaseDataModel baseData, final TopographicDataModel topographicData) {
        StatisticsData = statisticsData;
        CensusData = censusData;
        TechnicianData = technicianData;
        BaseData = baseData;
        TopographicData = topographicData;
    }

    @Override
    public boolean isWhole() {
        // Each null check comes before its isWhole call, so a missing part yields false instead of
        // a NullPointerException.
        return StatisticsData != null && StatisticsData.isWhole() &&
                CensusData != null && CensusData.isWhole() &&
                TechnicianData != null && TechnicianData.isWhole() &&
                BaseData != null && BaseData.isWhole() &&
                TopographicData != null && TopographicData.isWhole();
    }
}
