package it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Utils.Topographics;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.ReferenceSystems.Transformations.ERSTransformation;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Models.Matrices.VariancesCovariances.MVarianceCovarianceModel;

import java.util.concurrent.ConcurrentHashMap;

public abstract class TopographicUtils
{
    public static final ConcurrentHashMap<String, Double> _poDoubleHashMap = new ConcurrentHashMap<String, Double>();
    /**
     * Integer counterpart of the map above, filled by toInteger and toString(Integer).
     */
    public static final ConcurrentHashMap<String, Integer> _poIntegerHashMap = new ConcurrentHashMap<String, Integer>();

    /**
     * Returns null for a null or empty array, and also when every element is null. Each point must
     * have a non-null type, reference system transformation, geographic, geocentric and Cartesian
     * point, variance-covariance matrix, tilt and azimuth, since these are read without checks.
     */
    @Nullable
    public static PointTpgModel calculateAveragePoint(final PointTpgModel[] poFixedPoints)
    {
        if(poFixedPoints == null || poFixedPoints.length < 1) return null;

        // The result starts as a new point; the loop fills its satellite lists, and the averaged
        // fields are written onto it after the loop.
        final PointTpgModel poMediumFixedPoint = new PointTpgModel(Boolean.TRUE);

        // The sums below are divided by the count of non-null points, except the two timestamp
        // sums, which have their own counters.
        long lNetworkTimestamp = 0;
        int iNetworkTimestampsTotal = 0;
        int iUpdatingTimestampsTotal = 0;
        int iTypeTotal = 0;
        int iReferenceSystemTransformationTotal = 0;
        int iItemsTotal = 0;
        int iKnockingTimeTotal = 0;
        long lUpdatingTimestamp = 0;
        double dLatitudeTotal = 0;
        double dLongitudeTotal = 0;
        double dAltitudeTotal = 0;
        double dVDoPTotal = 0;
        double dGDoPTotal = 0;
        double dPDoPTotal = 0;
        double dHDoPTotal = 0;
        double dGeoidHeightTotal = 0;
        double dRadioHeightTotal = 0;
        double dPoleHeightTotal = 0;
        double dXCartesianTotal = 0;
        double dYCartesianTotal = 0;
        double dZCartesianTotal = 0;
        double dHRMSTotal = 0;
        double dVRMSTotal = 0;
        double dXGeocentricTotal = 0;
        double dYGeocentricTotal = 0;
        double dZGeocentricTotal = 0;
        double dXXTotal = 0;
        double dXYTotal = 0;
        double dXZTotal = 0;
        double dYYTotal = 0;
        double dYZTotal = 0;
        double dZZTotal = 0;
        double dAzimutSinTotal = 0;
        double dAzimutCosTotal = 0;
        double dTiltTotal = 0;

        for(int iPointIndex = 0; iPointIndex < poFixedPoints.length; iPointIndex++)
        {
            final PointTpgModel poFixedPossiblePoint = poFixedPoints[iPointIndex];
            // Null entries are skipped and not counted, so [a, null, b] averages over 2 points.
            if(poFixedPossiblePoint == null) continue;
            // Satellite lists accumulate across points, while fix quality is overwritten, so the
            // last non-null point's value is the one kept.
            poMediumFixedPoint.addEditActivesSatellites(poFixedPoints[iPointIndex].getActivesSatellites());
            poMediumFixedPoint.addEditSatellitesInView(poFixedPoints[iPointIndex].getSatellitesInView());
            poMediumFixedPoint.setFixQuality(poFixedPoints[iPointIndex].getFixQuality());
            final PointGgrModel poGeographicFixedPoint = poFixedPoints[iPointIndex].getGeographicPoint();
            final PointGmtModel poGeocentricFixedPoint = poFixedPoints[iPointIndex].getGeocentricPoint();
            final PointGmtModel poCartesianFixedPoint = poFixedPoints[iPointIndex].getCartesianPoint();
            final MVarianceCovarianceModel poVarianceCovarianceFixedMatrix = poFixedPoints[iPointIndex].getMVarianceCovariance();

            // Enum ordinals are summed and later averaged with truncation: ordinals 1 and 2 give
            // 1.5, stored as 1.
            iTypeTotal += poFixedPoints[iPointIndex].getType().ordinal();
            iReferenceSystemTransformationTotal += poFixedPoints[iPointIndex].getReferenceSystemTransformation().ordinal();

            // Latitude and longitude are averaged as plain decimal degrees.
            dLatitudeTotal += poGeographicFixedPoint.getLatitude().toDDAngle().getDecimalDegrees();
            dLongitudeTotal += poGeographicFixedPoint.getLongitude().toDDAngle().getDecimalDegrees();
            dAltitudeTotal += poGeographicFixedPoint.getAltitude();

            dXCartesianTotal += poCartesianFixedPoint.getX();
            dYCartesianTotal += poCartesianFixedPoint.getY();
            dZCartesianTotal += poCartesianFixedPoint.getZ();

            dVDoPTotal += poFixedPoints[iPointIndex].getVDoP();
            dGDoPTotal += poFixedPoints[iPointIndex].getGDoP();
            dPDoPTotal += poFixedPoints[iPointIndex].getPDoP();
            dHDoPTotal += poFixedPoints[iPointIndex].getHDoP();

            dGeoidHeightTotal += poFixedPoints[iPointIndex].getGeoidHeight();
            dRadioHeightTotal += poFixedPoints[iPointIndex].getRadioHeight();
            dPoleHeightTotal += poFixedPoints[iPointIndex].getPoleHeight();

            dHRMSTotal += poFixedPoints[iPointIndex].getHRMS();
            dVRMSTotal += poFixedPoints[iPointIndex].getVRMS();

            dXGeocentricTotal += poGeocentricFixedPoint.getX();
            dYGeocentricTotal += poGeocentricFixedPoint.getY();
            dZGeocentricTotal += poGeocentricFixedPoint.getZ();

            dXXTotal += poVarianceCovarianceFixedMatrix.getXX();
            dXYTotal += poVarianceCovarianceFixedMatrix.getXY();
            dXZTotal += poVarianceCovarianceFixedMatrix.getXZ();

            dYYTotal += poVarianceCovarianceFixedMatrix.getYY();
            dYZTotal += poVarianceCovarianceFixedMatrix.getYZ();
            dZZTotal += poVarianceCovarianceFixedMatrix.getZZ();

            // Tilt is summed as plain decimal degrees, so its result is the arithmetic mean. Azimuth
            // is summed as unit vectors, so its mean stays right across north.
            dTiltTotal += poFixedPoints[iPointIndex].getTiltAngle().toDDAngle().getDecimalDegrees();
            final double dAzimutRadians = Math.toRadians(poFixedPoints[iPointIndex].getCartesianAzimutAngle().toDDAngle().getDecimalDegrees());
            dAzimutSinTotal += Math.sin(dAzimutRadians);
            dAzimutCosTotal += Math.cos(dAzimutRadians);

            final TimeStamp oAcquisitionTime = poFixedPoints[iPointIndex].getAcquisitionTime();
            // A missing timestamp adds nothing and is not counted in the divisor. Times 1000 and
            // null average to 1000.
            if(oAcquisitionTime != null) { lNetworkTimestamp += oAcquisitionTime.toLong(); iNetworkTimestampsTotal ++; }
            // Knocking time counts every non-null point, unlike the timestamps, and is truncated
            // after division: 3 and 4 give 3.
            iKnockingTimeTotal += poFixedPoints[iPointIndex].getKnockingTime();
            final TimeStamp oUpdatingTime = poFixedPoints[iPointIndex].getUpdatingTime();
            if(oUpdatingTime != null) { lUpdatingTimestamp += oUpdatingTime.toLong(); iUpdatingTimestampsTotal ++; }

            iItemsTotal ++;
        }

        // Reached when the array held only nulls.
        if(iItemsTotal < 1) return null;

        // Dividing by a double keeps fractions in the means; the int-valued means are truncated by
        // the casts below.
        final double dItemsTotal =
                iItemsTotal;

        final int iMediumType =
                (int)(iTypeTotal / dItemsTotal);
        final int iMediumReferenceSystemTransformation =
                (int)(iReferenceSystemTransformationTotal / dItemsTotal);

        final double dMediumLatitude =
                dLatitudeTotal / dItemsTotal;
        final double dMediumLongitude =
                dLongitudeTotal / dItemsTotal;
        final double dMediumAltitude =
                dAltitudeTotal / dItemsTotal;

        final double dMediumXCartesian =
                dXCartesianTotal / dItemsTotal;
        final double dMediumYCartesian =
                dYCartesianTotal / dItemsTotal;
        final double dMediumZCartesian =
                dZCartesianTotal / dItemsTotal;

        final double dMediumVDoP =
                dVDoPTotal / dItemsTotal;
        final double dMediumGDoP =
                dGDoPTotal / dItemsTotal;
        final double dMediumPDoP =
                dPDoPTotal / dItemsTotal;
        final double dMediumHDoP =
                dHDoPTotal / dItemsTotal;

        final double dMediumGeoidHeight =
                dGeoidHeightTotal / dItemsTotal;
        final double dMediumRadioHeight =
                dRadioHeightTotal / dItemsTotal;
        final double dMediumPoleHeight =
                dPoleHeightTotal / dItemsTotal;

        final double dMediumHRMS =
                dHRMSTotal / dItemsTotal;
        final double dMediumVRMS =
                dVRMSTotal / dItemsTotal;

        final double dMediumXGeocentric =
                dXGeocentricTotal / dItemsTotal;
        final double dMediumYGeocentric =
                dYGeocentricTotal / dItemsTotal;
        final double dMediumZGeocentric =
                dZGeocentricTotal / dItemsTotal;

        final double dMediumXX =
                dXXTotal / dItemsTotal;
        final double dMediumXY =
                dXYTotal / dItemsTotal;
        final double dMediumXZ =
                dXZTotal / dItemsTotal;

        final double dMediumYY =
                dYYTotal / dItemsTotal;
        final double dMediumYZ =
                dYZTotal / dItemsTotal;
        final double dMediumZZ =
                dZZTotal / dItemsTotal;

        final double dMediumTilt =
                dTiltTotal / dItemsTotal;
        // atan2 of the summed sines and cosines gives the direction of the mean vector in
        // -180..180, which is then shifted into 0..360. Example: 350 and 20 give a sine sum of
        // about 0.168 and a cosine sum of about 1.925, so the mean is 5, not 185.
        final double dMediumAzimut =
                (Math.toDegrees(Math.atan2(dAzimutSinTotal, dAzimutCosTotal)) + 360) % 360;

        // Divides only by the points that had an acquisition time and yields 0 when none had one;
        // the long division drops any remainder.
        final long lMediumNetworkTimestamp =
                (iNetworkTimestampsTotal > 0 ? lNetworkTimestamp / iNetworkTimestampsTotal : 0);
        final int iMediumKnockingTime =
                (int)(iKnockingTimeTotal / dItemsTotal);
        final long lMediumUpdatingTimestamp =
                (iUpdatingTimestampsTotal > 0 ? lUpdatingTimestamp / iUpdatingTimestampsTotal : 0);

        // EType.parse and ERSTransformation.parse receive the truncated mean ordinal.
        poMediumFixedPoint.setType(PointTpgModel.EType.parse(iMediumType));
        poMediumFixedPoint.setReferenceSystemTransformation( ERSTransformation.parse(iMediumReferenceSystemTransformation) );

        // Without tilt the antenna height is subtracted from the mean altitude
        poMediumFixedPoint.getGeographicPoint()
                .setAltitude(
                        dMediumAltitude - (dMediumTilt <= 0 ? poMediumFixedPoint.getAntennaHeight() : 0)
                )
                .setLatitude(
                        new DDAngleModel().setDecimalDegrees(dMediumLatitude)
                )
                .setLongitude(
                        new DDAngleModel().setDecimalDegrees(dMediumLongitude));

        poMediumFixedPoint.getCartesianPoint()
                .setX(dMediumXCartesian)
                .setY(dMediumYCartesian)
                .setZ(dMediumZCartesian);

        poMediumFixedPoint.setVDoP(dMediumVDoP);
        poMediumFixedPoint.setGDoP(dMediumGDoP);
        poMediumFixedPoint.setPDoP(dMediumPDoP);
        poMediumFixedPoint.setHDoP(dMediumHDoP);
        poMediumFixedPoint.setGeoidHeight(dMediumGeoidHeight);
        poMediumFixedPoint.setRadioHeight(dMediumRadioHeight);
        poMediumFixedPoint.setPoleHeight(dMediumPoleHeight);
        poMediumFixedPoint.setHRMS(dMediumHRMS);
        poMediumFixedPoint.setVRMS(dMediumVRMS);

        poMediumFixedPoint
                .getGeocentricPoint()
                .setX(dMediumXGeocentric)
                .setY(dMediumYGeocentric)
                .setZ(dMediumZGeocentric);

        poMediumFixedPoint
                .getMVarianceCovariance()
                .setXX(dMediumXX)
                .setXY(dMediumXY)
                .setXZ(dMediumXZ)
                .setYY(dMediumYY)
                .setYZ(dMediumYZ)
                .setZZ(dMediumZZ);

        poMediumFixedPoint
                .setTiltAngle(
                        new DDAngleModel().setDecimalDegrees(dMediumTilt)
                );

        poMediumFixedPoint
                .setCartesianAzimutAngle(
                        new DDAngleModel().setDecimalDegrees(dMediumAzimut)
                );

        // When no point had an acquisition time, this stores new TimeStamp(0); the updating time
        // below behaves the same way.
        poMediumFixedPoint
                .setAcquisitionTime(
                        new TimeStamp(lMediumNetworkTimestamp)
                );

        poMediumFixedPoint.setKnockingTime(iMediumKnockingTime);

        poMediumFixedPoint
                .setUpdatingTime( new TimeStamp(lMediumUpdatingTimestamp) );

        return poMediumFixedPoint;
    }

