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

/**
 * Parse NMEA messages and makes writable topographic points.
 */
public class OriginalNMEAParser {

    /**
     * Epoch time in milliseconds of the last GGA sentence.
     * Inizializzato a <code>null</code> finché non viene ricevuta la prima sentence GGA.
     */
    public static Long lastKnockingTimeMillis = null;

    /**
     * Current topographic point, result of all building.
     */
    public static Point3DTpgModel currentPoint = new Point3DTpgModel();

    /**
     * Il satellite buffer ha una struttura PointTpg perché serve ad immagazzinare i
     * satelliti ricevuti (GSA/GSV) fino alla successiva sentence GGA.
     */
    public static Point3DTpgModel satelliteBuffer = new Point3DTpgModel();

    /**
     * Set by GSA and GSV and cleared by the next GGA. All parser state is static, so every caller
     * shares one currentPoint and one buffer.
     */
    public static boolean activeSatellitesPending = false;
    public static boolean satellitesInViewPending = false;

    public static boolean lowPassFilterEnabled = false;

    /**
     * This event is fired after a GGA sentence has been parsed
     */
    public static AEventTModel<String> ggaReceivedEvent;

    /**
     * Pattern per il riconoscimento di una linea NMEA.
     */
    public static final Pattern sentencePattern = Pattern.compile("\\$([^*$]*)(?:\\*([0-9A-F][0-9A-F]))");

    @Nullable
    public static String stripControlChars(String str) {
        // Newline, CR, tab and NUL are removed anywhere in the string before trimming. This is
        // needed because sentencePattern must match the whole line.
        return str != null ? str.replace("\n", "").replace("\r", "").replace("\t", "").replace("\0", "").trim() : null;
    }

    /**
     * Factory per ottenere uno snapshot del {@link #currentPoint} o un suo puntatore, a piacere.
     *
     * @param snapshot Specifica se si vuole uno snapshot o un puntatore.
     */
    public static Point3DTpgModel snapshotPoint(Boolean snapshot) {
        // Null or false returns the live currentPoint, which later parses keep changing. True
        // returns a copy made by toPoint3DTpgModel.
        return !BooleanUtils.parseToNotNullable(snapshot) ? currentPoint : currentPoint.toPoint3DTpgModel();
    }

    @Nullable
    public static DDAngleModel parseDMAngle(String str, String dir, CoordinateAxis coordinateAxis) {
        // Returns null on empty input or an UNKNOWN axis. A null latitude or longitude can only
        // come from here when the direction is empty.
        if (StringUtils.isNullOrEmpty(str) || StringUtils.isNullOrEmpty(dir) || coordinateAxis == CoordinateAxis.UNKNOWN)
            return null;
        String paramToCompare;
        int degreesChars;
        int minutesStartIndex = 3;
        if (coordinateAxis == CoordinateAxis.LATITUDE) {
            paramToCompare = "N";
            degreesChars = 2;
            minutesStartIndex--;
        } else {
            paramToCompare = "E";
            degreesChars = 3;
        }
        // Degrees are the leading 2 (latitude) or 3 (longitude) characters and minutes are the
        // rest. For example "4807.038" with "N" gives 48° 7.038', and "01131.000" with "W" gives
        // -11° 31.0', as signed decimal degrees. The sign applies to the whole value, also when the
        // degrees are zero, and only when the direction is not exactly "N" or "E".
        int degrees = str.length() >= degreesChars ? IntegerUtils.parseToNotNullable(str.substring(0, minutesStartIndex)) : 0;
        return new DDAngleModel()
                .setDecimalDegrees((degrees + (str.length() > minutesStartIndex ? DoubleUtils.parseToNotNullable(str.substring(minutesStartIndex)) : 0) / 60d) * (!dir.equals(paramToCompare) ? -1 : +1));
    }

