package it.quatalia.gsark.Modules.GeodesicModule.Utils;

import it.quatalia.gsark.Modules.GeodesicModule.Enums.UTMs.EUTMDatum;
import it.quatalia.gsark.Modules.GeodesicModule.Models.Points.GeographicPointModel;
import it.quatalia.gsark.Modules.MathModule.Modules.GeometricModule.Models.Angles.AAngleModel;
import it.quatalia.gsark.Modules.MathModule.Modules.GeometricModule.Models.Points.CartesianPointModel;
import it.quatalia.gsark.Utils.Numerics.ShortUtils;

import org.jetbrains.annotations.Nullable;

/**
 * Static helpers for UTM projection, planar rototranslation and spherical distance and bearing.
 * The double overloads take radians; the AAngleModel overloads convert through toRAngle(). A null
 * object argument gives null, 0 or NaN, depending on the return type.
 */
public abstract class GeodesicUtils {
    //CONSTANTS
    public final static double romeMeridianOffset = 0.217334216222507d; //in radians

    //WGS84 CONSTANTS
    public final static double wgs84SemiMajorAxis = 6378137d; //in meters
    public final static double wgs84SemiMinorAxis = 6356752.314d; //in meters
    public final static double wgs84Flattening = 0.00335281066475d;
    public final static double wgs84ThirdFlattening = 0.0016792204056686158d;
    public final static double wgs84EccentricitySquared = 0.00669438d; //unit of measure: pure number
    public final static double wgs84SecondEccentricitySquared = 0.006739496819936181d; //unit of measure: pure number

    //ROME 40 CONSTANTS
    public final static double hayfordSemiMajorAxis = 6378388d; //in meters
    public final static double hayfordSemiMinorAxis = 6356911.946d; //in meters
    public final static double hayfordFlattening = 0.003367003387d;
    /**
     * Roma40 and ED50 both project with these Hayford constants.
     */
    public final static double hayfordEccentricitySquared = 0.00672267006219d; //unit of measure: pure number

    //BESSEL CONSTANTS
    public final static double besselSemiMajorAxis = 6377397.155d; //in meters
    public final static double besselSemiMinorAxis = 6356078.963d; //in meters
    public final static double besselFlattening = 0.003342773182174806d;
    public final static double besselThirdFlattening = 0.0016741847868128228d;
    public final static double besselEccentricitySquared = 0.006674372174975153d; //unit of measure: pure number
    public final static double besselSecondEccentricitySquared = 0.0067192187415815365d; //unit of measure: pure number

    //EARTH CONSTANTS
    public final static double meanEarthRadius = 6367444d; //in meters
    /**
     * Used as the sphere radius for the haversine distance.
     */
    public final static double wgs84EarthRadius = 6378137d; //in meters

    //DYNAMIC FIELDS
    public float[][] transformMatrix;
    public double spareValueB;
    public double spareValueC;

    //PUBLIC METHODS

    /**
     * Method used to calculate the UTM fuse of a specific geographic point
     * @param point the geographic point
     *
     * @return the value of the calculated fuse or 0 on error
     */
    public static short determinesUTMFuse(GeographicPointModel point) {
        return point != null ? determinesUTMFuse(point.getLongitude()) : 0;
    }

    /**
     * Method used to calculate the UTM fuse of a specific geographic angle
     * @param angle the geographic angle
     *
     * @return the value of the calculated fuse or 0 on error
     */
    public static short determinesUTMFuse(AAngleModel angle) {
        return angle != null ? determinesUTMFuse(angle.toRAngle().getRadians()) : 0;
    }

    /**
     * Method used to calculate the UTM fuse of a specific geographic angular value expressed in radians
     * @param radians the geographic angular value
     *
     * @return the value of the calculated fuse or 0 on error
     */
    public static short determinesUTMFuse(double radians) {
        // 57.29577951308232 is 180/π, turning radians into degrees; fuses are 6 degrees wide
        // starting at -180. Example: 12 degrees east gives (12 + 180) / 6 + 1 = 33.
        double tempUtmFuse = ((radians * 57.29577951308232d) + 180d) / 6d + (1d);
        short utmFuse = ShortUtils.parseToNotNullable(tempUtmFuse);

        // Anything outside 1 to 60 returns 0, the error value every caller here treats as "no
        // fuse".
        if(utmFuse >= 1 && utmFuse <= 60)
            return utmFuse;
        return 0;
    }

