package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Parsers;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.UnitOfMeasures.ELengthUOF;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Models.Satellites.SatelliteModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
    Funzione di parsing e garbling delle sentences. Il garbling è usato per controllare che non vi siano alcuni tipi di
    carattere corrotti nelle stringhe acquisite.
    I dati possono poi essere recuperati nei containers <currentPoint> e <pendingPoint>.

 */
public class NMEAParser {

  /*
      sentencePattern: Pattern di identificazione di una sentence.
      currentPoint: oggetto correntemente in elaborazione.
      pendingPoint: punti in attesa di processamento, ad esempio per il problema dei tempi di acquisizione dei satelliti.
      llaParsingEnabled: abilita il parsing di latitudine, longitudine e altitudine
      rmsParsingEnabled: abilita il parsing di HRMS e VRMS dalle GST sentences
      lowPassEnabled: abilita il filtro di LowPass
      onGgaReceived: evento lanciato al parsing di una GGA sentence
      satellitesInViewPending: se TRUE, i satelliti in vista del punto pending vengono salvati nel punto principale alla GGA successiva
      activeSatellitesPending: analogo a 'satellitesInViewPending' per i satelliti attivi
      lastKnockingTime: memorizza l'istante di acquisizione della precedente GGA sentence.
  */

  @Nullable
  public static String sanitize(String value) {
    if (value == null) return null;

    // Line breaks, tabs and NUL are removed anywhere in the string, not only at the ends. Without
    // this, a trailing CR LF would make isValidLine fail, because the pattern must match the whole
    // string.
    return value
            .replace("\n", "")
            .replace("\r", "")
            .replace("\t", "")
            .replace("\0", "") // null char
            .trim();
  }
  /**
   * The pattern needs '$', a body without '*' or '$', then '*' and two uppercase hex digits.
   * Because matches() is used, nothing may follow the checksum. Only the shape of the checksum is
   * checked here; isValidLine compares its value.
   */
  public static final Pattern sentencePattern = Pattern.compile(
          "\\$([^*$]*)(?:\\*([0-9A-F][0-9A-F]))"
  );
  public static Point3DTpgModel currentPoint = new Point3DTpgModel();
  public static Point3DTpgModel pendingPoint = new Point3DTpgModel();
  public static boolean llaParsingEnabled, rmsParsingEnabled, lowPassEnabled;
  public static boolean satellitesInViewPending, activeSatellitesPending;
  public static AEventTModel<String> onGgaReceived;
  public static Long lastKnockingTime;

