/*
 * Converts coordinates between geographic latitude/longitude/altitude, geocentric Cartesian, local
 * east-north-up and transverse Mercator plane systems, on the ellipsoid that EUTMDatum selects. It
 * also offers spherical bearing, distance and destination helpers and a weighted plane
 * roto-translation fit. Geographic-to-geocentric uses normalRadius, and the reverse takes a
 * closed-form latitude from the semi-axes. Local conversions pass through geocentric coordinates,
 * rotate by a point's latitude and longitude, and can add a sphere-curvature lift from
 * meanRadiusAtLatitude. The fit builds weighted barycenters and least-squares sums, then tries
 * quadrant candidates through checkRotationAngle, and the datum switches share the static
 * ellipsoid constants.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Utils;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.ShortUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations.BRSRTCalculationModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geographics.Point3DGgrModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Defines.DGeometric;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCLAltitudeType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Models.ReferenceSystems.RotoTranslations.RSRTBaricentricResultModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Models.RotoTranslations.Baricentrics.Angles.RTBCheckAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.AngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;

import java.util.HashMap;
import java.util.Map;

import unnamed.ArcMathY;

/**
 * All methods are static. Methods that switch on the datum need a non-null EUTMDatum, because a
 * switch on a null enum throws NullPointerException.
 */
public abstract class GeodesicUtils {

    /**
     * Semi-axes are in metres. Eccentricity squared is (a² − b²)/a², flattening is (a − b)/a,
     * second eccentricity squared is e²/(1 − e²) and third flattening is (a − b)/(a + b).
     * ROMA40_MERIDIAN_OFFSET is in radians, since GeograficheToUTM subtracts it from a longitude
     * in radians. MEAN_EARTH_RADIUS is what meanRadiusAtLatitude returns for UNKNOWN. These fields
     * are static but not final, so assigning one changes every later conversion that reads it.
     */
    public static double
            ROMA40_MERIDIAN_OFFSET  = 0.217334216222507,
            WGS84_SEMI_MAJOR_AXIS   = 6378137.0,
            WGS84_SEMI_MINOR_AXIS   = 6356752.314,
            WGS84_ECCENTRICITY_SQUARED = 0.00669438,
            WGS84_FLATTENING = 0.00335281066475,
            WGS84_SECOND_ECCENTRICITY_SQUARED  = 0.006739496819936181,
            WGS84_THIRD_FLATTENING = 0.0016792204056686158,

            INTERNATIONAL_SEMI_MAJOR_AXIS = 6378388.0,
            INTERNATIONAL_SEMI_MINOR_AXIS = 6356911.946,
            INTERNATIONAL_ECCENTRICITY_SQUARED = 0.00672267006219,
            INTERNATIONAL_FLATTENING = 0.003367003387,
            BESSEL_SEMI_MAJOR_AXIS   = 6377397.155,
            BESSEL_SEMI_MINOR_AXIS   = 6356078.963,
            BESSEL_THIRD_FLATTENING  = 0.0016741847868128228,
            BESSEL_SECOND_ECCENTRICITY_SQUARED   = 0.0067192187415815365,
            BESSEL_FLATTENING    = 0.003342773182174806,
            BESSEL_ECCENTRICITY_SQUARED  = 0.006674372174975153,

            MEAN_EARTH_RADIUS      = 6367444.0;

    public float[][] matrix;
    public double scale;
    public double offset;

    //region UTILITIES
    public static DDAngleModel calcAngle(Double x, Double y)
    { return (new DDAngleModel()).setDecimalDegrees((Math.toDegrees(Math.atan2(y, x)) + 360.0) % 360.0); }

    /**
     * Gives the azimuth of (x, y) measured clockwise from the +y (north) axis, in [0, 2π). So (1,
     * 0) gives π/2, (0, −1) gives π and (−1, 0) gives 3π/2.
     */
    public static RAngleModel calcAzimutAngle(Double x, Double y)
    //nota1 il valore del nord è 0.0 e il valore della direzione è tra 0.0 e 2*PI
    //nota2 il risultato (l'angolo) è nell'intervallo : 0<=alfa<2*PI
    {
        x = DoubleUtils.parseToNotNullable(x);
        y = DoubleUtils.parseToNotNullable(y);

        Double retValue = 0.0;

        // On the x axis the quotient x / y below would have a zero divisor, so the three axis
        // cases are set directly; the origin (0, 0) yields 0.
        if (y == 0) {
            //se è 90°(asse +x)!
            if (x > 0){ retValue = (Math.PI / 2); }
            //se è 270°(asse -x)!!!
            if (x < 0){ retValue = (3 * Math.PI / 2); }
            //se è 0°
            if (x == 0){ retValue = 0.0; }
        }else{
            // atan only covers (−π/2, π/2), so points with y < 0 are shifted by π and any
            // remaining negative angle by 2π. Example: (1, −1) gives −π/4 + π = 3π/4, and (−1, 1)
            // gives −π/4 + 2π = 7π/4.
            retValue = Math.atan(x / y);
            if (y < 0) { retValue += Math.PI; }
            if (retValue < 0.0) { retValue += (2 * Math.PI); }
        }

        return ((new RAngleModel()).setRadians(retValue));
    }

    /**
     *
     * @param lat1 PSI
     * @param lng1 LAMBDA
     * @param lat2 PH
     * @param lng2 KSI
     */
    @Nullable
    public static DDAngleModel calcBearingAngle (AngleModel lat1, AngleModel lng1, AngleModel lat2, AngleModel lng2) {
        // Returns the initial great-circle bearing from the first point to the second, clockwise
        // from north, in degrees within [0, 360); any null argument gives null. Example: from (0,
        // 0) to latitude 0, longitude 90°E, y = sin(π/2)·1 = 1 and x = 1·0 − 0 = 0, so atan2 gives
        // 90, due east.
        if (lat1 == null || lng1 == null || lat2 == null || lng2 == null) { return null; }

        RAngleModel cLat1= lat1.toRAngle(), cLng1 = lng1.toRAngle(), cLat2 = lat2.toRAngle(), cLng2 = lng2.toRAngle();
        RAngleModel deltaLng = new RAngleModel();

        // The longitude difference is not wrapped into (−π, π]; sine and cosine are periodic, so
        // the bearing does not change.
        deltaLng.setRadians(cLng2.getRadians() - cLng1.getRadians());

        double y = Math.sin(deltaLng.getRadians()) *
                    Math.cos(cLat2.getRadians());
        double x = Math.cos(cLat1.getRadians()) *
                    Math.sin(cLat2.getRadians()) -
                Math.sin(cLat1.getRadians()) *
                Math.cos(cLat2.getRadians()) *
                Math.cos(deltaLng.getRadians());

        return new DDAngleModel().setDecimalDegrees((Math.toDegrees(Math.atan2(y, x)) + 360.0) % 360.0);
    }

    /**
     * Returns the great-circle distance in metres. Each null angle becomes a default-constructed
     * AngleModel instead of failing. deltaLat and deltaLng are half-differences in radians. The
     * haversine term r comes from ArcMathY.haversineTerm, given the half longitude difference, its
     * sine times the product of the two latitude cosines, and the squared sine of the half
     * latitude difference.
     */
    public static double calcDistanceUsingHaversine(AngleModel lat1, AngleModel lng1, AngleModel lat2, AngleModel lng2)
    {
        if (lat1 == null){ lat1 = new AngleModel(); }
        if (lng1 == null){ lng1 = new AngleModel(); }
        if (lat2 == null){ lat2 = new AngleModel(); }
        if (lng2 == null){ lng2 = new AngleModel(); }

        RAngleModel R_lat1, R_lat2, R_lng1, R_lng2;
        R_lat1 = lat1.toRAngle();
        R_lng1 = lng1.toRAngle();
        R_lat2 = lat2.toRAngle();
        R_lng2 = lng2.toRAngle();

        double cLat1, cLat2, cLng1, cLng2;
        cLat1 = R_lat1.getRadians();
        cLat2 = R_lat2.getRadians();
        cLng1 = R_lng1.getRadians();
        cLng2 = R_lng2.getRadians();

        double  deltaLat = (cLat2 - cLat1) / 2,
                deltaLng = (cLng2 - cLng1) / 2,
                sin_deltaLat = Math.sin(deltaLat),
                sin2_deltaLat = Math.sin(deltaLat) * sin_deltaLat,
                sin_deltaLng = Math.sin(deltaLng),
                cos_Psi = Math.cos(cLat1) * Math.cos(cLat2);

        double r = ArcMathY.haversineTerm(deltaLng, sin_deltaLng * cos_Psi, sin2_deltaLat);

        // c = 2·atan2(√r, √(1 − r)) is the central angle in radians for 0 ≤ r ≤ 1. r = 1
        // (antipodal points) gives π.
        double c = 2 * Math.atan2(Math.sqrt(r), Math.sqrt(1 - r));
        // 6.3710E6 is a sphere radius of 6,371,000 m, not MEAN_EARTH_RADIUS. With c = π the
        // distance is about 20,015,087 m.
        double retValue = 6.3710E6 * c;
        return retValue;
    }

