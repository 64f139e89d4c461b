/*
 * Parses NMEA GGA, GSA, GSV, GST and RMC sentences, plus the app's own $TPCN0 sentence, into one
 * static PointTpgModel shared by every caller. parseSentence cleans a line, checks its format and
 * checksum with isValidLine, splits it on commas and picks a branch by the first field. When
 * lowPassEnabled is set, each numeric value can be passed to LowPassFilter.filter together with
 * the value already stored. GSA and GSV collect satellites in pendingPoint and raise a pending
 * flag, and only the next GGA copies those lists into currentPoint. A GGA also records the time
 * between GGAs and fires ggaReceivedEvent.
 */
package it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Parsers;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Filters.LowPassFilter;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.UnitOfMeasures.ELengthUOF;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Models.Satellites.SatelliteModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LowPassFilterNMEAParser {

    /**
     * Wall-clock milliseconds of the latest GGA. It is null until the first GGA arrives, so that
     * first one sets no knocking time.
     */
    public static Long lastKnockingTimeMillis;
    /**
     * Receives the cleaned sentence after a GGA passes its field checks. setOnGGAReceivedEvent
     * sets it.
     */
    public static AEventTModel<String> ggaReceivedEvent;

    /**
     * Every parse writes into this one point. snapshotPoint returns it as it is or as a copy.
     */
    public static PointTpgModel currentPoint = new PointTpgModel();
    /**
     * Holds satellites from GSA and GSV lines between GGAs. It is cleared only when a GGA moves
     * its lists into currentPoint, so several GSA or GSV lines in one cycle add up.
     */
    public static PointTpgModel pendingPoint = new PointTpgModel();
    /**
     * Needs the whole line: '$', a body with no '*' or '$', then '*' and exactly two uppercase hex
     * digits. isValidLine also compares the digits with the XOR of the body.
     */
    public static final Pattern NMEA_CHECKSUM_PATTERN = Pattern.compile("\\$([^*$]*)(?:\\*([0-9A-F][0-9A-F]))");
    /**
     * Picks the digit layout parseCoordinate uses. UNKNOWN makes parseCoordinate return null.
     */
    public enum CoordinateAxis {
        UNKNOWN,
        LATITUDE,
        LONGITUDE;

        public static CoordinateAxis[] getAll() {
            return new CoordinateAxis[]{CoordinateAxis.UNKNOWN, CoordinateAxis.LATITUDE, CoordinateAxis.LONGITUDE};
        }
    }
    /**
     * Raised after a GSA or GSV line and cleared by the next GGA once it has moved the matching
     * list.
     */
    public static boolean activeSatellitesPending;
    public static boolean satellitesInViewPending;

    /**
     * While true, each filtered update blends the new reading with the stored one through
     * LowPassFilter.filter(new, previous), so a change of this flag affects only later readings.
     */
    public static boolean lowPassEnabled;


    /**
     * Removes newline, carriage return, tab and NUL anywhere in the line, then trims. A null line
     * stays null, and isValidLine then rejects it.
     */
    @Nullable
    public static String cleanLine(String line) {
        return line != null ? line.replace("\n", "").replace("\r", "").replace("\t", "").replace("\0", "").trim() : null;
    }
    /**
     * A false or null takeClone returns the live shared point, which later parses keep changing.
     * True returns a toPointTpgModel copy.
     */
    public static PointTpgModel snapshotPoint(Boolean takeClone) {
        return !BooleanUtils.parseToNotNullable(takeClone) ? currentPoint : currentPoint.toPointTpgModel();
    }
    /**
     * Returns null for an empty value, an empty direction or UNKNOWN axis. Example:
     * "4530.1234","N",LATITUDE gives 45° 30.1234' as signed decimal degrees.
     */
    @Nullable
    public static DDAngleModel parseCoordinate(String dm, String direction, CoordinateAxis axis) {
        if (StringUtils.isNullOrEmpty(dm) || StringUtils.isNullOrEmpty(direction) || axis == CoordinateAxis.UNKNOWN)
            return null;

        // format is ddmm.mmmm for latitude or dddmm.mmmm for longitude
        int degreesLength, minimumLength;
        String oriental;

        // Latitude takes two degree digits and longitude three, and minimumLength is where the
        // minutes start. Example: "4530.1234" gives 45 from substring(0,2) and 30.1234 / 60 =
        // 0.50205667, so 45.50205667. "S" makes it -45.50205667.
        if (axis == CoordinateAxis.LATITUDE) {
            minimumLength = 2;
            degreesLength = 1;
            oriental = "N";
        } else {
            minimumLength = 3;
            degreesLength = 2;
            oriental = "E";
        }

        // Any direction other than "N" or "E" negates the whole value, also when the degrees are
        // zero (a DMAngleModel keeps the sign on the degrees only). Callers uppercase the
        // direction first.
        return new DDAngleModel()
                .setDecimalDegrees(((dm.length() > degreesLength ? IntegerUtils.parseToNotNullable(dm.substring(0, minimumLength)) : 0)
                        + (dm.length() > minimumLength ? DoubleUtils.parseToNotNullable(dm.substring(minimumLength)) : 0) / 60d) * (!direction.equals(oriental) ? -1 : 1));

    }
    /**
     * Every path ends in snapshotPoint. A rejected line returns the point with only its type
     * changed.
     */
    public static PointTpgModel parseSentence(String nmeaSentence, Boolean takeClone) {

        /*
         * GP = "GNSS device type" -> GPS
         * GL = "GNSS device type" -> GLONASS
         * GA = "GNSS device type" -> GALILEO
         */

        takeClone = BooleanUtils.parseToNotNullable(takeClone);

        // Set before validation, so even a line that fails isValidLine marks the point as
        // KNOCKING.
        currentPoint.setType(PointTpgModel.EType.KNOCKING);

        nmeaSentence = cleanLine(nmeaSentence);
        if (!isValidLine(nmeaSentence))
            return snapshotPoint(takeClone);

        // Java's split drops trailing empty fields. After isValidLine the last field always holds
        // "*hh", so no trailing field is lost.
        String[] raw = nmeaSentence.split(",");

        if (raw != null && raw.length >= 1 && !StringUtils.isNullOrEmpty(raw[0])) {
            // The test uses contains on the uppercased first field, so any talker prefix such as
            // GP, GL or GN matches. The branches are tried in order GGA, GSA, GSV, GST, RMC,
            // TPCN0, and the first match wins.
            String battuta = raw[0].toUpperCase();
            String time;
            String NorS;
            String EorW;
            String altMeasure;
            String geoidMeasure;
            String status;
            Double valDoubleP;

            // GGA
            if (battuta.contains("GGA")) {
                // The satellite lists move before any field check, so even a GGA with too few
                // fields promotes the lists staged since the last GGA.
                if (activeSatellitesPending) {
                    activeSatellitesPending = false;
                    currentPoint.clearActiveSatellites();
                    currentPoint.addEditActivesSatellites(pendingPoint.getActivesSatellites());
                    pendingPoint.clearActiveSatellites();
                }
                if (satellitesInViewPending) {
                    satellitesInViewPending = false;
                    currentPoint.clearSatellitesInView();
                    currentPoint.addEditSatellitesInView(pendingPoint.getSatellitesInView());
                    pendingPoint.clearSatellitesInView();
                }
                // Acquisition and knocking times are set before the length check, so a short GGA
                // still updates timing.
                currentPoint.setAcquisitionTime(TimeStamp.getCurrent());

                // Milliseconds since the previous GGA. Example: GGAs at 1000 ms and 2000 ms give a
                // knocking time of 1000.
                if (lastKnockingTimeMillis != null)
                    currentPoint.setKnockingTime(IntegerUtils.parse(Long.valueOf(System.currentTimeMillis() - lastKnockingTimeMillis)));
                lastKnockingTimeMillis = System.currentTimeMillis();

                // GGA fields: 1 time, 2 and 3 latitude and hemisphere, 4 and 5 longitude and side,
                // 6 fix quality, 8 HDOP, 9 altitude, 10 its unit, 11 geoid separation, 12 its
                // unit. The last field ends with "*hh".
                if (raw.length < 15) return snapshotPoint(takeClone);
                time = raw[1];
                NorS = raw[3];
                EorW = raw[5];
                altMeasure = raw[10];
                geoidMeasure = raw[12];

                status = raw[raw.length - 1];

                if (StringUtils.isNullOrEmpty(time) || StringUtils.isNullOrEmpty(NorS) || StringUtils.isNullOrEmpty(EorW) || StringUtils.isNullOrEmpty(altMeasure) || StringUtils.isNullOrEmpty(geoidMeasure) || StringUtils.isNullOrEmptyOrWhiteSpace(status) || !status.contains("*"))
                    return snapshotPoint(takeClone);

                NorS = NorS.toUpperCase();
                EorW = EorW.toUpperCase();
                altMeasure = altMeasure.toUpperCase();
                geoidMeasure = geoidMeasure.toUpperCase();

                // An unparsable latitude is skipped, and the stored latitude is kept.
                if (DoubleUtils.parse(raw[2]) != null) {
                    DDAngleModel tempDm = parseCoordinate(raw[2], NorS, CoordinateAxis.LATITUDE);
                    if (tempDm != null) {
                        DDAngleModel newDd = tempDm.toDDAngle();
                        // The filter blends the new value with the stored latitude, both in signed
                        // decimal degrees.
                        if (lowPassEnabled) newDd.setDecimalDegrees(LowPassFilter.filter(newDd.getDecimalDegrees(), currentPoint.getGeographicPoint().getLatitude().toDDAngle().getDecimalDegrees()));
                        currentPoint.getGeographicPoint().setLatitude(newDd);
                    }
                }
                if (DoubleUtils.parse(raw[4]) != null) {
                    DDAngleModel tempDm = parseCoordinate(raw[4], EorW, CoordinateAxis.LONGITUDE);
                    if (tempDm != null) {
                        DDAngleModel newDd = tempDm.toDDAngle();
                        if (lowPassEnabled) newDd.setDecimalDegrees(LowPassFilter.filter(newDd.getDecimalDegrees(), currentPoint.getGeographicPoint().getLongitude().toDDAngle().getDecimalDegrees()));
                        currentPoint.getGeographicPoint().setLongitude(newDd);
                    }
                }

                valDoubleP = DoubleUtils.parse(raw[9]);
                if (valDoubleP != null)
                    currentPoint.getGeographicPoint().setAltitude(lowPassEnabled ? LowPassFilter.filter(valDoubleP, currentPoint.getGeographicPoint().getAltitude()) : valDoubleP);

                // Only "M" sets a unit. Any other letter keeps the unit set earlier.
                if (altMeasure.equals("M"))
                    currentPoint.setAltitudeLengthUOF(ELengthUOF.METER);

                if (!StringUtils.isNullOrEmpty(raw[6])) {
                    currentPoint.setFixQuality(IntegerUtils.parse(raw[6]));
                }

                valDoubleP = DoubleUtils.parse(raw[8]);
                if (valDoubleP != null)
                    currentPoint.setHDoP(lowPassEnabled ? LowPassFilter.filter(valDoubleP, currentPoint.getHDoP()) : valDoubleP);

                valDoubleP = DoubleUtils.parse(raw[11]);
                if (valDoubleP != null)
                    currentPoint.setGeoidHeight(lowPassEnabled ? LowPassFilter.filter(valDoubleP, currentPoint.getGeoidHeight()) : valDoubleP);

                if (geoidMeasure.equals("M")) {
                    currentPoint.setGeoidLengthUOF(ELengthUOF.METER);
                }
                // riempire eventualmente altri campi

                if (ggaReceivedEvent != null) ggaReceivedEvent.dispatch(nmeaSentence);
            }
            // GSA
            else if (battuta.contains("GSA")) {
                // GSA fields: 1 selection letter A or M, held in time here, 2 fix type, 3 to 14
                // twelve satellite slots, 15 PDOP, 16 HDOP, 17 VDOP followed by the checksum.
                if (raw.length < 18) return snapshotPoint(takeClone);
                time = raw[1];
                String strType = raw[2];

                status = raw[raw.length - 1];
                if (StringUtils.isNullOrEmpty(time) || StringUtils.isNullOrEmpty(strType) || StringUtils.isNullOrEmpty(status) ||!status.contains("*"))
                    return snapshotPoint(takeClone);

                time = time.toUpperCase();
                // All twelve slots are passed, empty ones too, and they are added to pendingPoint
                // without clearing it. So GSA lines for several constellations before one GGA
                // build a single list.
                for (int i = 3; i < 15; i++) {
                    pendingPoint.addEditActiveSatellite(raw[i]);
                }

                if (time.equals("A"))
                    currentPoint.setSelection(PointTpgModel.ESelection.AUTOMATIC);
                else if (time.equals("M"))
                    currentPoint.setSelection(PointTpgModel.ESelection.MANUAL);
                else
                    currentPoint.setSelection(PointTpgModel.ESelection.UNKNOWN);

                // Values below 2, which include 1 for no fix, map to UNKNOWN. 2 maps to
                // two-dimensional, and 3 or more to three-dimensional.
                int type = IntegerUtils.parseToNotNullable(strType);
                if (type < 2) {
                    currentPoint.setFixType(PointTpgModel.EFixType.UNKNOWN);
                } else if (type == 2) {
                    currentPoint.setFixType(PointTpgModel.EFixType.TWO_DIMENSION);
                } else {
                    currentPoint.setFixType(PointTpgModel.EFixType.THREE_DIMENSION);
                }

                if (!StringUtils.isNullOrEmpty(raw[15])) {
                    // PDOP is stored as parsed and never passes through the low-pass filter,
                    // unlike HDOP and VDOP.
                    currentPoint.setPDoP(DoubleUtils.parse(raw[15]));
                }
                if (!StringUtils.isNullOrEmpty(raw[16]) || !StringUtils.isNullOrEmpty(raw[17])) {
                    Double hDoP = DoubleUtils.parse(raw[16]);
                    if (hDoP != null) currentPoint.setHDoP(lowPassEnabled ? LowPassFilter.filter(hDoP, currentPoint.getHDoP()) : hDoP);

                    if (!StringUtils.isNullOrEmpty(raw[17])) {
                        String itemRaw = raw[17];
                        int index = itemRaw.indexOf("*");
                        // VDOP is the last field, so the "*hh" after it is cut off before parsing.
                        Double vDoP = DoubleUtils.parse(index > -1 ? itemRaw.substring(0, index) : itemRaw);
                        if (vDoP != null) currentPoint.setVDoP(lowPassEnabled ? LowPassFilter.filter(vDoP, currentPoint.getVDoP()) : vDoP);
                    }

                    // GDOP is computed from the stored, possibly filtered, HDOP and VDOP, even
                    // when only one of them changed in this line. Example: HDOP 3 and VDOP 4 give
                    // GDOP 5 before filtering.
                    double hDoP_2 = Math.pow(currentPoint.getHDoP(), 2);
                    double vDoP_2 = Math.pow(currentPoint.getVDoP(), 2);
                    double gDoP = Math.sqrt(hDoP_2 + vDoP_2);
                    gDoP = lowPassEnabled ? LowPassFilter.filter(gDoP, currentPoint.getGDoP()) : gDoP;
                    currentPoint.setGDoP(gDoP);
                }
                // Raised even when the DOP fields were empty, so the next GGA still takes the
                // staged active list.
                activeSatellitesPending = true;
            }
            // GSV
            // $GLGSV,3,1,12,1,08,069,,3,54,067,38,10,39,263,37,17,21,346,38,1*66
            else if (battuta.contains("GSV")) {
                // Needs at least one satellite group (indices 4 to 7). A GSV line with fewer than
                // four groups, such as the last of a cycle, gives only the groups it holds.
                if (raw.length < 8) return snapshotPoint(takeClone);
                // In the sample line raw[1] is 3, raw[2] is 1 and raw[3] is 12. The line is
                // rejected when raw[3] parses below 1.
                time = raw[1];
                String strTot = raw[2];
                String strIndex = raw[3];

                status = raw[raw.length - 1];
                if (StringUtils.isNullOrEmpty(time) || StringUtils.isNullOrEmpty(strTot) || StringUtils.isNullOrEmpty(strIndex) || StringUtils.isNullOrEmpty(status) || !status.contains("*") || IntegerUtils.parseToNotNullable(strIndex) < 1) return snapshotPoint(takeClone);

                String temp;
                String strPRN;
                Double angElevation, angAzimut;
                Integer valInt;
                SatelliteModel curSatellite;
                // A group is read only when all four of its fields exist. The sample splits into
                // 21 fields, so groups 0 to 3 use raw[4..19], and the trailing "1*66" at raw[20]
                // is never read.
                for (int sNum=0; sNum<4 && 4 + (sNum * 4) + 3 < raw.length; sNum++) {
                    curSatellite = new SatelliteModel();
                    strPRN = null;
                    angElevation = null;
                    angAzimut = null;
                    valInt = null;

                    for (int x=0; x<4; x++) {
                        // Group sNum starts at 4 + 4*sNum. In the sample line, sNum 1 reads
                        // raw[8..11] = 3, 54, 067, 38. The last field of a line also holds "*hh".
                        temp = raw[4 + (sNum * 4) + x].split("\\*")[0];
                        if (!StringUtils.isNullOrEmpty(temp)) {
                            if (x < 1)
                                strPRN = temp;
                            else if (x == 1) {
                                angElevation = DoubleUtils.parse(temp);
                            } else if (x == 2) {
                                angAzimut = DoubleUtils.parse(temp);
                            } else {
                                valInt = IntegerUtils.parse(temp);
                            }
                        }
                    }

                    if (!StringUtils.isNullOrEmpty(strPRN)) curSatellite.setPRN(strPRN);
                    if (angElevation != null) curSatellite.setElevation(new DDAngleModel().setDecimalDegrees(angElevation));
                    if (angAzimut != null) curSatellite.setAzimut(new DDAngleModel().setDecimalDegrees(angAzimut));
                    if (valInt != null) curSatellite.setSNR(valInt);

                    // Each group read adds a SatelliteModel, even one with all fields empty.
                    // Groups from every GSV message pile up in pendingPoint until the next GGA.
                    pendingPoint.addEditSatelliteInView(curSatellite);
                }

                satellitesInViewPending = true;
            }
            // GST
            /*
            * Message ID GST
            * RMS pseudo range residuals
            * Pseudo range error statistics (RMS) array
            * Error ellipse 1-sigma semi-major axis
            * Error ellipse error at 1 sigma in meters along semi-major axis
            * Error ellipse 1-sigma semi-minor axis
            * Error ellipse at 1 sigma in meters along semi-minor axis
            * Error ellipse orientation, degrees from true north
            * Error ellipse error at 1 sigma in meters along latitude direction of ellipse 1 sigma- in meters along latitude axis
            * Error ellipse error at 1 sigma in meters along longitude direction of ellipse 1 sigma- in meters along longitude axis
            * Error ellipse error at 1 sigma in meters along altitude direction of ellipse
            * checksum Checksum
            * CR LF End of message termination
            * */

            else if (battuta.contains("GST")) {
                // GST fields 6 and 7 are the latitude and longitude error deviations. Field 8 is
                // the altitude deviation, followed by the checksum.
                if (raw.length < 9) return snapshotPoint(takeClone);

                status = raw[raw.length - 1];
                if (StringUtils.isNullOrEmpty(status) || !status.contains("*")) return snapshotPoint(takeClone);

                String strStdLat = raw[6];
                String strStdLng = raw[7];
                // Keeps "*hh" so that it can be removed from raw[8] before parsing.
                String strChk = status.substring(status.indexOf("*"));

                Double angStdLat = DoubleUtils.parse(strStdLat);
                Double angStdLng = DoubleUtils.parse(strStdLng);
                if (angStdLat != null && angStdLng != null) {
                    // Root mean square of the two deviations, doubled. Example: 0.3 and 0.4 give
                    // sqrt((0.09 + 0.16) / 2) = 0.35355, then 0.7071.
                    double hRMS = Math.sqrt((Math.pow(angStdLat, 2) + Math.pow(angStdLng, 2)) / 2) * 2.0d;
                    hRMS = lowPassEnabled ? LowPassFilter.filter(hRMS, currentPoint.getHRMS()) : hRMS;

                    currentPoint.setHRMS(hRMS);
                }

                if (!StringUtils.isNullOrEmpty(raw[8])) {
                    Double vRMS = DoubleUtils.parse(raw[8].replace(strChk, ""));
                    if (vRMS != null) {
                        vRMS = lowPassEnabled ? Double.valueOf(LowPassFilter.filter(vRMS, currentPoint.getVRMS())) : vRMS;
                        currentPoint.setVRMS(vRMS);
                    }
                }
            }
            // RMC
            else if (battuta.contains("RMC")) {
                // RMC fields: 1 time, 2 status, 3 and 4 latitude, 5 and 6 longitude, 7 speed in
                // knots. Example: 10 knots is stored as 5.1444 m/s.
                if (raw.length < 12) return snapshotPoint(takeClone);
                time = raw[1];
                status = raw[2];
                NorS = raw[4];
                EorW = raw[6];
                String strChk = raw[raw.length-1];

                // Status "V" rejects the line, so only a valid RMC fix updates the point.
                if (StringUtils.isNullOrEmpty(time) || StringUtils.isNullOrEmpty(status) || status.toUpperCase().equals("V") || StringUtils.isNullOrEmpty(NorS) || StringUtils.isNullOrEmpty(EorW) || StringUtils.isNullOrEmptyOrWhiteSpace(strChk) || !strChk.contains("*"))
                    return snapshotPoint(takeClone);

                NorS = NorS.toUpperCase();
                EorW = EorW.toUpperCase();

                valDoubleP = DoubleUtils.parse(raw[3]);
                // A zero or unparsable coordinate keeps the stored one. RMC coordinates are stored
                // without the low-pass filter, unlike GGA.
                if (valDoubleP != null && valDoubleP != 0)
                    currentPoint.getGeographicPoint().setLatitude(parseCoordinate(raw[3], NorS, CoordinateAxis.LATITUDE));
                valDoubleP = DoubleUtils.parse(raw[5]);
                if (valDoubleP != null && valDoubleP != 0)
                    currentPoint.getGeographicPoint().setLongitude(parseCoordinate(raw[5], EorW, CoordinateAxis.LONGITUDE));

                // speed over ground: knots to m/s
                currentPoint.setSpeed(DoubleUtils.parseToNotNullable(raw[7]) * 0.51444444);
            }
            // TPCN0
//---------+---------+---------+---------+*CHK---<CR><LF>
//$TPCN0,0000.000000000,000.000000000,000.00,00.000,00.000,,0*CHK---<CR><LF>
//
//N = numero intero maggiore o uguale a 0
//T = numero intero maggiore o uguale a 0
//TPT + GGGG.ggggggggg --> Latitudine, Formato GGGG.ggggggggg
//TPX + GGGG.ggggggggg --> Longitudine, Formato GGGG.ggggggggg
//GAM -------------------> Altezza ellissoidica in m, Formato GGGGG.gg
//TPH -------------------> 2D stima di posizione in m, Formato GG.ggg
//TPV -------------------> Stima verticale in m, Formato GG.ggg
//TPD -------------------> Metodo, Formato TTT.ttt
//TPK -------------------> Validità, Formato N

            else if (battuta.contains("TPCN0")) {
                // TPCN0 fields: 1 and 2 latitude and longitude already in decimal degrees, 3
                // altitude, 4 and 5 horizontal and vertical estimates, stored as HRMS and VRMS.
                // With at least 7 fields, field 5 never holds the checksum.
                if (raw.length < 7) return snapshotPoint(takeClone);
                status = raw[raw.length - 1];
                if (StringUtils.isNullOrEmpty(status) || !status.contains("*")) return snapshotPoint(takeClone);

                valDoubleP = DoubleUtils.parse(raw[1]);
                if (valDoubleP != null)
                    currentPoint.getGeographicPoint().setLatitude(lowPassEnabled ? new DDAngleModel().setDecimalDegrees(LowPassFilter.filter(valDoubleP, currentPoint.getGeographicPoint().getLatitude().toDDAngle().getDecimalDegrees())) : new DDAngleModel().setDecimalDegrees(valDoubleP));
                valDoubleP = DoubleUtils.parse(raw[2]);
                if (valDoubleP != null)
                    currentPoint.getGeographicPoint().setLongitude(lowPassEnabled ? new DDAngleModel().setDecimalDegrees(LowPassFilter.filter(valDoubleP, currentPoint.getGeographicPoint().getLongitude().toDDAngle().getDecimalDegrees())) : new DDAngleModel().setDecimalDegrees(valDoubleP));
                valDoubleP = DoubleUtils.parse(raw[3]);
                if (valDoubleP != null)
                    currentPoint.getGeographicPoint().setAltitude(lowPassEnabled ? LowPassFilter.filter(valDoubleP, currentPoint.getGeographicPoint().getAltitude()) : valDoubleP);
                valDoubleP = DoubleUtils.parse(raw[4]);
                if (valDoubleP != null)
                    currentPoint.setHRMS(lowPassEnabled ? LowPassFilter.filter(valDoubleP, currentPoint.getHRMS()) : valDoubleP);
                valDoubleP = DoubleUtils.parse(raw[5]);
                if (valDoubleP != null)
                    currentPoint.setVRMS(lowPassEnabled ? LowPassFilter.filter(valDoubleP, currentPoint.getVRMS()) : valDoubleP);
            }

        }

        return snapshotPoint(takeClone);
    }
    /**
     * Parses each sentence in order with takeClone false. currentPoint keeps pointing to the same
     * shared object, and only the final result is cloned when asked. A null or empty array returns
     * the point unchanged.
     */
    public static PointTpgModel parseSentences(String[] nmeaSentences, Boolean takeClone) {
        takeClone = BooleanUtils.parseToNotNullable(takeClone);
        if (nmeaSentences != null && nmeaSentences.length >= 1)
            for (int i=0; i<nmeaSentences.length; i++) currentPoint = parseSentence(nmeaSentences[i], false);
        else
            return snapshotPoint(takeClone);
        return snapshotPoint(takeClone);
    }
    /**
     * XORs every character between '$' and '*' and compares the result with the two hex digits.
     * Example: "$A*41" passes, because 'A' is 0x41. Lowercase digits such as "*4a" fail the
     * pattern.
     */
    public static boolean isValidLine(String line) {
        if (line == null) return false;
        Matcher matcher = NMEA_CHECKSUM_PATTERN.matcher(line);
        if (!matcher.matches()) return false;
        // The app's own $TPCN0 sentences carry a fixed "*00", not a computed checksum.
        if (matcher.group(1).startsWith("TPCN0")) return true;
        int checksum = 0;
        for (char c : matcher.group(1).toCharArray()) checksum ^= c;
        return checksum == Integer.parseInt(matcher.group(2), 16);
    }


    public static void disableLowPassFilter() {
        lowPassEnabled = false;
    }
    public static void enableLowPassFilter() {
        lowPassEnabled = true;
    }
    /**
     * Permette di ottenere l'ultimo punto registrato
     * @return Viene restituito l'ultimo punto registrato
     */
    public static PointTpgModel getLastPoint() {
        // Returns the live shared point, not a copy, so later parses change what the caller holds.
        return snapshotPoint(false);
    }

    /**
     * Permette di leggere un insieme di frasi NMEA
     * @param nmeaSentences Frasi NMEA da leggere
     * @return Viene restituito un clone dell'ultimo punto registrato
     */
    public static PointTpgModel parseLines(String[] nmeaSentences) {
        // Returns a copy of the point as it stands after the last sentence.
        return parseSentences(nmeaSentences, true);
    }

    /**
     * Permette di impostare l'evento da eseguire al verificarsi dell'avvenuta lettura di una stringa
     * corrispondente alla struttura GGA NMEA
     * @param onGgaReceived Evento da eseguire
     */
    public static void setOnGGAReceivedEvent(AEventTModel<String> onGgaReceived) {
        // Replaces any earlier listener. Null stops the dispatch on GGA.
        ggaReceivedEvent = onGgaReceived;
    }


}
