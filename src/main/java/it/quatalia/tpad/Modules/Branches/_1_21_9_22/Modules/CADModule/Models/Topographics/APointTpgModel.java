/*
 * Holds the acquisition metadata of one surveyed point: dilution-of-precision values, RMS
 * accuracies, fix quality, antenna heights, satellite bookkeeping and drawing attributes. The DoP
 * and fix-quality setters compute a classification enum in the same call, so each number and its
 * level stay in step. RMS statuses are different: they change only when invalidateRMSs runs, so
 * setHRMS or setVRMS must be followed by that call before areRMSValid or the status getters
 * reflect the new value. Satellites in view and active satellites each live in a map keyed by PRN
 * with a separate counter. The nested enums each parse from an ordinal or a constant name and fall
 * back to UNKNOWN.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawMode;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawSymbol;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.Topographics.IPointTpg;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.UnitOfMeasures.ELengthUOF;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Models.Satellites.SatelliteModel;

import java.util.HashMap;

/**
 * Abstract holder of point metadata; Point1DTpgModel extends it with coordinates and geometry
 * helpers.
 */
public abstract class APointTpgModel extends AModel implements IPointTpg {
    //region FIELDs
    private double _dGeoidHeight = 0.0;
    /**
     * Starts as UNKNOWN until setGeoidLengthUOF assigns a unit.
     */
    private ELengthUOF _eGeoidLengthUOF = ELengthUOF.UNKNOWN;
    /**
     * Starts empty; setName passes any input through StringUtils.parseToNotNullable before storing
     * it.
     */
    private String _sName = "";
    //endregion


    //region PROPERTIEs
    private TPDrawSymbol _eDrawSymbol = TPDrawSymbol.CROSS;
    private TPDrawMode _eDrawMode = TPDrawMode.TEXT_AND_SYMBOL;
    /**
     * Stays null until setUpdatingTime is called, which is why its getter is marked Nullable.
     */
    private TimeStamp _tsUpdatingTime;
    private String _sDescription = "";
    private String _sCode = "";

    /**
     * Counts every successful in-view add, not distinct PRNs. Adding PRN "12" twice leaves the map
     * with one entry but this counter at 2.
     */
    private int _iSatellitesInViewNumber = 0;
    /**
     * This value is greater than the right number of satellites saved in the list because
     * in this variable we are counting also the active satellites changings.
     */
    private int _iActivesSatellitesNumber = 0;
    /**
     * All satellites that are currently seen by the antenna but not useds to give the reqguired positions.
     */
    private HashMap<String, SatelliteModel> _hmSatellitesInView = new HashMap<>();
    /**
     * A later add with a PRN already present replaces the stored SatelliteModel under that key.
     */
    private HashMap<String, SatelliteModel> _hmActivesSatellites = new HashMap<>();
    private EFixType _eFixType = EFixType.UNKNOWN;
    private ESelection _eSelection = ESelection.UNKNOWN;
    private int _iKnockingTime = 0;
    /**
     * Raw numeric fix code; _eFixQualityLevel is derived from it inside setFixQuality.
     */
    private int _iFixQuality = 0;
    /**
     * Null until set, so the getter is marked Nullable.
     */
    private TimeStamp _tsAcquisitionTime = null;
    private EFixQualityLevel _eFixQualityLevel = EFixQualityLevel.UNKNOWN;


    private double _dSpeed = 0.0;
    /**
     * Together with _dRadioHeight this makes up getAntennaHeight. Only this field decides
     * areHeightsValid.
     */
    private double _dPoleHeight = 0.0;
    private double _dRadioHeight = 0.0;
    /**
     * Raw value; _eVRMSStatus is recomputed from it only by invalidateRMSs.
     */
    private double _dVRMS = 0.0;
    private double _dHRMS = 0.0;
    /**
     * Each DoP value is paired with a confidence level that its setter computes at the same time.
     */
    private double _dGDoP = 0.0;
    private EDoPConfidenceLevel _eGDoPConfidenceLevel = EDoPConfidenceLevel.UNKNOWN;
    private double _dVDoP = 0.0;
    private double _dPDoP = 0.0;
    private double _dHDoP = 0.0;
    private EType _eType = EType.UNKNOWN;
    /**
     * Remains UNKNOWN until invalidateRMSs runs, whatever VRMS value has been set.
     */
    private ERMSStatus _eVRMSStatus = ERMSStatus.UNKNOWN;
    private ERMSStatus _eHRMSStatus = ERMSStatus.UNKNOWN;
    private EDoPConfidenceLevel _eVDoPConfidenceLevel = EDoPConfidenceLevel.UNKNOWN;
    private EDoPConfidenceLevel _ePDoPConfidenceLevel = EDoPConfidenceLevel.UNKNOWN;
    private EDoPConfidenceLevel _eHDoPConfidenceLevel = EDoPConfidenceLevel.UNKNOWN;
    //endregion