    /**
     * Flat-plane approximation: the latitude and longitude differences in decimal degrees are
     * combined with Pythagoras, so a degree of longitude counts as long as a degree of latitude at
     * any latitude. The degree distance is multiplied by the radius in metres and then by
     * DGeometric.PI_ABOVE_180.
     */
    public static double calcDistanceUsingPitagora(AngleModel latitude1, AngleModel longitude1, AngleModel latitude2, AngleModel longitude2)
    {
        if (latitude1 == null){ latitude1 = new AngleModel(); }
        if (longitude1 == null){ longitude1 = new AngleModel(); }
        if (latitude2 == null){ latitude2 = new AngleModel(); }
        if (longitude2 == null){ longitude2 = new AngleModel(); }

        DDAngleModel DD_Latitude1, DD_Longitude1, DD_Latitude2, DD_Longitude2;
        DD_Latitude1 = latitude1.toDDAngle();
        DD_Longitude1 = longitude1.toDDAngle();
        DD_Latitude2 = latitude2.toDDAngle();
        DD_Longitude2 = longitude2.toDDAngle();

        double cLatitude1, cLongitude1, cLatitude2, cLongitude2;
        cLatitude1 = DD_Latitude1.getDecimalDegrees();
        cLongitude1 = DD_Longitude1.getDecimalDegrees();
        cLatitude2 = DD_Latitude2.getDecimalDegrees();
        cLongitude2 = DD_Longitude2.getDecimalDegrees();

        final double EARTH_RADIUS_METERS  = 6371.0*1E3;

        // Example: differences of 3 and 4 degrees give sqrt(9 + 16) = 5 degrees before scaling.
        double deltaLatitudine = Math.pow(cLatitude2 - cLatitude1, 2);
        double deltaLongitude  = Math.pow(cLongitude2 - cLongitude1, 2);
        double distanzaAngolare = Math.sqrt(deltaLongitude + deltaLatitudine);
        double distanzaMetri = distanzaAngolare * EARTH_RADIUS_METERS;
        double distanzaGradiOrari = DGeometric.PI_ABOVE_180 * distanzaMetri;
        return distanzaGradiOrari;
    }

    /**
     * Computes the meridian radius of curvature M. The caller passes sin φ, not φ. The coefficient
     * multiplies the semi-major axis first, so M scales linearly with it. At the equator (sin φ =
     * 0), M is a(1 − e²), about 6,335,439 m for WGS84 with coefficient 1.
     */
    public static double meridianRadius(double sin_latitudeRad, double semiMajorAxisValue, double eccentricitySquaredValue, float projcoord_semiMajorAxisCoeff)
    {
        /**
         * La formula per calcolare il raggio meridiano è:
         *
         * "M o raggio meridiano" = "a" * (1 - "e^2") / SQRT(1 - ("e^2" * "sin(Phi)^2"))^3
         *
         * dove "Phi" corrisponde a "Latitude"
         *
         * il parametro projcoord_semiMajorAxisCoeff è un coefficiente da applicare al valore
         * misurato dall'asse maggiore.
         * */
        double retValue;
        double numerator = (1 - eccentricitySquaredValue) * (semiMajorAxisValue * projcoord_semiMajorAxisCoeff);
        // The denominator (1 − e² sin²φ)^(3/2) is a square root raised to the third power. It
        // stays positive because e² sin²φ < 1 for these ellipsoids.
        double denominator = Math.pow( Math.sqrt( 1- ( Math.pow(sin_latitudeRad, 2) * eccentricitySquaredValue )), 3);
        retValue = numerator / denominator;
        return retValue;
    }

    /**
     * Returns the Gaussian mean radius sqrt(N·M) at a latitude in radians, for the datum's
     * ellipsoid. ROMA40 and ED50 share the International ellipsoid. UNKNOWN, or any other value,
     * returns MEAN_EARTH_RADIUS without using the latitude. A null latitude gives null, and the
     * datum must not be null.
     */
    @Nullable
    public static Double meanRadiusAtLatitude(Double latitudeRad, EUTMDatum datum)
    {
        if (latitudeRad == null){ return null; }

        // retValue stays null as a marker that an ellipsoid was chosen and the two radii still
        // have to be computed.
        Double  retValue = null,
                semiMajorAxisValue = 0d,
                eccentricitySquaredValue = 0d;

        double sin_latRad = Math.sin(latitudeRad);

        switch(datum)
        {
            case ROMA40:
            case ED50:
            {
                semiMajorAxisValue = GeodesicUtils.INTERNATIONAL_SEMI_MAJOR_AXIS;
                eccentricitySquaredValue = GeodesicUtils.INTERNATIONAL_ECCENTRICITY_SQUARED;
                break;
            }
            case WGS84:
            {
                semiMajorAxisValue = WGS84_SEMI_MAJOR_AXIS;
                eccentricitySquaredValue = GeodesicUtils.WGS84_ECCENTRICITY_SQUARED;
                break;
            }
            case BESSEL:
            {
                semiMajorAxisValue = GeodesicUtils.BESSEL_SEMI_MAJOR_AXIS;
                eccentricitySquaredValue = GeodesicUtils.BESSEL_ECCENTRICITY_SQUARED;
                break;
            }
            case UNKNOWN:
            default:
                retValue = MEAN_EARTH_RADIUS;
        }

        /**
         * R = SQRT(N*M)
         * dove N = N o raggio prime vertical
         *      M = M o raggio meridiano
         * */

        if (retValue == null)
        {
            double N = GeodesicUtils.primeVerticalRadius(sin_latRad, semiMajorAxisValue, eccentricitySquaredValue, 1.f);
            double M = GeodesicUtils.meridianRadius(sin_latRad, semiMajorAxisValue, eccentricitySquaredValue, 1.f);

            // At the equator N = a and M = a(1 − e²), so the result is a·sqrt(1 − e²), the
            // semi-minor axis: about 6,356,752 m for WGS84.
            retValue = Math.sqrt(N*M);
        }

        return retValue;
    }

    /**
     * Computes the prime-vertical radius N for the given sine of latitude, with the semi-major
     * axis scaled by the coefficient. N grows from a at the equator to a/sqrt(1 − e²) at the
     * poles, about 6,399,594 m for WGS84. normalRadius gives the same value with coefficient 1,
     * but takes the latitude itself and picks the ellipsoid from the datum.
     */
    public static double primeVerticalRadius(double sin_latRad, double semiMajorAxisValue, double eccentricitySquaredValue, float projcoord_semiMajorAxisCoeff)
    {
        /**
         * La formula per calcolare il raggio prime vertical è:
         *
         * "N o raggio prime vertical" = "a" / SQRT(1 - ("e^2" * "sin(Phi)^2"))
         *
         * dove "Phi" corrisponde a "Latitude"
         *
         * il parametro "projcoord_semiMajorAxisCoeff" è un coefficiente da applicare al valore
         * misurato dall'asse maggiore.
         * */

        return (semiMajorAxisValue * projcoord_semiMajorAxisCoeff) / Math.sqrt(1 - (Math.pow(sin_latRad, 2) * eccentricitySquaredValue));
    }
    //endregion

    //region GEOGRAFICHE
    @Nullable
    public static Point3DGgrModel CalculateDestinationPoint (@Nullable Point3DGgrModel origin, @Nullable AngleModel angle, @Nullable Double distance) {

        // Solves the direct problem on a sphere: moves from origin by distance metres along the
        // bearing angle, clockwise from north, and returns latitude and longitude in radians. Any
        // null argument gives null. Only latitude and longitude are set on the result.
        if (origin == null || angle == null || distance == null) { return null; }

        double φ1 = origin.getLatitude() .toRAngle().getRadians();
        double λ1 = origin.getLongitude().toRAngle().getRadians();
        double θ  = angle.toRAngle().getRadians();

        // The sphere radius is the WGS84 Gaussian mean radius at the origin latitude, whatever
        // datum the origin came from. δ is the distance as an angle in radians. Example: at the
        // equator ρ ≈ 6,356,752 m, so 10,000 m gives δ ≈ 0.001573 rad.
        double ρ = GeodesicUtils.meanRadiusAtLatitude(φ1, EUTMDatum.WGS84);
        // distanza angolare
        double δ = distance / ρ;

        double φ2 =
                Math.asin( Math.sin(φ1)*Math.cos(δ) + Math.cos(φ1)*Math.sin(δ)*Math.cos(θ) );

        // λ2 is not wrapped, so it can fall outside (−π, π]. Example: origin (0, 0), bearing 90°
        // and δ = π/2 give φ2 = asin(0) = 0 and λ2 = atan2(1, 0) = π/2.
        double λ2 = λ1 + Math.atan2( Math.sin(θ)*Math.sin(δ)*Math.cos(φ1), Math.cos(δ) - Math.sin(φ1)*Math.sin( φ2 ) );

        Point3DGgrModel retValue = new Point3DGgrModel()
                .setLatitude(new RAngleModel().setRadians(φ2))
                .setLongitude(new RAngleModel().setRadians(λ2));

        return retValue;
    }

