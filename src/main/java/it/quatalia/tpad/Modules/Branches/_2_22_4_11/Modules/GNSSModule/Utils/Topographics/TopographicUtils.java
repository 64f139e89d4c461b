package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Utils.Topographics;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.ReferenceSystems.Transformations.ERSTransformation;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Models.Matrices.VariancesCovariances.MVarianceCovarianceModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;

import java.util.concurrent.ConcurrentHashMap;

public abstract class TopographicUtils
{
    // Caches of parsed values keyed by their text form
    public static final ConcurrentHashMap<String, Double> doubleCache = new ConcurrentHashMap<>();
    /**
     * Filled both by toInteger after parsing and by the Integer toString overloads with the text
     * they produce.
     */
    public static final ConcurrentHashMap<String, Integer> integerCache = new ConcurrentHashMap<>();

    /**
     * Returns null for a null or empty array, and also when every entry is null, since only
     * non-null points add to the count.
     */
    @Nullable
    public static PointTpgModel calculateAveragePoint(PointTpgModel[] points)
    {
        if(points == null || points.length < 1)
        {
            return null;
        }

        PointTpgModel averagePoint = new PointTpgModel(true);
        // Held as a double so the integer and double sums divide without integer truncation before
        // the final casts.
        double count = 0D;
        double altitudeSum = 0D
               ,latitudeSum = 0D
                ,longitudeSum = 0D
                ,xSum = 0D
                ,ySum = 0D
                ,zSum = 0D
                ,vDoPSum = 0D
                ,gDoPSum = 0D
                ,pDoPSum = 0D
                ,hDoPSum = 0D
                ,geoidHeightSum = 0D
                ,radioHeightSum = 0D
                ,poleHeightSum = 0D
                ,hrmsSum = 0D
                ,vrmsSum = 0D
                ,geoCentricXSum = 0D
                ,geoCentricYSum = 0D
                ,geoCentricZSum = 0D
                ,xxSum = 0D
                ,xySum = 0D
                ,xzSum = 0D
                ,yySum = 0D
                ,yzSum = 0D
                ,zzSum = 0D
        ;
        int typeSum = 0
            ,tRSSum = 0
            ,knockingTimeSum = 0
        ;
        long acquisitionTimeSum = 0L
             ,updatingTimeSum = 0L
        ;
        int acquisitionTimeCount = 0, updatingTimeCount = 0;
        TimeStamp acquisitionTime, updatingTime;
        PointGgrModel geographicPoint;
        PointGmtModel cartesianPoint, geocentricPoint;
        MVarianceCovarianceModel mVarianceCovariance;
        for(int i = 0; i < points.length; i++)
        {
            if(points[i] == null)
            {
                continue;
            }
            // Satellite counts are passed to addEdit methods rather than summed here, and
            // setFixQuality runs for each point, the final call coming from the last non-null
            // point.
            averagePoint.addEditActivesSatellites(points[i].getActivesSatellites());
            averagePoint.addEditSatellitesInView(points[i].getSatellitesInView());
            averagePoint.setFixQuality(points[i].getFixQuality());

            geographicPoint = points[i].getGeographicPoint();
            geocentricPoint = points[i].getGeocentricPoint();
            cartesianPoint = points[i].getCartesianPoint();
            mVarianceCovariance = points[i].getMVarianceCovariance();

            // Enum values are averaged by ordinal and truncated back to an int by the cast below,
            // e.g. ordinals 0, 1 and 1 sum to 2, average 0.666 and become ordinal 0.
            typeSum += points[i].getType().ordinal();
            tRSSum += points[i].getReferenceSystemTransformation().ordinal();
            altitudeSum += geographicPoint.getAltitude();
            // Angles are turned into decimal degrees before summing, so the average is a plain
            // arithmetic mean of degree values.
            latitudeSum += geographicPoint.getLatitude().toDDAngle().getDecimalDegrees();
            longitudeSum += geographicPoint.getLongitude().toDDAngle().getDecimalDegrees();

            xSum += cartesianPoint.getX();
            ySum += cartesianPoint.getY();
            zSum += cartesianPoint.getZ();

            vDoPSum += points[i].getVDoP();
            gDoPSum += points[i].getGDoP();
            pDoPSum += points[i].getPDoP();
            hDoPSum += points[i].getHDoP();
            geoidHeightSum += points[i].getGeoidHeight();
            radioHeightSum += points[i].getRadioHeight();
            poleHeightSum += points[i].getPoleHeight();
            hrmsSum += points[i].getHRMS();
            vrmsSum += points[i].getVRMS();
            geoCentricXSum += geocentricPoint.getX();
            geoCentricYSum += geocentricPoint.getY();
            geoCentricZSum += geocentricPoint.getZ();
            xxSum += mVarianceCovariance.getXX();
            xySum += mVarianceCovariance.getXY();
            xzSum += mVarianceCovariance.getXZ();
            yySum += mVarianceCovariance.getYY();
            yzSum += mVarianceCovariance.getYZ();
            zzSum += mVarianceCovariance.getZZ();

            acquisitionTime = points[i].getAcquisitionTime();
            // A point with no timestamp adds nothing and is not counted, e.g. 1000 and a missing
            // time average to 1000.
            if(acquisitionTime != null)
            {
                acquisitionTimeSum += acquisitionTime.toLong();
                acquisitionTimeCount++;
            }
            knockingTimeSum += points[i].getKnockingTime();
            updatingTime = points[i].getUpdatingTime();
            if(updatingTime != null)
            {
                updatingTimeSum += updatingTime.toLong();
                updatingTimeCount++;
            }
            // Incremented only after every field of this point has been added, so count matches
            // the number of points summed.
            count++;
        }
        if(count < 1)
        {
            return null;
        }
        // The int sums are divided by the double count and cast, which truncates toward zero, e.g.
        // knocking times 3 and 4 average 3.5 and give 3.
        int typeAverage = (int)(typeSum / count)
            ,tRSAverage = (int)(tRSSum / count)
            ,knockingTimeAverage = (int)(knockingTimeSum / count)
        ;
        double altitudeAverage = altitudeSum / count
               ,latitudeAverage = latitudeSum / count
               ,longitudeAverage = longitudeSum / count
               ,xAverage = xSum / count
               ,yAverage = ySum / count
               ,zAverage = zSum / count
               ,vDoPAverage = vDoPSum / count
               ,gDoPAverage = gDoPSum / count
               ,pDoPAverage = pDoPSum / count
               ,hDoPAverage = hDoPSum / count
               ,geoidHeightAverage = geoidHeightSum / count
               ,radioHeightAverage = radioHeightSum / count
               ,poleHeightAverage = poleHeightSum / count
               ,hrmsAverage = hrmsSum / count
               ,vrmsAverage = vrmsSum / count
               ,geoCentricXAverage = geoCentricXSum / count
               ,geoCentricYAverage = geoCentricYSum / count
               ,geoCentricZAverage = geoCentricZSum / count
               ,xxAverage = xxSum / count
               ,xyAverage = xySum / count
               ,xzAverage = xzSum / count
               ,yyAverage = yySum / count
               ,yzAverage = yzSum / count
               ,zzAverage = zzSum / count
        ;
        // Times divide by their own counts, not by count; when no point had a time the average is
        // 0, and a TimeStamp of 0 is still set below.
        long aquisitionTimeAverage = acquisitionTimeCount > 0 ? acquisitionTimeSum / acquisitionTimeCount : 0
                ,updatingTimeAverage = updatingTimeCount > 0 ? updatingTimeSum / updatingTimeCount : 0
        ;

        // The truncated ordinals are turned back into enum values by the parse methods.
        averagePoint.setType(PointTpgModel.EType.parse(typeAverage));
        averagePoint.setReferenceSystemTransformation(ERSTransformation.parse(tRSAverage));

        // The new point's own sub-objects are updated in place through chained setters; latitude
        // and longitude go back in as new decimal-degree angles.
        averagePoint.getGeographicPoint()
                .setAltitude(altitudeAverage)
                .setLatitude(new DDAngleModel().setDecimalDegrees(latitudeAverage))
                .setLongitude(new DDAngleModel().setDecimalDegrees(longitudeAverage));

        averagePoint.getCartesianPoint()
                .setX(xAverage)
                .setY(yAverage)
                .setZ(zAverage);

        averagePoint.setVDoP(vDoPAverage);
        averagePoint.setGDoP(gDoPAverage);
        averagePoint.setPDoP(pDoPAverage);
        averagePoint.setHDoP(hDoPAverage);
        averagePoint.setGeoidHeight(geoidHeightAverage);
        averagePoint.setRadioHeight(radioHeightAverage);
        averagePoint.setPoleHeight(poleHeightAverage);
        averagePoint.setHRMS(hrmsAverage);
        averagePoint.setVRMS(vrmsAverage);

        averagePoint.getGeocentricPoint()
                .setX(geoCentricXAverage)
                .setY(geoCentricYAverage)
                .setZ(geoCentricZAverage);

        averagePoint.getMVarianceCovariance()
                .setXX(xxAverage)
                .setXY(xyAverage)
                .setXZ(xzAverage)
                .setYY(yyAverage)
                .setYZ(yzAverage)
                .setZZ(zzAverage);

        averagePoint.setAcquisitionTime(new TimeStamp(aquisitionTimeAverage));
        averagePoint.setKnockingTime(knockingTimeAverage);
        averagePoint.setUpdatingTime(new TimeStamp(updatingTimeAverage));

        return averagePoint;
    }