  /*
      <resultPoint> --> restituisce il punto corrente oppure, se richiesto, una sua copia.
      <parseDMAngle> --> parsing di un angolo in gradi e minuti (ddmm.mmmm / dddmm.mmmm).
      <parseSentence> --> parsing di una singola sentence.
      <parseSentences> --> parsing di un array di sentences, con una chiamata a <parseSentence> per ogni sentence.
      <parseLines> --> punto di partenza per il parsing di un pacchetto di sentences.
      <isValidLine> --> effettua il garbling di una sentence in arrivo.
      <disable/enable> --> controllo del parsing
      <getLastPoint> --> getter del punto correntemente salvato.
      <setOnGGAReceivedEvent> --> setter dell'evento

  */
  public static Point3DTpgModel resultPoint(Boolean temporary) {
    // When temporary is true, a copy is returned, so later parsing does not change the caller's
    // point. Otherwise the shared live instance is returned.
    return BooleanUtils.parseToNotNullable(temporary) ? currentPoint.toPoint3DTpgModel() : currentPoint;
  }
  public static @Nullable DDAngleModel parseDMAngle(String dmValueStr, String axisValueStr, CoordinateAxis axis) {
    if (StringUtils.isNullOrEmpty(dmValueStr) || StringUtils.isNullOrEmpty(axisValueStr) || axis == CoordinateAxis.UNKNOWN )
      return null;
    int degressIndex, minutesIndex;
    String rightLetter;
    if (axis == CoordinateAxis.LATITUDE)
    {
      degressIndex = 2;
      minutesIndex = 1;
      rightLetter = "N";
    }
    else
    {
      degressIndex = 3;
      minutesIndex = 2;
      rightLetter = "E";
    }
    // Latitude has two degree digits and longitude three, and the rest are minutes. For example,
    // "4530.1234" with N gives 45° 30.1234', and "00912.5000" with W gives -9° 12.5', as signed
    // decimal degrees: the sign applies to the whole value, also when the degrees are zero.
    return new DDAngleModel()
            .setDecimalDegrees(
                    ((dmValueStr.length() > minutesIndex ?
                            IntegerUtils.parseToNotNullable(dmValueStr.substring(0, degressIndex)) : 0)
                    + (dmValueStr.length() > degressIndex ?  DoubleUtils.parseToNotNullable(dmValueStr.substring(degressIndex)) : 0.0) / 60d) * (axisValueStr.equals(rightLetter) ? 1 : -1));
  }
  public static Point3DTpgModel parseSentence(String sentenceValue, Boolean temporary) {
    Boolean isTemporary = BooleanUtils.parseToNotNullable(temporary);
    // The type is set on every call, even when the line is then rejected.
    currentPoint.setType(APointTpgModel.EType.KNOCKING);
    String sentence = sanitize(sentenceValue);
    if (!isValidLine(sentence))
      return resultPoint(isTemporary);
    String[] fields = sentence.split(",");
    if (fields == null || fields.length < 1 || StringUtils.isNullOrEmpty(fields[0]))
      return resultPoint(isTemporary);
    String sentenceCode = fields[0].toUpperCase();
    // All parser state is static and shared by every caller, so the sentences of one epoch build
    // up on the same currentPoint. The code is matched with contains(), so any talker prefix is
    // accepted: "$GPGGA" and "$GNGGA" both reach this branch.
    if (sentenceCode.contains("GGA"))
    {// GGA Frame
      String llaNS, llaEW, geoidUOC, HR;
      // GSA and GSV sentences fill pendingPoint, and the next GGA moves them here. Each list on
      // currentPoint is cleared and then refilled, so it always holds exactly the latest completed
      // set.
      if (activeSatellitesPending)
      {
        activeSatellitesPending = false;
        currentPoint.clearActiveSatellites();
        currentPoint.addEditActivesSatellites(pendingPoint.getActivesSatellites());
        pendingPoint.clearActiveSatellites();
      }
      if (satellitesInViewPending)
      {
        satellitesInViewPending = false;
        currentPoint.clearSatellitesInView();
        currentPoint.addEditSatellitesInView(pendingPoint.getSatellitesInView());
        pendingPoint.clearSatellitesInView();
      }
      // The timing and satellite copy run before the length check, so even a short GGA restarts
      // the interval. The knocking time is the number of milliseconds since the previous GGA, and
      // the first GGA leaves it unset.
      currentPoint.setAcquisitionTime(TimeStamp.getCurrent());
      if (lastKnockingTime != null)
        currentPoint.setKnockingTime(IntegerUtils.parse(System.currentTimeMillis() - lastKnockingTime));
      lastKnockingTime = System.currentTimeMillis();
      if (fields.length < 15)
        return resultPoint(isTemporary);
      if (StringUtils.isNullOrEmpty(fields[1]) ||
              StringUtils.isNullOrEmpty(fields[3]) ||
              StringUtils.isNullOrEmpty(fields[5]) ||
              StringUtils.isNullOrEmpty(fields[10]) ||
              StringUtils.isNullOrEmpty(fields[12]) ||
              StringUtils.isNullOrEmptyOrWhiteSpace(fields[fields.length - 1]) || !fields[fields.length - 1].contains("*") )
        return resultPoint(isTemporary);
      llaNS = fields[3].toUpperCase();
      llaEW = fields[5].toUpperCase();
      HR = fields[10].toUpperCase();
      geoidUOC = fields[12].toUpperCase();
      /* Latitude */
      Double latitude = DoubleUtils.parse(fields[2]);
      // A zero latitude or longitude is not written, so the previous coordinate stays. Altitude
      // has no zero check.
      if (llaParsingEnabled && latitude != null && latitude != 0)
        currentPoint.getGeographicPoint().setLatitude(parseDMAngle(fields[2], llaNS, CoordinateAxis.LATITUDE));
      /* Longitude */
      Double longitude = DoubleUtils.parse(fields[4]);
      if (llaParsingEnabled && longitude != null && longitude != 0)
        currentPoint.getGeographicPoint().setLongitude(parseDMAngle(fields[4], llaEW, CoordinateAxis.LONGITUDE));
      /* Altitude */
      Double altitude = DoubleUtils.parse(fields[9]);
      if (llaParsingEnabled && altitude != null)
        currentPoint.getGeographicPoint().setAltitude(altitude);
      // Units other than "M" leave the stored unit unchanged.
      if (HR.equals("M"))
        currentPoint.setAltitudeLengthUOF(ELengthUOF.METER);
      /* Fix Quality */
      if (!StringUtils.isNullOrEmpty(fields[6]))
        currentPoint.setFixQuality(IntegerUtils.parse(fields[6]));
      /* HDOP */
      if (!StringUtils.isNullOrEmpty(fields[8]))
        currentPoint.setHDoP(DoubleUtils.parse(fields[8]));
      /* Geoid Height */
      if (llaParsingEnabled && !StringUtils.isNullOrEmpty(fields[11]))
        currentPoint.setGeoidHeight(DoubleUtils.parseToNotNullable(fields[11]));
      if (geoidUOC.equals("M"))
        currentPoint.setGeoidLengthUOF(ELengthUOF.METER);
      if (onGgaReceived != null)
        onGgaReceived.dispatch(sentence);
    }
    else if (sentenceCode.contains("GSA"))
    {// GSA Frame
      String mode1, fixUOC;
      if (fields.length < 18)
        return resultPoint(isTemporary);
      if (StringUtils.isNullOrEmpty(fields[1]) ||
              StringUtils.isNullOrEmpty(fields[2]) ||
              StringUtils.isNullOrEmpty(fields[fields.length - 1]) || !fields[fields.length - 1].contains("*") )
        return resultPoint(isTemporary);
      mode1 = fields[1].toUpperCase();
      fixUOC = fields[2];
      // Fields 3 to 14 are the twelve satellite slots. Each is passed on even when it is empty.
      for (int i=3; i<15; i++)
        pendingPoint.addEditActiveSatellite(fields[i]);
      if (mode1.equals("M"))
        currentPoint.setSelection(APointTpgModel.ESelection.MANUAL);
      else if (mode1.equals("A"))
        currentPoint.setSelection(APointTpgModel.ESelection.AUTOMATIC);
      else
        currentPoint.setSelection(APointTpgModel.ESelection.UNKNOWN);
      int fixType = IntegerUtils.parseToNotNullable(fixUOC);
      // Any fix type below 2 is treated as unknown, and any value above 2 as three-dimensional.
      if (fixType < 2)
        currentPoint.setFixType(APointTpgModel.EFixType.UNKNOWN);
      else if (fixType == 2)
        currentPoint.setFixType(APointTpgModel.EFixType.TWO_DIMENSION);
      else
        currentPoint.setFixType(APointTpgModel.EFixType.THREE_DIMENSION);
      if (!StringUtils.isNullOrEmpty(fields[15]))
        currentPoint.setPDoP(DoubleUtils.parse(fields[15]));
      if (!StringUtils.isNullOrEmpty(fields[16]) || !StringUtils.isNullOrEmpty(fields[17]))
      {
        if (!StringUtils.isNullOrEmpty(fields[16]))
          currentPoint.setHDoP(DoubleUtils.parse(fields[16]));
        if (!StringUtils.isNullOrEmpty(fields[17]))
        {
          // The VDoP field is the last one and carries "*hh", so the text from '*' onward is cut
          // off before parsing.
          int vdopEndIndex = fields[17].indexOf("*");
          currentPoint.setVDoP(vdopEndIndex > -1 ? DoubleUtils.parse(fields[17].substring(0, vdopEndIndex)) : DoubleUtils.parse(fields[17]));
        }
        // This uses the stored HDoP and VDoP. If this sentence gives only one of them, the other
        // keeps its earlier value. With H = 1.2 and V = 1.6, the result is 2.0.
        currentPoint.setGDoP(Math.sqrt(Math.pow(currentPoint.getHDoP(), 2) + Math.pow(currentPoint.getVDoP(), 2)));
      }
      activeSatellitesPending = true;
    }
    else if (sentenceCode.contains("GSV"))
    {// GSV Frame
      String senInView;
      // Up to four blocks use fields 4 to 19, so at least 8 fields are needed for one block.
      if (fields.length < 8)
        return resultPoint(isTemporary);
      if (StringUtils.isNullOrEmpty(fields[1]) ||
              StringUtils.isNullOrEmpty(fields[2])
              || StringUtils.isNullOrEmpty(fields[3]) || StringUtils.isNullOrEmpty(fields[fields.length - 1] ) || !fields[fields.length - 1].contains("*") )
        return resultPoint(isTemporary);
      senInView = fields[3];
      // If the satellites-in-view count is below 1, the sentence is skipped.
      if (IntegerUtils.parseToNotNullable(senInView) < 1)
        return resultPoint(isTemporary);
      // Fino a 4 blocchi di 4 campi (PRN, elevazione, azimut, SNR) a partire dal campo 4
      int blockCount = Math.min(4, (fields.length - 4) / 4);
      for (int blockIndex=0; blockIndex < blockCount; blockIndex++)
      {
        SatelliteModel satelliteInView = new SatelliteModel();
        String prnStr = null;
        Double satElevation = null, satAzimut = null;
        Integer snrValue = null;
        for (int fieldIndex = 0; fieldIndex < 4; fieldIndex ++)
        {
          String actualFieldValue = fields[blockIndex*4 + 4 + fieldIndex];
          int checkSumIndex = actualFieldValue.indexOf("*");
          if (checkSumIndex > -1)
            actualFieldValue = actualFieldValue.substring(0, checkSumIndex);
          if (!StringUtils.isNullOrEmpty(actualFieldValue))
          {
            if  (fieldIndex < 1)
              prnStr = actualFieldValue;
            else if (fieldIndex == 1)
              satElevation = DoubleUtils.parse(actualFieldValue);
            else if (fieldIndex == 2)
              satAzimut = DoubleUtils.parse(actualFieldValue);
            else
              snrValue = IntegerUtils.parse(actualFieldValue);
          }
        }
        if (!StringUtils.isNullOrEmpty(prnStr))
          satelliteInView.setPRN(prnStr);
        if (satElevation != null)
          satelliteInView.setElevation(new DDAngleModel().setDecimalDegrees(satElevation));
        if (satAzimut != null)
          satelliteInView.setAzimut(new DDAngleModel().setDecimalDegrees(satAzimut));
        if (snrValue != null)
          satelliteInView.setSNR(snrValue);
        pendingPoint.addEditSatelliteInView(satelliteInView);
      }
      satellitesInViewPending = true;
    }
    else if (sentenceCode.contains("GST"))
    {// GST Frame
      if (fields.length < 9)
        return resultPoint(isTemporary);
      String lastField = fields[fields.length - 1];
      if (StringUtils.isNullOrEmpty(lastField) || !lastField.contains("*") )
        return resultPoint(isTemporary);
      // The last field ends with the checksum, for example "*6A". Removing it lets fields[8] be
      // parsed as a number.
      String checkSum = lastField.substring(lastField.indexOf("*"));
      if (rmsParsingEnabled && !StringUtils.isNullOrEmpty(fields[6]) && !StringUtils.isNullOrEmpty(fields[7]))
        currentPoint.setHRMS(2.0D * Math.sqrt(
                (Math.pow(DoubleUtils.parseToNotNullable(fields[6]), 2)
                        + Math.pow(DoubleUtils.parseToNotNullable(fields[7]), 2))
                        / 2.0D
        ));
      if (rmsParsingEnabled && !StringUtils.isNullOrEmpty(fields[8]))
        currentPoint.setVRMS(DoubleUtils.parseToNotNullable(fields[8].replace(checkSum, "")));
    }
    else if (sentenceCode.contains("RMC"))
    {// RMC Frame
      String dirNS, dirEW;
      if (fields.length < 12)
        return resultPoint(isTemporary);
      if (StringUtils.isNullOrEmpty(fields[1]) ||
              StringUtils.isNullOrEmpty(fields[2])
              || fields[2].toUpperCase().equals("V")
              || StringUtils.isNullOrEmpty(fields[4])
              || StringUtils.isNullOrEmpty(fields[6])
              || StringUtils.isNullOrEmptyOrWhiteSpace(fields[fields.length - 1])
              || !fields[fields.length - 1].contains("*") )
        return resultPoint(isTemporary);
      dirNS = fields[4].toUpperCase();
      dirEW = fields[6].toUpperCase();
      /* Latitude */
      Double latitude = DoubleUtils.parse(fields[3]);
      if (llaParsingEnabled && latitude != null && latitude != 0)
        currentPoint.getGeographicPoint().setLatitude(parseDMAngle(fields[3], dirNS, CoordinateAxis.LATITUDE));
      /* Longitude */
      Double longitude = DoubleUtils.parse(fields[5]);
      if (llaParsingEnabled && longitude != null && longitude != 0)
        currentPoint.getGeographicPoint().setLongitude(parseDMAngle(fields[5], dirEW, CoordinateAxis.LONGITUDE));
      // Knots are turned into metres per second, since 1 knot = 1852 / 3600 m/s. For example, 10
      // knots gives 5.144 m/s.
      currentPoint.setSpeed(DoubleUtils.parseToNotNullable(fields[7]) * 0.51444444D); // Speed is given in knots
    }
    else if (sentenceCode.contains("TPCN0"))
    {// TPCN0 Frame
      if (fields.length < 7)
        return resultPoint(isTemporary);
      String checkSum = fields[fields.length - 1];
      if (StringUtils.isNullOrEmpty(checkSum) || !checkSum.contains("*") )
        return resultPoint(isTemporary);
      /* Latitude */
      Double latitude = DoubleUtils.parse(fields[1]);
      // This frame carries decimal degrees rather than ddmm.mmmm, and it ignores
      // llaParsingEnabled. Zero values are skipped.
      if (latitude != null && latitude != 0)
        currentPoint.getGeographicPoint().setLatitude(new DDAngleModel().setDecimalDegrees(latitude));
      /* Longitude */
      Double longitude = DoubleUtils.parse(fields[2]);
      if (longitude != null && longitude != 0)
        currentPoint.getGeographicPoint().setLongitude(new DDAngleModel().setDecimalDegrees(longitude));
      /* Altitude */
      Double altitude = DoubleUtils.parse(fields[3]);
      if (altitude != null && altitude != 0)
        currentPoint.getGeographicPoint().setAltitude(altitude);
      /* HRMS */
      Double hRMS = DoubleUtils.parse(fields[4]);
      if (hRMS != null && hRMS != 0)
        currentPoint.setHRMS(hRMS);
      /* VRMS */
      Double vRMS = DoubleUtils.parse(fields[5]);
      if (vRMS != null && vRMS != 0)
        currentPoint.setVRMS(vRMS);
    }
    return resultPoint(isTemporary);
  }
  public static Point3DTpgModel parseSentences(String[] values, Boolean temporary) {
    Boolean isTemporary = BooleanUtils.parseToNotNullable(temporary);
    if (values == null || values.length < 1)
      return resultPoint(isTemporary);
    for (int i = 0; i < values.length; i ++)
      currentPoint = parseSentence(values[i], Boolean.FALSE);
    return resultPoint(isTemporary);
  }
  /**
   * Una riga è valida se inizia con '$' ed è seguita da '*' e da due cifre esadecimali di checksum.
   * */
  public static boolean isValidLine(String value)
  {
    if (value == null)
      return false;
    Matcher matcher = sentencePattern.matcher(value);
    if (!matcher.matches())
      return false;
    // The app's own $TPCN0 sentences carry a fixed "*00", not a computed checksum.
    if (matcher.group(1).startsWith("TPCN0"))
      return true;
    int checksum = 0;
    for (char c : matcher.group(1).toCharArray())
      checksum ^= c;
    return checksum == Integer.parseInt(matcher.group(2), 16);
  }
  public static void disableLLAParsing()
  {
    llaParsingEnabled = false;
  }
  public static void disableLowPassFilter()
  {
    lowPassEnabled = false;
  }
  public static void disableRMSParsing()
  {
    rmsParsingEnabled = false;
  }
  public static void enableLLAParsing()
  {
    llaParsingEnabled = true;
  }
  public static void enableLowPassFilter()
  {
    lowPassEnabled = true;
  }
  public static void enableRMSParsing()
  {
    rmsParsingEnabled = true;
  }
  public static Point3DTpgModel getLastPoint()
  {
    // Returns the live shared point, not a copy.
    return resultPoint(Boolean.FALSE);
  }
  public static Point3DTpgModel parseLines(String[] values)
  {
    // Batch entry point. It always asks for a copy of the result.
    return parseSentences(values, Boolean.TRUE);
  }
  public static void setOnGGAReceivedEvent(AEventTModel<String> value)
  {
    onGgaReceived = value;
  }
  public enum CoordinateAxis
  {
    UNKNOWN, LATITUDE, LONGITUDE
  }

}