    //region METHODs
    private boolean addEditSatellite(String strSatellitePRN, Boolean bIsActive) {
        // Rejects a null, empty or whitespace-only PRN before any model is built. Otherwise it
        // wraps the PRN in a new SatelliteModel so the model overload does the storing and
        // counting.
        return !StringUtils.isNullOrEmptyOrWhiteSpace(strSatellitePRN) &&
                this.addEditSatellite(new SatelliteModel().setPRN(strSatellitePRN), bIsActive);
    }

    /**
     * Puts a DoP into bands: below 1 gives UNKNOWN, exactly 1 gives IDEAL, (1,2] EXCELLENT, (2,5]
     * GOOD, (5,10] MODERATE, (10,20] FAIR, and anything higher POOR. For example 4.3 gives GOOD,
     * 20.0 gives FAIR and 20.01 gives POOR. NaN fails every comparison and ends in POOR.
     */
    private static EDoPConfidenceLevel getDoPConfidenceLevel(Double dDOPValue) {
        Double dDOP = DoubleUtils.parseToNotNullable(dDOPValue);
        if (dDOP < 1) {
            return EDoPConfidenceLevel.UNKNOWN;
        } else if (dDOP == 1) {
            return EDoPConfidenceLevel.IDEAL;
        } else if (dDOP > 1 && dDOP <= 2) {
            return EDoPConfidenceLevel.EXCELLENT;
        } else if (dDOP > 2 && dDOP <= 5) {
            return EDoPConfidenceLevel.GOOD;
        } else if (dDOP > 5 && dDOP <= 10) {
            return EDoPConfidenceLevel.MODERATE;
        } else if (dDOP > 10 && dDOP <= 20) {
            return EDoPConfidenceLevel.FAIR;
        } else {
            return EDoPConfidenceLevel.POOR;
        }
    }

    /**
     * Sorts an RMS value into slots that grow by factors of ten above the allowed maximum. When
     * precision control is off or unset, the value is not inspected at all.
     */
    private static ERMSStatus getRMSStatus(Double dRMSStatus, Double maxRMS, Boolean bIsPrecisionControlEnabled) {
        if (bIsPrecisionControlEnabled == null || !bIsPrecisionControlEnabled) {
            //Com o controle de precisão desativado o rms é sempre considerado pleno (REACHED)
            return ERMSStatus.REACHED;
        }

        Double dRMS = DoubleUtils.parseToNotNullable(dRMSStatus),
                dMaxRMS = DoubleUtils.parseToNotNullable(maxRMS);
        // A non-positive maximum falls back to 0.05. This only matters when precision control is
        // enabled, because otherwise the method has already returned.
        dMaxRMS = (dMaxRMS > 0) ? dMaxRMS : 0.05;
        // Slot bounds with max 0.05: 0.03 gives REACHED, 0.2 lies in [0.05,0.5) and gives
        // NEARLY_REACHED, 1.0 lies in [0.5,5) and gives FARLY_REACHED, and 5.0 or more gives
        // UNKNOWN.
        double dMRMSx10 = dMaxRMS * 10;
        double dMRMSx100 = dMRMSx10 * 10;


        //region Verificando para qual slot melhor se adequa o rms
        if (dRMS <= 0) {
            //#1: para o caso em que os valores RMS não foram recebidos
            return ERMSStatus.UNKNOWN;
        } else if (dRMS < dMaxRMS) {
            //#2: o rms está abaixo do rms máximo (pleno)
            return ERMSStatus.REACHED;
        } else if (dRMS >= dMaxRMS && dRMS < dMRMSx10) {
            //#3: o rms está no 1° slot em cima do rms máximo (próximo do rms máximo)
            return ERMSStatus.NEARLY_REACHED;
        } else if (dRMS >= dMRMSx10 && dRMS < dMRMSx100) {
            //#4: o rms está êntre o 1° e o 2° slot do máximo rms (longe do rms máximo)
            return ERMSStatus.FARLY_REACHED;
        } else {
            //#5: casos restantes
            return ERMSStatus.UNKNOWN;
        }
        //endregion
    }


