package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.Styles.PStyleModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.Geometrics.GeometricUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.ReferenceSystems.Transformations.ERSTransformation;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.UnitOfMeasures.ELengthUOF;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Models.Matrices.VariancesCovariances.MVarianceCovarianceModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Models.Satellites.SatelliteModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Utils.GeodesicUtils;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.AngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;

import java.util.HashMap;

/**
 * Classe rappresentante un punto topografico (pto. spaziale).
 * Nella dicitura Tpg, T è indicativo di "Topografico".
 */
public class PointTpgModel extends APointModel
{
    // *** Enums ***

    public enum EDoPConfidenceLevel
    {
        /**
         * Ordinals are used by parse(Integer), so inserting or reordering constants changes the
         * meaning of stored ordinals. Add new constants at the end.
         */
        UNKNOWN,
        IDEAL,
        EXCELLENT,
        GOOD,
        MODERATE,
        FAIR,
        POOR;

        /**
         * Cached once because values() returns a new array on every call.
         */
        private static final EDoPConfidenceLevel[] Values = EDoPConfidenceLevel.values();

        public static EDoPConfidenceLevel parse(Integer iOrdinal)
        {
            // Out-of-range or null ordinals fall back to UNKNOWN instead of throwing.
            return ArrayUtils.isValidIndex(Values, iOrdinal) ? Values[iOrdinal] : EDoPConfidenceLevel.UNKNOWN;
        }

        public static EDoPConfidenceLevel parse(String sName)
        {
            if(!StringUtils.isNullOrEmpty(sName))
            {
                try
                {
                    // valueOf is case-sensitive. Names that do not match exactly fall back to
                    // UNKNOWN below.
                    return EDoPConfidenceLevel.valueOf(sName);
                }
                catch (Exception ex)
                {
                }
            }

            return EDoPConfidenceLevel.UNKNOWN;
        }
    }

    public enum EFixType
    {
        UNKNOWN,
        TWO_DIMENSION,
        THREE_DIMENSION;

        private static final EFixType[] Values = EFixType.values();

        public static EFixType parse(Integer iOrdinal)
        {
            return ArrayUtils.isValidIndex(Values, iOrdinal) ? Values[iOrdinal] : EFixType.UNKNOWN;
        }

        public static EFixType parse(String sName)
        {
            if(!StringUtils.isNullOrEmpty(sName))
            {
                try
                {
                    return EFixType.valueOf(sName);
                }
                catch (Exception ex)
                {
                }
            }

            return EFixType.UNKNOWN;
        }
    }

    /**
     * Declaration order must match getFixQualityLevel: ordinal n is the level for raw code n (GPS
     * = 1 ... NONE = 9). This lets parse(Integer) and getFixQualityLevel agree for codes 0 to 9.
     */
    public enum EFixQualityLevel
    {
        UNKNOWN,
        GPS,
        DGPS,
        PPS,
        RTK,
        FLOAT_RTK,
        ESTIMATED,
        MANUAL,
        SIMULATION,
        NONE;

        private static final EFixQualityLevel[] Values = EFixQualityLevel.values();

        public static EFixQualityLevel parse(Integer iOrdinal)
        {
            return ArrayUtils.isValidIndex(Values, iOrdinal) ? Values[iOrdinal] : EFixQualityLevel.UNKNOWN;
        }

        public static EFixQualityLevel parse(String sName)
        {
            if(!StringUtils.isNullOrEmpty(sName))
            {
                try
                {
                    return EFixQualityLevel.valueOf(sName);
                }
                catch (Exception ex)
                {
                }
            }

            return EFixQualityLevel.UNKNOWN;
        }
    }

    public enum EType
    {
        UNKNOWN,
        KNOCKING,
        MEASURING,
        TRACKING,
        TRUST_POINT,
        LINKING;

        private static final EType[] Values = EType.values();

        public static EType parse(Integer iOrdinal)
        {
            return ArrayUtils.isValidIndex(Values, iOrdinal) ? Values[iOrdinal] : EType.UNKNOWN;
        }

        public static EType parse(String sName)
        {
            if(!StringUtils.isNullOrEmpty(sName))
            {
                try
                {
                    return EType.valueOf(sName);
                }
                catch (Exception ex)
                {
                }
            }

            return EType.UNKNOWN;
        }
    }

    public enum ESelection
    {
        UNKNOWN,
        AUTOMATIC,
        MANUAL;

        private static final ESelection[] Values = ESelection.values();

        public static ESelection parse(Integer iOrdinal)
        {
            return ArrayUtils.isValidIndex(Values, iOrdinal) ? Values[iOrdinal] : ESelection.UNKNOWN;
        }

        public static ESelection parse(String sName)
        {
            if(!StringUtils.isNullOrEmpty(sName))
            {
                try
                {
                    return ESelection.valueOf(sName);
                }
                catch (Exception ex)
                {
                }
            }

            return ESelection.UNKNOWN;
        }
    }

    public enum ERMSStatus
    {
        UNKNOWN,
        REACHED,
        NEARLY_REACHED,
        FARLY_REACHED;

        private static final ERMSStatus[] Values = ERMSStatus.values();