    /**
     * Returns null for null or empty text; otherwise returns the cached value for that text if
     * there is one, or else the parsed value, which is then cached under the same text.
     */
    @Nullable
    public static Double toDouble(String text)
    {
        if(StringUtils.isNullOrEmpty(text))
        {
            return null;
        }
        Double value = null;
        // containsKey and get are two separate lookups; a null from get leads on to parsing below.
        if(doubleCache.containsKey(text))
        {
            value = doubleCache.get(text);
        }
        if(value != null)
        {
            return value;
        }
        value = DoubleUtils.parseToNotNullable(text);
        doubleCache.put(text, value);
        return value;
    }

    @Nullable
    public static Integer toInteger(String text)
    {
        if(StringUtils.isNullOrEmpty(text))
        {
            return null;
        }
        Integer value = null;
        if(integerCache.containsKey(text))
        {
            value = integerCache.get(text);
        }
        if(value != null)
        {
            return value;
        }
        value = IntegerUtils.parseToNotNullable(text);
        integerCache.put(text, value);
        return value;
    }

    @Nullable
    public static String toString(Integer value)
    {
        return toString(value, null);
    }

    /**
     * Formats the value with an optional divider and caches the text against the number, so a
     * later toInteger on this exact text returns num without parsing; empty output is returned as
     * null and is not cached.
     */
    @Nullable
    public static String toString(Integer value, String divider)
    {
        Integer num = IntegerUtils.parseToNotNullable(value);
        String str = StringUtils.format(num, divider);
        if(StringUtils.isNullOrEmpty(str))
        {
            return null;
        }
        integerCache.put(str, num);
        return str;
    }

    @Nullable
    public static String toString(Double value)
    {
        return toString(value, null, null);
    }

    @Nullable
    public static String toString(Double value, String divider)
    {
        return toString(value, null, divider);
    }

    @Nullable
    public static String toString(Double value, Integer cutoff)
    {
        return toString(value, cutoff, null);
    }

    /**
     * The other Double overloads reach this one with null for the cutoff, the divider or both.
     */
    @Nullable
    public static String toString(Double value, Integer cutoff, String divider)
    {
        Double num = DoubleUtils.parseToNotNullable(value);
        String str = StringUtils.format(num, cutoff, divider);
        if(StringUtils.isNullOrEmpty(str))
        {
            return null;
        }
        // The shown (rounded) value is cached; text with a divider does not parse and keeps num.
        Double shown = DoubleUtils.parse(str);
        doubleCache.put(str, shown != null ? shown : num);
        return str;
    }

    /**
     * Normalizes numeric text: parses or fetches the value, then formats it with no cutoff and no
     * divider, caching the new text as well.
     */
    @Nullable
    public static String toDoubleAndToString(String text)
    {
        return toString(toDouble(text));
    }

    @Nullable
    public static String toIntegerAndToString(String text)
    {
        return toString(toInteger(text));
    }
}