    /**
     * Parse the NMEA sentence.<br>
     *
     * @param snapshot Indicates whether to obtain a snapshot of a topographic
     *                 point or a pointer to the instantiated one in the
     *                 {@link #currentPoint} parameter.
     * @param str      The string containing the NMEA sentence.
     * @return Current topographic point or a snapshot copy.
     */
    public static Point3DTpgModel parseSentence(String str, Boolean snapshot) {
        final Boolean isSnapshot = BooleanUtils.parseToNotNullable(snapshot);
        // The type is set before any validation, so even a rejected line marks currentPoint as
        // KNOCKING.
        currentPoint.setType(APointTpgModel.EType.KNOCKING);

        // Strip control characters
        str = stripControlChars(str);
        if (!isValidLine(str))
            return snapshotPoint(isSnapshot);
        // String.split drops only trailing empty strings. A matched line always ends with "*hh",
        // so the last element is never empty and every field keeps its index. The last element
        // carries the checksum suffix.
        String[] args = str.split(",");
        if (args == null || args.length < 1 || StringUtils.isNullOrEmpty(args[0]))
            return snapshotPoint(isSnapshot);
        // Matching uses contains, so any talker prefix works ($GPGGA, $GNGGA). A type is handled
        // by the first branch whose tag it contains.
        String messageType = args[0].toUpperCase(); // $GPGGA >>> GGA; also: $GNGST
        if (messageType.contains("GGA")) {
            // Satellites from GSA and GSV are held in satelliteBuffer and moved onto currentPoint
            // only when a GGA arrives, so the point's satellite lists change once per GGA epoch.
            // This runs before the GGA length check, so even a short GGA commits the buffer.
            if (activeSatellitesPending) {
                activeSatellitesPending = false;
                currentPoint.clearActiveSatellites();
                currentPoint.addEditActivesSatellites(satelliteBuffer.getActivesSatellites());
                satelliteBuffer.clearActiveSatellites();
            }
            if (satellitesInViewPending) {
                satellitesInViewPending = false;
                currentPoint.clearSatellitesInView();
                currentPoint.addEditSatellitesInView(satelliteBuffer.getSatellitesInView());
                satelliteBuffer.clearSatellitesInView();
            }
            currentPoint.setAcquisitionTime(TimeStamp.getCurrent());
            // Knocking time is the milliseconds since the previous GGA. For example, GGAs at 1000
            // and 2000 ms give 1000. It is not set on the first GGA. The timestamp is updated
            // before any field check, so a rejected GGA still restarts the interval.
            if (lastKnockingTimeMillis != null)
                currentPoint.setKnockingTime(IntegerUtils.parse(Long.valueOf(System.currentTimeMillis() - lastKnockingTimeMillis)));
            lastKnockingTimeMillis = System.currentTimeMillis();
            // Verifica lunghezza
            if (args.length < 15)
                return snapshotPoint(isSnapshot);
            // Verifica contenuti fondamentali, il checksum è sempre obbligatorio
            String timeValue = args[1];
            String latHandValue = args[3];
            String lngHandValue = args[5];
            String altValue = args[10];
            String geoSepValue = args[12];
            String checksumStrFromArg = args[args.length - 1];
            if (StringUtils.isNullOrEmpty(timeValue) || StringUtils.isNullOrEmpty(latHandValue)
                    || StringUtils.isNullOrEmpty(lngHandValue) || StringUtils.isNullOrEmpty(altValue)
                    || StringUtils.isNullOrEmpty(geoSepValue) || StringUtils.isNullOrEmptyOrWhiteSpace(checksumStrFromArg)
                    || !checksumStrFromArg.contains("*"))
                return snapshotPoint(isSnapshot);
            // Converti
            String llaNS = latHandValue.toUpperCase();
            String llaEW = lngHandValue.toUpperCase();
            String HR = altValue.toUpperCase();
            String geoidUOC = geoSepValue.toUpperCase();
            // Coordinate
            Double latitude = DoubleUtils.parse(args[2]);
            // A zero or unparsable coordinate leaves the previous value in place. The same rule
            // applies to the other fields below that are guarded by a zero check.
            if (latitude != null && latitude != 0d) // Latitude
                currentPoint.getGeographicPoint().setLatitude(parseDMAngle(args[2], llaNS, CoordinateAxis.LATITUDE));
            Double DClassParam = DoubleUtils.parse(args[4]); // Longitude
            if (DClassParam != null && DClassParam != 0d)
                currentPoint.getGeographicPoint().setLongitude(parseDMAngle(args[4], llaEW, CoordinateAxis.LONGITUDE));
            // Altitude
            DClassParam = DoubleUtils.parse(args[9]); // Antenna Altitude above Mean Sea Level
            if (DClassParam != null && DClassParam != 0d)
                currentPoint.getGeographicPoint().setAltitude(DClassParam);
            // The unit is set only on "M". Any other value keeps the previous unit.
            if (HR.equals("M"))
                currentPoint.setAltitudeLengthUOF(ELengthUOF.METER);
            // Fix Quality
            if (!StringUtils.isNullOrEmpty(args[6]))
                currentPoint.setFixQuality(IntegerUtils.parse(args[6])); // Fix Quality
            // Horizontal DoP
            if (!StringUtils.isNullOrEmpty(args[8]))
                currentPoint.setHDoP(DoubleUtils.parse(args[8])); // Horizontal dilution of position (HDOP)
            // Geoid Height
            if (!StringUtils.isNullOrEmpty(args[11]))
                currentPoint.setGeoidHeight(DoubleUtils.parseToNotNullable(args[11])); // Height of geoid (mean sea level) above WGS84 ellipsoid
            if (geoidUOC.equals("M"))
                currentPoint.setGeoidLengthUOF(ELengthUOF.METER);
            // Notifica la ricezione della sentence GGA
            if (ggaReceivedEvent != null)
                ggaReceivedEvent.dispatch(str);
        } else if (messageType.contains("GSA")) {
            // Verifica lunghezza
            if (args.length < 18)
                return snapshotPoint(isSnapshot);
            // Verifica contenuti fondamentali, il checksum è sempre obbligatorio
            String aModeValue = args[1];
            String navModeValue = args[2];
            String checksumStrFromArg = args[args.length - 1];
            if (StringUtils.isNullOrEmpty(aModeValue) || StringUtils.isNullOrEmpty(navModeValue)
                    || StringUtils.isNullOrEmpty(checksumStrFromArg) || !checksumStrFromArg.contains("*"))
                return snapshotPoint(isSnapshot);
            // Converti
            aModeValue = aModeValue.toUpperCase();
            // Satelliti
            int i;
            // All twelve PRN slots (args 3–14) are passed on, empty ones included.
            for (i = 3; i < 15; i++)
                satelliteBuffer.addEditActiveSatellite(args[i]);
            // Selection
            if (aModeValue.equals("A")) {
                currentPoint.setSelection(APointTpgModel.ESelection.AUTOMATIC);
            } else {
                if (aModeValue.equals("M")) {
                    currentPoint.setSelection(APointTpgModel.ESelection.MANUAL);
                } else {
                    currentPoint.setSelection(APointTpgModel.ESelection.UNKNOWN);
                }
            }
            // FixType
            i = IntegerUtils.parseToNotNullable(navModeValue);
            // A mode of 1 or less maps to UNKNOWN, 2 to 2D, and anything above 2 to 3D.
            if (i < 2) {
                currentPoint.setFixType(APointTpgModel.EFixType.UNKNOWN);
            } else if (i == 2) {
                currentPoint.setFixType(APointTpgModel.EFixType.TWO_DIMENSION);
            } else {
                currentPoint.setFixType(APointTpgModel.EFixType.THREE_DIMENSION);
            }
            // Position Dilution of Precision
            if (!StringUtils.isNullOrEmpty(args[15]))
                currentPoint.setPDoP(DoubleUtils.parse(args[15]));
            // Horizontal Dilution of Precision
            // Vertical Dilution of Precision
            if (!StringUtils.isNullOrEmpty(args[16]) || !StringUtils.isNullOrEmpty(args[17])) {
                // Setto manualmente i DoP
                int index;
                if (!StringUtils.isNullOrEmpty(args[16]))
                    currentPoint.setHDoP(DoubleUtils.parse(args[16]));
                if (!StringUtils.isNullOrEmpty(args[17])) {
                    // When args[17] is the last field it ends with "*hh". That suffix is cut off
                    // before parsing, for example "1.6*3A" becomes 1.6.
                    index = args[17].indexOf("*");
                    currentPoint.setVDoP(index > -1
                            ? DoubleUtils.parse(args[17].substring(0, index))
                            : DoubleUtils.parse(args[17]));
                }
                // Calcolo il DoP generale
                currentPoint.setGDoP(
                        Math.sqrt(
                                Math.pow(currentPoint.getHDoP(), 2)
                                        + Math.pow(currentPoint.getVDoP(), 2)
                        )
                );
            }
            // Reached only when the GSA passed its checks. The next GGA then replaces the point's
            // active satellites.
            activeSatellitesPending = true;
        } else if (messageType.contains("GSV")) {
            // Verifica lunghezza
            if (args.length < 8)
                return snapshotPoint(isSnapshot);
            // Verifica contenuti fondamentali, il checksum è sempre obbligatorio
            String mesCountValue = args[1];
            String mesIndexValue = args[2];
            String visCountValue = args[3];
            String checksumStrFromArg = args[args.length - 1];
            if (StringUtils.isNullOrEmpty(mesCountValue) || StringUtils.isNullOrEmpty(mesIndexValue)
                    || StringUtils.isNullOrEmpty(visCountValue) || StringUtils.isNullOrEmpty(checksumStrFromArg)
                    || !checksumStrFromArg.contains("*"))
                return snapshotPoint(isSnapshot);
            // Converti
            int satellitesInView = IntegerUtils.parseToNotNullable(visCountValue);
            // args[3] is the total number of satellites in view. Zero or less drops the sentence
            // before anything is buffered.
            if (satellitesInView < 1)
                return snapshotPoint(isSnapshot);
            // Satelliti
            int i;
            String PRN;
            Double ded;
            Double azd;
            Integer intd;
            // There are up to four blocks of PRN, elevation, azimuth and SNR at args 4–7, 8–11,
            // 12–15 and 16–19. This is why a GSV needs at least 8 fields.
            for (int index = 0; index < 4 && 7 + (4 * index) < args.length; index++) {
                // Inizializzazione
                SatelliteModel satellite = new SatelliteModel();
                i = 4 + (4 * index);
                PRN = null;
                ded = null;
                azd = null;
                intd = null;
                String genericParam = null;

                // Parse primitive data
                for (int u = 0; u < 4; u++) {
                    genericParam = args[i + u].split("\\*")[0];
                    if (!StringUtils.isNullOrEmpty(genericParam)) {
                        if (u < 1)
                            PRN = genericParam;
                        else if (u == 1)
                            ded = DoubleUtils.parse(genericParam);
                        else if (u == 2)
                            azd = DoubleUtils.parse(genericParam);
                        else
                            intd = IntegerUtils.parse(genericParam);
                    }
                }

                if (!StringUtils.isNullOrEmpty(PRN))
                    satellite.setPRN(PRN);
                if (ded != null)
                    satellite.setElevation(new DDAngleModel().setDecimalDegrees(ded));
                if (azd != null)
                    satellite.setAzimut(new DDAngleModel().setDecimalDegrees(azd));
                if (intd != null)
                    satellite.setSNR(intd);

                // Editing satellite
                satelliteBuffer.addEditSatelliteInView(satellite);
            }
            // The next GGA replaces the point's satellites in view with the buffered ones.
            satellitesInViewPending = true;
        } else if (messageType.contains("GST")) {
            // Verifica lunghezza
            if (args.length < 9)
                return snapshotPoint(isSnapshot);
            // Verifica contenuti fondamentali, il checksum è sempre obbligatorio
            String stringClassParam = args[args.length - 1]; // check sum
            if (StringUtils.isNullOrEmpty(stringClassParam) || !stringClassParam.contains("*"))
                return snapshotPoint(isSnapshot);
            int asteriskIndex = stringClassParam.indexOf("*");
            // This keeps the suffix from the asterisk on, for example "0.8*5C" becomes "*5C". It
            // is removed from args[8] below, which may be the last field and so carry the
            // checksum.
            stringClassParam = stringClassParam.substring(asteriskIndex); // checksum suffix, from the asterisk on
            // HRMS = 2 * sqrt((σ1² + σ2²) / 2). For example, 0.3 and 0.4 give 2 * sqrt(0.125) ≈
            // 0.707.
            if (!StringUtils.isNullOrEmpty(args[6]) && !StringUtils.isNullOrEmpty(args[7])) {
                // Root Mean Square
                currentPoint.setHRMS(
                        2 * Math.sqrt(
                                (
                                        Math.pow(DoubleUtils.parseToNotNullable(args[6]), 2)
                                                + Math.pow(DoubleUtils.parseToNotNullable(args[7]), 2)
                                ) / 2
                        )
                );
            }
            if (!StringUtils.isNullOrEmpty(args[8]))
                currentPoint.setVRMS(DoubleUtils.parseToNotNullable(args[8].replace(stringClassParam, /*replaceWith:*/ "")));
        } else if (messageType.contains("RMC")) {
            if (args.length < 12)
                return snapshotPoint(isSnapshot);
            // Verifica contenuti fondamentali, il checksum è sempre obbligatorio
            String timeStr = args[1]; // time
            String statusValue = args[2]; // status
            String latStr = args[4]; // latitude direction
            String lngStr = args[6]; // longitude direction
            String checksumStrFromArg = args[args.length - 1];
            // Status "V" rejects the sentence. Any other non-empty status is accepted.
            if (StringUtils.isNullOrEmpty(timeStr) || StringUtils.isNullOrEmpty(statusValue)
                    || statusValue.toUpperCase().equals("V") || StringUtils.isNullOrEmpty(latStr)
                    || StringUtils.isNullOrEmpty(lngStr) || StringUtils.isNullOrEmptyOrWhiteSpace(checksumStrFromArg)
                    || !checksumStrFromArg.contains("*"))
                return snapshotPoint(isSnapshot);
            // Converti
            String dirNS = latStr.toUpperCase(); // N/S
            String dirEW = lngStr.toUpperCase(); // E/W
            // Coordinate
            Double latitude = DoubleUtils.parse(args[3]);
            if (latitude != null && latitude != 0d) // Latitude
                currentPoint.getGeographicPoint().setLatitude(parseDMAngle(args[3], dirNS, CoordinateAxis.LATITUDE));
            Double DClassParam = DoubleUtils.parse(args[5]);
            if (DClassParam != null && DClassParam != 0d) // Longitude
                currentPoint.getGeographicPoint().setLongitude(parseDMAngle(args[5], dirEW, CoordinateAxis.LONGITUDE));
            // Speed: knots to meters per second
            currentPoint.setSpeed(DoubleUtils.parseToNotNullable(args[7]) * 0.51444444); // speed
        } else if (messageType.contains("TPCN0")) {
            // Verifica lunghezza
            if (args.length < 7)
                return snapshotPoint(isSnapshot);
            // Verifica contenuti fondamentali, il checksum è sempre obbligatorio
            String checksumStrFromArg = args[args.length - 1]; // check sum
            if (StringUtils.isNullOrEmpty(checksumStrFromArg) || !checksumStrFromArg.contains("*"))
                return snapshotPoint(isSnapshot);
            // Coordinate
            Double latitude = DoubleUtils.parse(args[1]);
            // TPCN0 gives decimal degrees with the sign in the value, so there is no direction
            // field.
            if (latitude != null && latitude != 0d) // Latitude
                currentPoint.getGeographicPoint().setLatitude(new DDAngleModel().setDecimalDegrees(latitude));
            Double DClassParam = DoubleUtils.parse(args[2]);
            if (DClassParam != null && DClassParam != 0d) // Longitude
                currentPoint.getGeographicPoint().setLongitude(new DDAngleModel().setDecimalDegrees(DClassParam));
            // Altitude
            DClassParam = DoubleUtils.parse(args[3]);
            if (DClassParam != null && DClassParam != 0d)
                currentPoint.getGeographicPoint().setAltitude(DClassParam);
            // HRMS
            DClassParam = DoubleUtils.parse(args[4]);
            if (DClassParam != null && DClassParam != 0d)
                currentPoint.setHRMS(DClassParam);
            // VRMS
            DClassParam = DoubleUtils.parse(args[5]);
            if (DClassParam != null && DClassParam != 0d)
                currentPoint.setVRMS(DClassParam);
        }
        return snapshotPoint(isSnapshot);
    }