        public static ERMSStatus parse(Integer iOrdinal)
        {
            return ArrayUtils.isValidIndex(Values, iOrdinal) ? Values[iOrdinal] : ERMSStatus.UNKNOWN;
        }

        public static ERMSStatus parse(String sName)
        {
            if(!StringUtils.isNullOrEmpty(sName))
            {
                try
                {
                    return ERMSStatus.valueOf(sName);
                }
                catch (Exception ex)
                {
                }
            }

            return ERMSStatus.UNKNOWN;
        }
    }


    // *** Fields ***

    private MVarianceCovarianceModel _mMVarianceCovariance; // Matrice di varianze/covarianze.
    private ELengthUOF _eAltitudeLengthUOF;                         // Unità di misura delle altitudini.
    private ERSTransformation _eRSTransformation;

    private PointGgrModel _mGeographicPoint;
    private PointGmtModel _mCartesianPoint;
    private PointGmtModel _mGeocentricPoint;

    private AngleModel _mCartesianAzimutAngle; // Angolo di rilievo, calcolato da sistema XYZ.

    private PStyleModel _mStyle;

    /**
     * Descrizione del punto.
     */
    private String _sDescription;

    /**
     * Codice del punto.
     */
    private String _sCode;

    /**
     * Nome del punto.
     */
    private String _sName;

    /**
     * Numero di satelliti in vista.
     */
    private int _iSatellitesInViewNumber;

    /**
     * Numero di satelliti in uso per l'acquisizione del punto.
     */
    private int _iActivesSatellitesNumber;

    /**
     * Satelliti in vista.
     */
    private HashMap<String, SatelliteModel> _hmSatellitesInView;

    /**
     * Satelliti attivi per la determinazione del punto.
     */
    private HashMap<String, SatelliteModel> _hmActivesSatellites;

    private EFixType _eFixType;
    private ESelection _eSelection;

    /**
     * Indicatore fix quality minimo.
     */
    private int _iMinFixQuality;

    /**
     * Indicatore fix quality massimo.
     */
    private int _iMaxFixQuality;

    /**
     * Indicatore fix quality corrente.
     */
    private int _iFixQuality;

    /**
     * Indicatore generico di GPS Quality rappresentato dalla libreria.
     */
    private EFixQualityLevel _eFixQualityLevel;

    /**
     * Indicatore di calcolo fix quality minimo.
     */
    private EFixQualityLevel _eMinFixQualityLevel;

    /**
     * Indicatore di calcolo per GPS Quality massimo.
     */
    private EFixQualityLevel _eMaxFixQualityLevel;


    /**
     * Indicatore di stato RMS verticale.
     */
    private ERMSStatus _eVRMSStatus;

    /**
     * Indicatore di stato RMS orizzontale.
     */
    private ERMSStatus _eHRMSStatus;


    /**
     * Indicatore di stato livello precisione DoP verticale.
     */
    private EDoPConfidenceLevel _eVDoPConfidenceLevel;

    /**
     * Indicatore di stato livello precisione DoP planimetrico.
     */
    private EDoPConfidenceLevel _ePDoPConfidenceLevel;

    /**
     * Indicatore di stato livello precisione DoP orizzontale.
     */
    private EDoPConfidenceLevel _eHDoPConfidenceLevel;

    /**
     * Indicatore di stato livello precisione DoP generico.
     */
    private EDoPConfidenceLevel _eGDoPConfidenceLevel;


    private boolean _bIsFixQualityCalculatorEnabled;

    /**
     * Tipo di punto (es: knocking, measuring).
     */
    private EType _eType;

    /**
     * Unità di misura dell'ondulazione geoidica.
     */
    private ELengthUOF _eGeoidLengthUOF;

    /**
     * Intervallo di tempo tra 2 rilievi.
     */
    private int _iKnockingTime;

    /**
     * Velocità istantanea.
     */
    private double _dSpeed;

    /**
     * Altezza asta.
     */
    private double _dPoleHeight;

    /**
     * Altezza radiotelefono (per GNSS).
     */
    private double _dRadioHeight;

    /**
     * Ondulazione geoidica.
     */
    private double _dGeoidHeight;


    /**
     * Scarto quadratico medio dell'altezza 1-sigma.
     * Si esprime in "metri".
     */
    private double _dVRMS;

    /**
     * Scarto quadratico medio dei piani X,Y 1-sigma.
     * Si esprime in "metri".
     */
    private double _dHRMS;


    /**
     * Valore DOP di errore verticale.
     */
    private double _dVDoP;

    /**
     * Valore DOP di errore planimetrico.
     */
    private double _dPDoP;

    /**
     * Valore DOP di errore orizzontale.
     */
    private double _dHDoP;

    /**
     * Valore DOP di errore Generico.
     */
    private double _dGDoP;


    /**
     * Tempo in cui il punto è stato calcolato.
     */
    private TimeStamp _tsAcquisitionTime;

    /**
     * Tempo di aggiornamento del punto.
     */
    private TimeStamp _tsUpdatingTime;


    // *** Properties ***

    public MVarianceCovarianceModel getMVarianceCovariance()
    {
        return this._mMVarianceCovariance;
    }

    /**
     * @return Tempo in cui il punto è stato calcolato.
     */
    @Nullable
    public TimeStamp getAcquisitionTime()
    {
        return _tsAcquisitionTime;
    }