    /**
     * Returns null for null or empty text. A cached value is returned as it is. Otherwise the text
     * is parsed with DoubleUtils.parseToNotNullable and the result is cached under the same text,
     * so repeated calls parse only once.
     */
    @Nullable
    public static Double toDouble(final String psValue)
    {
        if( StringUtils.isNullOrEmpty(psValue) ) return null;

        Double pdValue = null;

        // ConcurrentHashMap holds no null values, so a null here means the text is not cached yet.
        if( _poDoubleHashMap.containsKey(psValue) ) pdValue = _poDoubleHashMap.get(psValue );

        if( pdValue != null) return pdValue;

        pdValue = DoubleUtils.parseToNotNullable(psValue);

        _poDoubleHashMap.put(psValue, pdValue);

        return pdValue;
    }

    @Nullable
    public static Integer toInteger(final String psValue)
    {
        if( StringUtils.isNullOrEmpty(psValue) ) return null;

        Integer piValue = null;

        if( _poIntegerHashMap.containsKey(psValue) ) piValue = _poIntegerHashMap.get(psValue);

        if( piValue != null) return piValue;

        piValue = IntegerUtils.parseToNotNullable(psValue);

        _poIntegerHashMap.put(psValue, piValue);

        return piValue;
    }

    /**
     * Formats with no format string.
     */
    @Nullable
    public static String toString(final Integer psValue)
    {
        return toString(psValue, null);
    }