    public boolean addEditActiveSatellite(String strSatellitePRN) {
        return this.addEditSatellite(strSatellitePRN, true);
    }

    @Nullable
    public boolean[] addEditActivesSatellites(SatelliteModel[] arrSatellitesPRNs) {
        if (arrSatellitesPRNs == null) {
            return null;
        }
        boolean[] arrResults = new boolean[arrSatellitesPRNs.length];
        for (int iCont = 0; iCont < arrSatellitesPRNs.length; iCont++) {
            arrResults[iCont] = this.addEditActiveSatellite(arrSatellitesPRNs[iCont]);
        }
        return arrResults;
    }

    /**
     * Goes through the model overload, which checks only for null or empty PRN, so a
     * whitespace-only PRN is accepted here but rejected by the String overload.
     */
    public boolean addEditActiveSatellite(SatelliteModel pActiveSatellite) {
        return this.addEditSatellite(pActiveSatellite, true);
    }

    public boolean addEditSatelliteInView(String strSatellitePRN) {
        return this.addEditSatellite(strSatellitePRN, false);
    }

    public boolean addEditSatelliteInView(SatelliteModel pSatelliteInView) {
        return this.addEditSatellite(pSatelliteInView, false);
    }

    @Nullable
    public boolean[] addEditSatellitesInView(SatelliteModel[] arrSatellitesPRNs) {
        if (arrSatellitesPRNs == null) {
            return null;
        }
        boolean[] arrResults = new boolean[arrSatellitesPRNs.length];
        for (int iCont = 0; iCont < arrSatellitesPRNs.length; iCont++) {
            arrResults[iCont] = this.addEditSatelliteInView(arrSatellitesPRNs[iCont]);
        }
        return arrResults;
    }

    private boolean addEditSatellite(SatelliteModel pSatellite, Boolean bIsActive) {
        // Uses isNullOrEmpty rather than the whitespace-aware check used by the String overload.
        if (pSatellite == null || StringUtils.isNullOrEmpty(pSatellite.getPRN())) {
            return false;
        }
        if (!BooleanUtils.parseToNotNullable(bIsActive)) {
            // The counter rises even when put replaces an existing PRN, so
            // getSatellitesInViewNumber can exceed getSatellitesInView().length.
            this._iSatellitesInViewNumber++;
            this._hmSatellitesInView.put(pSatellite.getPRN(), pSatellite);
        } else {
            this._iActivesSatellitesNumber++;
            this._hmActivesSatellites.put(pSatellite.getPRN(), pSatellite);
        }
        return true;
    }

    public boolean areHeightsValid() {
        // A zero radio height still counts as valid; only a positive pole height is required.
        return this._dPoleHeight > 0;
    }

    public boolean areRMSValid() {
        // True only when both statuses differ from UNKNOWN. After invalidateRMSs with null
        // preferences both are REACHED, so this returns true whatever the RMS values are.
        return this._eHRMSStatus != ERMSStatus.UNKNOWN &&
                this._eVRMSStatus != ERMSStatus.UNKNOWN;
    }

    public void clearActiveSatellites() {
        // The counter is reset together with the map so both restart from zero.
        this._iActivesSatellitesNumber = 0;
        this._hmActivesSatellites.clear();
    }

    public void clearSatellitesInView() {
        this._iSatellitesInViewNumber = 0;
        this._hmSatellitesInView.clear();
    }

    public EFixQualityLevel getFixQualityLevel() {
        return this._eFixQualityLevel;
    }

    public void invalidateHeights(ReliefPreferencesModel pReliefPreferencesModel) {
        // Null preferences zero both heights, which makes areHeightsValid false. Otherwise both
        // heights are copied from the preferences.
        if (pReliefPreferencesModel == null) {
            this._dPoleHeight = 0.0;
            this._dRadioHeight = 0.0;
        } else {
            this._dRadioHeight = pReliefPreferencesModel.getRadioHeight();
            this._dPoleHeight = pReliefPreferencesModel.getPoleHeight();
        }
    }