    public ELengthUOF getAltitudeLengthUOF()
    {
        return this._eAltitudeLengthUOF;
    }


    public void setAltitudeLengthUOF(ELengthUOF eLengthUOF)
    {
        this._eAltitudeLengthUOF = eLengthUOF;
    }


    public ERSTransformation getReferenceSystemTransformation()
    {
        return this._eRSTransformation;
    }


    public void setReferenceSystemTransformation(ERSTransformation eRSTransformation)
    {
        this._eRSTransformation = eRSTransformation;
    }


    public PointGgrModel getGeographicPoint()
    {
        return this._mGeographicPoint;
    }


    public PointGmtModel getCartesianPoint()
    {
        return _mCartesianPoint;
    }


    public PointGmtModel getGeocentricPoint()
    {
        return this._mGeocentricPoint;
    }


    public AngleModel getCartesianAzimutAngle()
    {
        return _mCartesianAzimutAngle;
    }


    /**
     * A null argument is replaced with a new AngleModel, so the getter never returns null after
     * this call.
     */
    public void setCartesianAzimutAngle(AngleModel mCartesianAzimutAngle)
    {
        _mCartesianAzimutAngle = mCartesianAzimutAngle;

        if(mCartesianAzimutAngle == null)
        {
            _mCartesianAzimutAngle = new AngleModel();
        }
    }

    public PStyleModel getStyle()
    {
        return _mStyle;
    }


    public String getCode()
    {
        return _sCode;
    }

    public void setCode(String sCode)
    {
        this._sCode = StringUtils.parseToNotNullable(sCode);
    }



    public String getDescription()
    {
        return _sDescription;
    }


    public void setDescription(String sDescription)
    {
        this._sDescription = StringUtils.parseToNotNullable(sDescription);
    }


    public String getName()
    {
        return _sName;
    }

    public void setName(String sName)
    {
        this._sName = StringUtils.parseToNotNullable(sName);
    }




    public EType getType()
    {
        return this._eType;
    }


    public void setType(EType type)
    {
        this._eType = type;
    }


    public EFixType getFixType()
    {
        return this._eFixType;
    }


    public void setFixType(EFixType eFixType)
    {
        this._eFixType = eFixType;
    }


    public int getFixQuality()
    {
        return _iFixQuality;
    }


    /**
     * With the calculator enabled, this keeps the best and worst codes seen, ranked by
     * isFixQualityMajorOf. Example from the defaults (min 9, max -1): setting 5 makes max 5 and
     * min 5. Setting 4 next makes max 4 (ranked above 5), and min stays 5, so isFixQualityLost
     * becomes true. A code of 0 never becomes the maximum, but it does become the minimum whenever
     * the stored minimum is at least 1.
     */
    public void setFixQuality(Integer iFixQuality)
    {
        _iFixQuality = IntegerUtils.parseToNotNullable(iFixQuality);

        if(_bIsFixQualityCalculatorEnabled)
        {
            // Controllo l'indicatore di GPS Qualità Massimo.
            if (isFixQualityMajorOf(_iFixQuality, _iMaxFixQuality))
            {
                _iMaxFixQuality = _iFixQuality;
                _eMaxFixQualityLevel = getFixQualityLevel(_iMaxFixQuality);
            }


            // Controllo l'indicatore di GPS Qualità Minimo.
            if (isFixQualityMajorOf(_iMinFixQuality, _iFixQuality))
            {
                _iMinFixQuality = _iFixQuality;
                _eMinFixQualityLevel = getFixQualityLevel(_iMinFixQuality);
            }
        }
        else
        {
            // With the calculator disabled, min and max just follow the current code, so
            // isFixQualityLost stays false. The min/max level enums follow the same code.
            _iMaxFixQuality = _iFixQuality;
            _iMinFixQuality = _iFixQuality;
            _eMaxFixQualityLevel = getFixQualityLevel(_iMaxFixQuality);
            _eMinFixQualityLevel = getFixQualityLevel(_iMinFixQuality);
        }

        // Aggiorno il valore (generico) di GPS Qualità conosciuto dalla libreria.
        _eFixQualityLevel = getFixQualityLevel(_iFixQuality);
    }


    /**
     * True once the current code differs from the best or worst one recorded. This can only happen
     * when the calculator is enabled.
     */
    public boolean isFixQualityLost()
    {
        return ((_iMaxFixQuality != _iFixQuality) || (_iMinFixQuality != _iFixQuality));
    }


    public ESelection getSelection()
    {
        return this._eSelection;
    }


    public void setSelection(ESelection eSelection)
    {
        this._eSelection = eSelection;
    }


    public int getSatellitesInViewNumber()
    {
        return _iSatellitesInViewNumber;
    }


    public int getActivesSatellitesNumber()
    {
        return _iActivesSatellitesNumber;
    }


    public SatelliteModel[] getSatellitesInView()
    {
        // Returns a new array on each call. Order follows the HashMap and is not the insertion
        // order.
        return _hmSatellitesInView.values().toArray(new SatelliteModel[0]);
    }


    /**
     * Ottieni un vettore di satelliti attivi per la determinazione della posizione.
     * @return Vettore di satelliti attivi.
     */
    public SatelliteModel[] getActivesSatellites()
    {
        return _hmActivesSatellites.values().toArray(new SatelliteModel[0]);
    }