    /**
     * Formats the value, then caches the text against that value, so toInteger of the same text
     * returns it without parsing. An empty result returns null and caches nothing.
     */
    @Nullable
    public static String toString(final Integer psValue, final String psFormat)
    {
        final Integer piValue =
                IntegerUtils.parseToNotNullable(psValue);

        final String psResult =
                StringUtils.format(piValue, psFormat);

        if( StringUtils.isNullOrEmpty(psResult) ) return null;

        _poIntegerHashMap.put(psResult, piValue);

        return psResult;
    }

    /**
     * Delegates with no precision and no format.
     */
    @Nullable
    public static String toString(final Double psValue)
    {
        return toString(psValue, null, null);
    }

    /**
     * Delegates with no precision.
     */
    @Nullable
    public static String toString(final Double psValue, final String psFormat)
    {
        return toString(psValue, null, psFormat);
    }

    /**
     * Delegates with no format.
     */
    @Nullable
    public static String toString(final Double psValue, final Integer piDecimalPrecision)
    {
        return toString(psValue, piDecimalPrecision, null);
    }

    @Nullable
    public static String toString(final Double psValue, final Integer piDecimalPrecision, final String psFormat)
    {
        final Double pdValue =
                DoubleUtils.parseToNotNullable(psValue);

        final String psResult =
                StringUtils.format(pdValue, piDecimalPrecision, psFormat);

        // An empty or null format result returns null and leaves the cache untouched.
        if( StringUtils.isNullOrEmpty(psResult) ) return null;

        // The shown (rounded) value is cached; text with a divider or postfix does not parse and
        // keeps pdValue.
        final Double pdShownValue =
                DoubleUtils.parse(psResult);
        // If formatting rounds 1.236 to "1.24", the key "1.24" maps to 1.24, not 1.236, so reading
        // the text back matches what was shown.
        _poDoubleHashMap.put(psResult, pdShownValue != null ? pdShownValue : pdValue);

        return psResult;
    }

    /**
     * Parses the text through the cache, then formats it with default precision and format, so the
     * formatted text is cached as well. Null or empty text passes null on to toString(Double).
     */
    @Nullable
    public static String toDoubleAndToString(final String psValue)
    {
        return
                toString(toDouble(psValue));
    }

    /**
     * Same round trip for integers, through toInteger and toString(Integer).
     */
    @Nullable
    public static String toIntegerAndToString(final String psValue)
    {
        return
                toString(toInteger(psValue));
    }
}