    /**
     * Method used to convert a geographic point into a UTM point
     * @param point the geographic point to convert
     * @param utmDatum the desired UTM datum
     *
     * @return the UTM point or null on error
     */
    @Nullable
    public static CartesianPointModel convertGeographicPoint2CartesianPoint(GeographicPointModel point, EUTMDatum utmDatum) {
        // The fuse comes from the point's own longitude.
        return point != null ? convertGeographicPoint2CartesianPoint(point.getLatitude(), point.getLongitude(), point.getAltitude(), utmDatum, point.determinesUTMFuse()) : null;
    }

    /**
     * Method used to convert a geographic point into a UTM point
     * @param point the geographic point to convert
     * @param utmDatum the desired UTM datum
     * @param utmFuse is the specific fuse to use
     *
     * @return the UTM point or null on error
     */
    @Nullable
    public static CartesianPointModel convertGeographicPoint2CartesianPoint(GeographicPointModel point, EUTMDatum utmDatum, short utmFuse) {
        return point != null ? convertGeographicPoint2CartesianPoint(point.getLatitude(), point.getLongitude(), point.getAltitude(), utmDatum, utmFuse) : null;
    }

    /**
     * Method used to convert a geographic point into a UTM point
     * @param angleLatitude is the latitude of the point
     * @param angleLongitude is the longitude of the point
     * @param altitude is the altitude of the point
     * @param utmDatum is the desired UTM datum
     *
     * @return the UTM point or null on error
     */
    @Nullable
    public static CartesianPointModel convertGeographicPoint2CartesianPoint(AAngleModel angleLatitude, AAngleModel angleLongitude, double altitude, EUTMDatum utmDatum) {
        if(angleLatitude != null && angleLongitude != null) {
            double longitude = angleLongitude.toRAngle().getRadians();
            // The fuse is computed from the unshifted longitude, before any Roma40 offset is
            // applied in the projection.
            short utmFuse = determinesUTMFuse(longitude);
            double[] resultArr = convertGeographicPoint2CartesianPoint(angleLatitude.toRAngle().getRadians(), longitude, altitude, utmDatum, utmFuse);
            // Null comes back when the datum is Unknown.
            if(resultArr == null)
                return null;
            return new CartesianPointModel()
                    .setX(resultArr[0])
                    .setY(resultArr[1])
                    .setZ(resultArr[2]);
        }
        return null;
    }

    /**
     * Method used to convert a geographic point into a UTM point
     * @param angleLatitude is the latitude of the point
     * @param angleLongitude is the longitude of the point
     * @param altitude is the altitude of the point
     * @param utmDatum is the desired UTM datum
     * @param utmFuse is the specific fuse to use
     *
     * @return the UTM point or null on error
     */
    @Nullable
    public static CartesianPointModel convertGeographicPoint2CartesianPoint(AAngleModel angleLatitude, AAngleModel angleLongitude, double altitude, EUTMDatum utmDatum, short utmFuse) {
        if(angleLatitude != null && angleLongitude != null) {
            // The caller's fuse is used without checking it against the longitude.
            double[] resultArr = convertGeographicPoint2CartesianPoint(angleLatitude.toRAngle().getRadians(), angleLongitude.toRAngle().getRadians(), altitude, utmDatum, utmFuse);
            if(resultArr == null)
                return null;
            return new CartesianPointModel()
                    .setX(resultArr[0])
                    .setY(resultArr[1])
                    .setZ(resultArr[2]);
        }
        return null;
    }