    public double getVDoP()
    {
        return _dVDoP;
    }


    public void setVDoP(Double dVDoP)
    {
        this._dVDoP = DoubleUtils.parseToNotNullable(dVDoP);
        // The level is computed from the argument itself, through the same not-null conversion as
        // the stored value.
        this._eVDoPConfidenceLevel = getDoPConfidenceLevel(dVDoP);
    }


    public EDoPConfidenceLevel getVDoPConfidenceLevel()
    {
        return this._eVDoPConfidenceLevel;
    }


    public double getPDoP()
    {
        return _dPDoP;
    }


    public void setPDoP(Double dPDoP)
    {
        this._dPDoP = DoubleUtils.parseToNotNullable(dPDoP);
        this._ePDoPConfidenceLevel = getDoPConfidenceLevel(dPDoP);
    }


    public EDoPConfidenceLevel getPDoPConfidenceLevel()
    {
        return this._ePDoPConfidenceLevel;
    }


    public double getHDoP()
    {
        return _dHDoP;
    }


    public void setHDoP(Double dHDoP)
    {
        this._dHDoP = DoubleUtils.parseToNotNullable(dHDoP);
        this._eHDoPConfidenceLevel = getDoPConfidenceLevel(dHDoP);
    }


    public EDoPConfidenceLevel getHDoPConfidenceLevel()
    {
        return this._eHDoPConfidenceLevel;
    }


    /**
     * Null preferences reset both heights to 0, after which areHeightsValid returns false.
     */
    public void invalidateHeights(ReliefPreferencesModel mReliefPreferences)
    {
        if(mReliefPreferences == null)
        {
            _dPoleHeight = 0;
            _dRadioHeight = 0;
        }
        else
        {
            _dRadioHeight = mReliefPreferences.getRadioHeight();
            _dPoleHeight = mReliefPreferences.getPoleHeight();
        }
    }


    public double getGDoP()
    {
        return _dGDoP;
    }


    public void setGDoP(Double dGDoP)
    {
        this._dGDoP = DoubleUtils.parseToNotNullable(dGDoP);
        this._eGDoPConfidenceLevel = getDoPConfidenceLevel(dGDoP);
    }


    public EDoPConfidenceLevel getGDoPConfidenceLevel()
    {
        return this._eGDoPConfidenceLevel;
    }


    public int getMinFixQuality()
    {
        return _iMinFixQuality;
    }


    public EFixQualityLevel getMinFixQualityLevel()
    {
        return this._eMinFixQualityLevel;
    }


    public int getMaxFixQuality()
    {
        return _iMaxFixQuality;
    }


    public EFixQualityLevel getMaxFixQualityLevel()
    {
        return this._eMaxFixQualityLevel;
    }


    public EFixQualityLevel getFixQualityLevel()
    {
        return _eFixQualityLevel;
    }


    public ERMSStatus getVRMSStatus()
    {
        return _eVRMSStatus;
    }


    public ERMSStatus getHRMSStatus()
    {
        return _eHRMSStatus;
    }


    public double getRadioHeight()
    {
        return _dRadioHeight;
    }


    /**
     * Imposta l'altezza dell'asta.
     * @param dPoleHeight Altezza asta.
     */
    public void setPoleHeight(Double dPoleHeight)
    {
        this._dPoleHeight = DoubleUtils.parseToNotNullable(dPoleHeight);
    }


    /**
     * Altezza asta.
     */
    public double getPoleHeight()
    {
        return _dPoleHeight;
    }


    /**
     * Imposta l'altezza del radiotelefono.
     * @param dRadioHeight Altezza radiotelefono.
     */
    public void setRadioHeight(Double dRadioHeight)
    {
        this._dRadioHeight = DoubleUtils.parseToNotNullable(dRadioHeight);
    }


    /**
     * Altezza dell'antenna: altezza asta + altezza radiotelefono.
     */
    public double getAntennaHeight()
    {
        return this._dPoleHeight + _dRadioHeight;
    }


    public double getHRMS()
    {
        return _dHRMS;
    }


    public void setHRMS(Double dHRMS)
    {
        this._dHRMS = DoubleUtils.parseToNotNullable(dHRMS);
    }


    public double getVRMS()
    {
        return _dVRMS;
    }


    public void setVRMS(Double dVRMS)
    {
        this._dVRMS = DoubleUtils.parseToNotNullable(dVRMS);
    }


    public int getKnockingTime()
    {
        return _iKnockingTime;
    }


    public void setKnockingTime(Integer iKnockingTime)
    {
        this._iKnockingTime = IntegerUtils.parseToNotNullable(iKnockingTime);
    }


    public double getGeoidHeight()
    {
        return _dGeoidHeight;
    }


    public void setGeoidHeight(Double dGeoidHeight)
    {
        this._dGeoidHeight = DoubleUtils.parseToNotNullable(dGeoidHeight);
    }


    public ELengthUOF getGeoidLengthUOF()
    {
        return this._eGeoidLengthUOF;
    }


    public void setGeoidLengthUOF(ELengthUOF eGeoidLengthUOF)
    {
        this._eGeoidLengthUOF = eGeoidLengthUOF;
    }