    /**
     * Fits a plane similarity transform (scale, rotation, translation) that maps each pair's
     * relative point onto its absolute point, using weighted barycenters and least squares. Z is
     * only translated: in 3D mode the Z shift is the difference of the barycenter heights. The
     * method returns null when: the input is null or incomplete; the relative points have no
     * spread; the scale is zero; or the angle search fails. On success the result holds scale,
     * angle, translation and per-pair residuals keyed by pair index.
     */
    @Nullable
    public static RSRTBaricentricResultModel CalculateRototraslazioneBaricentrica(@Nullable BRSRTCalculationModel calcPoints)
    {
        if( calcPoints == null || !calcPoints.isInputWhole() )
        { return null; }

        // Every map and array below is addressed by the pair's index in this array. A null pair
        // leaves its index absent, and later loops skip any index whose relative or absolute point
        // is missing.
        BRSRTPairPointModel[] inputPoints = calcPoints.getPoints();
        int N_Points = inputPoints.length;

        HashMap<Integer, Double> pointWeight_result
                = new HashMap<>();

        HashMap<Integer, Point3DGmtModel> sdr_relative_result
                = new HashMap<>();

        HashMap<Integer, Point3DGmtModel> sdr_absolute_result
                = new HashMap<>();

        for(int idx=0; idx < N_Points; ++idx)
        {
            BRSRTPairPointModel currPair = inputPoints[idx];
            if(currPair != null)
            {
                Point3DGmtModel currRelPoint = currPair.getRelativeCartesianPoint();
                Point3DGmtModel currAbsPoint = currPair.getAbsoluteCartesianPoint();
                // salvo le coordinate dei punti accoppiati
                sdr_relative_result.put(idx, currRelPoint);
                sdr_absolute_result.put(idx, currAbsPoint);
                // Weights are stored even when getAreWeightsUsed is false; they are read only when
                // it is true.
                pointWeight_result.put(idx, currPair.getWeight());
            }
        }

        Point3DGmtModel sdrABS_bariC = new Point3DGmtModel()
                , sdrABS_bariC_sum = new Point3DGmtModel()
                , sdrREL_bariC = new Point3DGmtModel()
                , sdrREL_bariC_sum = new Point3DGmtModel();

        // Weighted barycenters: each coordinate sum is Σ(coordinate·weight), later divided by the
        // weight total. A missing weight, or weights switched off, counts as 1. Example: absolute
        // X values 0 and 10 with weights 1 and 3 give (0 + 30) / 4 = 7.5.
        double PointWeight_Sum = 0.0d;
        for(int idx=0; idx < N_Points; ++idx)
        {
            Point3DGmtModel currREL_point = sdr_relative_result.get(idx)
                    , currABS_point = sdr_absolute_result.get(idx);

            if(currREL_point != null && currABS_point != null)
            {
                Double peso = 1d;

                if(calcPoints.getAreWeightsUsed()) {
                    Double wPeso = pointWeight_result.get(idx);
                    peso = wPeso == null ? 1.d : wPeso;
                }

                // x_bariC = SUM_0^n{ y_ENU * W }
                sdrABS_bariC_sum.setX(sdrABS_bariC_sum.getX() + (currABS_point.getX() * peso));
                sdrABS_bariC_sum.setY(sdrABS_bariC_sum.getY() + (currABS_point.getY() * peso));
                sdrABS_bariC_sum.setZ(sdrABS_bariC_sum.getZ() + (currABS_point.getZ() * peso));

                sdrREL_bariC_sum.setX(sdrREL_bariC_sum.getX() + (currREL_point.getX() * peso));
                sdrREL_bariC_sum.setY(sdrREL_bariC_sum.getY() + (currREL_point.getY() * peso));
                sdrREL_bariC_sum.setZ(sdrREL_bariC_sum.getZ() + (currREL_point.getZ() * peso));

                PointWeight_Sum += peso;
            }
        }

        // With no valid pair the weight total is 0 and these divisions give NaN. Dv then stays 0,
        // so the method returns null further down.
        sdrABS_bariC.setX(sdrABS_bariC_sum.getX() / PointWeight_Sum)
                .setY(sdrABS_bariC_sum.getY() / PointWeight_Sum)
                .setZ(sdrABS_bariC_sum.getZ() / PointWeight_Sum);

        sdrREL_bariC.setX(sdrREL_bariC_sum.getX() / PointWeight_Sum)
                .setY(sdrREL_bariC_sum.getY() / PointWeight_Sum)
                .setZ(sdrREL_bariC_sum.getZ() / PointWeight_Sum);

        RSRTBaricentricResultModel retValue =
                new RSRTBaricentricResultModel();

        // The Z translation is set here, before the plane fit; in 2D mode it is 0.
        retValue.getTranslationPoint()
                .setZ( (calcPoints.getIs3DTransformation()) ? (sdrABS_bariC.getZ() - sdrREL_bariC.getZ()) : 0.d );

        // These arrays hold each pair's offset from its barycenter: u for absolute points, V for
        // relative ones. Indices of skipped pairs stay 0.
        double[]
                u_x = new double[N_Points],
                u_y = new double[N_Points],
                V_x = new double[N_Points],
                V_y = new double[N_Points];

        double  Au = 0.d, Av = 0.d,
                Dv = 0.d;

        for(int idx=0; idx < N_Points; ++idx)
        {
            Point3DGmtModel curr_REL_Point = sdr_relative_result.get(idx)
                    , curr_ABS_Point = sdr_absolute_result.get(idx);

            if(curr_REL_Point != null && curr_ABS_Point != null)
            {
                u_x[idx] = curr_ABS_Point.getX() - sdrABS_bariC.getX();
                u_y[idx] = curr_ABS_Point.getY() - sdrABS_bariC.getY();
                V_x[idx] = curr_REL_Point.getX() - sdrREL_bariC.getX();
                V_y[idx] = curr_REL_Point.getY() - sdrREL_bariC.getY();
                // Uses the same weight rule as the barycenter loop: 1 when weights are off or the
                // pair has none.
                Double peso = calcPoints.getAreWeightsUsed() ? pointWeight_result.get(idx) : Double.valueOf(1.d);
                if(peso == null) peso = 1.d;

                // These are weighted least-squares sums over the barycentric deltas, with the
                // barycenters' weights. With a = Av/Dv and b = Au/Dv, the pair (a, b) is the scale
                // times the cosine and sine of the rotation.
                // Example: one pair with V = (1, 0) and u = (0, 1) gives Au = 1, Av = 0 and Dv =
                // 1, so a = 0 and b = 1.
                Au = peso * ((u_y[idx] * V_x[idx]) - (u_x[idx] * V_y[idx])) + Au;
                Dv = peso * ((V_y[idx] * V_y[idx]) + (V_x[idx] * V_x[idx])) + Dv;
                Av = peso * ((u_y[idx] * V_y[idx]) + (u_x[idx] * V_x[idx])) + Av;
            }
        }

        // Dv is the weighted spread of the relative points around their barycenter. It is 0 when
        // no pair is valid, or, with positive weights, when all relative points coincide; then a
        // and b cannot be formed.
        if(Dv == 0.d)
        { return null; }

        // a = s·cos and b = s·sin of the fitted rotation, so m_abs = sqrt(a² + b²) is the scale s.
        // Example: a = 1.2 and b = 1.6 give m_abs = 2.
        double a = (Av / Dv);
        double b = (Au / Dv);
        double m_abs = Math.sqrt(
                Math.pow(b, 2)
                        + Math.pow(a, 2)
        );

        /**
         * se non è richiesta la variazione di scala
         * dobbiamo necessariamente togliere l'incidenza di b e a
         * in quanto queste sono collegate al coseno e seno delle
         * rotazioni e quindi ne falsano il loro valore.
         * */
        if(! calcPoints.getIsWithScaleVariation()) {
            // Example: a = 1.2 and b = 1.6 become 0.6 and 0.8, a unit cosine and sine, and the
            // scale is fixed at 1.
            a = a / m_abs;
            b = b / m_abs;
            m_abs = 1.d;
        }

        // fattore di scala nullo: la rototraslazione non è determinabile
        if(m_abs == 0.d)
        { return null; }

        //region if successful
        retValue.setScaleFactor(m_abs);

        // State of the angle search. tp_an picks one of four quadrant candidates. error_s is the
        // per-coordinate tolerance in the points' units, starting at 0.01. The loop runs at most
        // loop_iterations checks. checkRotationAngle moves tp_an on after a failure and widens
        // error_s after the fourth candidate.
        int
                loop_iterations = 100,
                currTrial   = 0,
                tp_an        = 1;

        double  KSI_gs  = 0.d,
                TVE     = 0.d,
                TVN     = 0.d,
                error_s = 0.01;

        boolean controllo_angolo;

        while(currTrial < loop_iterations)
        {
            currTrial++;

            // The base angle atan(−b/a) lies in (−π/2, π/2) and may be in the wrong quadrant.
            // Candidate 2 adds π, 3 adds 2π and 4 uses π minus the base. Example: a = −0.6, b =
            // 0.8 gives base 0.927 rad, whose cosine is +0.6. Candidate 2 gives 4.069 rad, with
            // cosine −0.6 and sine −0.8, matching a = s·cos K and b = −s·sin K as
            // checkRotationAngle predicts.
            if(a != 0){ KSI_gs  = Math.atan(-b /a); }
            if(a == 0){ KSI_gs  = (Math.PI /2);}

            if(tp_an == 2){ KSI_gs += Math.PI; }

            if(tp_an == 3){ KSI_gs += 2* Math.PI; }

            if(tp_an == 4){ KSI_gs =  Math.PI - KSI_gs; }

            // TVE and TVN map the relative barycenter onto the absolute one through x' = a·X − b·Y
            // + TVE and y' = b·X + a·Y + TVN. They depend only on a and b, so each trial
            // recomputes the same values.
            TVE = (sdrABS_bariC.getX()
                    - (sdrREL_bariC.getX() * a))
                    + (sdrREL_bariC.getY() * b);

            TVN = (sdrABS_bariC.getY()
                    - (sdrREL_bariC.getY() * a))
                    - (sdrREL_bariC.getX() * b);

            // Angle checking
            RTBCheckAngleModel checkAngleResult = GeodesicUtils.checkRotationAngle(tp_an, error_s, TVE, TVN, KSI_gs, m_abs, N_Points, sdr_absolute_result, sdr_relative_result);
            // The returned candidate and tolerance must feed the next trial; without copying them
            // back, the loop would retest the same angle.
            tp_an = checkAngleResult.gettp_an();
            error_s = checkAngleResult.getEps();
            controllo_angolo = checkAngleResult.getControlloAngolo();

            // After the loop the test uses currTrial + 1, so a search that passes only on trial 99
            // or 100 also returns null.
            if(controllo_angolo){break;}
        }

        // se dopo 100 iterazioni l'angolo non è stato verificato
        if( (currTrial + 1) >= loop_iterations )
        { return null; }

        // se tutto andato bene:
        retValue.getTranslationPoint().setX(TVE).setY(TVN);
        // The angle is stored as the passing candidate was computed, so it can lie anywhere in
        // (−π/2, 5π/2) rather than in [0, 2π).
        retValue.setRotationAngle(new RAngleModel().setRadians(KSI_gs));
        // Residuals per valid pair: X and Y are the fitted image of the relative offset minus the
        // absolute offset, both taken about the barycenters. In 3D mode Z compares heights about
        // their barycenters, with absolute heights divided by the scale; in 2D mode it is 0.
        HashMap<Integer, Point3DGmtModel> differenza_punti = new HashMap<>();
        double V2tot = 0.d;
        for (int idx=0; idx < N_Points; ++idx)
        {
            Point3DGmtModel curr_sdr_real_point = sdr_absolute_result.get(idx),
                    curr_sdr_rel_point = sdr_relative_result.get(idx);

            if (curr_sdr_real_point != null && curr_sdr_rel_point != null)
            {
                Point3DGmtModel currDiffPoint = new Point3DGmtModel();
                currDiffPoint.setX(((a* V_x[idx]) -(b* V_y[idx])) - u_x[idx]);
                currDiffPoint.setY( ((b*V_x[idx]) + (a*V_y[idx]) - u_y[idx]));
                double temp1 = Math.sqrt((currDiffPoint.getX() * currDiffPoint.getX()) + (currDiffPoint.getY() * currDiffPoint.getY()));

                currDiffPoint.setZ( (calcPoints.getIs3DTransformation()) ? ( (sdrABS_bariC.getZ() / m_abs) - sdrREL_bariC.getZ() - ((curr_sdr_real_point.getZ() / m_abs) - curr_sdr_rel_point.getZ())) : 0.d );

                V2tot += (currDiffPoint.getZ() * currDiffPoint.getZ());

                differenza_punti.put(idx, currDiffPoint);
            }
        }
        // V2tot becomes the root mean square of the Z residuals. It is divided by N_Points, so
        // skipped pairs count as zero.
        V2tot = Math.sqrt(V2tot / N_Points);

        // Controllo se il risultato ha delle differenze
        if(differenza_punti.size() > 0)
        {
            // Each residual is stored under its pair's index, so callers can match it to the input
            // array.
            for(Map.Entry<Integer, Point3DGmtModel> item : differenza_punti.entrySet())
            {
                if(item == null){ continue; }
                retValue.putDifferencePoint(item.getKey(), item.getValue());
            }
        }
        //endregion

        return retValue;
    }