    /**
     * Method used to convert a geographic point expressed in radians into cartesian coordinates using an UTM datum
     *
     * @param latitude is the latitude of the point
     * @param longitude is the longitude of the point
     * @param altitude is the altitude of the point
     * @param utmDatum is the desired UTM datum
     * @param utmFuse is the specific fuse to use
     *
     * @return the UTM point or null on error
     */
    @Nullable
    public static double[] convertGeographicPoint2CartesianPoint(double latitude, double longitude, double altitude, EUTMDatum utmDatum, short utmFuse) {
        // A null utmDatum makes the enum switch throw NullPointerException; Unknown returns null.
        double r0, f0, c1, semiMajorAxis;

        //1. Evaluation of datum-based UTM constants
        switch (utmDatum) {
            // Only fuses 32 and 33 have Roma40 constants; any other fuse leaves both the central
            // meridian and the false easting at 0.
            case Roma40:
                //false easting and central meridian relative to the Rome meridian
                if(utmFuse==32) {
                    f0 = -0.0602545835430175d;
                    r0 = 1500000D;
                }
                else if(utmFuse==33) {
                    f0 = 0.0444651715766421d;
                    r0 = 2520000D;
                }
                else {
                    f0 = 0d;
                    r0 = 0d;
                }
                // Longitude becomes relative to the Rome meridian so it matches the f0 values
                // above; this happens after the fuse was already chosen.
                longitude -= romeMeridianOffset;
                c1 = hayfordEccentricitySquared;
                semiMajorAxis = hayfordSemiMajorAxis;
                break;
            case ED50:
                r0 = 500000D;
                // f0 is the fuse's central meridian in radians: fuse 32 gives 31 * 6 - 180 + 3 = 9
                // degrees, about 0.1571 rad. r0 is the 500000 m false easting.
                f0 = ( (utmFuse - 1) * 6 - 180 + 3 ) * Math.PI / 180;
                c1 = hayfordEccentricitySquared;
                semiMajorAxis = hayfordSemiMajorAxis;
                break;
            case WGS84:
                r0 = 500000D;
                f0 = ( (utmFuse - 1) * 6 - 180 + 3 ) * Math.PI / 180;
                c1 = wgs84EccentricitySquared;
                semiMajorAxis = wgs84SemiMajorAxis;
                break;
            case Bessel:
                r0 = 500000D;
                f0 = ( (utmFuse - 1) * 6 - 180 + 3 ) * Math.PI / 180;
                c1 = besselEccentricitySquared;
                semiMajorAxis = besselSemiMajorAxis;
                break;
            default:
                return null;
        }

        //2. Evaluation of point coordinates
        double a1 = c1 / (1d - c1);
        double a2 = c1 * c1;
        double a3 = c1 * a2;

        // N is the prime-vertical radius of curvature, a / sqrt(1 - e^2 sin^2 lat).
        double w = Math.sqrt(1.0d - c1 * Math.sin(latitude) * Math.sin(latitude) );
        double N = semiMajorAxis / w;
        double T = Math.tan(latitude) * Math.tan(latitude);
        double C = a1 * Math.cos(latitude) * Math.cos(latitude);
        // A is the longitude offset from the central meridian scaled by cos(lat); the power series
        // below hold only while this offset stays small.
        double A =  Math.cos(latitude) * (longitude - f0);

        // M is the meridian arc length from the equator to the latitude, computed as a factor and
        // then scaled by the semi-major axis.
        double M = latitude *  (1 - c1/4.0 - 3* a2/64.0 - 5 * a3 /256.0) -
                Math.sin(2 *latitude) * (3*c1/8.0 + 3* a2/32.0 + 45*a3/1024.0) +
                Math.sin(4 * latitude) * (15 * a2/256.0 + 45 * a3 /1024.0) -
                Math.sin(6*latitude) * (35 * a3 /3072.0);
        M = semiMajorAxis * M;

        // 0.9996 is the UTM central-meridian scale factor; a point on the central meridian has A =
        // 0 and gets exactly r0 as easting.
        double Xo = r0 + 0.9996 * N * (A + (1 - T + C) * Math.pow (A, 3) / 6 + (5 - 18 * T + T*T + 72 * C - 58 * a1) * Math.pow (A,5) / 120);
        // No false northing is added: the northing is measured from the equator and comes out
        // negative south of it.
        double Yo = 0.9996 * (M + N * Math.tan(latitude) * (A * A / 2 + (5 - T + 9 * C + 4 * C * C) * Math.pow (A,4) / 24 +
                (61 - 58 * T + T * T + 600 * C - 330 * a1) * Math.pow (A,6) / 720));

        // Altitude passes through unchanged as Z.
        return new double[]{Xo, Yo, altitude};
    }

    /**
     * Method used to rotate a cartesian point
     * @param cartesianPoint the cartesian point to rotate
     * @param angle is the angle rotation factor
     *
     * @return the rotated cartesian point or null on error
     */
    @Nullable
    public static CartesianPointModel rotateCartesianPoint(CartesianPointModel cartesianPoint, AAngleModel angle) {
        // A null angle gives a null result, not an unrotated point.
        return rototranslateCartesianPoint(cartesianPoint, null, angle);
    }