    public void invalidateRMSs(ReliefPreferencesModel pReliefPreferencesModel) {
        // Null preferences pass a null precision flag, so both statuses become REACHED regardless
        // of the stored RMS values.
        if (pReliefPreferencesModel == null) {
            this._eHRMSStatus = APointTpgModel.getRMSStatus(this._dHRMS, null, null);
            this._eVRMSStatus = APointTpgModel.getRMSStatus(this._dVRMS, null, null);
        } else {
            // Each axis is checked against its own maximum (horizontal against getMaxHRMS,
            // vertical against getMaxVRMS) but shares the one precision-control flag.
            this._eHRMSStatus = APointTpgModel.getRMSStatus(this._dHRMS,
                    pReliefPreferencesModel.getMaxHRMS(), pReliefPreferencesModel.getIsPrecisionControlEnabled());
            this._eVRMSStatus = APointTpgModel.getRMSStatus(this._dVRMS,
                    pReliefPreferencesModel.getMaxVRMS(), pReliefPreferencesModel.getIsPrecisionControlEnabled());
        }
    }
    //endregion


    //region STATIC METHODs
    private static EFixQualityLevel getFixQualityLevel(Integer fixQuality) {
        // Codes 1 to 5 map to GPS, DGPS, PPS, RTK and FLOAT_RTK, and any other code, 0 included,
        // maps to UNKNOWN. These codes match the enum ordinals, so EFixQualityLevel.parse(Integer)
        // yields the same level for them.
        Integer iFixQuality = IntegerUtils.parseToNotNullable(fixQuality);
        if (iFixQuality == 1) {
            return EFixQualityLevel.GPS;
        } else if (iFixQuality == 2) {
            return EFixQualityLevel.DGPS;
        } else if (iFixQuality == 3) {
            return EFixQualityLevel.PPS;
        } else if (iFixQuality == 4) {
            return EFixQualityLevel.RTK;
        } else if (iFixQuality == 5) {
            return EFixQualityLevel.FLOAT_RTK;
        } else {
            return EFixQualityLevel.UNKNOWN;
        }
    }
    //endregion


    //region GETTERs-SETTERs
    @Nullable
    public TimeStamp getAcquisitionTime() {
        return this._tsAcquisitionTime;
    }

    public void setAcquisitionTime(TimeStamp tsAcquisitionTime) {
        this._tsAcquisitionTime = tsAcquisitionTime;
    }

    public SatelliteModel[] getActivesSatellites() {
        // Builds a new array from the map values on each call, in HashMap iteration order rather
        // than insertion order. Its length can be smaller than getActivesSatellitesNumber.
        return this._hmActivesSatellites.values().toArray(new SatelliteModel[0]);
    }

    public int getActivesSatellitesNumber() {
        return this._iActivesSatellitesNumber;
    }

    public double getAntennaHeight() {
        // Sum of the two heights, for example pole 1.8 plus radio 0.1 gives 1.9.
        return this._dPoleHeight + this._dRadioHeight;
    }

    public String getCode() {
        return this._sCode;
    }

    public void setCode(String strCode) {
        this._sCode = StringUtils.parseToNotNullable(strCode);
    }

    public String getDescription() {
        return this._sDescription;
    }

    public void setDescription(String strDescription) {
        this._sDescription = StringUtils.parseToNotNullable(strDescription);
    }

    public TPDrawMode getDrawMode() {
        return this._eDrawMode;
    }

    public void setDrawMode(TPDrawMode eDrawMode) {
        this._eDrawMode = eDrawMode;
    }

    public TPDrawSymbol getDrawSymbol() {
        return this._eDrawSymbol;
    }

    public void setDrawSymbol(TPDrawSymbol eDrawSymbol) {
        this._eDrawSymbol = eDrawSymbol;
    }

    public int getFixQuality() {
        return this._iFixQuality;
    }

    public void setFixQuality(Integer iFixQuality) {
        this._iFixQuality = IntegerUtils.parseToNotNullable(iFixQuality);
        // Derives the level from the same argument in the same call, so setFixQuality(4) stores 4
        // and RTK together.
        this._eFixQualityLevel = APointTpgModel.getFixQualityLevel(iFixQuality);
    }