    /**
     * #def
     * verifica se l'angolo è corretto e determina
     * un eventuale quadrante.
     * */
    public static RTBCheckAngleModel checkRotationAngle(int tp_angolo, double error_s, double TVE, double TVN, double KSI_gs, double m_abs, int N_Points, HashMap<Integer, Point3DGmtModel> sdr_abs_points, HashMap<Integer, Point3DGmtModel> sdr_rel_points)
    {
        // For each valid pair, predicts the absolute X and then Y from the relative point, using
        // the candidate angle, scale and translation, and fails at the first coordinate whose
        // error exceeds error_s. A failure returns the next candidate; after candidate 4 it wraps
        // to 1 and the tolerance grows to (e + 1)² − 1 = 2e + e², so 0.01 becomes 0.0201 and then
        // 0.04060401. When every pair passes, or none is valid, the inputs return unchanged with a
        // true flag.
        for(int idx=0; idx < N_Points; ++idx) {

            Point3DGmtModel curr_eg_rel_point = sdr_rel_points.get(idx)
                    , curr_es_abs_point = sdr_abs_points.get(idx);

            // salto i punti mancanti
            if (curr_es_abs_point == null || curr_eg_rel_point == null) {
                continue;
            }

            // Predicted x = m(cos K·X + sin K·Y) + TVE, the same form that
            // CartesianoToRototraslato applies.
            double x_sRot = (Math.sin(KSI_gs) * curr_eg_rel_point.getY() * m_abs) + ((Math.cos(KSI_gs) * curr_eg_rel_point.getX() * m_abs) + TVE);
            double error_x = Math.abs(curr_es_abs_point.getX() - x_sRot);

            if (error_x > error_s) {
                int currTrial = tp_angolo + 1;
                double nextError = error_s;
                if (currTrial == 5) {
                    nextError = Math.pow(error_s + 1.0, 2.0) - 1.0;
                    currTrial = 1;
                }

                return new RTBCheckAngleModel(currTrial, nextError, Boolean.FALSE);
            }

            // Predicted y = m(cos K·Y − sin K·X) + TVN; Y is tested only after X has passed for
            // this pair.
            double y_sRot = (Math.cos(KSI_gs) * curr_eg_rel_point.getY() * m_abs) + (TVN - (Math.sin(KSI_gs) * curr_eg_rel_point.getX() * m_abs));
            double error_y = Math.abs(curr_es_abs_point.getY() - y_sRot);

            if (error_y > error_s) {
                int currTrial = tp_angolo + 1;
                double nextError = error_s;
                if (currTrial == 5) {
                    nextError = Math.pow(error_s + 1.0, 2.0) - 1.0;
                    currTrial = 1;
                }

                return new RTBCheckAngleModel(currTrial, nextError, Boolean.FALSE);
            }
        }

        return new RTBCheckAngleModel(tp_angolo, error_s, Boolean.TRUE);
    }

    /**
     * Applies X' = Tx + s(cos θ·X + sin θ·Y), Y' = Ty + s(cos θ·Y − sin θ·X) and Z' = Z + Tz, the
     * model that CalculateRototraslazioneBaricentrica fits; Z is not scaled. A null point gives
     * null, a null translation becomes a new Point3DGmtModel and a null rotation becomes 0.
     * Example: θ = 90°, s = 1 and no translation map (1, 0) to (0, −1).
     */
    @Nullable
    public static Point3DGmtModel CartesianoToRototraslato(Point3DGmtModel point, Point3DGmtModel translation, AngleModel rotation, Double scale)
    {
        if(point == null)
        { return null; }

        if(translation == null)
        { translation = new Point3DGmtModel(); }

        double rotRad;
        if(rotation != null)
        { rotRad = rotation.toRAngle().getRadians(); }
        else
        { rotRad = 0.d; }

        // The scale goes through DoubleUtils.parseToNotNullable before it is unboxed in the
        // arithmetic below.
        Double scaleValue = DoubleUtils.parseToNotNullable(scale);

        Point3DGmtModel retValue = new Point3DGmtModel();
        retValue.setX(
                (translation.getX() + scaleValue * (Math.cos(rotRad) * point.getX()))
                        + scaleValue * (Math.sin(rotRad) * point.getY())
        );
        retValue.setY(
                (translation.getY() - scaleValue * (Math.sin(rotRad) * point.getX()))
                        + scaleValue * (Math.cos(rotRad) * point.getY())
        );
        retValue.setZ(point.getZ() + translation.getZ());

        return retValue;
    }