    /**
     * Method used to rotate a cartesian point
     * @param cartesianPoint the cartesian point to rotate
     * @param rotationAngle is the angle rotation factor
     *
     * @return the rotated cartesian point or null on error
     */
    @Nullable
    public static CartesianPointModel rotateCartesianPoint(CartesianPointModel cartesianPoint, double rotationAngle) {
        return rototranslateCartesianPoint(cartesianPoint, null, rotationAngle);
    }

    /**
     * Method used to translate a cartesian point
     * @param cartesianPoint the cartesian point to translate
     * @param translationPoint is the translation factor
     *
     * @return the translated cartesian point or null on error
     */
    @Nullable
    public static CartesianPointModel translateCartesianPoint(CartesianPointModel cartesianPoint, CartesianPointModel translationPoint) {
        // A null translationPoint becomes a zero offset, so the result is a new point with the
        // same coordinates.
        return rototranslateCartesianPoint(cartesianPoint, translationPoint, 0d);
    }

    /**
     * Method used to translate a cartesian point
     * @param cartesianPoint the cartesian point to translate
     * @param translationOffsetX the X translation factor
     * @param translationOffsetY the Y translation factor
     * @param translationOffsetZ the Z translation factor
     *
     * @return the translated cartesian point or null on error
     */
    @Nullable
    public static CartesianPointModel translateCartesianPoint(CartesianPointModel cartesianPoint, double translationOffsetX, double translationOffsetY, double translationOffsetZ) {
        return rototranslateCartesianPoint(cartesianPoint, translationOffsetX, translationOffsetY, translationOffsetZ, 0d);
    }

    /**
     * Method used to rototranslate a cartesian point
     * @param cartesianPoint the cartesian point to rototranslate
     * @param rotoTranslationPoint is the rototranslation factor
     * @param angle is the angle rotation factor
     *
     * @return the rototranslated cartesian point or null on error
     */
    @Nullable
    public static CartesianPointModel rototranslateCartesianPoint(CartesianPointModel cartesianPoint, CartesianPointModel rotoTranslationPoint, AAngleModel angle) {
        // A null angle makes the whole call return null, even when a translation is given.
        return angle != null ? rototranslateCartesianPoint(cartesianPoint, rotoTranslationPoint, angle.toRAngle().getRadians()) : null;
    }

    /**
     * Method used to rototranslate a cartesian point
     * @param cartesianPoint the cartesian point to rototranslate
     * @param rotoTranslationPoint is the rototranslation factor
     * @param rotationAngle is the angle rotation factor
     *
     * @return the rototranslated cartesian point or null on error
     */
    @Nullable
    public static CartesianPointModel rototranslateCartesianPoint(CartesianPointModel cartesianPoint, CartesianPointModel rotoTranslationPoint, double rotationAngle) {
        // A null translation point is treated as a zero offset, not as an error.
        return rotoTranslationPoint != null ?
                rototranslateCartesianPoint(cartesianPoint, rotoTranslationPoint.getX(), rotoTranslationPoint.getY(), rotoTranslationPoint.getZ(), rotationAngle) :
                rototranslateCartesianPoint(cartesianPoint, 0d, 0d, 0d, rotationAngle);
    }

    /**
     * Method used to rototranslate a cartesian point
     * @param cartesianPoint the cartesian point to rototranslate
     * @param translationOffsetX the X translation factor
     * @param translationOffsetY the Y translation factor
     * @param translationOffsetZ the Z translation factor
     * @param angle is the rotation factor
     *
     * @return the rototranslated cartesian point or null on error
     */
    @Nullable
    public static CartesianPointModel rototranslateCartesianPoint(CartesianPointModel cartesianPoint, double translationOffsetX, double translationOffsetY, double translationOffsetZ, AAngleModel angle) {
        return angle != null ? rototranslateCartesianPoint(cartesianPoint, translationOffsetX, translationOffsetY, translationOffsetZ, angle.toRAngle().getRadians()) : null;
    }

