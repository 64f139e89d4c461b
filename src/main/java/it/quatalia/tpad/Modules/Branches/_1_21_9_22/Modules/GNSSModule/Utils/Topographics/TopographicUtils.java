package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Utils.Topographics;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geographics.Point3DGgrModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.ReferenceSystems.Transformations.ERSTransformation;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;

import java.util.concurrent.ConcurrentHashMap;

public abstract class TopographicUtils
{
  /**
   * Shared by every caller and thread. Keys are exact texts, so "1" and "1.0" are separate entries
   * even when they hold the same number.
   */
  public final static ConcurrentHashMap<String, Double> doubleCache = new ConcurrentHashMap<>();
  public final static ConcurrentHashMap<String, Integer> integerCache = new ConcurrentHashMap<>();


  /**
   * Returns null when the array is null, empty or holds only null entries. Otherwise each numeric
   * field becomes the mean over the non-null points only, so null entries do not lower any
   * average.
   */
  @SuppressWarnings("ConstantConditions")
  public static @Nullable Point3DTpgModel calculateAveragePoint(final Point3DTpgModel aPoints[])
  {
    if (aPoints == null || aPoints.length < 1)
      return null;

    final Point3DTpgModel oResult = new Point3DTpgModel();
    int iType = 0;
    int iReferenceSystemTransformation = 0;
    int iFixQuality = 0;
    double dAltitude = 0;
    double dLatitude = 0;
    double dLongitude = 0;
    double dX = 0;
    double dY = 0;
    double dZ = 0;
    double dVDoP = 0;
    double dGDoP = 0;
    double dPDoP = 0;
    double dHDoP = 0;
    double dGeoidHeight = 0;
    double dRadioHeight = 0;
    double dPoleHeight = 0;
    double dHRMS = 0;
    double dVRMS = 0;
    double dGmtX = 0;
    double dGmtY = 0;
    double dGmtZ = 0;
    long lAcquisitionTime = 0;
    int iKnockingTime = 0;
    long lUpdatingTime = 0;
    int iAcquisitionTotal = 0;
    int iUpdatingTotal = 0;
    int iTotal = 0;

    for (int i = 0; i < aPoints.length; ++i)
    {
      if (aPoints[i] == null)
        continue;

      // Satellites are not averaged: each point's active and in-view satellites are handed to the
      // result's addEdit methods.
      oResult.addEditActivesSatellites(aPoints[i].getActivesSatellites());
      oResult.addEditSatellitesInView(aPoints[i].getSatellitesInView());

      final Point3DGgrModel oGeographicPoint = aPoints[i].getGeographicPoint();
      final Point3DGmtModel oGeocentricPoint = aPoints[i].getGeocentricPoint();
      final Point3DGmtModel oCartesianPoint = aPoints[i].getCartesianPoint();

      // Enum values are summed by ordinal and mapped back with parse after an integer division
      // that truncates. Ordinals 1, 1 and 2 give 4 / 3 = 1, and fix qualities 4, 4 and 5 give 13 /
      // 3 = 4.
      iType += aPoints[i].getType().ordinal();
      iReferenceSystemTransformation += aPoints[i].getReferenceSystemTransformation().ordinal();
      iFixQuality += aPoints[i].getFixQuality();
      dAltitude += oGeographicPoint.getAltitude();
      // Angles are converted to decimal degrees before summing, so latitudes 45.0, 45.2 and 45.4
      // average to 45.2.
      dLatitude += oGeographicPoint.getLatitude().toDDAngle().getDecimalDegrees();
      dLongitude += oGeographicPoint.getLongitude().toDDAngle().getDecimalDegrees();
      dX += oCartesianPoint.getX();
      dY += oCartesianPoint.getY();
      dZ += oCartesianPoint.getZ();
      dVDoP += aPoints[i].getVDoP();
      dGDoP += aPoints[i].getGDoP();
      dPDoP += aPoints[i].getPDoP();
      dHDoP += aPoints[i].getHDoP();
      dGeoidHeight += aPoints[i].getGeoidHeight();
      dRadioHeight += aPoints[i].getRadioHeight();
      dPoleHeight += aPoints[i].getPoleHeight();
      dHRMS += aPoints[i].getHRMS();
      dVRMS += aPoints[i].getVRMS();
      dGmtX += oGeocentricPoint.getX();
      dGmtY += oGeocentricPoint.getY();
      dGmtZ += oGeocentricPoint.getZ();
      // Timestamps count only when present and keep their own divisor, so one missing time does
      // not pull the mean toward zero.
      final TimeStamp oAcquisitionTime = aPoints[i].getAcquisitionTime();
      if (oAcquisitionTime != null)
      {
        lAcquisitionTime += oAcquisitionTime.toLong();
        ++iAcquisitionTotal;
      }
      iKnockingTime += aPoints[i].getKnockingTime();
      final TimeStamp oUpdatingTime = aPoints[i].getUpdatingTime();
      if (oUpdatingTime != null)
      {
        lUpdatingTime += oUpdatingTime.toLong();
        ++iUpdatingTotal;
      }

      ++iTotal;
    }
    // Reached only when every entry was null, which avoids dividing by zero below.
    if (iTotal < 1)
      return null;

    iType /= iTotal;
    iReferenceSystemTransformation /= iTotal;
    iFixQuality /= iTotal;
    dAltitude /= iTotal;
    dLatitude /= iTotal;
    dLongitude /= iTotal;
    dX /= iTotal;
    dY /= iTotal;
    dZ /= iTotal;
    dVDoP /= iTotal;
    dGDoP /= iTotal;
    dPDoP /= iTotal;
    dHDoP /= iTotal;
    dGeoidHeight /= iTotal;
    dRadioHeight /= iTotal;
    dPoleHeight /= iTotal;
    dHRMS /= iTotal;
    dVRMS /= iTotal;
    dGmtX /= iTotal;
    dGmtY /= iTotal;
    dGmtZ /= iTotal;
    // When no point had an acquisition time, the sum stays 0 and a timestamp built from 0 is still
    // set below. The same holds for the updating time.
    if (iAcquisitionTotal > 0)
      lAcquisitionTime /= iAcquisitionTotal;
    iKnockingTime /= iTotal;
    if (iUpdatingTotal > 0)
      lUpdatingTime /= iUpdatingTotal;

    oResult.setType(APointTpgModel.EType.parse(iType));
    oResult.setFixQuality(iFixQuality);
    oResult.setReferenceSystemTransformation(ERSTransformation.parse(iReferenceSystemTransformation));
    // The result's own geographic, Cartesian and geocentric points are filled in place through
    // their chained setters.
    oResult.getGeographicPoint()
      .setAltitude(dAltitude)
      .setLatitude(new DDAngleModel().setDecimalDegrees(dLatitude))
      .setLongitude(new DDAngleModel().setDecimalDegrees(dLongitude));
    oResult.getCartesianPoint()
      .setX(dX)
      .setY(dY)
      .setZ(dZ);
    oResult.setVDoP(dVDoP);
    oResult.setGDoP(dGDoP);
    oResult.setPDoP(dPDoP);
    oResult.setHDoP(dHDoP);
    oResult.setGeoidHeight(dGeoidHeight);
    oResult.setRadioHeight(dRadioHeight);
    oResult.setPoleHeight(dPoleHeight);
    oResult.setHRMS(dHRMS);
    oResult.setVRMS(dVRMS);
    oResult.getGeocentricPoint()
      .setX(dGmtX)
      .setY(dGmtY)
      .setZ(dGmtZ);
    oResult.setAcquisitionTime(new TimeStamp(Long.valueOf(lAcquisitionTime)));
    oResult.setKnockingTime(iKnockingTime);
    oResult.setUpdatingTime(new TimeStamp(Long.valueOf(lUpdatingTime)));

    return oResult;
  }