    /**
     * Inverts CartesianoToRototraslato. Y is solved with tan θ, using cos θ + sin θ·tan θ = 1/cos
     * θ, and X is then recovered from Y. Z is the given Z minus the translation Z.
     */
    @Nullable
    public static Point3DGmtModel RototraslatoToCartesiano(Point3DGmtModel point, Point3DGmtModel translation, AngleModel rotation, Double scale)
    {
        if(point == null)
        { return null; }

        if(translation == null)
        { translation = new Point3DGmtModel(); }

        double rotDegrees;
        double rotRad;
        if(rotation != null)
        {
            rotDegrees = rotation.toDDAngle().getDecimalDegrees();
            rotRad = rotation.toRAngle().getRadians();
        }
        else
        {
            rotDegrees = 0.d;
            rotRad = 0.d;
        }

        Double scaleValue = DoubleUtils.parseToNotNullable(scale);

        // sui multipli di 90° sposto di poco l'angolo
        if((rotDegrees % 90.0) == 0.0)
        { rotRad += 1e-9; }

        // At exact multiples of 90°, the angle was moved by 1e-9 rad so that tan θ stays finite
        // and cos θ stays nonzero. The test is an exact equality, so 0° and 180° are moved too.
        // Example: (0, −1) with θ = 90° and s = 1 gives Y ≈ 1e-9 and X ≈ −tan θ·Y ≈ 1, recovering
        // (1, 0).
        Point3DGmtModel retValue = new Point3DGmtModel();
        retValue.setY(
                ((Math.tan(rotRad) * point.getX() + (point.getY() - translation.getY())) - Math.tan(rotRad) * translation.getX())
                        / (scaleValue * (Math.cos(rotRad) + Math.sin(rotRad) * Math.tan(rotRad)))
        );
        // X reads retValue.getY(), so Y must be set first.
        retValue.setX(
                (point.getX() / (scaleValue * Math.cos(rotRad)))
                        - (translation.getX() / (scaleValue * Math.cos(rotRad)))
                        - Math.tan(rotRad) * retValue.getY()
        );
        retValue.setZ(point.getZ() - translation.getZ());

        return retValue;
    }

    /**
     * Computes a zone number from a longitude. The radians are scaled by DGeometric.PI_BELOW_180,
     * shifted by 180, divided by 6 and raised by 1, then converted to a short by ShortUtils. A
     * null longitude becomes a default-constructed AngleModel. Example: a scaled longitude of 12
     * gives 192 / 6 + 1 = 33.0.
     */
    public static short DeterminaFuso(AngleModel longitude)
    {
        double lngRad = (longitude == null ? new AngleModel() : longitude).toRAngle().getRadians();
        short fuso = ShortUtils.parseToNotNullable(Double.valueOf((DGeometric.PI_BELOW_180.doubleValue() * lngRad + 180.0) / 6.0 + 1.0));

        // i fusi UTM validi vanno da 1 a 60
        return (fuso < 1 || fuso > 60) ? (short) 0 : fuso;
    }
    //endregion

    //region LOCALI
    @Nullable
    public static Point3DGmtModel GeocentricheToLocali(Point3DGmtModel geocentricPoint, Point3DGmtModel localCSTreference, EUTMDatum datum, ERSPCLAltitudeType altitudeType)
    {
        // Turns a geocentric point into east-north-up coordinates about a reference. A null point
        // or reference, or an UNKNOWN datum or altitude type, gives null. The difference vector is
        // reference minus point. The rotation uses the latitude and longitude of geocentricPoint
        // itself, obtained through GeocentricheToGeografiche.
        if(geocentricPoint == null || localCSTreference == null || datum == EUTMDatum.UNKNOWN || altitudeType == ERSPCLAltitudeType.UNKNOWN)
        { return null; }

        /**
         * 1. per prima cosa recupero le coordinate geografiche del punto d'origine.
         *
         * 2. recupero la differenza tra il punto d'origine e il
         * punto che devo convertire
         *
         * 3. procedo a convertire la differenza tra i due punti
         * in locali utilizzando la latitudine e longitudine del punto d'origine
         *
         * 4. se il tipo di conversione in locali è "ERSPCLAltitudeType.ON_LOCAL_SPHERE"
         * aggiungo all'altezza la curvatura della sfera locale
         * */

        Point3DGgrModel _geografiche = GeocentricheToGeografiche(geocentricPoint, datum);
        if(_geografiche == null)
        { return null; }

        Point3DGmtModel
                _refPoint = localCSTreference.toPoint3DGmtModel();

        Point3DGmtModel
                deltaXYZ = _refPoint;

        deltaXYZ.setX( deltaXYZ.getX() - geocentricPoint.getX() );
        deltaXYZ.setY( deltaXYZ.getY() - geocentricPoint.getY() );
        deltaXYZ.setZ( deltaXYZ.getZ() - geocentricPoint.getZ() );

        double φ1 = _geografiche.getLatitude().toRAngle().getRadians();
        double λ1 = _geografiche.getLongitude().toRAngle().getRadians();

        Point3DGmtModel retValue = new Point3DGmtModel();

        // Rows of the east-north-up rotation: E = −sin λ·dX + cos λ·dY; N = −sin φ cos λ·dX − sin
        // φ sin λ·dY + cos φ·dZ; U = cos φ cos λ·dX + cos φ sin λ·dY + sin φ·dZ. Example: at φ = λ
        // = 0 this gives E = dY, N = dZ and U = dX.
        retValue.setX(
                (deltaXYZ.getX() *  -Math.sin(λ1))
                        + (deltaXYZ.getY() * Math.cos(λ1))
        );

        retValue.setY(
                ((deltaXYZ.getX() *  -Math.cos(λ1)) * Math.sin(φ1))
                        - (deltaXYZ.getY() * (Math.sin(φ1) * Math.sin(λ1)))
                        + (deltaXYZ.getZ() * Math.cos(φ1))
        );

        retValue.setZ(
                ((deltaXYZ.getX() * Math.cos(φ1)) * Math.cos(λ1))
                        + (deltaXYZ.getY() * (Math.cos(φ1) * Math.sin(λ1)))
                        + (deltaXYZ.getZ() * Math.sin(φ1))
        );

        // ON_LOCAL_SPHERE raises Z by sqrt(R² + d²) − R, where d is the horizontal distance and R
        // is the datum's mean radius. This is about d²/(2R), so d = 1,000 m with R ≈ 6,371,000 m
        // adds about 0.078 m.
        if (altitudeType == ERSPCLAltitudeType.ON_LOCAL_SPHERE)
        {
            // ora calcolo l'altezza dovuta alla curvatura rispetto al punto
            double
                    hpt_deltaXY = Math.sqrt(
                    Math.pow(retValue.getY(), 2)
                            + Math.pow(retValue.getX(), 2)
                );

            double
                    hpt_geografiche = Math.sqrt(
                    Math.pow(meanRadiusAtLatitude(φ1, datum), 2)
                            + Math.pow(hpt_deltaXY, 2)
                ) - meanRadiusAtLatitude(φ1, datum);

            retValue.setZ(retValue.getZ() + hpt_geografiche);
        }

        return retValue;
    }

    @Nullable
    public static Point3DGmtModel GeograficheToLocali(Point3DGgrModel geographicPoint, Point3DGgrModel localCSTreference, EUTMDatum datum, ERSPCLAltitudeType altitudeType)
    {
        // Uses the same east-north-up projection as GeocentricheToLocali, but both points start as
        // geographic and go through GeograficheToGeocentriche. The difference is reference minus
        // point, and the rotation uses geographicPoint's own latitude and longitude.
        if(geographicPoint == null || localCSTreference == null || datum == EUTMDatum.UNKNOWN || altitudeType == ERSPCLAltitudeType.UNKNOWN)
        { return null; }

        // 1. per prima cosa recupero le coordinate geocentriche.
        Point3DGmtModel geocentric_reference = GeograficheToGeocentriche(geographicPoint, datum);
        if(geocentric_reference == null)
        { return null; }

        // This converted reference is then overwritten in place with the difference vector.
        Point3DGmtModel geographicPointInCart = GeograficheToGeocentriche(localCSTreference, datum);
        if(geographicPointInCart == null)
        { return null; }

        // adesso determino la differenza tra due punti
        geographicPointInCart.setX(geographicPointInCart.getX() - geocentric_reference.getX());
        geographicPointInCart.setY(geographicPointInCart.getY() - geocentric_reference.getY());
        geographicPointInCart.setZ(geographicPointInCart.getZ() - geocentric_reference.getZ());

        Point3DGmtModel retValue = new Point3DGmtModel();

        double
                latRad = geographicPoint.getLatitude().toRAngle().getRadians(),
                lngRad = geographicPoint.getLongitude().toRAngle().getRadians();

        retValue.setX(
                (geographicPointInCart.getX() * -Math.sin(lngRad))
                + (geographicPointInCart.getY() * Math.cos(lngRad))
        );

        retValue.setY(
                (geographicPointInCart.getX() * -Math.cos(lngRad) * Math.sin(latRad))
                - (geographicPointInCart.getY() * Math.sin(latRad) * Math.sin(lngRad))
                + (geographicPointInCart.getZ() * Math.cos(latRad))
        );

        retValue.setZ(
                (geographicPointInCart.getX() * (Math.cos(latRad) * Math.cos(lngRad)))
                + (geographicPointInCart.getY() * (Math.cos(latRad) * Math.sin(lngRad)))
                + (geographicPointInCart.getZ() * Math.sin(latRad))
        );

        // The curvature step mirrors GeocentricheToLocali, with R taken at geographicPoint's
        // latitude.
        if (altitudeType == ERSPCLAltitudeType.ON_LOCAL_SPHERE)
        {
            // ora calcolo l'altezza dovuta alla curvatura rispetto al punto
            double
                    hpt_deltaXY = Math.sqrt(
                    (retValue.getY() * retValue.getY())
                    + (retValue.getX() * retValue.getX())
                );

            double
                    hpt_geografiche = Math.sqrt(
                    Math.pow(meanRadiusAtLatitude(latRad, datum), 2)
                    + (hpt_deltaXY * hpt_deltaXY)
                ) - meanRadiusAtLatitude(latRad, datum);

            retValue.setZ(retValue.getZ() + hpt_geografiche);
        }

        return retValue;
    }