    /**
     * Method used to rototranslate a cartesian point
     * @param cartesianPoint the cartesian point to rototranslate
     * @param translationOffsetX the X translation factor
     * @param translationOffsetY the Y translation factor
     * @param translationOffsetZ the Z translation factor
     * @param rotationAngle is the rotation factor
     *
     * @return the rototranslated cartesian point or null on error
     */
    @Nullable
    public static CartesianPointModel rototranslateCartesianPoint(CartesianPointModel cartesianPoint, double translationOffsetX, double translationOffsetY, double translationOffsetZ, double rotationAngle) {
        // Only a null point gives null; any pair of doubles always produces a result.
        if(cartesianPoint == null)
            return null;

        double xCoord = cartesianPoint.getX();
        double yCoord = cartesianPoint.getY();
        double zCoord = cartesianPoint.getZ();
        double[] resultArr = rototranslateCartesianPoint(xCoord, yCoord, zCoord, translationOffsetX, translationOffsetY, translationOffsetZ, rotationAngle);
        // A new instance is built here instead of updating the input point.
        return new CartesianPointModel()
                .setX(resultArr[0])
                .setY(resultArr[1])
                .setZ(resultArr[2]);
    }

    /**
     * Method used to rotate a cartesian point
     * @param xCoord the cartesian X point to rotate
     * @param yCoord the cartesian Y point to rotate
     * @param zCoord the cartesian Z point to rotate
     * @param angle is the rotation factor
     *
     * @return the rotated cartesian point
     */
    public static double[] rotateCartesianPoint(double xCoord, double yCoord, double zCoord, double angle) {
        return rototranslateCartesianPoint(xCoord, yCoord, zCoord, 0d, 0d, 0d, angle);
    }

    /**
     * Method used to translate a cartesian point
     * @param xCoord the cartesian X point to translate
     * @param yCoord the cartesian Y point to translate
     * @param zCoord the cartesian Z point to translate
     * @param translationOffsetX the X translation factor
     * @param translationOffsetY the Y translation factor
     * @param translationOffsetZ the Z translation factor
     *
     * @return the translated cartesian point
     */
    public static double[] translateCartesianPoint(double xCoord, double yCoord, double zCoord, double translationOffsetX, double translationOffsetY, double translationOffsetZ) {
        return rototranslateCartesianPoint(xCoord, yCoord, zCoord, translationOffsetX, translationOffsetY, translationOffsetZ, 0d);
    }

    /**
     * Method used to rototranslate a cartesian point
     * @param xCoord the cartesian X point to rototranslate
     * @param yCoord the cartesian Y point to rototranslate
     * @param zCoord the cartesian Z point to rototranslate
     * @param translationOffsetX the X translation factor
     * @param translationOffsetY the Y translation factor
     * @param translationOffsetZ the Z translation factor
     * @param angle is the rotation factor
     *
     * @return the rototranslated cartesian point
     */
    public static double[] rototranslateCartesianPoint(double xCoord, double yCoord, double zCoord, double translationOffsetX, double translationOffsetY, double translationOffsetZ, double angle) {
        // Rotation about Z is applied before translation: x' = x cos + y sin, y' = -x sin + y cos.
        // Example: angle π/2 maps (1, 0) to (0, -1) before the offsets. Z is only translated.
        double[] TR = new double[3];
        // Computing Y before X does not matter, since both read the untouched input coordinates.
        TR[1] = -1.0f * Math.sin(angle)*xCoord + Math.cos(angle) * yCoord;
        TR[1] += translationOffsetY;

        TR[0] = Math.cos(angle)*xCoord + Math.sin(angle) * yCoord;
        TR[0] += translationOffsetX;
        TR[2] = translationOffsetZ + zCoord;

        return TR;
    }

    /**
     * Method used to calculate the distance between two points using the haversine formula
     * @param point1 is the first point
     * @param point2 is the second point
     *
     * @return the value of the calculated distance
     */
    public static double calculateDistanceUsingHaversineFormula(GeographicPointModel point1, GeographicPointModel point2) {
        // A null point gives NaN rather than 0, so callers can tell it apart from a zero distance.
        return point1 != null && point2 != null ? calculateDistanceUsingHaversineFormula(point1.getLatitude(), point1.getLongitude(), point2.getLatitude(), point2.getLongitude()) : Double.NaN;
    }