    /**
     * Parse different sentences sequentially
     *
     * @param strings  Sentences to parse
     * @param snapshot Specifies whether to obtain a snapshot of a topographic point or a pointer to the instantiated one
     *                 in the {@link #currentPoint} parameter
     * @return Current topographic point or a snapshot copy
     */
    public static Point3DTpgModel parseSentences(String[] strings, Boolean snapshot) {
        Boolean isSnapshot = BooleanUtils.parseToNotNullable(snapshot);
        if (strings == null || strings.length < 1)
            return snapshotPoint(isSnapshot);
        for (int i = 0; i < strings.length; i++) {
            // With FALSE the call returns the live currentPoint, so this assignment keeps the same
            // object. A rejected line does not stop the loop.
            currentPoint = parseSentence(strings[i], Boolean.FALSE);
        }
        // The copy, when asked for, is taken once after all lines are applied.
        return snapshotPoint(isSnapshot);
    }

    /**
     * Check if the line passed correspond to the pattern.
     *
     * @param line Line to check
     * @return Returns true if the line is NMEA sentence
     */
    public static boolean isValidLine(String line) {
        // Null gives false.
        if (line == null)
            return false;
        Matcher matcher = sentencePattern.matcher(line);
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

    public static void disableLowPassFilter() {
        lowPassFilterEnabled = false;
    }

    public static void enableLowPassFilter() {
        lowPassFilterEnabled = true;
    }

    public static Point3DTpgModel getLastPoint() {
        // Returns the live currentPoint, not a copy.
        return snapshotPoint(Boolean.FALSE);
    }

    /**
     * Parse different sentences sequentially
     *
     * @param strings Sentences
     * @return Returns a copy snapshot of Point3DTpgModel
     */
    public static Point3DTpgModel parseLines(String[] strings) {
        // Always returns a copy, never the live currentPoint.
        return parseSentences(strings, Boolean.TRUE);
    }

    public static void setOnGGAReceivedEvent(AEventTModel<String> ggaReceivedEvent) {
        OriginalNMEAParser.ggaReceivedEvent = ggaReceivedEvent;
    }

    /**
     * Axis in which is contained the typed angle
     */
    public enum CoordinateAxis {
        UNKNOWN,
        LATITUDE,
        LONGITUDE
    }

}