    @Nullable
    public static Point3DGmtModel LocaliToGeocentriche(Point3DGgrModel localCSTreference, Point3DGmtModel localPoint, EUTMDatum datum, ERSPCLAltitudeType altitudeType)
    {
        // Inverse of the east-north-up step. If ON_LOCAL_SPHERE is chosen, the curvature lift is
        // removed first. The vector is then rotated back with the transpose of the forward matrix
        // at the reference latitude and longitude, and the reference's geocentric position is
        // added.
        if(localCSTreference == null || localPoint == null || datum == EUTMDatum.UNKNOWN || altitudeType == ERSPCLAltitudeType.UNKNOWN)
        { return null; }

        double
                φ1 = localCSTreference.getLatitude().toRAngle().getRadians(),
                λ1 = localCSTreference.getLongitude().toRAngle().getRadians();

        double
                x = localPoint.getX(),
                y = localPoint.getY(),
                z = localPoint.getZ();

        if (altitudeType == ERSPCLAltitudeType.ON_LOCAL_SPHERE)
        {
            // tolgo l'altezza dovuta alla curvatura della sfera locale
            double
                    hpt_deltaXY = Math.pow(Math.sqrt(Math.pow(y, 2) + Math.pow(x, 2)), 2);

            z -= Math.sqrt(Math.pow(meanRadiusAtLatitude(φ1, datum), 2) + hpt_deltaXY) - meanRadiusAtLatitude(φ1, datum);
        }

        Point3DGmtModel geocentric_reference = GeograficheToGeocentriche(localCSTreference, datum);
        if(geocentric_reference == null)
        { return null; }

        Point3DGmtModel retValue = new Point3DGmtModel();

        retValue.setX(
                -Math.sin(λ1) * x
                - Math.cos(λ1) * Math.sin(φ1) * y
                + Math.cos(λ1) * Math.cos(φ1) * z
        );

        retValue.setY(
                Math.cos(λ1) * x
                - Math.sin(λ1) * Math.sin(φ1) * y
                + Math.sin(λ1) * Math.cos(φ1) * z
        );

        // Z needs only the north and up components, because the east axis has no geocentric Z
        // part.
        retValue.setZ(
                Math.sin(φ1) * z
                + Math.cos(φ1) * y
        );

        retValue.setX(geocentric_reference.getX() + retValue.getX());
        retValue.setY(geocentric_reference.getY() + retValue.getY());
        retValue.setZ(geocentric_reference.getZ() + retValue.getZ());

        return retValue;
    }

    @Nullable
    public static Point3DGgrModel LocaliToGeografiche(Point3DGgrModel localCSTreference, Point3DGmtModel localPoint, EUTMDatum datum, ERSPCLAltitudeType altitudeType)
    {
        // Chains LocaliToGeocentriche and GeocentricheToGeografiche with the same datum, returning
        // null if either step does.
        if(localCSTreference == null || localPoint == null || datum == EUTMDatum.UNKNOWN || altitudeType == ERSPCLAltitudeType.UNKNOWN)
        { return null; }

        Point3DGmtModel geocentricPoint = LocaliToGeocentriche(localCSTreference, localPoint, datum, altitudeType);
        if(geocentricPoint == null)
        { return null; }

        return GeocentricheToGeografiche(geocentricPoint, datum);
    }

    @Nullable
    public static Point3DGgrModel GeocentricheToGeografiche(Point3DGmtModel geocentricPoint, EUTMDatum datum)
    {
        // Closed-form geographic conversion. p is the distance from the polar axis and theta =
        // atan(a·z / (b·p)). Latitude = atan((z + e'²·b·sin³θ) / (p − e²·a·cos³θ)), with e² and
        // e'² rebuilt from the semi-axes. A null point or an UNKNOWN datum gives null.
        if(geocentricPoint == null || datum == EUTMDatum.UNKNOWN)
        { return null; }

        double hxy_semiaxis = Math.sqrt(
             (geocentricPoint.getY() * geocentricPoint.getY())
            + (geocentricPoint.getX() * geocentricPoint.getX())
        );
        Point3DGgrModel retValue = new Point3DGgrModel();

        // A point on the polar axis (p = 0) returns a new Point3DGgrModel with nothing set on it.
        if(hxy_semiaxis == 0.d)
        { return retValue; }

        double z = geocentricPoint.getZ();

        Double  aValue = null
                , bValue = null;

        switch(datum)
        {
            case ROMA40:
            case ED50:
            { // Ellissoide Internazionale
                // semimaggiore asse terrestre
                aValue = INTERNATIONAL_SEMI_MAJOR_AXIS;
                // semiminore asse terrestre
                bValue = INTERNATIONAL_SEMI_MINOR_AXIS;
                break;
            }
            case WGS84:
            {
                aValue = WGS84_SEMI_MAJOR_AXIS;
                bValue = WGS84_SEMI_MINOR_AXIS;
                break;
            }
            case BESSEL:
            {
                aValue = BESSEL_SEMI_MAJOR_AXIS;
                bValue = BESSEL_SEMI_MINOR_AXIS;
                break;
            }
            default:
                break;
        }

        double latRad = 0.d;
        if(aValue != null)
        {
            double theta = Math.atan( (aValue * z) / (bValue * hxy_semiaxis) );
            // deltaX is (a² − b²)/a², the first eccentricity squared, and deltaY is (a² − b²)/b²,
            // the second; both are derived from the axes rather than read from the constants.
            double deltaX = (Math.pow(aValue, 2) - Math.pow(bValue, 2)) / Math.pow(aValue, 2);
            double deltaY = (Math.pow(aValue, 2) - Math.pow(bValue, 2)) / Math.pow(bValue, 2);

            double pow = Math.pow(Math.sin(theta), 3);
            double powX = Math.pow(Math.cos(theta), 3);

            latRad = Math.atan( (pow * (deltaY * bValue) + z) / ( hxy_semiaxis - powX * (deltaX * aValue)) );

            retValue.setLatitude(
                    (new RAngleModel()).setRadians(latRad)
            );
        }

        // Longitude uses the half-angle identity λ = 2·atan(y / (x + p)), which covers the full
        // circle without a quadrant test. Example: x = 0, y = 1 gives p = 1 and 2·atan(1) = π/2.
        // On the negative x axis x + p is 0, the quotient is 0/0 and the result is NaN.
        double lngRad = Math.atan(geocentricPoint.getY() / (geocentricPoint.getX() + hxy_semiaxis)) * 2.0;

        retValue.setLongitude(
                (new RAngleModel()).setRadians(lngRad)
        );

        // Altitude is h = p / cos φ − N, with N from normalRadius for the same datum.
        retValue.setAltitude(
                (hxy_semiaxis / Math.cos(latRad)) - GeodesicUtils.normalRadius(latRad, datum)
        );

        return retValue;
    }

