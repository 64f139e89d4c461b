/*
 * Converts survey points between geographic latitude/longitude/altitude, geocentric Cartesian,
 * transverse-Mercator grid and local Cartesian frames on four ellipsoid choices, and fits a
 * weighted 2D rototranslation with scale between two point sets. A datum picks its semi-major
 * axis, semi-minor axis and squared eccentricity from the static constants, with ROMA40 and ED50
 * sharing the international ellipsoid. Local conversions pass through geocentric form: a reference
 * position is subtracted and the delta rotated by the reference latitude and longitude, and the
 * way back applies the transposed rotation and adds the reference again. The ON_LOCAL_SPHERE
 * altitude type adds or removes a sphere drop built from meanRadiusOfCurvature.
 * CalculateRototraslazioneBaricentrica computes weighted centroids and a closed-form scale and
 * rotation, then loops with checkBaricentricAngle to choose the rotation's quadrant before storing
 * per-pair residuals.
 */
package it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Utils;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.ShortUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.AngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;
import it.quatalia.tpad.Modules.Root.Models.Books.ReferenceSystems.RotoTranslations.BRSRTCalculationModel;
import it.quatalia.tpad.Modules.Root.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Defines.DGeometric;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCLAltitudeType;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Models.ReferenceSystems.RotoTranslations.RSRTBaricentricResultModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Models.RotoTranslations.Baricentrics.Angles.RTBCheckAngleModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members, so the ellipsoid constants below are shared by every conversion;
 * changing one at runtime changes all later results.
 */
public abstract class GeodesicUtils
{
    /**
     * Datum selector read by every conversion switch; ROMA40 and ED50 always resolve to the same
     * international ellipsoid, and UNKNOWN is what both parse overloads fall back to.
     */
    public enum EUTMDatum
    {
        UNKNOWN,
        ROMA40,
        ED50,
        WGS84,
        BESSEL;

        /**
         * Cached in declaration order so parse(Integer) can index it: 0 is UNKNOWN, 1 ROMA40, 2
         * ED50, 3 WGS84, 4 BESSEL. Reordering or inserting constants changes which stored integer
         * maps to which datum.
         */
        public static final EUTMDatum[] datums = EUTMDatum.values();

        /**
         * Example: parse(3) returns WGS84, while 5, -1 or any index ArrayUtils.isValidIndex
         * rejects returns UNKNOWN.
         */
        public static EUTMDatum parse(Integer value)
        {
            if(ArrayUtils.isValidIndex(datums, value))
                return EUTMDatum.datums[value];
            return EUTMDatum.UNKNOWN;
        }

        /**
         * Enum.valueOf needs the exact constant name, so "WGS84" parses but "wgs84" or " WGS84"
         * throws IllegalArgumentException, which is swallowed and gives UNKNOWN; null or empty
         * input skips the lookup entirely.
         */
        public static EUTMDatum parse(String value)
        {
            if (!StringUtils.isNullOrEmpty(value))
            {
                try
                {
                    return EUTMDatum.valueOf(value);
                }
                catch (Exception ignored)
                {
                }
            }
            return EUTMDatum.UNKNOWN;
        }

    }

    /**
     * Fallback radius in meters that meanRadiusOfCurvature returns for a datum with no ellipsoid;
     * the haversine and planar distance methods use their own 6.371E06 instead.
     */
    public static double meanEarthRadius = 6367444.0; //meters



    /**
     * This offset is subtracted from longitude in GeograficheToUTM for ROMA40 only, and added back
     * in UTMToGeografiche.
     */
    public static double romaLongitudeOffset = 0.217334216222507; // offset di longitudine per ROMA40 (radianti)

    // WGS 84 (World Geodetic System)
    public static double wgs84SemiMajorAxis = 6378137.0; // meters
    /**
     * Semi-minor axes are read only by GeocentricheToGeografiche, which derives both of its
     * eccentricities from a and b rather than from the stored squared eccentricity.
     */
    public static double wgs84SemiMinorAxis = 6356752.314; // meters
    /**
     * Read by primeVerticalRadius, meanRadiusOfCurvature, both UTM conversions and
     * GeograficheToGeocentriche whenever the datum is WGS84.
     */
    public static double wgs84EccentricitySquared = 0.00669438;
    public static double wgs84Flattening = 0.00335281066475;
    public static double wgs84SecondEccentricitySquared = 0.006739496819936181;
    public static double wgs84ThirdFlattening = 0.0016792204056686158 ;

    // ED 50 (European Datum 1950) e ROMA 40 (Italian Datum)
    // Ellissoide internazionale (Hayford)
    public static double internationalSemiMajorAxis = 6378388.0; // meters
    public static double internationalSemiMinorAxis = 6356911.946; // meters
    /**
     * Shared by the ROMA40 and ED50 branches of every switch below.
     */
    public static double internationalEccentricitySquared = 0.00672267006219;
    public static double internationalFlattening = 0.003367003387;

    // BESSEL
    public static double besselSemiMajorAxis = 6377397.155; // meters
    public static double besselSemiMinorAxis = 6356078.963; // meters
    public static double besselThirdFlattening = 0.0016741847868128228;
    public static double besselSecondEccentricitySquared = 0.0067192187415815365;
    public static double besselFlattening = 0.003342773182174806;
    /**
     * Used by the BESSEL branches in the same places as the other squared eccentricities.
     */
    public static double besselEccentricitySquared = 0.006674372174975153;








    /**
     * Returns a zone number from a longitude angle; a null angle is replaced by a new AngleModel
     * before conversion to radians.
     */
    public static short DeterminaFuso(AngleModel oAngle)
    {
        double Fuso = 0;
        if (oAngle == null) oAngle = new AngleModel();
        RAngleModel rAngle = oAngle.toRAngle();
        // With d standing for PI_BELOW_180 times the radians, the zone is (d + 180) / 6 + 1; for
        // example d = 9 gives 189 / 6 + 1 = 32.5 before ShortUtils turns it into a short.
        Fuso = ((DGeometric.PI_BELOW_180 * rAngle.getRadians()) + 180) / 6 + 1;
        Short OutputParam = ShortUtils.parseToNotNullable(Fuso);
        // Anything outside the 1..60 band is reported as 0, so callers must treat 0 as "no zone"
        // rather than a valid value.
        if (OutputParam < 1 || OutputParam > 60) OutputParam = 0;
        return OutputParam;
    }


    /***********************************************************************************************************************************
    /*
    /* CALCOLO RADIO
    /*
    /**********************************************************************************************************************************/
    public static double primeVerticalRadius(double param0Lat, EUTMDatum datum) // METERS
    {
        // Prime vertical radius N = a / sqrt(1 - e² sin²φ) with φ in radians; at φ = 0 the
        // denominator is 1, so N equals the semi-major axis, e.g. 6378137 m for WGS84.
        switch (datum)
        {
            case ROMA40:
            case ED50:
            {
                return internationalSemiMajorAxis / Math.sqrt(1.0 - internationalEccentricitySquared * Math.pow(Math.sin(param0Lat), 2.0));
            }
            case WGS84:
            {
                return wgs84SemiMajorAxis / Math.sqrt(1.0 - wgs84EccentricitySquared * Math.pow(Math.sin(param0Lat), 2.0));
            }
            case BESSEL:
            {
                return besselSemiMajorAxis / Math.sqrt(1.0 - besselEccentricitySquared * Math.pow(Math.sin(param0Lat), 2.0));
            }
        }
        // Reached only for UNKNOWN; a zero radius flows on into GeograficheToGeocentriche and
        // GeocentricheToGeografiche without any check.
        return 0;
    }

    // Funzioni utili per il calcolo dei raggi di curvatura medi (per ellissoidi)
    public static double meridianRadius(double sinLat0, double major, double eSquared, float k)
    {
        // Raggio di Curvatura al meridiano
        return k * major * (1.0 - eSquared) / Math.pow(Math.sqrt(1.0 - eSquared * Math.pow(sinLat0 , 2.0)), 3.0);
    }