    @Nullable
    public TimeStamp getUpdatingTime()
    {
        return _tsUpdatingTime;
    }


    public void setUpdatingTime(TimeStamp _tsUpdatingTime)
    {
        this._tsUpdatingTime = _tsUpdatingTime;
    }


    /**
     * Rappresenta l'altitudine "ellissoidica": altitudine geografica + ondulazione geoidica.
     * @return Altitudine ellissoidica.
     */
    public double getEllipsoidalQuote()
    {
        double dGeographicAltitude = this.getGeographicPoint().getAltitude();
        return (dGeographicAltitude + this.getGeoidHeight());
    }


    public double getSpeed()
    {
        return this._dSpeed;
    }


    public void setSpeed(Double dSpeed)
    {
        this._dSpeed = DoubleUtils.parseToNotNullable(dSpeed);
    }


    // *** Methods ***

    /**
     * Rimuove tutti i satelliti attivi.
     */
    public void clearActiveSatellites()
    {
        // The counter and the map are reset together so that both start again from zero.
        this._iActivesSatellitesNumber = 0;
        this._hmActivesSatellites.clear();
    }


    /**
     * Rimuove tutti i satelliti in vista.
     */
    public void clearSatellitesInView()
    {
        this._iSatellitesInViewNumber = 0;
        this._hmSatellitesInView.clear();
    }


    /**
     * Controlla se l'altezza dell'asta è valida (maggiore di 0).
     */
    public boolean areHeightsValid()
    {
        return (this._dPoleHeight > 0);
    }


    /**
     * Controlla se le precisioni RMS sono state calcolate.
     */
    public boolean areRMSValid()
    {
        return ((_eHRMSStatus != ERMSStatus.UNKNOWN) && (_eVRMSStatus != ERMSStatus.UNKNOWN));
    }


    /**
     * Returns an independent deep copy through ObjectUtils, so changes to the copy do not reach
     * this point.
     */
    public PointTpgModel toPointTpgModel()
    {
        return ObjectUtils.deepCopy(this, PointTpgModel.class);
    }


    public boolean addEditActiveSatellite(String sPRN)
    {
        return this.addEditSatellite(sPRN, true);
    }


    public boolean addEditSatelliteInView(String sPRN)
    {
        return this.addEditSatellite(sPRN, false);
    }


    /**
     * Aggiungi/Modifica un satellite legato alla misura.
     * @param sPRN Codice identificativo del satellite.
     * @return TRUE: operazione eseguita correttamente;
     *         FALSE: operazione non riuscita.
     */
    private boolean addEditSatellite(String sPRN, Boolean bIsActive)
    {
        if(!StringUtils.isNullOrEmptyOrWhiteSpace(sPRN))
        {
            SatelliteModel mSatellite = new SatelliteModel().setPRN(sPRN);
            return this.addEditSatellite(mSatellite, bIsActive);
        }

        return false;
    }


    /**
     * Aggiungi/Modifica un satellite attivo usato per l'acquisizione del punto.
     * @param mSatellite SatelliteModel da aggiungere.
     * @return TRUE: operazione eseguita correttamente;
     *         FALSE: operazione non riuscita.
     */
    public boolean addEditActiveSatellite(SatelliteModel mSatellite)
    {
        return this.addEditSatellite(mSatellite, true);
    }


    /**
     * Aggiungi/Modifica un satellite visibile.
     * @param mSatellite SatelliteModel da aggiungere.
     * @return TRUE: operazione eseguita correttamente;
     *         FALSE: operazione non riuscita.
     */
    public boolean addEditSatelliteInView(SatelliteModel mSatellite)
    {
        return this.addEditSatellite(mSatellite, false);
    }


    /**
     * Aggiungi/Modifica un satellite.
     * @param mSatellite SatelliteModel da aggiungere.
     * @return TRUE: operazione eseguita correttamente;
     *         FALSE: operazione non riuscita.
     */
    private boolean addEditSatellite(SatelliteModel mSatellite, Boolean bIsActive)
    {
        boolean bOperationResult = false;

        // Only null or empty PRNs are rejected here. The String overload also rejects
        // whitespace-only PRNs before reaching this point.
        if((mSatellite != null) && !StringUtils.isNullOrEmpty(mSatellite.getPRN()))
        {
            // The PRN is the map key, so a repeated PRN replaces the earlier entry. The counter
            // follows the map size, so it counts distinct satellites.
            if(!BooleanUtils.parseToNotNullable(bIsActive))
            {
                this._hmSatellitesInView.put(mSatellite.getPRN(), mSatellite);
                _iSatellitesInViewNumber = this._hmSatellitesInView.size();
            }
            else
            {
                this._hmActivesSatellites.put(mSatellite.getPRN(), mSatellite);
                _iActivesSatellitesNumber = this._hmActivesSatellites.size();
            }

            bOperationResult = true;
        }

        return bOperationResult;
    }


