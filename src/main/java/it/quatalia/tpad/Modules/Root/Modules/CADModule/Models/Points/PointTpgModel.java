/*
 * Holds one surveyed topographic point: its names, its geographic, cartesian and geocentric
 * coordinates, GNSS fix quality, dilution-of-precision and RMS figures, satellite lists and
 * tilt-sensor readings. Raw integer codes from a receiver enter through setters such as
 * setFixQuality, setTiltState or setGDoP, which store the number and at once derive a matching
 * nested enum through the private mapping methods. HRMS and VRMS get their status only when
 * invalidateRMSs runs after their setters. Satellites sit in two PRN-keyed maps whose sizes feed
 * the counters. Coordinates and heights then combine in getEllipsoidalQuote, isRelative and the
 * distance and angle helpers.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.AngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.Styles.PStyleModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.Geometrics.GeometricUtils;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.ReferenceSystems.Transformations.ERSTransformation;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.UnitOfMeasures.ELengthUOF;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Models.Matrices.VariancesCovariances.MVarianceCovarianceModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Models.Satellites.SatelliteModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Utils.GeodesicUtils;

import java.util.HashMap;

/**
 * Mutable point whose sub-objects (coordinate points, angles, style, variance-covariance matrix,
 * satellite maps) are created in the constructor and returned by reference from the getters, so a
 * caller editing a returned object edits this point.
 */
public class PointTpgModel extends APointModel
{
    //region Nested Classes

    public enum ETiltQualityLevel
    {
        UNKNOWN,
        WAITING,
        STATIC,
        RTKNOFIX,
        MOVING,
        INSBIGERR,
        CONVERGENCE;

        /**
         * Cached once because values() builds a new array on every call; its order is the
         * declaration order, so index 0 is UNKNOWN.
         */
        private static final ETiltQualityLevel[] Values = ETiltQualityLevel.values();

        /**
         * Returns the constant at that ordinal when ArrayUtils.isValidIndex accepts the index,
         * else UNKNOWN; for example 6 gives CONVERGENCE.
         */
        public static ETiltQualityLevel parse(Integer integer)
        {
            return (ArrayUtils.isValidIndex(Values,integer) ? Values[integer] : UNKNOWN);
        }
        /**
         * Matches the exact constant name through valueOf, which is case-sensitive: "STATIC"
         * parses, while "static" or any unknown name throws inside the try and ends as UNKNOWN, as
         * do null and empty strings.
         */
        public static ETiltQualityLevel parse(String string)
        {
            if(!StringUtils.isNullOrEmpty(string))
                try{ return ETiltQualityLevel.valueOf(string); } catch (Exception ignored) {}
            return ETiltQualityLevel.UNKNOWN;
        }
    }

    /**
     * Tilt system states. The device codes read by getTiltState are -1, 0, 10, 20 and 30, not
     * these ordinals, so parse(Integer) must be given an ordinal, such as 5 for COMPENSATING.
     */
    public enum ETiltState
    {
        UNKNOWN,
        OFF,
        FATAL_ERROR,
        SETUP,
        ALIGNMENT,
        COMPENSATING,;

        private static final ETiltState[] Values = ETiltState.values();

        public static ETiltState parse(Integer integer)
        {
            return (ArrayUtils.isValidIndex(Values,integer) ? Values[integer] : UNKNOWN);
        }
        public static ETiltState parse(String string)
        {
            if(!StringUtils.isNullOrEmpty(string))
                try{ return ETiltState.valueOf(string); } catch (Exception ignored) {}
            return ETiltState.UNKNOWN;
        }
    }

    /**
     * Tilt notifications; getTiltNotification maps device codes -1, 0, 10, 20 and 30 to OFF
     * through FILTER_FAULT, and any other code to UNKNOWN, while parse(Integer) works on ordinals.
     */
    public enum ETiltNotification
    {
        UNKNOWN,
        OFF,
        NONE,
        FAST_MOTION,
        BAD_GNSS,
        FILTER_FAULT;

        private static final ETiltNotification[] Values = ETiltNotification.values();

        public static ETiltNotification parse(Integer integer)
        {
            return (ArrayUtils.isValidIndex(Values,integer) ? Values[integer] : UNKNOWN);
        }
        public static ETiltNotification parse(String string)
        {
            if(!StringUtils.isNullOrEmpty(string))
                try{ return ETiltNotification.valueOf(string); } catch (Exception ignored) {}
            return ETiltNotification.UNKNOWN;
        }
    }

    /**
     * Only set directly through setSelection; the constructor starts it at UNKNOWN.
     */
    public enum ESelection
    {
        UNKNOWN,
        AUTOMATIC,
        MANUAL;

        private static final ESelection[] Values = ESelection.values();

        public static ESelection parse(Integer integer)
        {
            return (ArrayUtils.isValidIndex(Values,integer) ? Values[integer] : UNKNOWN);
        }
        public static ESelection parse(String string)
        {
            if(!StringUtils.isNullOrEmpty(string))
                try{ return ESelection.valueOf(string); } catch (Exception ignored) {}
            return ESelection.UNKNOWN;
        }
    }

