package it.quatalia.tpad.Modules.Root.Models.Books.Preferences.PREGEO;

import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.BaseDataModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.CensusDataModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.StatisticsDataModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.TechnicianDataModel;

/**
 * Collects datas that are used in Technical Report.
 */
public class BPREGEOPreferencesModel {

    private BaseDataModel _mBaseData;
    private CensusDataModel _mCensusData;
    private StatisticsDataModel _mStatisticsData;
    private TechnicianDataModel _mTechnicianData;

    /**
     * Default constructor.
     */
    public BPREGEOPreferencesModel() {
        // All four sections are created here, so the getters return non-null objects until a
        // setter replaces one. Callers may edit the returned objects in place.
        _mBaseData = new BaseDataModel();
        _mCensusData = new CensusDataModel();
        _mStatisticsData = new StatisticsDataModel();
        _mTechnicianData = new TechnicianDataModel();
    }

    //#region GETTERS

    /**
     * Get Base Data.
     *
     * @return Base Data.
     */
    public BaseDataModel getBaseData() {
        // Returns the held instance, not a copy, so changes made through it show up in this model.
        return _mBaseData;
    }

    /**
     * Get Census Data.
     *
     * @return Census Data.
     */
    public CensusDataModel getCensusData() {
        return _mCensusData;
    }

    /**
     * Get Statistics Data.
     *
     * @return Statistics Data.
     */
    public StatisticsDataModel getStatisticsData() {
        return _mStatisticsData;
    }

    /**
     * Get Technician Data.
     *
     * @return Technician Data.
     */
    public TechnicianDataModel getTechnicianData() {
        return _mTechnicianData;
    }

    //#endregion

    //#region SETTERS

    /**
     * Set Base Data.
     *
     * @param mBaseData Base Data.
     * @return this, for call concatenation.
     */
    public BPREGEOPreferencesModel setBaseData(BaseDataModel mBaseData) {
        // Setters in this class store the argument as given, null included. They also return this,
        // so calls can be chained.
        _mBaseData = mBaseData;
        return this;
    }

    /**
     * Set Census Data.
     *
     * @param mCensusData Census Data.
     * @return this, for call concatenation.
     */
    public BPREGEOPreferencesModel setCensusData(CensusDataModel mCensusData) {
        _mCensusData = mCensusData;
        return this;
    }

    /**
     * Set Statistics Data.
     *
     * @param mStatisticsData Statistics Data.
     * @return this, for call concatenation.
     */
    public BPREGEOPreferencesModel setStatisticsData(StatisticsDataModel mStatisticsData) {
        _mStatisticsData = mStatisticsData;
        return this;
    }

    /**
     * Set Technician Data.
     *
     * @param mTechnicianData Technician Data.
     * @return this, for call concatenation.
     */
    public BPREGEOPreferencesModel setTechnicianData(TechnicianDataModel mTechnicianData) {
        _mTechnicianData = mTechnicianData;
        return this;
    }

    //#endregion

}