    public EFixType getFixType() {
        return this._eFixType;
    }

    public void setFixType(EFixType eFixType) {
        this._eFixType = eFixType;
    }

    public double getGDoP() {
        return this._dGDoP;
    }

    public void setGDoP(Double dGDoP) {
        this._dGDoP = DoubleUtils.parseToNotNullable(dGDoP);
        // Keeps the level in step with the value, for example setGDoP(1.0) gives IDEAL.
        this._eGDoPConfidenceLevel = APointTpgModel.getDoPConfidenceLevel(dGDoP);
    }

    public EDoPConfidenceLevel getGDoPConfidenceLevel() {
        return this._eGDoPConfidenceLevel;
    }

    public double getGeoidHeight() {
        return this._dGeoidHeight;
    }

    public void setGeoidHeight(Double dGeoidHeight) {
        this._dGeoidHeight = DoubleUtils.parseToNotNullable(dGeoidHeight);
    }

    public ELengthUOF getGeoidLengthUOF() {
        return this._eGeoidLengthUOF;
    }

    public void setGeoidLengthUOF(ELengthUOF eGeoidLengthUOF) {
        this._eGeoidLengthUOF = eGeoidLengthUOF;
    }

    public double getHDoP() {
        return this._dHDoP;
    }

    public void setHDoP(Double dHDoP) {
        this._dHDoP = DoubleUtils.parseToNotNullable(dHDoP);
        // Same banding as GDoP: setHDoP(7.0) gives MODERATE.
        this._eHDoPConfidenceLevel = APointTpgModel.getDoPConfidenceLevel(dHDoP);
    }

    public EDoPConfidenceLevel getHDoPConfidenceLevel() {
        return this._eHDoPConfidenceLevel;
    }

    public double getHRMS() {
        return this._dHRMS;
    }

    public void setHRMS(Double dHRMS) {
        // Does not touch _eHRMSStatus; call invalidateRMSs afterwards for the status to follow.
        this._dHRMS = DoubleUtils.parseToNotNullable(dHRMS);
    }

    public ERMSStatus getHRMSStatus() {
        return this._eHRMSStatus;
    }

    public int getKnockingTime() {
        return this._iKnockingTime;
    }

    public void setKnockingTime(Integer iKnockingTime) {
        this._iKnockingTime = IntegerUtils.parseToNotNullable(iKnockingTime);
    }

    public String getName() {
        return this._sName;
    }

    public void setName(String strName) {
        this._sName = StringUtils.parseToNotNullable(strName);
    }

    public double getPDoP() {
        return this._dPDoP;
    }

    public void setPDoP(Double dPDoP) {
        this._dPDoP = DoubleUtils.parseToNotNullable(dPDoP);
        // Same banding as GDoP: setPDoP(15.0) gives FAIR.
        this._ePDoPConfidenceLevel = APointTpgModel.getDoPConfidenceLevel(dPDoP);
    }

    public EDoPConfidenceLevel getPDoPConfidenceLevel() {
        return this._ePDoPConfidenceLevel;
    }

    public double getPoleHeight() {
        return this._dPoleHeight;
    }

    public void setPoleHeight(Double dPoleHeight) {
        // Changes both areHeightsValid and getAntennaHeight.
        this._dPoleHeight = DoubleUtils.parseToNotNullable(dPoleHeight);
    }

    public double getRadioHeight() {
        return this._dRadioHeight;
    }

    public void setRadioHeight(Double dRadioHeight) {
        this._dRadioHeight = DoubleUtils.parseToNotNullable(dRadioHeight);
    }

    public SatelliteModel[] getSatellitesInView() {
        // Fresh array each call in HashMap order; its length counts distinct PRNs, unlike
        // getSatellitesInViewNumber.
        return this._hmSatellitesInView.values().toArray(new SatelliteModel[0]);
    }

    public int getSatellitesInViewNumber() {
        return this._iSatellitesInViewNumber;
    }

    public ESelection getSelection() {
        return this._eSelection;
    }

    public void setSelection(ESelection eSelection) {
        this._eSelection = eSelection;
    }

    public double getSpeed() {
        return this._dSpeed;
    }