    /**
     * Same N as primeVerticalRadius but taking sin φ and the ellipsoid directly and multiplied by
     * k; the meridianRadius method above gives k·a(1 - e²) / (1 - e² sin²φ)^1.5, both computed
     * from the same sinLat0 so callers can combine them.
     */
    public static double primeVerticalCurvature(double sinLat0, double major, double eSquared, float k)
    {
        // Raggio di curvatura al primo verticale
        return k * major / Math.sqrt(1.0 - eSquared * Math.pow(sinLat0 , 2));
    }

    /**
     * Gaussian mean radius sqrt(N · M) at a latitude in radians, passing k = 1 to both helpers. At
     * the equator on WGS84 N = a and M = a(1 - e²), so the result is a·sqrt(1 - e²), about 6356752
     * m; null latitude returns null.
     */
    @Nullable
    public static Double meanRadiusOfCurvature(@Nullable Double latitude, EUTMDatum option)
    {
        if(latitude == null) return null;
        Double radius = null;
        double sinLat0 = Math.sin(latitude);
        switch (option)
        {
            case ROMA40:
            case ED50:
            {
                radius = Math.sqrt(primeVerticalCurvature(sinLat0, internationalSemiMajorAxis, internationalEccentricitySquared, 1) * meridianRadius(sinLat0, internationalSemiMajorAxis, internationalEccentricitySquared, 1));
                break;
            }
            case WGS84:
            {
                radius = Math.sqrt(primeVerticalCurvature(sinLat0, wgs84SemiMajorAxis, wgs84EccentricitySquared, 1) * meridianRadius(sinLat0, wgs84SemiMajorAxis, wgs84EccentricitySquared, 1));
                break;
            }
            case BESSEL:
            {
                radius = Math.sqrt(primeVerticalCurvature(sinLat0, besselSemiMajorAxis, besselEccentricitySquared, 1) * meridianRadius(sinLat0, besselSemiMajorAxis, besselEccentricitySquared, 1));
                break;
            }
            default:
            {
                // UNKNOWN lands here and gets the fixed spherical radius, so sphere corrections
                // still produce a number.
                radius = meanEarthRadius;
                break;
            }
        }
        return radius;
    }

    /***********************************************************************************************************************************
    /*
    /* CALCOLO BEARING
    /*
    /**********************************************************************************************************************************/