    @Nullable
    public static Point3DGmtModel GeograficheToGeocentriche(Point3DGgrModel geographicPoint, EUTMDatum datum)
    {
        // X = (N + h)·cos φ·cos λ and Y = (N + h)·cos φ·sin λ, with N from normalRadius. Z = ((1 −
        // e²)·N + h)·sin φ uses the datum's eccentricity. Example: WGS84 at φ = λ = 0, h = 0 gives
        // (6,378,137, 0, 0). A null point gives null. For UNKNOWN, N is 0, so X and Y reduce to
        // h·cos φ·cos λ and h·cos φ·sin λ, and Z is never set.
        if(geographicPoint == null)
        { return null; }

        double
                φ1 = geographicPoint.getLatitude().toRAngle().getRadians(),
                λ1 = geographicPoint.getLongitude().toRAngle().getRadians(),
                δ = geographicPoint.getAltitude();

        double
                normal = normalRadius(φ1, datum),
                odgPro = normal + δ;

        Point3DGmtModel retValue = new Point3DGmtModel();
        retValue.setX(
                odgPro
                        * Math.cos(φ1)
                        * Math.cos(λ1)
        );
        retValue.setY(
                odgPro
                        * Math.cos(φ1)
                        * Math.sin(λ1)
            );

        switch (datum)
        {
            case ROMA40:
            case ED50:
            {
                retValue.setZ(
                        ((1 - INTERNATIONAL_ECCENTRICITY_SQUARED) * normal + δ)
                        * Math.sin(φ1)
                );

                break;
            }
            case WGS84:
            {
                retValue.setZ(
                        ((1 - WGS84_ECCENTRICITY_SQUARED) * normal + δ)
                        * Math.sin(φ1)
                );

                break;
            }
            case BESSEL:
            {
                retValue.setZ(
                        ((1 - BESSEL_ECCENTRICITY_SQUARED) * normal + δ)
                        * Math.sin(φ1)
                );

                break;
            }
            default:
                break;
        }

        return retValue;
    }
    //endregion

    public static double normalRadius(double latitude, EUTMDatum fromDatum)
    {
        /**
         * Definisco il raggio normale
         * il quale soddisfa la seguente funzione
         * semiMajor_value / sqrt(1 - e^2 * (sin(latRad)^2))
         * */
        double
                semiMajor_value,
                e_Value;

        // Picks the semi-major axis and eccentricity squared for the datum and returns the
        // prime-vertical radius at a latitude in radians. UNKNOWN returns 0, and a null datum
        // throws NullPointerException.
        switch (fromDatum)
        {
            case ROMA40:
            case ED50:
            {
                semiMajor_value = INTERNATIONAL_SEMI_MAJOR_AXIS;
                e_Value = INTERNATIONAL_ECCENTRICITY_SQUARED;
                break;
            }
            case WGS84:
            {
                semiMajor_value = WGS84_SEMI_MAJOR_AXIS;
                e_Value = WGS84_ECCENTRICITY_SQUARED;
                break;
            }
            case BESSEL:
            {
                semiMajor_value = BESSEL_SEMI_MAJOR_AXIS;
                e_Value =  BESSEL_ECCENTRICITY_SQUARED;
                break;
            }
            default:
                return 0.d;
        }

        return (semiMajor_value / Math.sqrt(1 - (Math.pow(Math.sin(latitude), 2) * e_Value)));
    }

    //region COSTANTI
    public enum EUTMDatum
    {
        /**
         * UNKNOWN is ordinal 0 and is what both parse methods return for input that does not
         * match.
         */
        UNKNOWN,
        ROMA40,
        ED50,
        WGS84,
        BESSEL
        ;

        /**
         * Caches values() in declaration order, so parse(Integer) reads constants by ordinal: 0
         * UNKNOWN, 1 ROMA40, 2 ED50, 3 WGS84, 4 BESSEL.
         */
        public static final EUTMDatum[] ALL_VALUES = values();

        public static EUTMDatum[] allValues()
        {
            // Builds a new array on each call, in the same order as values().
            return new EUTMDatum[] { UNKNOWN, ROMA40, ED50, WGS84, BESSEL };
        }

        public static EUTMDatum parse(Integer val)
        {
            EUTMDatum[] curr_values = EUTMDatum.ALL_VALUES;
            // Example: parse(3) gives WGS84, and an index outside 0..4 falls back to UNKNOWN.
            return ( ArrayUtils.isValidIndex(curr_values, val) ? curr_values[val] : UNKNOWN );
        }

        public static EUTMDatum parse(String val)
        {
            if(! StringUtils.isNullOrEmpty(val))
            {
                // valueOf needs the exact constant name, so "WGS84" parses but "wgs84" ends as
                // UNKNOWN. Any exception is swallowed and leads to UNKNOWN.
                try
                { return EUTMDatum.valueOf(val); }
                catch(Exception ex)
                {}
            }

            return UNKNOWN;
        }
    }
    //endregion

    //region UTM
    @Nullable
    public static Point3DGmtModel GeograficheToUTM(Point3DGgrModel geograficoPoint, EUTMDatum fromDatum, Short utmBand)
    {
        // Forward transverse Mercator series with scale factor k0 = 0.9996. ksi is the
        // prime-vertical radius N, eta2 = e'² cos²φ, mu is the longitude offset from the central
        // meridian times cos φ, and M is the meridian arc from a series in e². A null point or an
        // UNKNOWN datum gives null. utmBand selects the central meridian. No false northing is
        // added.
        if(geograficoPoint == null)
        { return null; }

        double
                φ1 = geograficoPoint.getLatitude().toRAngle().getRadians(),
                λ1 = geograficoPoint.getLongitude().toRAngle().getRadians();

        double  semiMajor_value, e_Value;
        int     falseEastingvalue;
        double	lo;

        Short utmBandValue = ShortUtils.parseToNotNullable(utmBand);

        switch (fromDatum)
        {
            case ROMA40:
            {
                // Comparing the Short with an int literal unboxes it, so this is a numeric test.
                // For ROMA40 only bands 32 and 33 get a central meridian and false easting; any
                // other band uses 0 for both.
                if(utmBandValue == 32)
                {
                    lo = -0.0602545835430175;
                    falseEastingvalue = 1500000;
                }else if(utmBandValue == 33)
                {
                    lo = 0.0444651715766421;
                    falseEastingvalue = 2520000;
                }else
                {
                    lo = 0.d;
                    falseEastingvalue = 0;
                }

                // ROMA40 uses the International ellipsoid. The longitude is shifted by
                // ROMA40_MERIDIAN_OFFSET before lo is subtracted, so lo is measured from the
                // shifted origin.
                semiMajor_value = INTERNATIONAL_SEMI_MAJOR_AXIS;
                e_Value = INTERNATIONAL_ECCENTRICITY_SQUARED;
                // sposto la longitudine dell'offset Roma40
                λ1 -= ROMA40_MERIDIAN_OFFSET;
                break;
            }
            case ED50:
            {
                falseEastingvalue = 500000;
                // The central meridian of zone n is (n − 1)·6 − 180 + 3 degrees, converted to
                // radians; the degree part is integer arithmetic. Example: zone 32 gives 186 − 177
                // = 9°, about 0.15708 rad, and zone 33 gives 15°.
                lo = (((utmBandValue-1) * 6) - 180 + 3) * Math.PI / 180;

                semiMajor_value = INTERNATIONAL_SEMI_MAJOR_AXIS;
                e_Value = INTERNATIONAL_ECCENTRICITY_SQUARED;
                break;
            }
            case WGS84:
            {
                falseEastingvalue = 500000;
                lo = (((utmBandValue-1) * 6) - 180 + 3) * Math.PI / 180;

                semiMajor_value = WGS84_SEMI_MAJOR_AXIS;
                e_Value = WGS84_ECCENTRICITY_SQUARED;
                break;
            }
            case BESSEL:
            {
                falseEastingvalue = 500000;
                lo = (((utmBandValue-1) * 6) - 180 + 3) * Math.PI / 180;

                semiMajor_value = BESSEL_SEMI_MAJOR_AXIS;
                e_Value =  BESSEL_ECCENTRICITY_SQUARED;
                break;
            }
            default:
            { return null; }
        }

        /**Costanti Ellissoide**/
        double a = semiMajor_value;		// Raggio Equatoriale
        double E = e_Value;		// Eccentricità^2
        double k0 = 0.9996;               // Fattore di scala UTM

        // E2 is the second eccentricity squared e²/(1 − e²), about 0.0067395 for WGS84.
        double E2 = E / (1d - E);

        double ksi  = a / Math.sqrt(1 - Math.sin(φ1) * (Math.sin(φ1) * E));
        double tan2φ1 = Math.tan(φ1) * Math.tan(φ1);
        double eta2 = Math.cos(φ1) * (Math.cos(φ1) * E2);
        double mu   = (λ1 - lo) * Math.cos(φ1);

        // M -> Arco meridiano
        double E3 = 3.0 * E;
        double E3E = E3 * E;
        double E45 = 45.0 * E * E * E / 1024.0;
        // M1 holds the φ and sin 2φ terms of the meridian arc. M adds the sin 4φ and sin 6φ terms
        // and scales by a. At φ = 0 every sine and tan φ is 0, so a point on the equator has north
        // 0.
        double M1 = (1.0 - E / 4.0 - E3E / 64.0 - E * 5.0 * E * E / 256.0) * φ1
                - Math.sin(φ1 * 2.0) * (E3E / 32.0 + E3 / 8.0 + E45);
        double M = (Math.sin(φ1 * 4.0) * (15.0 * E * E / 256.0 + E45) + M1
                - Math.sin(φ1 * 6.0) * (35.0 * E * E * E / 3072.0)) * a;

        double tan4φ1 = tan2φ1 * tan2φ1;

        // Easting = k0·N·(A + (1 − T + C)A³/6 + (5 − 18T + T² + 72C − 58e'²)A⁵/120) + false
        // easting, where A = mu, T = tan²φ and C = eta2. Example: on the central meridian A = 0,
        // so east equals the false easting: 500,000 for ED50, WGS84 and BESSEL.
        double east = ((72.0 * eta2 + (5.0 - 18.0 * tan2φ1 + tan4φ1) - E2 * 58.0) * mu * mu * mu * mu * mu / 120.0
                + ((1.0 - tan2φ1 + eta2) * mu * mu * mu / 6.0 + mu)) * (k0 * ksi) + falseEastingvalue;

        // Northing = k0·(M + N tan φ·(A²/2 + (5 − T + 9C + 4C²)A⁴/24 + (61 − 58T + T² + 600C −
        // 330e'²)A⁶/720)).
        double north = (((eta2 * 600.0 + (61.0 - tan2φ1 * 58.0 + tan4φ1) - E2 * 330.0) * mu * mu * mu * mu * mu * mu / 720.0
                + ((4.0 * eta2 * eta2 + (9.0 * eta2 + (5.0 - tan2φ1))) * mu * mu * mu * mu / 24.0 + mu * mu / 2.0))
                * (Math.tan(φ1) * ksi) + M) * k0;

        // The altitude is copied unchanged into Z.
        return new Point3DGmtModel().setX(east).setY(north).setZ(geograficoPoint.getAltitude());
    }