    public void setSpeed(Double dSpeed) {
        this._dSpeed = DoubleUtils.parseToNotNullable(dSpeed);
    }

    public EType getType() {
        return this._eType;
    }

    public void setType(EType eType) {
        this._eType = eType;
    }

    @Nullable
    public TimeStamp getUpdatingTime() {
        return this._tsUpdatingTime;
    }

    public void setUpdatingTime(TimeStamp tsUpdatingTime) {
        this._tsUpdatingTime = tsUpdatingTime;
    }

    public double getVDoP() {
        return this._dVDoP;
    }

    public void setVDoP(Double dVDoP) {
        this._dVDoP = DoubleUtils.parseToNotNullable(dVDoP);
        // Same banding as GDoP: setVDoP(0.5) gives UNKNOWN because it is below 1.
        this._eVDoPConfidenceLevel = APointTpgModel.getDoPConfidenceLevel(dVDoP);
    }

    public EDoPConfidenceLevel getVDoPConfidenceLevel() {
        return this._eVDoPConfidenceLevel;
    }

    public double getVRMS() {
        return this._dVRMS;
    }

    public void setVRMS(Double dVRMS) {
        // Does not touch _eVRMSStatus; invalidateRMSs must run for the status to change.
        this._dVRMS = DoubleUtils.parseToNotNullable(dVRMS);
    }

    public ERMSStatus getVRMSStatus() {
        return this._eVRMSStatus;
    }
    //endregion


    //region TYPEDEFs_ENUMEs
    public enum ERMSStatus {
        /**
         * UNKNOWN is ordinal 0 and is also what both parse methods return on bad input.
         */
        UNKNOWN,
        REACHED,
        NEARLY_REACHED,
        FARLY_REACHED;


        //region PROPERTIEs
        private final static ERMSStatus[] Values = ERMSStatus.values();
        //endregion


        //region METHODs
        public static ERMSStatus parse(Integer iValue) {
            // Looks up by ordinal in the cached Values array, with ArrayUtils.isValidIndex
            // guarding the bounds. For example parse(2) gives NEARLY_REACHED and parse(9) gives
            // UNKNOWN.
            return ArrayUtils.isValidIndex(ERMSStatus.Values, iValue) ?
                    ERMSStatus.Values[iValue] : ERMSStatus.UNKNOWN;
        }

        public static ERMSStatus parse(String strValue) {
            // valueOf needs the exact constant name, case included. An unmatched name throws
            // IllegalArgumentException, which is swallowed so the method falls through to UNKNOWN;
            // "reached" gives UNKNOWN.
            if (!StringUtils.isNullOrEmpty(strValue)) {
                try {
                    return ERMSStatus.valueOf(strValue);
                } catch (Exception oEx) {
                    /*DO NOTHING*/
                }
            }
            return ERMSStatus.UNKNOWN;
        }
        //endregion
    }

    public enum EDoPConfidenceLevel {
        /**
         * parse(Integer) reads ordinals, so reordering these constants changes what a stored index
         * decodes to.
         */
        UNKNOWN,
        IDEAL,
        EXCELLENT,
        GOOD,
        MODERATE,
        FAIR,
        POOR;


        //region PROPERTIEs
        private final static EDoPConfidenceLevel[] Values = EDoPConfidenceLevel.values();
        //endregion


        //region METHODs
        public static EDoPConfidenceLevel parse(Integer iValue) {
            // parse(3) gives GOOD; an index outside 0 to 6 gives UNKNOWN.
            return ArrayUtils.isValidIndex(EDoPConfidenceLevel.Values, iValue) ?
                    EDoPConfidenceLevel.Values[iValue] : EDoPConfidenceLevel.UNKNOWN;
        }

        public static EDoPConfidenceLevel parse(String strValue) {
            if (!StringUtils.isNullOrEmpty(strValue)) {
                try {
                    return EDoPConfidenceLevel.valueOf(strValue);
                } catch (Exception oEx) {
                    /*DO NOTHING*/
                }
            }
            return EDoPConfidenceLevel.UNKNOWN;
        }
        //endregion
    }