    public static DDAngleModel calcAngle(Double x, Double y)
    {
        // Angle of the vector (x, y) counterclockwise from the +x axis, shifted by 360 and taken
        // modulo 360 so it falls in [0, 360); for x = 0, y = -1 atan2 gives -90 and the result is
        // 270 degrees.
        return new DDAngleModel().setDecimalDegrees((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }

    /**
     * Azimuth measured from the +Y axis toward +X, in radians within [0, 2π); null deltas are
     * first made non-null by DoubleUtils.parseToNotNullable.
     */
    public static RAngleModel calcAzimutAngle(Double deltaX, Double deltaY)
    {
        Double dx = DoubleUtils.parseToNotNullable(deltaX);
        Double dy = DoubleUtils.parseToNotNullable(deltaY);
        // atan(dx / dy) cannot be used when dy is zero, so the two directions along X get fixed
        // angles; dx = dy = 0 yields 0.
        if (dy == 0.0)
        {
            // Direzione lungo l'asse X
            double axisAzimut = 0.0;
            if (dx > 0.0) axisAzimut = Math.PI / 2.0;
            else if (dx < 0.0) axisAzimut = 4.71238898038469;
            return new RAngleModel().setRadians(axisAzimut);
        }
        double azimut = Math.atan(dx / dy);
        // atan only covers (-π/2, π/2), so these steps place the angle in its quadrant: dx = 1, dy
        // = -1 gives atan(-1) = -π/4, plus π = 3π/4; dx = -1, dy = 1 gives -π/4, plus 2π = 7π/4.
        if (dy < 0.0) azimut += Math.PI;
        if (azimut < 0.0) azimut += 2.0 * Math.PI;
        return new RAngleModel().setRadians(azimut);
    }

    /**
     * Initial great-circle bearing from point B toward point A, in decimal degrees within [0,
     * 360); any null input returns null.
     */
    @Nullable
    public static DDAngleModel calcBearingAngle(@Nullable AngleModel latitudeB, @Nullable AngleModel longitudeB,
                                    @Nullable AngleModel latitudeA, @Nullable AngleModel longitudeA)
    {
        if (latitudeB == null || longitudeB == null || latitudeA == null || longitudeA == null) return null;
        RAngleModel LatitudeB = latitudeB.toRAngle();
        RAngleModel longitudeANormalized = longitudeA.toRAngle();
        RAngleModel latitudeANormalized = latitudeA.toRAngle();
        RAngleModel longitudeBNormalized = longitudeB.toRAngle();

        // Spherical bearing formula; for B at (0°, 0°) and A at (0°, 1°) y = sin 1° and x = 0, so
        // atan2 gives 90, i.e. due east.
        double y = Math.sin(longitudeANormalized.getRadians() - longitudeBNormalized.getRadians()) * Math.cos(latitudeANormalized.getRadians());
        double x = Math.cos(LatitudeB.getRadians()) * Math.sin(latitudeANormalized.getRadians()) - Math.sin(LatitudeB.getRadians()) * Math.cos(latitudeANormalized.getRadians()) * Math.cos(longitudeANormalized.getRadians() - longitudeBNormalized.getRadians());
        double bearing = (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
        return new DDAngleModel().setDecimalDegrees(bearing);
    }

    /***********************************************************************************************************************************
    /*
    /* CALCOLO DISTANZE
    /*
    /**********************************************************************************************************************************/
    public static double calcDistanceUsingHaversine(@Nullable AngleModel latitudeB, @Nullable AngleModel longitudeB, @Nullable AngleModel latitudeA, @Nullable AngleModel longitudeA)
    {
        // Null angles become new AngleModel instances here, so a missing coordinate is measured as
        // whatever that default holds rather than rejected.
        AngleModel latb = latitudeB != null ? latitudeB : new AngleModel();
        AngleModel lonb = longitudeB != null ? longitudeB : new AngleModel();
        AngleModel lata =  latitudeA != null ? latitudeA : new AngleModel();
        AngleModel lona = longitudeA != null ? longitudeA : new AngleModel();

        RAngleModel LatitudeB = latb.toRAngle();
        RAngleModel longitudeBNormalized = lonb.toRAngle();
        RAngleModel latitudeANormalized = lata.toRAngle();
        RAngleModel longitudeANormalized = lona.toRAngle();

        double latBR = LatitudeB.getRadians();
        double latAR = latitudeANormalized.getRadians();
        double lonBR = longitudeBNormalized.getRadians();
        double lonAR = longitudeANormalized.getRadians();

        double haverdLat = (latAR - latBR)/2.0;
        double haverdLon = (lonAR - lonBR)/2.0;
        double a = Math.sin(haverdLat) * Math.sin(haverdLat) + Math.cos(latBR) * Math.cos(latAR) * Math.sin(haverdLon) * Math.sin(haverdLon);
        // Central angle from the haversine term a; atan2 of sqrt(a) and sqrt(1 - a) avoids the
        // precision loss acos would have for short distances.
        double c = 2.0 * Math.atan2(Math.sqrt(a), Math.sqrt(1.0-a));
        // Spherical radius fixed at 6371 km; one degree of latitude (c ≈ 0.0174533 rad) gives
        // about 111195 m.
        double d = 6.371E06 * c;
        return d;
    }

    /**
     * Flat approximation: the differences in decimal degrees are combined by Pythagoras, treating
     * a degree of longitude and of latitude alike, then converted to meters through PI_ABOVE_180
     * and the 6371 km radius.
     */
    public static double calcDistanceUsingPitagora(@Nullable AngleModel latitudeB, @Nullable AngleModel longitudeB, @Nullable AngleModel latitudeA, @Nullable AngleModel longitudeA)
    {
        AngleModel latb = latitudeB != null ? latitudeB : new AngleModel();
        AngleModel lonb = longitudeB != null ? longitudeB : new AngleModel();
        AngleModel lata =  latitudeA != null ? latitudeA : new AngleModel();
        AngleModel  lona = longitudeA != null ? longitudeA : new AngleModel();
        DDAngleModel  LatitudeB = latb.toDDAngle();
        DDAngleModel  longitudeBNormalized  = lonb.toDDAngle();
        DDAngleModel  latitudeANormalized = lata.toDDAngle();
        DDAngleModel  longitudeANormalized = lona.toDDAngle();
        double deltaLat = latitudeANormalized.getDecimalDegrees() - LatitudeB.getDecimalDegrees();
        double deltaLon = longitudeANormalized.getDecimalDegrees() - longitudeBNormalized.getDecimalDegrees();
        double deltaCalcolo = (Math.pow(deltaLon , 2) + Math.pow(deltaLat , 2));
        return (DGeometric.PI_ABOVE_180 * (Math.sqrt(deltaCalcolo) * 6.371E06));
    }

    /******************************************************************************************************************************
    /*
    /* Sistemi di coordinate geografici
    /*
    /*****************************************************************************************************************************/
    @Nullable
    public static PointGgrModel CalculateDestinationPoint(@Nullable PointGgrModel point, @Nullable AngleModel oBearingAngle, @Nullable Double oDistance)
    {
        // Spherical direct problem: moves from a start point along a bearing by a distance in
        // meters; any null input returns null.
        if(point==null || oBearingAngle==null || oDistance==null) return null;
        double currentLatitude = point.getLatitude().toRAngle().getRadians();
        double currentLongitude = point.getLongitude().toRAngle().getRadians();
        double bearingAngle = oBearingAngle.toRAngle().getRadians();
        // The radius is the WGS84 Gaussian mean radius at the start latitude, so 10000 m becomes
        // about 10000 / 6.37e6 ≈ 0.00157 rad of arc.
        double angularDistance = oDistance/ meanRadiusOfCurvature(currentLatitude, EUTMDatum.WGS84);
        PointGgrModel outputPoint = new PointGgrModel();
        double afterLatitude = Math.asin(Math.sin(currentLatitude) * Math.cos(angularDistance) + Math.cos(currentLatitude) * Math.sin(angularDistance) * Math.cos(bearingAngle) );
        // The new longitude is the start longitude plus an atan2 offset and is not wrapped back
        // into a fixed range, so results near ±π can fall outside it.
        double afterLongitude = currentLongitude + Math.atan2( Math.sin(bearingAngle) * Math.sin(angularDistance) * Math.cos(currentLatitude), Math.cos(angularDistance) - Math.sin(currentLatitude) * Math.sin(afterLatitude) );
        RAngleModel outputLatitude = new RAngleModel();
        RAngleModel outputLongitude = new RAngleModel();
        // Only latitude and longitude are set on the returned point; its altitude is whatever a
        // new PointGgrModel holds.
        return outputPoint.setLatitude(outputLatitude.setRadians(afterLatitude)).setLongitude(outputLongitude.setRadians(afterLongitude));
    }

    /**
     * localPoint is the geocentric origin and geocentricPoint the point to express; returns the
     * delta rotated into the origin's local frame, or null for any null input or UNKNOWN datum or
     * altitude type.
     */
    @Nullable
    public static PointGmtModel GeocentricheToLocali(@Nullable PointGmtModel localPoint, @Nullable PointGmtModel geocentricPoint, EUTMDatum datum, ERSPCLAltitudeType altitudeType)
    {
        if(localPoint==null || geocentricPoint==null || datum==EUTMDatum.UNKNOWN || altitudeType == ERSPCLAltitudeType.UNKNOWN) return null;

        // The origin's latitude and longitude define the local axes, so this conversion must
        // succeed before the rotation below can be built.
        PointGgrModel ggrPoint = GeocentricheToGeografiche(localPoint, datum);
        if (ggrPoint == null) return null; // Errore conversione

        // The delta vector from origin to point, in geocentric axes, is built on the object
        // returned by toPointGmtModel.
        PointGmtModel localDeltaPoint = geocentricPoint.toPointGmtModel();
        localDeltaPoint.setX(localDeltaPoint.getX() - localPoint.getX());
        localDeltaPoint.setY(localDeltaPoint.getY() - localPoint.getY());
        localDeltaPoint.setZ(localDeltaPoint.getZ() - localPoint.getZ());

        double dLat = ggrPoint.getLatitude().toRAngle().getRadians(); // 2.a) Calcolo Latitudine
        double dLon = ggrPoint.getLongitude().toRAngle().getRadians(); // 2.b) Calcolo Longitudine

        PointGmtModel geocentricToLocalPoint = new PointGmtModel();
        // Rows of the geocentric-to-local rotation: first an axis along increasing longitude, then
        // one along increasing latitude, then the ellipsoid normal, so a point straight above the
        // origin has only a Z component.
        geocentricToLocalPoint.setX((-Math.sin(dLon)) * localDeltaPoint.getX() +
                Math.cos(dLon) * localDeltaPoint.getY());
        geocentricToLocalPoint.setY((-Math.sin(dLat)) * Math.cos(dLon) * localDeltaPoint.getX() -
                Math.sin(dLat) * Math.sin(dLon) * localDeltaPoint.getY() +
                Math.cos(dLat) * localDeltaPoint.getZ());
        geocentricToLocalPoint.setZ(Math.cos(dLat) * Math.cos(dLon) * localDeltaPoint.getX() +
                Math.cos(dLat) * Math.sin(dLon) * localDeltaPoint.getY() +
                Math.sin(dLat) * localDeltaPoint.getZ());

        // Adds sqrt(h² + R²) - R, with h the horizontal distance and R the mean radius at the
        // origin; for h = 1000 m and R ≈ 6.37e6 m this is about 0.0785 m. LocaliToGeocentriche
        // subtracts the same amount.
        if (altitudeType == ERSPCLAltitudeType.ON_LOCAL_SPHERE) // correction for earth curvature
        {
            geocentricToLocalPoint.setZ(geocentricToLocalPoint.getZ() + Math.sqrt(Math.pow(Math.sqrt(
                    (Math.pow(geocentricToLocalPoint.getX(), 2) + Math.pow(geocentricToLocalPoint.getY(), 2))), 2) +
                    Math.pow(meanRadiusOfCurvature(dLat, datum), 2)) - meanRadiusOfCurvature(dLat, datum));
        }
        return geocentricToLocalPoint;
    }




    /**
     * Transverse Mercator forward series with scale 0.9996; latitude and longitude are read in
     * radians, fusoT picks the central meridian, and an unsupported datum returns null. No false
     * northing is added, so southern latitudes yield negative Y.
     */
    @Nullable
    public static PointGmtModel GeograficheToUTM(@Nullable PointGgrModel ggrPoint, EUTMDatum datum, Short fusoT)
    {
        if(ggrPoint == null) return null;
        double latitude = ggrPoint.getLatitude().toRAngle().getRadians();
        double longitude = ggrPoint.getLongitude().toRAngle().getRadians();
        Short Fuso = ShortUtils.parseToNotNullable(fusoT);
        double Falso_E;
        double Lon0, a, e2;
        switch (datum)
        {
            case ROMA40:
            {
                // ROMA40 has fixed central meridians and false eastings only for zones 32 and 33;
                // any other zone falls through with both set to zero.
                if (Fuso == 32)
                {
                    Lon0 = -0.0602545835430175D;
                    Falso_E = 1500000.0D;
                } else if (Fuso == 33)
                {
                    Lon0 = 0.0444651715766421D;
                    Falso_E = 2520000.0D;
                } else
                {
                    Lon0 = 0.0D;
                    Falso_E = 0.0D;
                }
                e2 = internationalEccentricitySquared;
                a = internationalSemiMajorAxis;
                // Longitude is moved by the same offset that UTMToGeografiche adds back to its
                // central meridian, keeping the two conversions inverse to each other.
                longitude -= romaLongitudeOffset;
            }
            break;

            case ED50:
            {
                Falso_E = 500000.0D;
                // Zone-based central meridian in radians: zone 32 gives (31·6 - 177) = 9°, about
                // 0.15708 rad, and zone 33 gives 15°.
                Lon0 = ((Fuso - 1) * 6 - 180 + 3) * Math.PI / 180.0D;
                e2 = internationalEccentricitySquared;
                a = internationalSemiMajorAxis;
            }
            break;

            case WGS84:
            {
                Falso_E = 500000.0D;
                Lon0 = ((Fuso - 1) * 6 - 180 + 3) * Math.PI / 180.0D;
                e2 = wgs84EccentricitySquared;
                a = wgs84SemiMajorAxis;
            }
            break;

            case BESSEL:
            {
                Falso_E = 500000.0D;
                Lon0 = ((Fuso - 1) * 6 - 180 + 3) * Math.PI / 180.0D;
                e2 = besselEccentricitySquared;
                a = besselSemiMajorAxis;
            }
            break;

            default:
                return null;
        }
        // ep2 is the second eccentricity squared, N the prime vertical radius, T = tan²φ, C =
        // ep2·cos²φ and A the longitude offset from the central meridian scaled by cos φ; the e2
        // products are shared by the meridian-arc series.
        double ep2 = e2 / (1.0D - e2);
        double N = a / Math.sqrt(1.0D - Math.sin(latitude) * (Math.sin(latitude) * e2));
        double T = Math.tan(latitude) * Math.tan(latitude);
        double C = Math.cos(latitude) * (Math.cos(latitude) * ep2);
        double A = (longitude - Lon0) * Math.cos(latitude);
        double e2x3 = 3.0D * e2;
        double e4x3 = e2x3 * e2;
        double e6x45 = 45.0D * e2 * e2 * e2 / 1024.0D;
        // Arco di meridiano
        double M0 = (1.0D - e2 / 4.0D - e4x3 / 64.0D - e2 * 5.0D * e2 * e2 / 256.0D) * latitude
                - Math.sin(latitude * 2.0D) * (e4x3 / 32.0D + e2x3 / 8.0D + e6x45);
        // Meridian arc length M from the equator, the truncated series in e², e⁴ and e⁶ times a;
        // at φ = 0 every term is zero, so M = 0.
        double M = (Math.sin(latitude * 4.0D) * (15.0D * e2 * e2 / 256.0D + e6x45) + M0
                - Math.sin(latitude * 6.0D) * (35.0D * e2 * e2 * e2 / 3072.0D)) * a;
        PointGmtModel utmPoint = new PointGmtModel();
        // Easting is the A, A³ and A⁵ series times 0.9996·N plus the false easting; a point on the
        // central meridian has A = 0 and lands exactly on Falso_E, e.g. 500000 for WGS84.
        utmPoint.setX(((72.0D * C + (5.0D - 18.0D * T + T * T) - ep2 * 58.0D) * A * A * A * A * A / 120.0D
                + ((1.0D - T + C) * A * A * A / 6.0D + A)) * (0.9996D * N) + Falso_E);
        // Northing is M plus the A², A⁴ and A⁶ series times N·tan φ, all scaled by 0.9996; on the
        // equator and central meridian it is 0.
        utmPoint.setY((((C * 600.0D + (61.0D - T * 58.0D + T * T) - ep2 * 330.0D) * A * A * A * A * A * A / 720.0D
                + ((4.0D * C * C + (9.0D * C + (5.0D - T))) * A * A * A * A / 24.0D + A * A / 2.0D))
                * (Math.tan(latitude) * N) + M) * 0.9996D);
        // Altitude is carried through unchanged as Z, which UTMToGeografiche reads back as
        // altitude.
        utmPoint.setZ(ggrPoint.getAltitude());
        return utmPoint;
    }

    /**
     * Inverse transverse Mercator: recovers latitude and longitude in radians from grid X
     * (easting) and Y (northing) using the same central meridians, false eastings and ellipsoids
     * as GeograficheToUTM.
     */
    @Nullable
    public static PointGgrModel UTMToGeografiche(@Nullable PointGmtModel point, EUTMDatum datum, Short fusoT)
    {
        if(point == null) return null;
        if(datum==EUTMDatum.UNKNOWN) return null;
        Short Fuso = ShortUtils.parseToNotNullable(fusoT);
        // Starts at zero so ROMA40 zones other than 32 and 33 subtract no false easting, matching
        // the zero used in the forward conversion.
        double Falso_E = 0.0D;
        double Lon0, a, e2;
        switch (datum)
        {
            case ROMA40:
            {
                // For ROMA40 the central meridian gets romaLongitudeOffset added after this
                // choice, undoing the shift applied to longitude in GeograficheToUTM.
                if (Fuso == 32)
                {
                    Lon0 = -0.0602545835430175D;
                    Falso_E = 1500000.0D;
                } else if (Fuso == 33)
                {
                    Lon0 = 0.0444651715766421D;
                    Falso_E = 2520000.0D;
                } else
                {
                    Lon0 = 0.0D;
                }
                // Longitudine riportata dal meridiano di Roma a Greenwich
                Lon0 += romaLongitudeOffset;
                e2 = internationalEccentricitySquared;
                a = internationalSemiMajorAxis;
            }
            break;

            case ED50:
            {
                Lon0 = ((Fuso - 1.0D) * 6.0D - 180.0D + 3.0D) * Math.PI / 180.0D;
                e2 = internationalEccentricitySquared;
                a = internationalSemiMajorAxis;
                Falso_E = 500000.0D;
            }
            break;

            case WGS84:
            {
                Lon0 = ((Fuso - 1.0D) * 6.0D - 180.0D + 3.0D) * Math.PI / 180.0D;
                e2 = wgs84EccentricitySquared;
                a = wgs84SemiMajorAxis;
                Falso_E = 500000.0D;
            }
            break;

            case BESSEL:
            {
                Lon0 = ((Fuso - 1.0D) * 6.0D - 180.0D + 3.0D) * Math.PI / 180.0D;
                e2 = besselEccentricitySquared;
                a = besselSemiMajorAxis;
                Falso_E = 500000.0D;
            }
            break;

            default:
            {
                Lon0 = 0.0D;
                e2 = 0.0D;
                a = 0.0D;
            }
            break;
        }
        double oneMinusE2 = 1.0D - e2;
        // e1 drives the footprint-latitude series; for WGS84 e² = 0.00669438 it is about 0.00168.
        double e1 = (1.0D - Math.sqrt(oneMinusE2)) / (Math.sqrt(oneMinusE2) + 1.0D);
        double Easting = point.getX() - Falso_E;
        double Northing = point.getY();
        double ep2 = e2 / oneMinusE2;
        // mu is the rectifying latitude: the northing divided by the scale factor and by a times
        // the leading coefficient of the meridian-arc series.
        double mu = Northing / 0.9996D / ((1.0D - e2 / 4.0D - e2 * 3.0D * e2 / 64.0D - e2 * 5.0D * e2 * e2 / 256.0D) * a);
        // Latitudine al piede
        double phi1 = Math.sin(mu * 2.0D) * (e1 * 3.0D / 2.0D - 27.0D * e1 * e1 * e1 / 32.0D) + mu;
        // Each step adds the next sine term of the series, so phi1 is the footprint latitude whose
        // meridian arc equals the unscaled northing; a northing of 0 gives mu = 0 and phi1 = 0,
        // which the check below then shifts by 1e-9 rad.
        phi1 = Math.sin(mu * 4.0D) * (21.0D * e1 * e1 / 16.0D - 55.0D * e1 * e1 * e1 * e1 / 32.0D) + phi1;
        phi1 = Math.sin(mu * 6.0D) * (151.0D * e1 * e1 * e1 / 96.0D) + phi1;
        // Correzione errore divisione per 0
        if (new RAngleModel().setRadians(phi1).toDDAngle().getDecimalDegrees() % 90.0D == 0.0D) phi1 += 1.0E-9D;
        // N1, T1, C1 and the meridian radius R1 are evaluated at the footprint latitude, not at
        // the final latitude.
        double N1 = a / Math.sqrt(1.0D - Math.sin(phi1) * (Math.sin(phi1) * e2));
        double T1 = Math.tan(phi1) * Math.tan(phi1);
        double C1 = Math.cos(phi1) * (Math.cos(phi1) * ep2);
        double R1 = a * oneMinusE2 / Math.pow(1.0D - Math.sin(phi1) * (Math.sin(phi1) * e2), 1.5D);
        // D is the easting relative to the false easting, divided by the scale factor and N1; K
        // scales the latitude correction.
        double D = Easting / (0.9996D * N1);
        double K = Math.tan(phi1) * N1 / R1;
        double C1x3 = 3.0D * C1 * C1;
        // Longitude comes back on the same central meridian that the forward conversion used. For
        // ROMA40 that meridian was shifted back by romaLongitudeOffset above.
        double lon = ((24.0D * T1 * T1 + (ep2 * 8.0D + (28.0D * T1 + (5.0D - C1 * 2.0D) - C1x3))) * D * D * D
                * D * D / 120.0D + (D - (T1 * 2.0D + 1.0D + C1) * D * D * D / 6.0D)) / Math.cos(phi1) + Lon0;
        // Latitude is the footprint latitude minus the D², D⁴ and D⁶ correction times K; when
        // Easting equals Falso_E, D = 0 and the result is phi1 itself.
        double lat = phi1 - ((45.0D * T1 * T1 + (298.0D * C1 + (90.0D * T1 + 61.0D)) - 252.0D * ep2 - C1x3) * D
                * D * D * D * D * D / 720.0D + (D * D / 2.0D
                - (10.0D * C1 + (T1 * 3.0D + 5.0D) - 4.0D * C1 * C1 - 9.0D * ep2) * D * D * D * D / 24.0D)) * K;
        // Grid Z is copied back as the altitude, mirroring GeograficheToUTM.
        return new PointGgrModel().setLatitude(new RAngleModel().setRadians(lat)).setLongitude(new RAngleModel().setRadians(lon)).setAltitude(point.getZ());
    }


    /**
     * Inverse of the local conversion: ggrPoint is the geographic origin and localPoint is
     * expressed in its frame; returns geocentric coordinates, or null for any null input or
     * UNKNOWN datum or altitude type.
     */
    @Nullable
    public static PointGmtModel LocaliToGeocentriche(@Nullable PointGgrModel ggrPoint, @Nullable PointGmtModel localPoint, EUTMDatum datum, ERSPCLAltitudeType altitudeType)
    {
        if(ggrPoint==null || localPoint == null || datum==EUTMDatum.UNKNOWN || altitudeType == ERSPCLAltitudeType.UNKNOWN) return null;
        double phi = ggrPoint.getLatitude().toRAngle().getRadians();
        double la = ggrPoint.getLongitude().toRAngle().getRadians();
        double nord = localPoint.getX();
        double est = localPoint.getY();
        double up = localPoint.getZ();

        // Removes the same sphere drop the forward conversions add, computed from the horizontal
        // distance of the first two local components; this must happen before the rotation because
        // the drop is along the local vertical.
        if (altitudeType == ERSPCLAltitudeType.ON_LOCAL_SPHERE) // Correzione sfericità terra
        {
            up = up - (Math.sqrt(Math.pow(Math.sqrt(
                    (Math.pow(nord, 2) + Math.pow(est, 2))), 2) + Math.pow(meanRadiusOfCurvature(phi, datum), 2)) - meanRadiusOfCurvature(phi, datum));
        }
        // Holds the origin's geocentric position, added to the rotated vector at the end.
        PointGmtModel deltaAltitude = GeograficheToGeocentriche(ggrPoint, datum);
        if (deltaAltitude == null) return null;
        PointGmtModel localToLocalePoint = new PointGmtModel();
        // These coefficients are the transpose of the rotation in GeocentricheToLocali and
        // GeograficheToLocali, so the first, second and third local components return in the same
        // order the forward rotation produced them.
        localToLocalePoint.setX(-Math.sin(la) * nord - Math.cos(la) * Math.sin(phi) * est + Math.cos(la) * Math.cos(phi) * up);
        localToLocalePoint.setY(Math.cos(la) * nord - Math.sin(la) * Math.sin(phi) * est + Math.sin(la) * Math.cos(phi) * up);
        localToLocalePoint.setZ(Math.cos(phi) * est + Math.sin(phi) * up);
        localToLocalePoint.setX(localToLocalePoint.getX() + (deltaAltitude.getX()));
        localToLocalePoint.setY(localToLocalePoint.getY() + (deltaAltitude.getY()));
        localToLocalePoint.setZ(localToLocalePoint.getZ() + (deltaAltitude.getZ()));
        return localToLocalePoint;
    }

    /**
     * Local to geographic by chaining LocaliToGeocentriche and GeocentricheToGeografiche with the
     * same datum; a null from either step is passed on.
     */
    @Nullable
    public static PointGgrModel LocaliToGeografiche(@Nullable PointGgrModel ggrPoint, @Nullable PointGmtModel localPoint, EUTMDatum datum, ERSPCLAltitudeType altitudeType)
    {
        if(ggrPoint==null || localPoint == null || datum==EUTMDatum.UNKNOWN || altitudeType == ERSPCLAltitudeType.UNKNOWN) return null;
        PointGmtModel  point = LocaliToGeocentriche(ggrPoint, localPoint, datum, altitudeType);
        if (point == null) return null;
        return GeocentricheToGeografiche(point, datum);
    }

    /**
     * Applies scale, rotation and translation to a plane point: X' = ox + s(x cos α + y sin α), Y'
     * = oy + s(-x sin α + y cos α). A null origin becomes a new PointGmtModel and a null angle
     * means α = 0.
     */
    @Nullable
    public static PointGmtModel CartesianoToRototraslato(@Nullable PointGmtModel point, @Nullable PointGmtModel originPoint, @Nullable AngleModel rotationAngle, @Nullable Double oScale)
    {
        if(point == null) return null;
        if(originPoint == null) originPoint = new PointGmtModel();
        double alfa = 0;
        if (rotationAngle != null)
        {
            alfa = rotationAngle.toRAngle().getRadians();
        }

        Double scale = DoubleUtils.parseToNotNullable(oScale);

        PointGmtModel XY = new PointGmtModel();
        // Example: α = 90°, s = 1, origin at zero and point (1, 0) give X' ≈ 0 and Y' = -1; a
        // scale of 0 collapses X and Y onto the origin.
        XY.setX(originPoint.getX() + scale * (Math.cos(alfa) * point.getX()) + scale * (Math.sin(alfa) * point.getY()));
        XY.setY(originPoint.getY() - scale * (Math.sin(alfa) * point.getX()) + scale * (Math.cos(alfa) * point.getY()));
        // Z is translated but neither scaled nor rotated.
        XY.setZ(point.getZ() + originPoint.getZ());
        return XY; // Punto rototraslato
    }

    /******************************************************************************************************************************
    /*
    /* Calcolo Sistemi di Riferimento
    /*
    /*****************************************************************************************************************************/

    /******************************************************************************************************************************
    /* Funzione: Calcola i parametri di rototraslazione baricentrica tra il sistema relativo e quello assoluto
    /*
    /* Parametri in uscita:
    /*    punto di traslazione, angolo di rotazione, fattore di scala e scarti dei punti
    /*****************************************************************************************************************************/
    @Nullable
    public static RSRTBaricentricResultModel CalculateRototraslazioneBaricentrica(@Nullable BRSRTCalculationModel oInputModel)
    {
        // Input is rejected unless isInputWhole holds; pairs are read from getPoints and null
        // pairs are skipped, so every later loop skips their indexes too.
        if(oInputModel == null || !oInputModel.isInputWhole()) return null;
        BRSRTPairPointModel[] pairsArray = oInputModel.getPoints();
        int nPairCount = pairsArray.length;
        HashMap<Integer, Double> weights = new HashMap<>();
        HashMap<Integer, PointGmtModel> relativePoints = new HashMap<>();
        HashMap<Integer, PointGmtModel> geocentricPoints = new HashMap<>();
        // Points and weights are stored by their array index so residuals can be reported against
        // the same index later.
        for(int i = 0 ; i < nPairCount ; i++)
        {
            BRSRTPairPointModel pair = pairsArray[i];
            if(pair == null) continue;
            PointGmtModel relativePointModel = pair.getRelativeCartesianPoint();
            PointGmtModel geocentricPointModel = pair.getAbsoluteCartesianPoint();
            relativePoints.put(i, relativePointModel);
            geocentricPoints.put(i, geocentricPointModel);
            weights.put(i, pair.getWeight());
        }

        double dSommaPesi = 0;

        PointGmtModel baricentricA = new PointGmtModel();
        PointGmtModel baricentricB = new PointGmtModel();

        for (int i = 0; i < nPairCount; i++)
        {
            PointGmtModel relativePoint = relativePoints.get(i);
            PointGmtModel geocentricPoint = geocentricPoints.get(i);
            if (relativePoint == null || geocentricPoint == null) continue;
            // With weights off every pair counts as 1; with weights on a null weight also counts
            // as 1.
            Double weight = oInputModel.getAreWeightsUsed() ? weights.get(i) : Double.valueOf(1.0d); if (weight == null) weight = 1.0d;

            baricentricA.setX(baricentricA.getX() + weight * geocentricPoint.getX());
            baricentricA.setY(baricentricA.getY() + weight * geocentricPoint.getY());
            baricentricA.setZ(baricentricA.getZ() + weight * geocentricPoint.getZ());

            baricentricB.setX(baricentricB.getX() + weight * relativePoint.getX());
            baricentricB.setY(baricentricB.getY() + weight * relativePoint.getY());
            baricentricB.setZ(baricentricB.getZ() + weight * relativePoint.getZ());
            dSommaPesi += weight;
        }

        // Both centroids divide by the summed weights, so those weights must not add up to zero.
        baricentricA.setX(baricentricA.getX() / dSommaPesi);
        baricentricA.setY(baricentricA.getY() / dSommaPesi);
        baricentricA.setZ(baricentricA.getZ() / dSommaPesi);

        baricentricB.setX(baricentricB.getX() / dSommaPesi);
        baricentricB.setY(baricentricB.getY() / dSommaPesi);
        baricentricB.setZ(baricentricB.getZ() / dSommaPesi);

        RSRTBaricentricResultModel pResult = new RSRTBaricentricResultModel();

        // For 3D transformations the Z translation is the plain difference of the weighted
        // centroid heights; otherwise it is 0.
        pResult.getTranslationPoint().setZ(oInputModel.getIs3DTransformation() ? baricentricA.getZ() - (baricentricB.getZ()) : 0);

        // Sized to the full array, so entries for skipped null pairs stay 0 and are never read by
        // the residual loop.
        double[] dxA = new double[nPairCount];
        double[] dxB = new double[nPairCount];
        double[] dyB = new double[nPairCount];
        double[] dyA = new double[nPairCount];


        double dNumCos = 0, dNumSin = 0, dDen = 0, dScarto;
        for (int i = 0; i < nPairCount; i++)
        {
            PointGmtModel relativePoint = relativePoints.get(i);
            PointGmtModel geocentricPoint = geocentricPoints.get(i);
            if (relativePoint == null || geocentricPoint == null) continue;

            dxA[i] = geocentricPoint.getX() - baricentricA.getX();
            dyA[i] = geocentricPoint.getY() - baricentricA.getY();

            dxB[i] = relativePoint.getX() - baricentricB.getX();
            dyB[i] = relativePoint.getY() - baricentricB.getY();
            Double weight = oInputModel.getAreWeightsUsed() ? weights.get(i) : Double.valueOf(1.0d); if (weight == null) weight = 1.0d;

            // These sums give the closed-form weighted least-squares 2D similarity on centred
            // coordinates, with the same weights as the centroids. dQuoCos = scale*cos and
            // dQuoSin = scale*sin of the rotation from relative to absolute. Z takes no part in them.
            dNumCos += weight * (dxA[i] * dxB[i] + dyA[i] * dyB[i]);
            dNumSin += weight * (-dxA[i] * dyB[i] + dyA[i] * dxB[i]);
            dDen += weight * (dxB[i] * dxB[i] + dyB[i] * dyB[i]);
        }

        // A zero denominator means every relative point sits on its centroid, so no rotation or
        // scale can be derived.
        if(dDen == 0) return null;
        double dQuoCos = dNumCos / dDen;
        double dQuoSin = dNumSin / dDen;
        // Example with weights 1: relative (0,0),(1,0) and absolute (0,0),(0,2) give centred dxB =
        // ∓0.5 and dyA = ∓1, so dNumCos = 0, dNumSin = 1, dDen = 0.5, dQuoSin = 2 and a scale of
        // 2.
        double scaleFactor = Math.sqrt(dQuoCos * dQuoCos + dQuoSin * dQuoSin);

        // Without scale variation the ratios are normalised to a unit vector, so rotation is kept
        // and scale forced to 1; in the example dQuoSin becomes 1.
        if(!oInputModel.getIsWithScaleVariation())
        {
            dQuoCos = dQuoCos / scaleFactor;
            dQuoSin = dQuoSin / scaleFactor;
            scaleFactor = 1.0;
        }

        // With scale variation on, both numerators zero give a zero scale and null is returned.
        if(scaleFactor == 0) return null;

        pResult.setScaleFactor(scaleFactor);

        // Starting tolerance for checkBaricentricAngle, in the units of the absolute coordinates;
        // it widens after each full pass over the four quadrant options.
        double h_alpha = 0.01D;
        double alfa = 0, xt2 = 0, yt2 = 0;


        // tp_an picks one of four angle variants: the atan value, plus π, plus 2π, or π minus it,
        // because atan of the ratio alone loses the quadrant.
        int tp_an = 1; // quadrante dell'angolo di rotazione
        int iteration = 0;
        while (iteration < 100)
        {
            iteration++;
            // alfa follows the sign convention of checkBaricentricAngle, where the relative X term
            // uses cos α and the Y term sin α; a zero cosine ratio fixes alfa at π/2.
            if(dQuoCos != 0) alfa = Math.atan(-dQuoSin / dQuoCos);
            if (dQuoCos == 0) alfa = Math.PI / 2.0D;
            if (tp_an == 2) alfa += Math.PI;
            if (tp_an == 3) alfa += 2.0D * Math.PI;
            if (tp_an == 4) alfa = Math.PI - alfa;
            // Translation is absolute centroid minus rotated and scaled relative centroid; it
            // depends only on the ratios, so it is the same for every quadrant attempt.
            xt2 = (baricentricA.getX() - (baricentricB.getX()) * dQuoCos + (baricentricB.getY()) * dQuoSin);
            yt2 = (baricentricA.getY() - (baricentricB.getY()) * dQuoCos - (baricentricB.getX()) * dQuoSin);
            // In the example dQuoCos is 0, so tp_an 1 gives π/2, which predicts Y = -2 for
            // relative (1, 0) instead of 2; the check moves to tp_an 2, and 3π/2 matches both
            // points.
            RTBCheckAngleModel checkAngle = checkBaricentricAngle(tp_an, h_alpha, xt2, yt2, alfa, scaleFactor, nPairCount, geocentricPoints, relativePoints);
            tp_an = checkAngle.gettp_an();
            h_alpha = checkAngle.getEps();
            if (checkAngle.getControlloAngolo()) break;
        }
        // Returns null once the loop counter has reached 99, so the search must settle before then
        // to produce a result.
        if (iteration + 1 >= 100) return null;


        pResult.getTranslationPoint().setX(xt2).setY(yt2);
        // The stored angle is alfa in the convention used by checkBaricentricAngle, with the
        // translation from xt2 and yt2 above.
        pResult.setRotationAngle(new RAngleModel().setRadians(alfa));

        HashMap<Integer, PointGmtModel> differences = new HashMap<>();

        /******************************************************************************************************************************
        /* Calcolo scarti ed extrascarti traslativi
        /*****************************************************************************************************************************/
        double dSq = 0;
        PointGmtModel difference;
        for (int i = 0; i < nPairCount; i++)
        {
            PointGmtModel relativePoint = relativePoints.get(i);
            PointGmtModel geocentricPoint = geocentricPoints.get(i);
            if (relativePoint == null || geocentricPoint == null) continue;
            difference = new PointGmtModel();
            // Residuals compare centred points: the relative offset rotated and scaled by the
            // ratios minus the absolute offset, so a perfect fit gives 0 in X and Y.
            difference.setX((dxB[i]) * dQuoCos - dyB[i] * dQuoSin - dxA[i]);
            difference.setY(((dxB[i]) * dQuoSin + dyB[i] * dQuoCos - dyA[i]));
            dScarto = Math.sqrt(difference.getX()*difference.getX() + difference.getY()*difference.getY());
            // In 3D the Z residual compares centroid-relative heights after dividing the absolute
            // heights by the scale; in 2D it is 0.
            difference.setZ(oInputModel.getIs3DTransformation() ? baricentricA.getZ() / scaleFactor - (baricentricB.getZ()) - (geocentricPoint.getZ() / scaleFactor - relativePoint.getZ()) : 0);
            dSq += difference.getZ()*difference.getZ();
            differences.put(i, difference);
        }

        double residualZ = Math.sqrt(dSq / nPairCount);

        // Residuals are copied into the result under the original pair index, so skipped null
        // pairs have no entry.
        for (Map.Entry<Integer, PointGmtModel> entry : differences.entrySet())
        {
            if (entry == null) continue;
            pResult.putDifferencePoint(entry.getKey(), entry.getValue());
        }

        return pResult;
    }


    /**
     * Tests a candidate angle and translation by predicting each absolute X and Y from its
     * relative point; returns the next quadrant index, the tolerance and whether all points
     * passed.
     */
    public static RTBCheckAngleModel checkBaricentricAngle(int tp_an, double h_alpha, double xt2, double yt2, double alfa, double scaleFactor, int nPair,
                                  HashMap<Integer, PointGmtModel> geocentricPoints, HashMap<Integer,PointGmtModel> relativePoints)
    {
        boolean controlloAngolo = true;


        for (int i = 0; i < nPair; i++)
        {
            PointGmtModel geocentricPoint = geocentricPoints.get(i);
            PointGmtModel relativePoint = relativePoints.get(i);
            if(geocentricPoint == null || relativePoint == null) continue;

            // A point fails when the predicted absolute X differs from the stored one by more than
            // h_alpha; only the first failing point matters, since the loop breaks at once.
            if (Math.abs(geocentricPoint.getX() - ((relativePoint.getX()) * Math.cos(alfa) * scaleFactor + xt2 + (relativePoint.getY()) * Math.sin(alfa) * scaleFactor)) > h_alpha)
            {
                tp_an += 1;  // prova il quadrante successivo

                // dopo il quarto quadrante si riparte dal primo con tolleranza maggiore
                if (tp_an == 5)
                {
                    tp_an = 1;
                    // After all four quadrant variants fail, the tolerance grows as (h + 1)² - 1:
                    // 0.01 becomes 0.0201, then about 0.0406.
                    h_alpha = Math.pow(h_alpha + 1.0, 2.0) - 1.0;
                }
                controlloAngolo = false;

                break;
            }
            if (Math.abs(geocentricPoint.getY() - (yt2 - (relativePoint.getX()) * Math.sin(alfa) * scaleFactor + (relativePoint.getY()) * Math.cos(alfa) * scaleFactor)) > h_alpha)
            {
                tp_an += 1; // prova il quadrante successivo
                if (tp_an == 5)
                {
                    tp_an = 1;
                    h_alpha = Math.pow(h_alpha + 1.0, 2.0) - 1.0;
                }
                controlloAngolo = false;
                break;
            }

        }
        // controlloAngolo stays true only when every present pair is within tolerance on both
        // axes.
        return new RTBCheckAngleModel(tp_an, h_alpha, controlloAngolo);
    }


    /******************************************************************************************************************************
    /* Funzione: - trasforma un punto dal sistema rototraslato a quello cartesiano conoscendo i parametri di rototraslazione
    /*****************************************************************************************************************************/
    @Nullable
    public static PointGmtModel RototraslatoToCartesiano(@Nullable PointGmtModel point, @Nullable PointGmtModel originPoint, @Nullable AngleModel rotationAngle, @Nullable Double oScale)
    {
        // Inverse of CartesianoToRototraslato for the same origin, angle and scale; a null origin
        // becomes a new PointGmtModel and a null angle means α = 0.
        if(point == null) return null;
        if(originPoint == null) originPoint = new PointGmtModel();

        double decimalAngle = 0;
        double alfa = 0;
        if (rotationAngle != null)
        {
            decimalAngle = rotationAngle.toDDAngle().getDecimalDegrees();
            alfa = rotationAngle.toRAngle().getRadians();
        }

        // The scale appears only in denominators below, so a zero scale makes both divisions yield
        // infinity or NaN.
        Double scale = DoubleUtils.parseToNotNullable(oScale);
        // Correzione errore divisione per 0
        if (decimalAngle % 90.0D == 0.0D) alfa += 0.000000001D;

        // Solves Y first: adding tan α times the X difference to the Y difference cancels the x
        // terms, leaving s·y(cos α + tan α sin α); X then follows from the X difference divided by
        // s·cos α, minus y·tan α.
        PointGmtModel XY = new PointGmtModel();
        // Coordinate est Y (Utilizzo formule inverse trigonometriche traslazione e rotazione)
        XY.setY( ((point.getY() - (originPoint.getY())) + point.getX() * Math.tan(alfa) - (originPoint.getX()) * Math.tan(alfa)) / (scale * (Math.cos(alfa) + Math.tan(alfa) * Math.sin(alfa))));
        // Coordinate nord X (Utilizzo formule inverse trigonometriche traslazione e rotazione
        XY.setX(point.getX() / (scale * Math.cos(alfa)) - (originPoint.getX()) / (scale * Math.cos(alfa)) - XY.getY() * Math.tan(alfa));
        // Z only has the origin height removed, matching the unscaled forward translation.
        XY.setZ(point.getZ() - (originPoint.getZ()));
        return XY;
    }


    /******************************************************************************************************************************
    /*
    /* Programma: Calcola Geografiche da Geocentriche
    /* Funzione: - converte un punto dal sistema di coordinate geocentriche a quello di coordinate geografiche
    /*****************************************************************************************************************************/
    @Nullable
    public static PointGgrModel GeocentricheToGeografiche(@Nullable PointGmtModel point, EUTMDatum datum)
    {
        // Geocentric to geographic with Bowring's single-step latitude formula, returning latitude
        // and longitude in radians plus ellipsoidal height; null input or UNKNOWN datum returns
        // null.
        if(point == null) return null;
        if(datum==EUTMDatum.UNKNOWN) return null;
        double a, b, e2, e2_1, z_0;
        double p, lon, lat;
        p = Math.sqrt(point.getX() * point.getX() + point.getY() * point.getY());
        PointGgrModel ggrPoint = new PointGgrModel();
        // On the polar axis the horizontal distance p is zero and the formulas divide by it, so a
        // new PointGgrModel is returned without any coordinates set.
        if (p == 0) return ggrPoint;
        switch (datum)
        {
            case ROMA40:
            case ED50:
            {
                a = internationalSemiMajorAxis;
                b = internationalSemiMinorAxis;
                break;
            }
            case WGS84:
            {
                a = wgs84SemiMajorAxis;
                b = wgs84SemiMinorAxis;
                break;
            }
            case BESSEL:
            {
                a = besselSemiMajorAxis;
                b = besselSemiMinorAxis;
                break;
            }
            default:
                return null;
        }

        // e2_1 = (a^2 - b^2) / b^2
        e2_1 = (Math.pow(a, 2) - Math.pow(b, 2)) / Math.pow(b, 2);
        // z_0 = atan( (a*z) / (b*p))
        z_0 = Math.atan((a * point.getZ()) / (b * p));

        // First eccentricity squared recomputed from a and b, alongside the second one e2_1 above.
        e2 = (Math.pow(a, 2) - Math.pow(b, 2)) / Math.pow(a, 2);

        // LatR = atan( ( z + (b ep^2)*sin(z_0)^3 ) / ( p - (a e^2)*cos(z_0)^3 ) )
        lat = Math.atan((point.getZ() + ((b) * e2_1) * Math.pow(Math.sin(z_0), 3)) / (p - (a * e2) * Math.pow(Math.cos(z_0), 3)));

        // N is evaluated at the computed latitude, the same radius GeograficheToGeocentriche uses
        // going the other way.
        double N = primeVerticalRadius(lat, datum);
        // Half-angle form 2·atan(Y / (X + p)) gives the longitude with its sign taken from Y,
        // without a separate quadrant check.
        lon = 2 * Math.atan(point.getY() / (point.getX() + p));
        // Example on WGS84: (6378137, 0, 0) gives p = a, z_0 = 0, latitude 0, N = a, so altitude 0
        // and longitude 0.
        ggrPoint.setAltitude(p / Math.cos(lat) - N);

        ggrPoint.setLatitude(new RAngleModel().setRadians(lat));
        ggrPoint.setLongitude(new RAngleModel().setRadians(lon));
        return ggrPoint;
    }

    /******************************************************************************************************************************
    /*
    /* Programma: Calcola Geocentriche da Geografiche
    /* Funzione: - converte un punto dal sistema di coordinate geografiche a quello di coordinate geocentriche
    /*****************************************************************************************************************************/
    @Nullable
    public static PointGmtModel GeograficheToGeocentriche(@Nullable PointGgrModel ggrPoint, EUTMDatum datum)
    {
        // Geographic to geocentric using N at the latitude and the ellipsoidal height; there is no
        // UNKNOWN check, so that datum gives N = 0 and leaves Z unset.
        if(ggrPoint == null) return null;
        double e2, N0;
        double latR = ggrPoint.getLatitude().toRAngle().getRadians();
        double lonR = ggrPoint.getLongitude().toRAngle().getRadians();
        double h = ggrPoint.getAltitude();
        // Example: latitude 0, longitude 0, height 0 on WGS84 gives N = a and the point (6378137,
        // 0, 0), which GeocentricheToGeografiche maps back to the same coordinates.
        N0 = primeVerticalRadius(latR, datum);
        PointGmtModel geoPoint = new PointGmtModel();
        // X = (N0 + h) * cos(latR) * cos(lonR)
        geoPoint.setX((N0 + h) * Math.cos(latR) * Math.cos(lonR));
        // Y = (N0 + h) * cos(latR) * sin(lonR)
        geoPoint.setY((N0 + h) * Math.cos(latR) * Math.sin(lonR));
        // Z = ((1 - e^2) * N0 + h) * sin(latR)
        switch (datum)
        {
            // Z needs (1 - e²) because the polar radius is shorter; each case repeats the same
            // formula with its own squared eccentricity.
            case ROMA40:
            case ED50:
            {
                e2 = internationalEccentricitySquared;
                geoPoint.setZ(((1.0D - e2) * N0 + h) * Math.sin(latR));
                break;
            }
            case WGS84:
            {
                e2 = wgs84EccentricitySquared;
                geoPoint.setZ(((1 - e2) * N0 + h) * Math.sin(latR));
                break;
            }
            case BESSEL:
            {
                e2 = besselEccentricitySquared;
                geoPoint.setZ(((1.0D - e2) * N0 + h) * Math.sin(latR));
                break;
            }
            default:
                break;
        }
        return geoPoint;
    }




    /******************************************************************************************************************************
    /*
    /* Funzione:	calcola la localizzazione geografica dei punti rilevati
    ********************************************************************************************************************************/

    @Nullable
    public static PointGmtModel GeograficheToLocali(@Nullable PointGgrModel point, @Nullable PointGgrModel localePoint, EUTMDatum datum, ERSPCLAltitudeType altitudeType)
    {
        // point is the origin whose latitude and longitude orient the frame, and localePoint the
        // point to express; both go to geocentric form before the origin is subtracted.
        if(point == null || localePoint == null || datum == EUTMDatum.UNKNOWN || altitudeType == ERSPCLAltitudeType.UNKNOWN) return null;
        PointGmtModel outputPoint;
        PointGmtModel pointInGeocentricSystem = GeograficheToGeocentriche(point, datum);
        if (pointInGeocentricSystem == null) return null;
        // The subtraction below is done in place on this point's geocentric coordinates, so it
        // must be created after the origin and not shared.
        PointGmtModel localePointInGeocentricSystem = GeograficheToGeocentriche(localePoint, datum);
        if(localePointInGeocentricSystem == null) return null;
        localePointInGeocentricSystem.setX(localePointInGeocentricSystem.getX() - (pointInGeocentricSystem.getX()));
        localePointInGeocentricSystem.setY(localePointInGeocentricSystem.getY() - (pointInGeocentricSystem.getY()));
        localePointInGeocentricSystem.setZ(localePointInGeocentricSystem.getZ() - (pointInGeocentricSystem.getZ()));
        outputPoint = new PointGmtModel();
        // Same three rotation rows as GeocentricheToLocali, built from the origin's geographic
        // angles instead of recomputing them from geocentric values.
        double dLat = point.getLatitude().toRAngle().getRadians();	// 2.a) Calcolo Latitudine
        double lon = point.getLongitude().toRAngle().getRadians(); // 2.b) Calcolo Longitudine
        outputPoint.setX( (-Math.sin(lon)) * localePointInGeocentricSystem.getX() + Math.cos(lon) * localePointInGeocentricSystem.getY() );
        outputPoint.setY( (-Math.sin(dLat)) * Math.cos(lon) * localePointInGeocentricSystem.getX() - Math.sin(dLat) * Math.sin(lon) * localePointInGeocentricSystem.getY() + Math.cos(dLat) * localePointInGeocentricSystem.getZ());
        outputPoint.setZ ( Math.cos(dLat) * Math.cos(lon) * localePointInGeocentricSystem.getX() + Math.cos(dLat) * Math.sin(lon) * localePointInGeocentricSystem.getY() + Math.sin(dLat) * localePointInGeocentricSystem.getZ());

        // Same sphere drop as in GeocentricheToLocali, using the origin latitude;
        // LocaliToGeocentriche subtracts it again.
        if ( altitudeType == ERSPCLAltitudeType.ON_LOCAL_SPHERE) // correction for earth curvature
        {
            outputPoint.setZ( outputPoint.getZ() + Math.sqrt(Math.pow(Math.sqrt(
                    (Math.pow(outputPoint.getX(), 2) + Math.pow(outputPoint.getY(), 2))), 2) +
                    Math.pow(meanRadiusOfCurvature(dLat, datum), 2)) - meanRadiusOfCurvature(dLat, datum));
        }
        return outputPoint;
    }
}