    /**
     * Declaration order makes each ordinal equal the receiver code that getFixQualityLevel maps,
     * GPS 1 through NONE 9, so parse(Integer) and getFixQualityLevel agree for 0 to 9, with 0
     * giving UNKNOWN in both.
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

        /**
         * Index 4 gives RTK and 5 gives FLOAT_RTK, the pair that isFixQualityMajorOf swaps when
         * ranking codes.
         */
        public static EFixQualityLevel parse(Integer integer)
        {
            return (ArrayUtils.isValidIndex(Values,integer) ? Values[integer] : UNKNOWN);
        }
        public static EFixQualityLevel parse(String string)
        {
            if(!StringUtils.isNullOrEmpty(string))
                try{ return EFixQualityLevel.valueOf(string); } catch (Exception ignored) {}
            return EFixQualityLevel.UNKNOWN;
        }
    }

    /**
     * Stored as given by setFixType, with no mapping from receiver codes; starts as UNKNOWN.
     */
    public enum EFixType
    {
        UNKNOWN,
        TWO_DIMENSION,
        THREE_DIMENSION;

        private static final EFixType[] Values = EFixType.values();

        public static EFixType parse(Integer integer)
        {
            return (ArrayUtils.isValidIndex(Values,integer) ? Values[integer] : UNKNOWN);
        }
        public static EFixType parse(String string)
        {
            if(!StringUtils.isNullOrEmpty(string))
                try{ return EFixType.valueOf(string); } catch (Exception ignored) {}
            return EFixType.UNKNOWN;
        }
    }

    /**
     * Set only through setType, starting as UNKNOWN, and not read by any other logic in this
     * class.
     */
    public enum EType
    {
        UNKNOWN,
        KNOCKING,
        MEASURING,
        TRACKING,
        TRUST_POINT,
        LINKING,
        BASE;

        private static final EType[] Values = EType.values();

        public static EType parse(Integer integer)
        {
            return (ArrayUtils.isValidIndex(Values,integer) ? Values[integer] : UNKNOWN);
        }
        public static EType parse(String string)
        {
            if(!StringUtils.isNullOrEmpty(string))
                try{ return EType.valueOf(string); } catch (Exception ignored) {}
            return EType.UNKNOWN;
        }
    }

    /**
     * Bands that getDoPConfidenceLevel assigns to a DoP value, from IDEAL at exactly 1 up to POOR
     * above 20; UNKNOWN covers values below 1.
     */
    public enum EDoPConfidenceLevel
    {
        UNKNOWN,
        IDEAL,
        EXCELLENT,
        GOOD,
        MODERATE,
        FAIR,
        POOR;

        private static final EDoPConfidenceLevel[] Values = EDoPConfidenceLevel.values();

        public static EDoPConfidenceLevel parse(Integer integer)
        {
            return (ArrayUtils.isValidIndex(Values,integer) ? Values[integer] : UNKNOWN);
        }
        public static EDoPConfidenceLevel parse(String string)
        {
            if(!StringUtils.isNullOrEmpty(string))
                try{ return EDoPConfidenceLevel.valueOf(string); } catch (Exception ignored) {}
            return EDoPConfidenceLevel.UNKNOWN;
        }
    }

    /**
     * Result of comparing an RMS with a target: REACHED below the target, NEARLY_REACHED below ten
     * times it, FARLY_REACHED below a hundred times it; see getRMSStatus.
     */
    public enum ERMSStatus
    {
        UNKNOWN,
        REACHED,
        NEARLY_REACHED,
        FARLY_REACHED;

        private static final ERMSStatus[] Values = ERMSStatus.values();

        public static ERMSStatus parse(Integer integer)
        {
            return (ArrayUtils.isValidIndex(Values,integer) ? Values[integer] : UNKNOWN);
        }
        public static ERMSStatus parse(String string)
        {
            if(!StringUtils.isNullOrEmpty(string))
                try{ return ERMSStatus.valueOf(string); } catch (Exception ignored) {}
            return ERMSStatus.UNKNOWN;
        }
    }

    //endregion

    //region Fields

    private double _dLaserDistance;
    /**
     * Raw tilt quality code; _eTiltQualityLevel is derived from it, and the pair stays at 0 and
     * null until setTiltQuality runs.
     */
    private int _iTiltQuality;
    /**
     * Chosen at construction and never changed afterwards. When true, setFixQuality widens a
     * running min/max range; when false, the range collapses to the latest code.
     */
    private boolean _bIsFixQualityCalculatorEnabled;
    /**
     * Null until the first setFixQuality call, as the constructor leaves both range levels unset.
     */
    private EFixQualityLevel _eMaxFixQualityLevel;
    private EFixQualityLevel _eMinFixQualityLevel;
    private EDoPConfidenceLevel _eGDoPConfidenceLevel;
    private EDoPConfidenceLevel _ePDoPConfidenceLevel;
    private EDoPConfidenceLevel _eVDoPConfidenceLevel;
    private EDoPConfidenceLevel _eHDoPConfidenceLevel;
    private ETiltNotification _eTiltNotification;
    private ETiltQualityLevel _eTiltQualityLevel;
    private ESelection _eSelection;
    private ETiltState _eTiltState;
    private int _iTiltState;
    /**
     * Unlike the other angles this one is not created by the constructor, so getTiltHeading
     * returns null until setTiltHeading runs.
     */
    private AngleModel _mTiltHeading;
    private AngleModel _mTiltAngle;
    private AngleModel _mTiltDirection;
    private int _iTiltNotification;
    private int _iTiltMovingProgress;
    /**
     * Independent of _mRTKBasePoint: setting one never touches the other.
     */
    private boolean _bIsRTKBasePoint;
    private PointTpgModel _mRTKBasePoint;
    private TimeStamp _tsUpdatingTime;
    private MVarianceCovarianceModel _mMVarianceCovariance;
    private PStyleModel _mStyle;
    private String _sDescription;
    private String _sCode;
    private String _sName;
    private int _iSatellitesInViewNumber;
    private int _iActivesSatellitesNumber;
    /**
     * Kept apart from _hmActivesSatellites; each add call writes to one map only, so a PRN can sit
     * in both maps at once.
     */
    private HashMap<String, SatelliteModel> _hmSatellitesInView;
    private HashMap<String, SatelliteModel> _hmActivesSatellites;
    private EFixType _eFixType;
    private int _iFixQuality;
    private int _iMinFixQuality;
    private int _iMaxFixQuality;
    private TimeStamp _tsAcquisitionTime;
    private EFixQualityLevel _eFixQualityLevel;
    private double _dSpeed;
    private double _dPoleHeight;
    private double _dRadioHeight;
    private ERMSStatus _eVRMSStatus;
    private ERMSStatus _eHRMSStatus;
    private double _dVRMS;
    private double _dHRMS;
    private double _dGDoP;
    private double _dPDoP;
    private double _dVDoP;
    private double _dHDoP;
    private double _dGeoidHeight;
    private ELengthUOF _eGeoidLengthUOF;
    private ELengthUOF _eAltitudeLengthUOF;
    private ERSTransformation _eRSTransformation;
    private PointGgrModel _mGeographicPoint;
    private PointGmtModel _mCartesianPoint;
    private PointGmtModel _mGeocentricPoint;
    private EType _eType;
    private int _iKnockingTime;
    private AngleModel _mCartesianAzimutAngle;
    /**
     * Any of these three flags makes getEllipsoidalQuote skip subtracting the antenna height.
     */
    private boolean _bIsLaserSurveyed;
    private boolean _bIsIMUSurveyed;
    private boolean _bIsIntersectionPoint;

    //endregion

    //region Constructors

    public PointTpgModel()
    {
        this(false);
    }
    /**
     * Leaves the tilt heading, the three tilt enums, the updating time and the min/max fix levels
     * null until their setters run; every other reference field gets a value here.
     */
    public PointTpgModel(Boolean calculateFixQualityRange)
    {
        _bIsFixQualityCalculatorEnabled = BooleanUtils.parseToNotNullable(calculateFixQualityRange);
        _mMVarianceCovariance = new MVarianceCovarianceModel();
        _eAltitudeLengthUOF = ELengthUOF.UNKNOWN;
        _eRSTransformation = ERSTransformation.UNKNOWN;
        _mGeographicPoint = new PointGgrModel();
        _mCartesianPoint = new PointGmtModel();
        _mGeocentricPoint = new PointGmtModel();
        _mCartesianAzimutAngle = new AngleModel();
        _mTiltAngle = new AngleModel();
        _mTiltDirection = new AngleModel();
        _mStyle = new PStyleModel();
        _sDescription = "";
        _sCode = "";
        _sName = "";
        _iSatellitesInViewNumber = 0;
        _iActivesSatellitesNumber = 0;
        _hmSatellitesInView = new HashMap<>();
        _hmActivesSatellites = new HashMap<>();
        _eFixType = EFixType.UNKNOWN;
        _eSelection = ESelection.UNKNOWN;
        _eGeoidLengthUOF = ELengthUOF.UNKNOWN;
        // Sentinels for the running range: 9 is the highest code and -1 lies below every code, so
        // the first reading above 0 replaces the maximum and any reading below 9 replaces the
        // minimum.
        _iMinFixQuality = 9;
        _iMaxFixQuality = -1;
        _iKnockingTime = 0;
        _iFixQuality = 0;
        _tsAcquisitionTime = null;
        _eFixQualityLevel = EFixQualityLevel.UNKNOWN;
        _dSpeed = 0;
        _dPoleHeight = 0;
        _dRadioHeight = 0;
        _dHRMS = 0;
        _dVRMS = 0;
        _dGDoP = 0;
        _dPDoP = 0;
        _dVDoP = 0;
        _dHDoP = 0;
        _dGeoidHeight = 0;
        _eHRMSStatus = ERMSStatus.UNKNOWN;
        _eVRMSStatus = ERMSStatus.UNKNOWN;
        _eType = EType.UNKNOWN;
        _eGDoPConfidenceLevel = EDoPConfidenceLevel.UNKNOWN;
        _ePDoPConfidenceLevel = EDoPConfidenceLevel.UNKNOWN;
        _eVDoPConfidenceLevel = EDoPConfidenceLevel.UNKNOWN;
        _eHDoPConfidenceLevel = EDoPConfidenceLevel.UNKNOWN;
        _bIsRTKBasePoint = false;
        _mRTKBasePoint = null;
        _bIsLaserSurveyed = false;
        _bIsIMUSurveyed = false;
        _bIsIntersectionPoint = false;

    }

    //endregion

    //region Private Methods

    private boolean addEditSatellite(String PRN, Boolean isActiveSatellite)
    {
        // Blank or whitespace-only PRNs are rejected here before building a new SatelliteModel
        // given just this PRN; the overload below checks the model again for null or an empty PRN.
        return !StringUtils.isNullOrEmptyOrWhiteSpace(PRN) &&
                addEditSatellite(new SatelliteModel().setPRN(PRN), isActiveSatellite);
    }
    /**
     * A repeated PRN replaces its map entry, and the counters follow the map sizes, so they count
     * distinct satellites. clearActiveSatellites or clearSatellitesInView resets them.
     */
    private boolean addEditSatellite(SatelliteModel mSatellite, Boolean isActiveSatellite)
    {
        if (mSatellite == null || StringUtils.isNullOrEmpty(mSatellite.getPRN()))
            return false;
        // The flag picks exactly one map; nothing is removed from the other map here.
        boolean active = BooleanUtils.parseToNotNullable(isActiveSatellite);
        if (!active)
        {
            _hmSatellitesInView.put(mSatellite.getPRN(), mSatellite);
            _iSatellitesInViewNumber = _hmSatellitesInView.size();
        }
        else
        {
            _hmActivesSatellites.put(mSatellite.getPRN(), mSatellite);
            _iActivesSatellitesNumber = _hmActivesSatellites.size();
        }
        return true;
    }

    //endregion

    //region Values Parsing
    private static ERMSStatus getRMSStatus(Double RMS, Double precisionRMS, Boolean isPrecisionControlEnabled)
    {
        // With precision control off or unset every RMS counts as REACHED, even zero, so
        // invalidateRMSs with a null model always yields REACHED for both axes.
        if (isPrecisionControlEnabled == null || !isPrecisionControlEnabled) return ERMSStatus.REACHED;
        Double dRMS = DoubleUtils.parseToNotNullable(RMS);
        Double dPrecisionRMS = DoubleUtils.parseToNotNullable(precisionRMS);
        // A non-positive target falls back to 0.05 in the RMS's own unit.
        if (0 >= dPrecisionRMS) dPrecisionRMS = 0.05;
        // Bands sit one and two decades above the target. With a target of 0.02: 0.015 is REACHED,
        // 0.05 is NEARLY_REACHED (below 0.2), 0.5 is FARLY_REACHED (below 2.0), and 3.0 falls
        // through to UNKNOWN.
        double dFarlyRMS = 10 * dPrecisionRMS;
        double dFarlyReachedRMS = 10 * dFarlyRMS;
        // A zero or negative RMS maps to UNKNOWN, which areRMSValid counts as invalid.
        if (0 >= dRMS) return ERMSStatus.UNKNOWN;
        else if (dRMS < dPrecisionRMS) return ERMSStatus.REACHED;
        else if (dRMS >= dPrecisionRMS && dRMS < dFarlyRMS) return ERMSStatus.NEARLY_REACHED;
        else if (dRMS >= dFarlyRMS && dRMS < dFarlyReachedRMS) return ERMSStatus.FARLY_REACHED;
        return ERMSStatus.UNKNOWN;
    }
    private static EFixQualityLevel getFixQualityLevel(Integer fixQuality)
    {
        Integer iFixQuality = IntegerUtils.parseToNotNullable(fixQuality);
        // Codes 1 to 9 map to GPS through NONE; 0, negatives and anything above 9 give UNKNOWN.
        if (iFixQuality == 1) return EFixQualityLevel.GPS;
        else if (iFixQuality == 2) return EFixQualityLevel.DGPS;
        else if (iFixQuality == 3) return EFixQualityLevel.PPS;
        else if (iFixQuality == 4) return EFixQualityLevel.RTK;
        else if (iFixQuality == 5) return EFixQualityLevel.FLOAT_RTK;
        else if (iFixQuality == 6) return EFixQualityLevel.ESTIMATED;
        else if (iFixQuality == 7) return EFixQualityLevel.MANUAL;
        else if (iFixQuality == 8) return EFixQualityLevel.SIMULATION;
        else if (iFixQuality == 9) return EFixQualityLevel.NONE;
        return EFixQualityLevel.UNKNOWN;
    }
    private static boolean isFixQualityMajorOf(Integer fixQualityA, Integer fixQualityB)
    {
        Integer iFixQualityA = IntegerUtils.parseToNotNullable(fixQualityA);
        Integer iFixQualityB = IntegerUtils.parseToNotNullable(fixQualityB);
        // A non-positive first code never ranks above anything, so a 0 reading can never raise the
        // maximum in setFixQuality; the second code gets no such check.
        if (0 >= iFixQualityA) return false;
        // Swaps 4 and 5 so fixed RTK outranks float RTK: comparing 4 with 5 becomes 5 > 4, true,
        // and 5 with 4 becomes 4 > 5, false. Other codes compare as plain integers, so 9 ranks
        // highest.
        if (iFixQualityA == 4) iFixQualityA += 1;
        else if (iFixQualityA == 5) iFixQualityA -= 1;
        if (iFixQualityB == 4) iFixQualityB += 1;
        else if (iFixQualityB == 5) iFixQualityB -= 1;
        return iFixQualityA > iFixQualityB;
    }
    private static EDoPConfidenceLevel getDoPConfidenceLevel(Double DoP)
    {
        Double dRMS = DoubleUtils.parseToNotNullable(DoP);
        // Exactly 1 is IDEAL, and each band includes its upper bound, so 2 is EXCELLENT, 5 GOOD,
        // 10 MODERATE and 20 FAIR, while 20.5 is POOR. NaN fails every comparison and lands in
        // POOR.
        if (dRMS < 1) return EDoPConfidenceLevel.UNKNOWN;
        else if (dRMS == 1) return EDoPConfidenceLevel.IDEAL;
        else if (dRMS > 1 && dRMS <= 2) return EDoPConfidenceLevel.EXCELLENT;
        else if (dRMS > 2 && dRMS <= 5) return EDoPConfidenceLevel.GOOD;
        else if (dRMS > 5 && dRMS <= 10) return EDoPConfidenceLevel.MODERATE;
        else if (dRMS > 10 && dRMS <= 20) return EDoPConfidenceLevel.FAIR;
        else return EDoPConfidenceLevel.POOR;
    }
    private static ETiltQualityLevel getTiltQualityLevel(Integer iTiltQuality)
    {
        Integer iTiltQ = IntegerUtils.parseToNotNullable(iTiltQuality);
        // Device codes 0 to 5 map to WAITING through CONVERGENCE, one below each constant's
        // ordinal; other codes give UNKNOWN.
        if (0 == iTiltQ)
            return ETiltQualityLevel.WAITING;
        else if (1 == iTiltQ)
            return ETiltQualityLevel.STATIC;
        else if (2 == iTiltQ)
            return ETiltQualityLevel.RTKNOFIX;
        else if (3 == iTiltQ)
            return ETiltQualityLevel.MOVING;
        else if (4 == iTiltQ)
            return ETiltQualityLevel.INSBIGERR;
        else if (5 == iTiltQ)
            return ETiltQualityLevel.CONVERGENCE;
        return ETiltQualityLevel.UNKNOWN;
    }
    private static ETiltState getTiltState(Integer iTiltState)
    {
        Integer iTiltSt = IntegerUtils.parseToNotNullable(iTiltState);
        // Codes step by ten from 0, so any value between them, such as 15, gives UNKNOWN.
        if (-1 == iTiltSt)
            return ETiltState.OFF;
        else if (0 == iTiltSt)
            return ETiltState.FATAL_ERROR;
        else if (10 == iTiltSt)
            return ETiltState.SETUP;
        else if (20 == iTiltSt)
            return ETiltState.ALIGNMENT;
        else if (30 == iTiltSt)
            return ETiltState.COMPENSATING;
        return ETiltState.UNKNOWN;
    }
    private static ETiltNotification getTiltNotification(Integer iTiltNotify)
    {
        Integer iTiltNot = IntegerUtils.parseToNotNullable(iTiltNotify);
        // Uses the same -1, 0, 10, 20, 30 code scheme as getTiltState.
        if (-1 == iTiltNot)
            return ETiltNotification.OFF;
        else if (0 == iTiltNot)
            return ETiltNotification.NONE;
        else if (10 == iTiltNot)
            return ETiltNotification.FAST_MOTION;
        else if (20 == iTiltNot)
            return ETiltNotification.BAD_GNSS;
        else if (30 == iTiltNot)
            return ETiltNotification.FILTER_FAULT;
        return ETiltNotification.UNKNOWN;
    }

    //endregion

    //region Public Methods

    public boolean addEditActiveSatellite(String PRN)
    {
        return addEditSatellite(PRN, true);
    }
    @Nullable
    public boolean[] addEditActivesSatellites(SatelliteModel[] activesSatellites)
    {
        // A null array gives null rather than an empty result. Otherwise each slot of the result
        // tells whether the matching element was stored, so a null element or one without a PRN
        // yields false there while the others are still added.
        if (activesSatellites == null) return null;
        boolean[] result = new boolean[activesSatellites.length];
        for (int i = 0; i < activesSatellites.length; i++)
            result[i] = addEditActiveSatellite(activesSatellites[i]);
        return result;
    }
    public boolean addEditSatelliteInView(String PRN)
    {
        return addEditSatellite(PRN, false);
    }
    @Nullable
    public boolean[] addEditSatellitesInView(SatelliteModel[] satellitesInView)
    {
        // Same contract as addEditActivesSatellites, applied to the in-view map.
        if (satellitesInView == null) return null;
        boolean[] result = new boolean[satellitesInView.length];
        for (int i = 0; i < satellitesInView.length; i++)
            result[i] = addEditSatelliteInView(satellitesInView[i]);
        return result;
    }
    public boolean addEditActiveSatellite(SatelliteModel mSatellite)
    {
        return addEditSatellite(mSatellite, true);
    }
    public boolean addEditSatelliteInView(SatelliteModel mSatellite)
    {
        return addEditSatellite(mSatellite, false);
    }
    public boolean areHeightsValid()
    {
        // Only the pole height decides validity; a zero or negative radio height is still
        // accepted.
        return _dPoleHeight > 0;
    }
    public boolean areRMSValid()
    {
        // Both statuses change only in invalidateRMSs, so after setHRMS or setVRMS this still
        // reflects the earlier values until that call runs.
        return _eHRMSStatus != ERMSStatus.UNKNOWN && _eVRMSStatus != ERMSStatus.UNKNOWN;
    }
    public double calcDistanceFromPoint(PointTpgModel otherPoint)
    {
        // Straight-line distance between the cartesian points; a null other point gives 0, the
        // same as two coincident points.
        return otherPoint != null ? GeometricUtils.calcDistanceUsingPitagora(_mCartesianPoint, otherPoint._mCartesianPoint) : 0;
    }
    @Nullable
    public DDAngleModel calcAngleFromPoint(PointTpgModel otherPoint)
    {
        // Differences are this point minus the other, in X then Y, so swapping the two points
        // negates both values passed to GeodesicUtils; a null other point gives null.
        return otherPoint != null ? GeodesicUtils.calcAngle(_mCartesianPoint.getX() - otherPoint._mCartesianPoint.getX(), _mCartesianPoint.getY() - otherPoint._mCartesianPoint.getY()) : null;
    }
    @Nullable
    public RAngleModel calcAzimutAngleFromPoint(PointTpgModel otherPoint)
    {
        // Same differences as calcAngleFromPoint, passed to the azimuth calculation instead.
        return otherPoint != null ? GeodesicUtils.calcAzimutAngle(_mCartesianPoint.getX() - otherPoint._mCartesianPoint.getX(), _mCartesianPoint.getY() - otherPoint._mCartesianPoint.getY()) : null;
    }
    public void clearActiveSatellites()
    {
        _iActivesSatellitesNumber = 0;
        _hmActivesSatellites.clear();
    }
    public void clearSatellitesInView()
    {
        _iSatellitesInViewNumber = 0;
        _hmSatellitesInView.clear();
    }
    @Override
    public boolean equals(Object other)
    {
        // Equal when name, code and description match ignoring case and both points agree on being
        // relative; since isAbsolute negates isRelative, the two clauses of that test always give
        // the same answer. Failing that, the parent class decides.
        if (other == this) return true;
        if (!(other instanceof PointTpgModel)) return false;
        PointTpgModel oOther = (PointTpgModel)other;
        return (oOther._sName.equalsIgnoreCase(_sName) && oOther._sCode.equalsIgnoreCase(_sCode) && oOther._sDescription.equalsIgnoreCase(_sDescription) && (oOther.isAbsolute() == isAbsolute() || oOther.isRelative() == isRelative())) || super.equals(other);
    }
    public SatelliteModel[] getActivesSatellites()
    {
        // Returns a new array of the map's values in HashMap order, not insertion order; the
        // SatelliteModel objects themselves are shared with this point.
        return _hmActivesSatellites.values().toArray(new SatelliteModel[0]);
    }
    @Nullable
    public TimeStamp getAcquisitionTime()
    {
        return _tsAcquisitionTime;
    }
    public double getAntennaHeight()
    {
        return DoubleUtils.bastardSum(_dPoleHeight, _dRadioHeight);
    }
    public AngleModel getCartesianAzimutAngle()
    {
        return _mCartesianAzimutAngle;
    }
    public PointGmtModel getCartesianPoint()
    {
        return _mCartesianPoint;
    }
    public String getCode()
    {
        return _sCode;
    }
    public String getDescription()
    {
        return _sDescription;
    }
    public EDoPConfidenceLevel getGDoPConfidenceLevel()
    {
        return _eGDoPConfidenceLevel;
    }
    public PointGmtModel getGeocentricPoint()
    {
        return _mGeocentricPoint;
    }
    public double getEllipsoidalQuote()
    {
        double dEllipsoidalQuote;
        // Without the laser, IMU or intersection flags the antenna height is subtracted: altitude
        // 100, geoid height 45 and antenna height 2.1 give 142.9; with any flag set the result is
        // 145.
        if (!isLaserSurveyed() && !isIMUSurveyed() && !isIntersectionPoint())
            dEllipsoidalQuote = getGeographicPoint().getAltitude() + getGeoidHeight() - getAntennaHeight();
        else
            dEllipsoidalQuote = getGeographicPoint().getAltitude() + getGeoidHeight();
        return dEllipsoidalQuote;
    }
    public PointGgrModel getGeographicPoint()
    {
        return _mGeographicPoint;
    }
    public double getGeoidHeight()
    {
        return _dGeoidHeight;
    }
    public ELengthUOF getGeoidLengthUOF()
    {
        return _eGeoidLengthUOF;
    }
    public EFixType getFixType()
    {
        return _eFixType;
    }
    public int getFixQuality()
    {
        return _iFixQuality;
    }
    public EFixQualityLevel getFixQualityLevel()
    {
        return _eFixQualityLevel;
    }
    public ELengthUOF getAltitudeLengthUOF()
    {
        return _eAltitudeLengthUOF;
    }
    public double getGDoP()
    {
        return _dGDoP;
    }
    public EDoPConfidenceLevel getHDoPConfidenceLevel()
    {
        return _eHDoPConfidenceLevel;
    }
    public double getHDoP()
    {
        return _dHDoP;
    }
    public double getHRMS()
    {
        return _dHRMS;
    }
    public ERMSStatus getHRMSStatus()
    {
        return _eHRMSStatus;
    }
    public int getActivesSatellitesNumber()
    {
        return _iActivesSatellitesNumber;
    }
    public int getSatellitesInViewNumber()
    {
        return _iSatellitesInViewNumber;
    }
    public SatelliteModel[] getSatellitesInView()
    {
        return _hmSatellitesInView.values().toArray(new SatelliteModel[0]);
    }
    public double getLaserDistance()
    {
        return _dLaserDistance;
    }
    public EDoPConfidenceLevel getPDoPConfidenceLevel()
    {
        return _ePDoPConfidenceLevel;
    }
    public double getPDoP()
    {
        return _dPDoP;
    }
    public double getPoleHeight()
    {
        return _dPoleHeight;
    }
    /**
     * May be null, since the constructor clears it and setRTKBasePoint accepts null.
     */
    public PointTpgModel getRTKBasePoint()
    {
        return _mRTKBasePoint;
    }
    public ERSTransformation getReferenceSystemTransformation()
    {
        return _eRSTransformation;
    }
    public double getSpeed()
    {
        return _dSpeed;
    }
    public PStyleModel getStyle()
    {
        return _mStyle;
    }
    public double getRadioHeight()
    {
        return _dRadioHeight;
    }
    public ESelection getSelection()
    {
        return _eSelection;
    }

    public AngleModel getTiltHeading(){
        return _mTiltHeading;
    }
    public ETiltState getTiltState()
    {
        return _eTiltState;
    }
    public AngleModel getTiltAngle(){
        return _mTiltAngle;
    }
    public AngleModel getTiltDirection(){
        return _mTiltDirection;
    }
    public ETiltNotification getTiltNotification()
    {
        return _eTiltNotification;
    }
    public int getTiltQuality(){
        return _iTiltQuality;
    }
    public ETiltQualityLevel getTiltQualityLevel()
    {
        return _eTiltQualityLevel;
    }
    public String getTiltQualityAsString(){
        // Returns the constant name for the six known levels, so the text can go back through
        // ETiltQualityLevel.parse(String); UNKNOWN and a level still null before setTiltQuality
        // both give NA.
        if (_eTiltQualityLevel == ETiltQualityLevel.WAITING)
            return "WAITING";
        else if (_eTiltQualityLevel == ETiltQualityLevel.STATIC)
            return "STATIC";
        else if (_eTiltQualityLevel == ETiltQualityLevel.RTKNOFIX)
            return "RTKNOFIX";
        else if (_eTiltQualityLevel == ETiltQualityLevel.MOVING)
            return "MOVING";
        else if (_eTiltQualityLevel == ETiltQualityLevel.INSBIGERR)
            return "INSBIGERR";
        else if (_eTiltQualityLevel == ETiltQualityLevel.CONVERGENCE)
            return "CONVERGENCE";
        return "NA";
    }
    public int getMovingProgress(){
        return _iTiltMovingProgress;
    }
    public PointTpgModel.EType getType()
    {
        return _eType;
    }
    public MVarianceCovarianceModel getMVarianceCovariance()
    {
        return _mMVarianceCovariance;
    }
    public boolean isAbsolute()
    {
        return !isRelative();
    }
    public boolean isRelative()
    {
        // Needs a fix level among GPS, DGPS, PPS, RTK, FLOAT_RTK or NONE and a valid geographic
        // point; UNKNOWN, ESTIMATED, MANUAL and SIMULATION always count as absolute, as does a
        // freshly built point.
        return _eFixQualityLevel != null &&
                (_eFixQualityLevel == PointTpgModel.EFixQualityLevel.GPS || _eFixQualityLevel == PointTpgModel.EFixQualityLevel.DGPS || _eFixQualityLevel == PointTpgModel.EFixQualityLevel.PPS
                        ||  _eFixQualityLevel == PointTpgModel.EFixQualityLevel.FLOAT_RTK || _eFixQualityLevel == PointTpgModel.EFixQualityLevel.RTK || _eFixQualityLevel == PointTpgModel.EFixQualityLevel.NONE)
                && this._mGeographicPoint.isValid();
    }
    public int getMinFixQuality()
    {
        return _iMinFixQuality;
    }
    public EFixQualityLevel getMinFixQualityLevel()
    {
        return _eMinFixQualityLevel;
    }
    public int getMaxFixQuality()
    {
        return _iMaxFixQuality;
    }
    public EFixQualityLevel getMaxFixQualityLevel()
    {
        return _eMaxFixQualityLevel;
    }
    public int getKnockingTime()
    {
        return _iKnockingTime;
    }
    public String getName()
    {
        return _sName;
    }
    @Nullable
    public TimeStamp getUpdatingTime()
    {
        return _tsUpdatingTime;
    }
    public EDoPConfidenceLevel getVDoPConfidenceLevel()
    {
        return _eVDoPConfidenceLevel;
    }
    public double getVDoP()
    {
        return _dVDoP;
    }
    public double getVRMS()
    {
        return _dVRMS;
    }
    public ERMSStatus getVRMSStatus()
    {
        return _eVRMSStatus;
    }
    public void hasRTKBasePoint(Boolean hasRTKBasePoint)
    {
        // The argument is unboxed into the primitive field, so it must not be null.
        _bIsRTKBasePoint = hasRTKBasePoint;
    }
    public Boolean hasRTKBasePoint()
    {
        return _bIsRTKBasePoint;
    }
    public void invalidateHeights(ReliefPreferencesModel model)
    {
        // A null model zeroes both heights, which makes areHeightsValid false afterwards.
        if (model == null)
        {
            _dRadioHeight = 0;
            _dPoleHeight = 0;
        }
        else
        {
            _dRadioHeight = model.getRadioHeight();
            _dPoleHeight = model.getPoleHeight();
        }
    }
    public void invalidateRMSs(ReliefPreferencesModel model)
    {
        // Call after setHRMS and setVRMS so the statuses follow the stored values; a null model
        // turns precision control off and marks both REACHED.
        if (model == null)
        {
            _eHRMSStatus = getRMSStatus(_dHRMS, null, null);
            _eVRMSStatus = getRMSStatus(_dVRMS, null, null);
        }
        else
        {
            _eHRMSStatus = getRMSStatus(_dHRMS, model.getMaxHRMS(), model.getIsPrecisionControlEnabled());
            _eVRMSStatus = getRMSStatus(_dVRMS, model.getMaxVRMS(), model.getIsPrecisionControlEnabled());
        }
    }
    public boolean isFixQualityLost()
    {
        // True when the recorded range differs from the current code. With the calculator off,
        // setFixQuality pins both bounds to the current code, so this is false after any call; on
        // a fresh point it is true, as the bounds start at 9 and -1 against 0.
        return _iMaxFixQuality != _iFixQuality || _iMinFixQuality != _iFixQuality;
    }
    public void isIMUSurveyed(boolean isIMUSurveyed)
    {
        _bIsIMUSurveyed = isIMUSurveyed;
    }
    public boolean isIMUSurveyed()
    {
        return _bIsIMUSurveyed;
    }
    public void isIntersectionPoint(boolean isIntersectionPoint)
    {
        _bIsIntersectionPoint = isIntersectionPoint;
    }
    public boolean isIntersectionPoint()
    {
        return _bIsIntersectionPoint;
    }
    public void isLaserSurveyed(boolean isLaserSurveyed)
    {
        _bIsLaserSurveyed = isLaserSurveyed;
    }
    public boolean isLaserSurveyed()
    {
        return _bIsLaserSurveyed;
    }

    public void resetCartesianPoint()
    {
        // Replaces the object instead of clearing it, so references obtained earlier from
        // getCartesianPoint keep the old coordinates.
        _mCartesianPoint = new PointGmtModel();
    }
    public void resetGeographicPoint()
    {
        // Same replacement rule as resetCartesianPoint, for the geographic point.
        _mGeographicPoint = new PointGgrModel();
    }
    public void setAcquisitionTime(TimeStamp acquisitionTime)
    {
        _tsAcquisitionTime = acquisitionTime;
    }
    public void setAltitudeLengthUOF(ELengthUOF uof)
    {
        _eAltitudeLengthUOF = uof;
    }
    public void setCartesianAzimutAngle(AngleModel mCartesianAzimutAngle)
    {
        _mCartesianAzimutAngle = mCartesianAzimutAngle;
        // Null is replaced by a fresh AngleModel, so getCartesianAzimutAngle never returns null.
        if (_mCartesianAzimutAngle == null) _mCartesianAzimutAngle = new AngleModel();
    }
    public void setCode(String code)
    {
        _sCode = StringUtils.parseToNotNullable(code);
    }
    public void setDescription(String description)
    {
        _sDescription = StringUtils.parseToNotNullable(description);
    }
    public void setFixType(EFixType eFixType)
    {
        _eFixType = eFixType;
    }
    public void setFixQuality(Integer iFixQuality)
    {
        _iFixQuality = IntegerUtils.parseToNotNullable(iFixQuality);
        if (_bIsFixQualityCalculatorEnabled)
        {
            // With the calculator on and starting from 9 and -1, readings 1, 4, 5, 0 leave the
            // maximum at 4 (5 ranks below 4 after the swap, and 0 is never major) and drop the
            // minimum to 1 and then 0.
            if (isFixQualityMajorOf(_iFixQuality, _iMaxFixQuality))
                _eMaxFixQualityLevel = getFixQualityLevel(_iMaxFixQuality = _iFixQuality);
            // Each bound's level is reassigned only together with its integer, through the
            // assignment inside the call.
            if (isFixQualityMajorOf(_iMinFixQuality, _iFixQuality))
                _eMinFixQualityLevel = getFixQualityLevel(_iMinFixQuality = _iFixQuality);
        }
        else
        {
            _eMaxFixQualityLevel = getFixQualityLevel(_iMaxFixQuality = _iFixQuality);
            _eMinFixQualityLevel = getFixQualityLevel(_iMinFixQuality = _iFixQuality);
        }
        // The current level is refreshed in both branches, after the bounds.
        _eFixQualityLevel = getFixQualityLevel(_iFixQuality);
    }
    public void setGDoP(Double GDoP)
    {
        _dGDoP = DoubleUtils.parseToNotNullable(GDoP);
        // Value and band are set together, so getGDoP and getGDoPConfidenceLevel describe the same
        // reading; the other DoP setters follow the same pattern.
        _eGDoPConfidenceLevel = getDoPConfidenceLevel(GDoP);
    }
    public void setGeoidHeight(Double geoidHeight)
    {
        _dGeoidHeight = DoubleUtils.parseToNotNullable(geoidHeight);
    }
    public void setGeoidLengthUOF(ELengthUOF uof)
    {
        _eGeoidLengthUOF = uof;
    }
    public void setHDoP(Double HDoP)
    {
        _dHDoP = DoubleUtils.parseToNotNullable(HDoP);
        _eHDoPConfidenceLevel = getDoPConfidenceLevel(HDoP);
    }
    public void setHRMS(Double HRMS)
    {
        // Stores the value only; the HRMS status waits for invalidateRMSs.
        _dHRMS = DoubleUtils.parseToNotNullable(HRMS);
    }
    public void setKnockingTime(Integer knockingTime)
    {
        _iKnockingTime = IntegerUtils.parseToNotNullable(knockingTime);
    }
    public void setLaserDistance(double d)
    {
        _dLaserDistance = d;
    }
    public void setName(String name)
    {
        _sName = StringUtils.parseToNotNullable(name);
    }
    public void setPDoP(Double PDoP)
    {
        _dPDoP = DoubleUtils.parseToNotNullable(PDoP);
        _ePDoPConfidenceLevel = getDoPConfidenceLevel(PDoP);
    }
    public void setPoleHeight(Double poleHeight)
    {
        _dPoleHeight = DoubleUtils.parseToNotNullable(poleHeight);
    }
    public void setRTKBasePoint(PointTpgModel rtkBase) {_mRTKBasePoint = rtkBase;}
    public void setReferenceSystemTransformation(ERSTransformation eRSTrasformation)
    {
        _eRSTransformation = eRSTrasformation;
    }
    public void setSpeed(Double speed)
    {
        _dSpeed = DoubleUtils.parseToNotNullable(speed);
    }
    public void setRadioHeight(Double radioHeight)
    {
        _dRadioHeight = DoubleUtils.parseToNotNullable(radioHeight);
    }
    public void setSelection(ESelection eSelection)
    {
        _eSelection = eSelection;
    }

    public void setTiltHeading(AngleModel tiltHeading){
        _mTiltHeading = tiltHeading;
        // Null becomes a fresh AngleModel, but only once this setter has run; before that
        // getTiltHeading returns null.
        if(_mTiltHeading == null)
            _mTiltHeading = new AngleModel();
    }
    public void setTiltState(Integer state)
    {
        _iTiltState = IntegerUtils.parseToNotNullable(state);
        // Keeps the raw code and its enum in step; an unmapped code such as 15 stores 15 with
        // UNKNOWN.
        _eTiltState = getTiltState(_iTiltState);
    }
    public void setTiltAngle(AngleModel tiltAngle){
        _mTiltAngle = tiltAngle;
        if(_mTiltAngle == null)
            _mTiltAngle = new AngleModel();
    }
    public void setTiltDirection(AngleModel tiltDirection){
        _mTiltDirection = tiltDirection;
        if(_mTiltDirection == null)
            _mTiltDirection = new AngleModel();
    }
    public void setTiltNotification(Integer n)
    {
        _iTiltNotification = IntegerUtils.parseToNotNullable(n);
        _eTiltNotification = getTiltNotification(_iTiltNotification);
    }
    public void setTiltQuality(Integer q)
    {
        _iTiltQuality = IntegerUtils.parseToNotNullable(q);
        // Stores the raw code returned by getTiltQuality alongside the level used by
        // getTiltQualityAsString.
        _eTiltQualityLevel = getTiltQualityLevel(_iTiltQuality);
    }
    public void setMovingProgress(Integer p)
    {
        _iTiltMovingProgress = IntegerUtils.parseToNotNullable(p);
    }
    public void setType(EType eType)
    {
        _eType = eType;
    }
    public void setUpdatingTime(TimeStamp timeStamp)
    {
        _tsUpdatingTime = timeStamp;
    }
    public void setVDoP(Double VDoP)
    {
        _dVDoP = DoubleUtils.parseToNotNullable(VDoP);
        _eVDoPConfidenceLevel = getDoPConfidenceLevel(VDoP);
    }
    public void setVRMS(Double VRMS)
    {
        // Stores the value only; the VRMS status waits for invalidateRMSs.
        _dVRMS = DoubleUtils.parseToNotNullable(VRMS);
    }
    public PointTpgModel toPointTpgModel()
    {
        // Delegates the copy to ObjectUtils.deepCopy, naming PointTpgModel as the target type.
        return ObjectUtils.deepCopy(this, PointTpgModel.class);
    }

    //endregion

}