    /**
     * This is the type of coordinates.<br>Example: Knocked points, Measured points,
     * Tracked points, Trusted points.
     */
    public enum EType {
        /**
         * The constant order fixes the ordinals that parse(Integer) uses.
         */
        UNKNOWN,
        KNOCKING,
        MEASURING,
        TRACKING,
        TRUST_POINT,
        ;


        //region PROPERTIEs
        private final static EType[] Values = EType.values();
        //endregion


        //region METHODs
        public static EType parse(Integer iValue) {
            // parse(2) gives MEASURING; an index outside 0 to 4 gives UNKNOWN.
            return ArrayUtils.isValidIndex(EType.Values, iValue) ?
                    EType.Values[iValue] : EType.UNKNOWN;
        }

        public static EType parse(String strValue) {
            if (!StringUtils.isNullOrEmpty(strValue)) {
                try {
                    return EType.valueOf(strValue);
                } catch (Exception oEx) {
                    /*DO NOTHING*/
                }
            }
            return EType.UNKNOWN;
        }
        //endregion
    }

    /**
     * This is the type of fix.<br>Example: 2D fix, 3D fix.
     */
    public enum EFixType {
        /**
         * The constant order fixes the ordinals that parse(Integer) uses.
         */
        UNKNOWN,
        TWO_DIMENSION,
        THREE_DIMENSION,
        ;


        //region PROPERTIEs
        private final static EFixType[] Values = EFixType.values();
        //endregion


        //region METHODs
        public static EFixType parse(Integer iValue) {
            // parse(1) gives TWO_DIMENSION; an index outside 0 to 2 gives UNKNOWN.
            return ArrayUtils.isValidIndex(EFixType.Values, iValue) ?
                    EFixType.Values[iValue] : EFixType.UNKNOWN;
        }

        public static EFixType parse(String strValue) {
            if (!StringUtils.isNullOrEmpty(strValue)) {
                try {
                    return EFixType.valueOf(strValue);
                } catch (Exception oEx) {
                    /*DO NOTHING*/
                }
            }
            return EFixType.UNKNOWN;
        }
        //endregion
    }

    /**
     * This is the fix quality of GPS coordinate.<br>Example: GPS, DGPS, RTK, Float RTK.
     */
    public enum EFixQualityLevel {
        /**
         * Ordinals 1 to 5 line up with the numeric fix codes handled by getFixQualityLevel.
         */
        UNKNOWN,
        GPS,
        DGPS,
        PPS,
        RTK,
        FLOAT_RTK,
        ;


        //region PROPERTIEs
        private final static EFixQualityLevel[] Values = EFixQualityLevel.values();
        //endregion


        //region METHODs
        public static EFixQualityLevel parse(Integer iValue) {
            return ArrayUtils.isValidIndex(EFixQualityLevel.Values, iValue) ?
                    EFixQualityLevel.Values[iValue] : EFixQualityLevel.UNKNOWN;
        }

        /**
         * Unmatched or wrongly cased names fall back to UNKNOWN, as in the other enums.
         */
        public static EFixQualityLevel parse(String strValue) {
            if (!StringUtils.isNullOrEmpty(strValue)) {
                try {
                    return EFixQualityLevel.valueOf(strValue);
                } catch (Exception oEx) {
                    /*DO NOTHING*/
                }
            }
            return EFixQualityLevel.UNKNOWN;
        }
        //endregion
    }

    /**
     * This indicates how the coordinates are selected.<br>Example: automatic, manual.
     */
    public enum ESelection {
        /**
         * The constant order fixes the ordinals that parse(Integer) uses.
         */
        UNKNOWN,
        AUTOMATIC,
        MANUAL
        ;


        //region PROPERTIEs
        private final static ESelection[] Values = ESelection.values();
        //endregion


        //region METHODs
        public static ESelection parse(Integer iValue) {
            // parse(2) gives MANUAL; an index outside 0 to 2 gives UNKNOWN.
            return ArrayUtils.isValidIndex(ESelection.Values, iValue) ?
                    ESelection.Values[iValue] : ESelection.UNKNOWN;
        }

        public static ESelection parse(String strValue) {
            if (!StringUtils.isNullOrEmpty(strValue)) {
                try {
                    return ESelection.valueOf(strValue);
                } catch (Exception oEx) {
                    /*DO NOTHING*/
                }
            }
            return ESelection.UNKNOWN;
        }
        //endregion
    }
    //endregion
}