  /**
   * Answers from doubleCache when the text is already there. Otherwise it parses with
   * DoubleUtils.parseToNotNullable and stores the result under the same text. Null or empty input
   * returns null without touching the map.
   */
  public static @Nullable Double toDouble(final String sValue)
  {
    if (StringUtils.isNullOrEmpty(sValue))
      return null;

    Double dResult = null;

    if (doubleCache.containsKey(sValue))
      dResult = doubleCache.get(sValue);

    if (dResult != null)
      return dResult;

    dResult = DoubleUtils.parseToNotNullable(sValue);
    doubleCache.put(sValue, dResult);

    return dResult;
  }


  public static @Nullable Integer toInteger(final String sValue)
  {
    if (StringUtils.isNullOrEmpty(sValue))
      return null;

    Integer iResult = null;

    if (integerCache.containsKey(sValue))
      iResult = integerCache.get(sValue);

    if (iResult != null)
      return iResult;

    iResult = IntegerUtils.parseToNotNullable(sValue);
    integerCache.put(sValue, iResult);

    return iResult;
  }


  public static @Nullable String toString(final Integer iValue)
  {
    return toString(iValue, null);
  }


  /**
   * Normalizes the value, formats it with the optional format, and records the text with that
   * value in integerCache, so toInteger on the same text skips parsing. An empty formatted result
   * returns null and is not cached.
   */
  public static @Nullable String toString(final Integer iValue, final String sOutputFormat)
  {
    final Integer iNormalizedValue = IntegerUtils.parseToNotNullable(iValue);
    final String sResult = StringUtils.format(iNormalizedValue, sOutputFormat);

    if (StringUtils.isNullOrEmpty(sResult))
      return null;

    integerCache.put(sResult, iNormalizedValue);

    return sResult;
  }


  public static @Nullable String toString(final Double dValue)
  {
    return toString(dValue, null, null);
  }


  public static @Nullable String toString(final Double dValue, final String sOutputFormat)
  {
    return toString(dValue, null, sOutputFormat);
  }


  public static @Nullable String toString(final Double dValue, final Integer iDecimalLimit)
  {
    return toString(dValue, iDecimalLimit, null);
  }


  /**
   * Formats with an optional decimal limit and format string. The three shorter overloads pass
   * null for whichever of these they omit.
   */
  public static @Nullable String toString(final Double dValue, final Integer iDecimalLimit, final String sOutputFormat)
  {
    final Double dNormalizedValue = DoubleUtils.parseToNotNullable(dValue);
    final String sResult = StringUtils.format(dNormalizedValue, iDecimalLimit, sOutputFormat);

    if (StringUtils.isNullOrEmpty(sResult))
      return null;

    // The shown (rounded) value is cached; text with a postfix does not parse and keeps the value.
    final Double dShownValue = DoubleUtils.parse(sResult);
    doubleCache.put(sResult, dShownValue != null ? dShownValue : dNormalizedValue);

    return sResult;
  }


  public static @Nullable String toDoubleAndToString(final String sValue)
  {
    final Double dValue = toDouble(sValue);

    return toString(dValue);
  }


  /**
   * Parses through toInteger, then formats with no format string, caching both the input text and
   * the output text.
   */
  public static @Nullable String toIntegerAndToString(final String sValue)
  {
    final Integer iValue = toInteger(sValue);

    return toString(iValue);
  }

}