    /**
     * Method used to calculate the distance between two points using the haversine formula
     * @param angleLatitude1 is the latitude of the first point
     * @param angleLongitude1 is the longitude of the first point
     * @param angleLatitude2 is the latitude of the second point
     * @param angleLongitude2 is the longitude of the second point
     *
     * @return the value of the calculated distance
     */
    public static double calculateDistanceUsingHaversineFormula(AAngleModel angleLatitude1, AAngleModel angleLongitude1, AAngleModel angleLatitude2, AAngleModel angleLongitude2) {
        if(angleLatitude1 != null && angleLongitude1 != null && angleLatitude2 != null && angleLongitude2 != null)
            return calculateDistanceUsingHaversineFormula(
                    angleLatitude1.toRAngle().getRadians(),
                    angleLongitude1.toRAngle().getRadians(),
                    angleLatitude2.toRAngle().getRadians(),
                    angleLongitude2.toRAngle().getRadians()
            );
        return Double.NaN;
    }

    /**
     * Method used to calculate the distance between two points using the haversine formula
     * @param latitude1 is the latitude of the first point
     * @param longitude1 is the longitude of the first point
     * @param latitude2 is the latitude of the second point
     * @param longitude2 is the longitude of the second point
     *
     * @return the value of the calculated distance
     */
    public static double calculateDistanceUsingHaversineFormula(double latitude1, double longitude1, double latitude2, double longitude2) {
        // Inputs are in radians; the result is in meters because the central angle is multiplied
        // by wgs84EarthRadius. Example: (0, 0) to (0, π/2) gives a = 0.5, a central angle of π/2
        // and about 10018754 m.
        double deltaLatitude = latitude2 - latitude1;
        double deltaLongitude = longitude2 - longitude1;

        deltaLatitude /= 2.0;
        deltaLongitude /= 2.0;

        double haversineFormulaResult =
                (Math.sin(deltaLatitude) * Math.sin(deltaLatitude)) +
                (Math.cos(latitude1) * Math.cos(latitude2) * Math.sin(deltaLongitude) * Math.sin(deltaLongitude));

        // For a in [0, 1], atan2(sqrt(a), sqrt(1 - a)) equals 2 asin(sqrt(a)) and stays well
        // conditioned near antipodal points.
        haversineFormulaResult = 2d * Math.atan2(Math.sqrt(haversineFormulaResult), Math.sqrt(1d - haversineFormulaResult));

        return wgs84EarthRadius * haversineFormulaResult;
    }

    /**
     * Method used to determine the bearing angle between two points
     * @param latitude1 is the latitude of the first point
     * @param longitude1 is the longitude of the first point
     * @param latitude2 is the latitude of the second point
     * @param longitude2 is the longitude of the second point
     *
     * @return the value of the calculated bearing angle in radians or Double.NaN on error
     */
    public static double bearingAngle(AAngleModel latitude1, AAngleModel longitude1, AAngleModel latitude2, AAngleModel longitude2) {
        // Any null angle gives NaN.
        if(latitude1 != null && latitude2 != null && longitude1 != null && longitude2 != null)
            return bearingAngle(
                    latitude1.toRAngle().getRadians(),
                    longitude1.toRAngle().getRadians(),
                    latitude2.toRAngle().getRadians(),
                    longitude2.toRAngle().getRadians()
            );
        return Double.NaN;
    }

    /**
     * Method used to determine the bearing angle between two points
     * @param latitude1 is the latitude of the first point
     * @param longitude1 is the longitude of the first point
     * @param latitude2 is the latitude of the second point
     * @param longitude2 is the longitude of the second point
     *
     * @return the value of the calculated bearing angle in radians
     */
    public static double bearingAngle(double latitude1, double longitude1, double latitude2, double longitude2) {
        // This is the initial great-circle bearing from point 1 toward point 2, in radians within
        // (-π, π]: 0 is north and π/2 is east, and negative values lie west of north. Example:
        // from (0, 0) to (0, 0.1), y > 0 and x = 0, giving π/2.
        double y = Math.sin(longitude2 - longitude1) * Math.cos(latitude2);
        double x = (Math.cos(latitude1) * Math.sin(latitude2)) - (Math.sin(latitude1) * Math.cos(latitude2) * Math.cos(longitude2 - longitude1));
        // Identical points give atan2(0, 0), which Java returns as 0.
        return Math.atan2(y, x);
    }
}