    /**
     * Aggiungi/Modifica i satelliti attivi usati per l'acquisizione del punto.
     * In caso di satellite ripetuto, esso viene modificato.
     * @return Esito dell'operazione per ogni satellite; null se il vettore è null.
     */
    @Nullable
    public boolean[] addEditActivesSatellites(SatelliteModel[] satellites)
    {
        // A null array returns null, not an empty result. Callers must tell these two cases apart.
        if(satellites == null)
        {
            return null;
        }

        // One result per input slot. A null element or a satellite without a PRN yields false at
        // its index without stopping the loop.
        boolean[] arrayResult = new boolean[satellites.length];

        for(int i=0; i<satellites.length; i++)
        {
            arrayResult[i] = this.addEditActiveSatellite(satellites[i]);
        }

        return arrayResult;
    }


    /**
     * Aggiungi/Modifica i satelliti in vista.
     * In caso di satellite ripetuto, esso viene modificato.
     * @return Esito dell'operazione per ogni satellite; null se il vettore è null.
     */
    @Nullable
    public boolean[] addEditSatellitesInView(SatelliteModel[] satellites)
    {
        if(satellites == null)
        {
            return null;
        }

        boolean[] arrayResult = new boolean[satellites.length];

        for(int i=0; i<satellites.length; i++)
        {
            arrayResult[i] = this.addEditSatelliteInView(satellites[i]);
        }

        return arrayResult;
    }


    /**
     * Calcola lo stato RMS rispetto al valore massimo ammesso.
     * Con controllo di precisione disattivato lo stato è sempre REACHED.
     */
    private static ERMSStatus getRMSStatus(Double dRMS, Double dMaxRMS, Boolean bIsPrecisionControlEnabled)
    {
        // Avoids unboxing a null Boolean. A missing flag counts as disabled, which makes the
        // result REACHED.
        boolean bIsPrecisionControlEnabledActivated = (bIsPrecisionControlEnabled != null) && bIsPrecisionControlEnabled;
        if(bIsPrecisionControlEnabledActivated)
        {
            Double dRMSNotNullable = DoubleUtils.parseToNotNullable(dRMS);
            Double dMaxRMSNotNullable = DoubleUtils.parseToNotNullable(dMaxRMS);
            if(dMaxRMSNotNullable <= 0)
            {
                // A non-positive maximum falls back to 0.05 m. With that default, 0.03 gives
                // REACHED, 0.2 gives NEARLY_REACHED, 1.0 gives FARLY_REACHED and 5.0 gives
                // UNKNOWN.
                dMaxRMSNotNullable = (double) (0.05); // 5cm di default
            }

            double dNearlyReachedMinRMS = dMaxRMSNotNullable * 10.0;
            double dFarlyReachedMinRMS = dNearlyReachedMinRMS * 10.0;

            if(dRMSNotNullable <= 0)
            {
                return ERMSStatus.UNKNOWN;
            }
            else if(dRMSNotNullable < dMaxRMSNotNullable)
            {
                return ERMSStatus.REACHED;
            }
            else if(((dRMSNotNullable >= dMaxRMSNotNullable) && (dRMSNotNullable < dNearlyReachedMinRMS)))
            {
                return ERMSStatus.NEARLY_REACHED;
            }
            else if(((dRMSNotNullable >= dNearlyReachedMinRMS) && (dRMSNotNullable < dFarlyReachedMinRMS)))
            {
                return ERMSStatus.FARLY_REACHED;
            }
            else
            {
                return ERMSStatus.UNKNOWN;
            }
        }
        else
        {
            // With precision control off, the status is REACHED even when the RMS is 0, so
            // areRMSValid then returns true.
            return ERMSStatus.REACHED;
        }
    }


    /**
     * Must run after setHRMS/setVRMS. The status fields are only recomputed here, not in those
     * setters.
     */
    public void invalidateRMSs(ReliefPreferencesModel mReliefPreferences)
    {
        if(mReliefPreferences == null)
        {
            // Null preferences pass a null flag, which gives REACHED for both axes regardless of
            // the stored RMS values.
            this._eHRMSStatus = getRMSStatus(_dHRMS, null, null);
            this._eVRMSStatus = getRMSStatus(_dVRMS, null, null);
        }
        else
        {
            this._eHRMSStatus = getRMSStatus(_dHRMS, mReliefPreferences.getMaxHRMS(), mReliefPreferences.getIsPrecisionControlEnabled());
            this._eVRMSStatus = getRMSStatus(_dVRMS, mReliefPreferences.getMaxVRMS(), mReliefPreferences.getIsPrecisionControlEnabled());
        }
    }


    /**
     * Exactly the negation of isRelative, so every case not listed there counts as absolute.
     */
    public boolean isAbsolute()
    {
        return !this.isRelative();
    }


    /**
     * The geographic point's validity is used only for GPS, DGPS, PPS, FLOAT_RTK, RTK and NONE.
     * ESTIMATED, MANUAL, SIMULATION, UNKNOWN or a null level give false, which makes isAbsolute
     * true.
     */
    public boolean isRelative()
    {
        if(_eFixQualityLevel != null)
        {
            switch (_eFixQualityLevel)
            {
                case GPS:
                case DGPS:
                case PPS:
                case FLOAT_RTK:
                case RTK:
                case NONE:
                    return _mGeographicPoint.isValid();
            }
        }

        return false;
    }