    @Nullable
    public static Point3DGgrModel UTMToGeografiche(Point3DGmtModel utmPoint, EUTMDatum datum, Short utmBand)
    {
        // Inverse transverse Mercator series through the footpoint latitude. mu is the rectifying
        // latitude from northing / k0; it is corrected by sin 2μ, sin 4μ and sin 6μ terms in e1.
        // Latitude and longitude then come from series in D = x / (k0·N1). A null point or an
        // UNKNOWN datum gives null. The false easting is removed from X, but no false northing is
        // removed from Y, matching GeograficheToUTM.
        if(utmPoint == null || datum == EUTMDatum.UNKNOWN)
        { return null; }

        double semiMajorAxisValue;
        double eccentricitySquareValue;
        int falseEastingvalue = 0;
        double meridian;
        Short utmBandValue = ShortUtils.parseToNotNullable(utmBand);

        switch (datum)
        {
            case ROMA40:
            {
                // For ROMA40, bands other than 32 and 33 use meridian 0 and false easting 0. The
                // offset added below undoes the subtraction that GeograficheToUTM makes.
                if(utmBandValue == 32)
                { meridian = -0.0602545835430175; falseEastingvalue = 1500000; }
                else if(utmBandValue == 33)
                { meridian = 0.0444651715766421; falseEastingvalue = 2520000; }
                else
                { meridian = 0.d; }
                // Longitudine riportata dal meridiano di Roma a Greenwich
                meridian += ROMA40_MERIDIAN_OFFSET;

                semiMajorAxisValue = INTERNATIONAL_SEMI_MAJOR_AXIS;
                eccentricitySquareValue = INTERNATIONAL_ECCENTRICITY_SQUARED;
                break;
            }
            case ED50:
            {
                // Same central-meridian rule as GeograficheToUTM, but in floating point here: band
                // 32 gives 9°.
                meridian = (((utmBandValue - 1.0) * 6.0) - 180.0 + 3.0) * Math.PI / 180.0;
                semiMajorAxisValue = INTERNATIONAL_SEMI_MAJOR_AXIS;
                eccentricitySquareValue = INTERNATIONAL_ECCENTRICITY_SQUARED;
                falseEastingvalue = 500000;
                break;
            }
            case WGS84:
            {
                meridian = (((utmBandValue - 1.0) * 6.0) - 180.0 + 3.0) * Math.PI / 180.0;
                semiMajorAxisValue = WGS84_SEMI_MAJOR_AXIS;
                eccentricitySquareValue = WGS84_ECCENTRICITY_SQUARED;
                falseEastingvalue = 500000;
                break;
            }
            case BESSEL:
            {
                meridian = (((utmBandValue - 1.0) * 6.0) - 180.0 + 3.0) * Math.PI / 180.0;
                semiMajorAxisValue = BESSEL_SEMI_MAJOR_AXIS;
                eccentricitySquareValue = BESSEL_ECCENTRICITY_SQUARED;
                falseEastingvalue = 500000;
                break;
            }
            default:
            {
                meridian = 0.d;
                semiMajorAxisValue = 0.d;
                eccentricitySquareValue = 0.d;
                break;
            }
        }

        double k0 = 0.9996;
        double oneMinusE = 1 - eccentricitySquareValue;
        // e1 = (1 − sqrt(1 − e²)) / (1 + sqrt(1 − e²)) is the series parameter for the footpoint
        // latitude, about 0.0016792 for WGS84.
        double e1 = (1 - Math.sqrt(oneMinusE)) / (Math.sqrt(oneMinusE) + 1);
        double x = utmPoint.getX() - falseEastingvalue;
        double y = utmPoint.getY();
        double ee = eccentricitySquareValue / oneMinusE;
        // μ = y / k0 / (a·(1 − e²/4 − 3e⁴/64 − 5e⁶/256)) turns the arc length into a rectifying
        // latitude. Example: y = 0 gives μ = 0 and footpoint latitude 0.
        double μ = y / k0 / ((1 - eccentricitySquareValue / 4 - eccentricitySquareValue * 3 * eccentricitySquareValue / 64 - eccentricitySquareValue * 5 * eccentricitySquareValue * eccentricitySquareValue / 256) * semiMajorAxisValue);

        // Footpoint latitude φ1 = μ + (3e1/2 − 27e1³/32)·sin 2μ + (21e1²/16 − 55e1⁴/32)·sin 4μ +
        // (151e1³/96)·sin 6μ, built up over three steps.
        double lat1Rad = Math.sin(μ * 2) * (e1 * 3 / 2 - 27 * e1 * e1 * e1 / 32) + μ;
        lat1Rad = Math.sin(μ * 4) * (21 * e1 * e1 / 16 - 55 * e1 * e1 * e1 * e1 / 32) + lat1Rad;
        lat1Rad = Math.sin(μ * 6) * (151 * e1 * e1 * e1 / 96) + lat1Rad;

        Double lat1Degree = (new RAngleModel()).setRadians(lat1Rad).toDDAngle().getDecimalDegrees();
        // When the footpoint latitude is exactly a multiple of 90 degrees, including 0 for y = 0,
        // it is moved by 1e-9 rad so the tangent and cosine below stay usable.
        if((lat1Degree % 90) == 0){ lat1Rad +=  1e-9;}

        // N1 and R1 are the prime-vertical and meridian radii at the footpoint; T1 = tan² and C1 =
        // e'²·cos² there. D is the easting offset divided by k0·N1.
        double N1 = semiMajorAxisValue / Math.sqrt(1 - Math.sin(lat1Rad) * (Math.sin(lat1Rad) * eccentricitySquareValue));
        double T1 = Math.tan(lat1Rad) * Math.tan(lat1Rad);
        double C1 = Math.cos(lat1Rad) * (Math.cos(lat1Rad) * ee);
        double R1 = semiMajorAxisValue * oneMinusE / Math.pow(1 - Math.sin(lat1Rad) * (Math.sin(lat1Rad) * eccentricitySquareValue), 1.5);
        double D = x / (k0 * N1);
        double tanRatio = Math.tan(lat1Rad) * N1 / R1;
        double C1sq3 = 3 * C1 * C1;

        // Longitude = central meridian + (D − (1 + 2T1 + C1)D³/6 + (5 − 2C1 + 28T1 − 3C1² + 8e'² +
        // 24T1²)D⁵/120) / cos φ1. Example: x equal to the false easting gives D = 0 and returns
        // the central meridian.
        double lngRad = ((24 * T1 * T1 + (ee * 8 + (28 * T1 + (5 - C1 * 2) - C1sq3))) * D * D * D * D * D / 120
                + (D - (T1 * 2 + 1 + C1) * D * D * D / 6)) / Math.cos(lat1Rad) + meridian;

        // Latitude = φ1 − (N1 tan φ1 / R1)·(D²/2 − (5 + 3T1 + 10C1 − 4C1² − 9e'²)D⁴/24 + (61 +
        // 90T1 + 298C1 + 45T1² − 252e'² − 3C1²)D⁶/720).
        double latRad = lat1Rad - ((45 * T1 * T1 + (298 * C1 + (90 * T1 + 61)) - 252 * ee - C1sq3) * D * D * D * D * D * D / 720
                + (D * D / 2 - (10 * C1 + (T1 * 3 + 5) - 4 * C1 * C1 - 9 * ee) * D * D * D * D / 24)) * tanRatio;

        // The altitude is copied unchanged from Z.
        return new Point3DGgrModel()
                .setLatitude(new RAngleModel().setRadians(latRad))
                .setLongitude(new RAngleModel().setRadians(lngRad))
                .setAltitude(utmPoint.getZ());
    }
    //endregion
}