    /**
     * Calcola la DISTANZA dal Punto Topografico specificato.
     * @param tpgPoint Punto topografico di riferimento/punto di calcolo.
     * @return Distanza tra il punto topografico di riferimento e this.
     */
    public double calcDistanceFromPoint(PointTpgModel tpgPoint)
    {
        // A null point gives 0.0, the same result as two coincident points.
        if(tpgPoint == null)
        {
            return 0.0;
        }

        return GeometricUtils.calcDistanceUsingPitagora(_mCartesianPoint, tpgPoint._mCartesianPoint);
    }


    /**
     * Calcola l'ANGOLO riferito al quadrante tra this Punto Topografico e un secondo specificato.
     * @param tpgPoint Punto topografico di riferimento/punto di calcolo.
     * @return Angolo calcolato dalle coordinate cartesiane; null se il punto è null.
     */
    @Nullable
    public DDAngleModel calcAngleFromPoint(PointTpgModel tpgPoint)
    {
        // The differences are this minus the other point on each axis, so swapping the two points
        // changes the angle.
        return (tpgPoint != null) ? GeodesicUtils.calcAngle((_mCartesianPoint.getX() - tpgPoint._mCartesianPoint.getX()), (_mCartesianPoint.getY() - tpgPoint._mCartesianPoint.getY())) : null;
    }


    /**
     * Calcola l'ANGOLO di azimut tra this Punto Topografico e un secondo specificato.
     * @param tpgPoint Punto topografico di riferimento/punto di calcolo.
     * @return Angolo di azimut calcolato dalle coordinate cartesiane; null se il punto è null.
     */
    @Nullable
    public RAngleModel calcAzimutAngleFromPoint(PointTpgModel tpgPoint)
    {
        // Same difference order as calcAngleFromPoint: this point minus the given one.
        return (tpgPoint != null) ? GeodesicUtils.calcAzimutAngle((_mCartesianPoint.getX() - tpgPoint._mCartesianPoint.getX()), (_mCartesianPoint.getY() - tpgPoint._mCartesianPoint.getY())) : null;
    }


    public void resetCartesianPoint()
    {
        // Replaces the instance instead of clearing it. References obtained earlier from
        // getCartesianPoint keep the old coordinates.
        this._mCartesianPoint = new PointGmtModel();
    }


    public void resetGeographicPoint()
    {
        this._mGeographicPoint = new PointGgrModel();
    }


    /**
     * Values below 1, including the 0.0 default, give UNKNOWN. Exactly 1.0 is IDEAL. After that
     * the bands are upper-inclusive: (1,2] EXCELLENT, (2,5] GOOD, (5,10] MODERATE, (10,20] FAIR,
     * above 20 POOR. NaN fails every comparison and ends as POOR.
     */
    private static EDoPConfidenceLevel getDoPConfidenceLevel(Double dDoPValue)
    {
        Double dDoPValueNotNullable = DoubleUtils.parseToNotNullable(dDoPValue);
        if (dDoPValueNotNullable < 1.0)
            return EDoPConfidenceLevel.UNKNOWN;
        else if (dDoPValueNotNullable == 1.0)
            return EDoPConfidenceLevel.IDEAL;
        else if ((dDoPValueNotNullable > 1.0) && (dDoPValueNotNullable <= 2.0))
            return EDoPConfidenceLevel.EXCELLENT;
        else if ((dDoPValueNotNullable > 2.0) && (dDoPValueNotNullable <= 5.0))
            return EDoPConfidenceLevel.GOOD;
        else if ((dDoPValueNotNullable > 5.0) && (dDoPValueNotNullable <= 10.0))
            return EDoPConfidenceLevel.MODERATE;
        else if ((dDoPValueNotNullable > 10.0) && (dDoPValueNotNullable <= 20.0))
            return EDoPConfidenceLevel.FAIR;
        else
            return EDoPConfidenceLevel.POOR;
    }


    /**
     * Ranks two fix quality codes. Only 4 and 5 are swapped, so 4 (RTK) counts as better than 5
     * (FLOAT_RTK). Every other code keeps its raw numeric order. Example: (4, 5) becomes (5, 4),
     * which returns true, while (5, 4) returns false. A first value below 1 is never greater,
     * whatever it is compared to.
     */
    private static boolean isFixQualityMajorOf(Integer iFixQuality, Integer iFixQualityToCompare)
    {
        // Riorganizzo FixQuality per soddisfare l'area in cui un valore superiore non corrisponde ad una misura migliore.

        Integer iFixQualityValidated = IntegerUtils.parseToNotNullable(iFixQuality);
        // The second value is not checked for being below 1, so any valid first value beats the -1
        // sentinel used for the maximum.
        Integer iFixQualityToCompareValidated = IntegerUtils.parseToNotNullable(iFixQualityToCompare);

        // Valori non validi (<1) non sono mai maggiori.
        if(iFixQualityValidated < 1)
            return false;

        // Avanzo il valore del termine 4 (per essere migliore del 5): 4->5
        if(iFixQualityValidated == 4)
        {
            iFixQualityValidated++;
        }
        // Retrocedo il valore del termine 5 (per essere peggiore del 4): 5->4
        else if(iFixQualityValidated == 5)
        {
            iFixQualityValidated--;
        }

        // Avanzo il valore del termine 4 (per essere migliore del 5): 4->5
        if(iFixQualityToCompareValidated == 4)
        {
            iFixQualityToCompareValidated++;
        }
        // Retrocedo il valore del termine 5 (per essere peggiore del 4): 5->4
        else if(iFixQualityToCompareValidated == 5)
        {
            iFixQualityToCompareValidated--;
        }

        // Strict comparison, so equal ranks return false and a repeated code never replaces the
        // stored maximum or minimum.
        return (iFixQualityValidated > iFixQualityToCompareValidated);
    }


    /**
     * Codes 1 to 9 map to the constants in the same order as EFixQualityLevel ordinals. Any other
     * value, including 0 and negatives, gives UNKNOWN.
     */
    private static EFixQualityLevel getFixQualityLevel(Integer iFixQuality)
    {
        Integer iFixQualityValidated = IntegerUtils.parseToNotNullable(iFixQuality);

        if(iFixQualityValidated == 1)
        {
            return EFixQualityLevel.GPS;
        }
        else if(iFixQualityValidated == 2)
        {
            return EFixQualityLevel.DGPS;
        }
        else if(iFixQualityValidated == 3)
        {
            return EFixQualityLevel.PPS;
        }
        else if(iFixQualityValidated == 4)
        {
            return EFixQualityLevel.RTK;
        }
        else if(iFixQualityValidated == 5)
        {
            return EFixQualityLevel.FLOAT_RTK;
        }
        else if(iFixQualityValidated == 6)
        {
            return EFixQualityLevel.ESTIMATED;
        }
        else if(iFixQualityValidated == 7)
        {
            return EFixQualityLevel.MANUAL;
        }
        else if(iFixQualityValidated == 8)
        {
            return EFixQualityLevel.SIMULATION;
        }
        else if(iFixQualityValidated == 9)
        {
            return EFixQualityLevel.NONE;
        }
        else
        {
            return EFixQualityLevel.UNKNOWN;
        }
    }


    // *** Constructors ***

    public PointTpgModel()
    {
        // The default constructor disables the fix quality calculator, so min and max just follow
        // the current code.
        this(false);
    }


    public PointTpgModel(Boolean bIsFixQualityCalculatorEnabled)
    {
        this._bIsFixQualityCalculatorEnabled = BooleanUtils.parseToNotNullable(bIsFixQualityCalculatorEnabled);

        this._mMVarianceCovariance = new MVarianceCovarianceModel();
        this._eAltitudeLengthUOF = ELengthUOF.UNKNOWN;
        this._eRSTransformation = ERSTransformation.UNKNOWN;

        this._mGeographicPoint = new PointGgrModel();
        this._mCartesianPoint = new PointGmtModel();
        this._mGeocentricPoint = new PointGmtModel();

        this._mCartesianAzimutAngle = new AngleModel();

        this._mStyle = new PStyleModel();
        this._sDescription = "";
        this._sCode = "";
        this._sName = "";

        this._iSatellitesInViewNumber = 0;
        this._iActivesSatellitesNumber = 0;
        this._hmSatellitesInView = new HashMap<>();
        this._hmActivesSatellites = new HashMap<>();

        this._eFixType = EFixType.UNKNOWN;
        this._eSelection = ESelection.UNKNOWN;

        this._eGeoidLengthUOF = ELengthUOF.UNKNOWN;

        // Start of the minimum at 9: any valid code ranked below 9 replaces it on the first
        // setFixQuality.
        this._iMinFixQuality = 9;                    // Di default: NONE.
        // Start of the maximum at -1: any code of at least 1 replaces it on the first
        // setFixQuality.
        this._iMaxFixQuality = -1;                  // Di default: UNKNOWN.
        this._iKnockingTime = 0;
        this._iFixQuality = 0;
        this._tsAcquisitionTime = null;
        this._eFixQualityLevel = EFixQualityLevel.UNKNOWN;
        this._dSpeed = 0.0;
        this._dPoleHeight = 0.0;
        this._dRadioHeight = 0.0;
        this._dVRMS = 0.0;
        this._dHRMS = 0.0;
        this._dGDoP = 0.0;
        this._dGeoidHeight = 0.0;
        this._dVDoP = 0.0;
        this._dPDoP = 0.0;
        this._dHDoP = 0.0;
        // Both RMS statuses start as UNKNOWN, so areRMSValid is false until invalidateRMSs runs.
        this._eHRMSStatus = this._eVRMSStatus = ERMSStatus.UNKNOWN;
        this._eType = EType.UNKNOWN;

        this._eVDoPConfidenceLevel = EDoPConfidenceLevel.UNKNOWN;
        this._ePDoPConfidenceLevel = EDoPConfidenceLevel.UNKNOWN;
        this._eHDoPConfidenceLevel = EDoPConfidenceLevel.UNKNOWN;
        this._eGDoPConfidenceLevel = EDoPConfidenceLevel.UNKNOWN;
    }


    @Override
    public boolean equals(Object obj)
    {
        if(obj == this)
        {
            return true;
        }
        else if(!(obj instanceof PointTpgModel))
        {
            return false;
        }
        else
        {
            PointTpgModel target = (PointTpgModel) obj;
            // Equality is decided by the superclass alone. Fields declared in this class, such as
            // satellites, RMS and fix quality, are not compared.
            return super.equals(target);
        }
    }

}
