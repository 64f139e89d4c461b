/*
 * Turns NMEA 0183 text lines into a running receiver state held in two shared static points.
 * parseSentence checks each line's shape and XOR checksum, then picks a branch by header (GGA,
 * GSA, GSV, GST, RMC or TPCN0). Each branch writes position, accuracy, fix or speed values into
 * currentPoint. Satellite lists from GSA and GSV build up in pendingPoint and move into
 * currentPoint only when the next GGA arrives, so they must come before that GGA to be included.
 * Each call returns the shared currentPoint or its toPointTpgModel() result, and fields a sentence
 * leaves out keep their earlier values.
 */
package it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Parsers;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.UnitOfMeasures.ELengthUOF;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Models.Satellites.SatelliteModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OriginalNMEAParser {

    public enum ECoordinate {

        UNKNOWN,
        LATITUDE,
        LONGITUDE;

        /**
         * Builds a new array on each call, in declaration order.
         */
        public static ECoordinate[] allValues() {
            return new ECoordinate[]{
                    UNKNOWN,
                    LATITUDE,
                    LONGITUDE};
        }
    }

    /**
     * Holds the latest value of every field across sentences; nothing in this class resets it, so
     * a value lasts until a later sentence overwrites it, and callers holding this instance see
     * later parses change it.
     */
    public static PointTpgModel currentPoint = new PointTpgModel();
    /**
     * Staging area for satellites from GSA and GSV; GGA copies its lists into currentPoint and
     * then empties them.
     */
    public static PointTpgModel pendingPoint = new PointTpgModel();
    public static final Pattern nmeaSentencePattern = Pattern.compile("\\$([^*$]*)(?:\\*([0-9A-F][0-9A-F]))");
    /**
     * Wall-clock time of the last GGA; null until the first one, so the first GGA sets no knocking
     * time.
     */
    public static Long lastKnockingMillis;
    /**
     * activeSatellitesPending is set by GSA and satellitesInViewPending by GSV; GGA clears each
     * one when it commits the matching pendingPoint list.
     */
    public static boolean activeSatellitesPending;
    public static boolean satellitesInViewPending;
    /**
     * Single listener; while it is null a GGA dispatches nothing.
     */
    public static AEventTModel<String> ggaReceivedEvent;
    public static boolean lowPassFilterEnabled;

    @Nullable
    public static String stripControlChars(String line) {
        // Removes these characters anywhere in the line, not only at the ends, then trims, so a
        // line ending in "*47\r\n" can still match the pattern.
        return line != null
                ?
                line
                        .replace("\n", "")
                        .replace("\r", "")
                        .replace("\t", "")
                        .replace("\0", "")
                        .trim()
                :
                null;
    }

    /**
     * With false or null the shared currentPoint itself comes back, and later parses keep changing
     * it; with true the caller gets the result of toPointTpgModel() instead.
     */
    public static PointTpgModel getPointResult(Boolean keepFilterData) {
        return !BooleanUtils.parseToNotNullable(keepFilterData) ? currentPoint : currentPoint.toPointTpgModel();
    }

    @Nullable
    public static DDAngleModel parseDMAngle(String rawValue, String hand, ECoordinate coordinate) {
        if (!StringUtils.isNullOrEmpty(rawValue) && !StringUtils.isNullOrEmpty(hand) && coordinate != ECoordinate.UNKNOWN) {
            // The value is ddmm.mmmm or dddmm.mmmm: whole degrees, then minutes divided by 60.
            // Example: "4530.1234" with "N" gives 45 + 30.1234/60 = 45.5020567, and "00907.5000"
            // with "W" gives -(9 + 7.5/60) = -9.125. Any hand other than exactly "N" or "E" makes
            // the result negative, so callers upper-case it first.
            boolean isLatitude = coordinate == ECoordinate.LATITUDE;
            // Latitude degrees take two digits, longitude degrees three
            int minLength = isLatitude ? 1 : 2;
            // The length guards keep substring in range: a latitude "5" yields 0 degrees and 0
            // minutes, and a latitude "45" yields 45.0 with no minutes.
            int degreesLength = isLatitude ? 2 : 3;
            String positiveHand = isLatitude ? "N" : "E";

            // Signed decimal degrees: a DMAngleModel keeps the sign on the degrees only, so 0° 7.5' W
            // would come back east.
            return new DDAngleModel()
                    .setDecimalDegrees(((
                            rawValue.length() > minLength
                                    ?
                                    IntegerUtils.parseToNotNullable(rawValue.substring(0, degreesLength))
                                    :
                                    0
                    ) + (
                            rawValue.length() > degreesLength
                                    ?
                                    DoubleUtils.parseToNotNullable(rawValue.substring(degreesLength))
                                    :
                                    0d
                    ) / 60d) * (!hand.equals(positiveHand) ? -1 : 1));
        }

        return null;
    }

    public static PointTpgModel parseSentence(String line, Boolean keepFilterData) {

        // Turns a null flag into a plain boolean before it reaches getPointResult.
        keepFilterData = BooleanUtils.parseToNotNullable(keepFilterData);

        // Set on every call, even for lines rejected below.
        currentPoint.setType(PointTpgModel.EType.KNOCKING);

        line = stripControlChars(line);

        // Null lines, lines of the wrong shape and lines failing the checksum change nothing
        // except the type set above.
        if (!isValidLine(line))
            return getPointResult(keepFilterData);

        // The checksum stays attached to the last field, e.g. "...,M,,*47" splits into "M", "" and
        // "*47", so each branch reads it from the last element.
        String[] fields = line.split(",");

        if (fields == null ||
                fields.length < 1 ||
                StringUtils.isNullOrEmpty(fields[0])) {
            return getPointResult(keepFilterData);
        }

        String msgHeader = fields[0].toUpperCase();

        // Headers are matched with contains, so any talker prefix ($GPGGA, $GNGGA) selects the
        // same branch; the first test that matches, in this order, wins.
        if (msgHeader.contains("GGA")) {

            // Replaces the earlier active-satellite list with what GSA sentences staged since the
            // previous GGA.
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

            // The satellite commit and timing happen before the length check, so even a short GGA
            // updates them.
            currentPoint.setAcquisitionTime(TimeStamp.getCurrent());

             if (lastKnockingMillis != null) {
                 // The gap in milliseconds between consecutive GGA sentences, e.g. about 1000 for
                 // a receiver reporting once a second.
                 long diff = System.currentTimeMillis() - lastKnockingMillis;
                 currentPoint.setKnockingTime(IntegerUtils.parse(Long.valueOf(diff)));
             }

             lastKnockingMillis = System.currentTimeMillis();

            // GGA has fields 0 to 14: time, latitude, N/S, longitude, E/W, quality, satellite
            // count, HDOP, altitude, its unit, geoid separation, its unit, age and station id
            // carrying the checksum.
            if (fields.length < 15) {
                return getPointResult(keepFilterData);
            }

            String timeValue = fields[1];
            String latHandValue = fields[3];
            String lngHandValue = fields[5];
            // altValue and geoSepValue hold the unit fields 10 and 12; the numbers themselves are
            // read from fields 9 and 11 below.
            String altValue = fields[10];
            String geoSepValue = fields[12];
            String CksValue = fields[fields.length - 1];

            // A GGA with empty time, hemisphere or unit fields stops here, leaving the previous
            // coordinates in place.
            if
            (
                    StringUtils.isNullOrEmpty(timeValue) ||
                            StringUtils.isNullOrEmpty(latHandValue) ||
                            StringUtils.isNullOrEmpty(lngHandValue) ||
                            StringUtils.isNullOrEmpty(altValue) ||
                            StringUtils.isNullOrEmpty(geoSepValue) ||
                            StringUtils.isNullOrEmptyOrWhiteSpace(CksValue) ||
                            !CksValue.contains("*")
            ) {
                return getPointResult(keepFilterData);
            }

            latHandValue = latHandValue.toUpperCase();
            lngHandValue = lngHandValue.toUpperCase();
            altValue = altValue.toUpperCase();
            geoSepValue = geoSepValue.toUpperCase();

            // The raw ddmm.mmmm text is parsed only to test for a present, non-zero value;
            // parseDMAngle does the conversion.
            Double latitude = DoubleUtils.parse(fields[2]);
            Double longitude = DoubleUtils.parse(fields[4]);
            Double altitude = DoubleUtils.parse(fields[9]);
            // If no value skip Parsing

            if (latitude != null && latitude != 0d) {
                DDAngleModel latitudeDMAngleModel = parseDMAngle(fields[2], latHandValue, ECoordinate.LATITUDE);
                currentPoint.getGeographicPoint().setLatitude(latitudeDMAngleModel);
            }

            if (longitude != null && longitude != 0d) {
                DDAngleModel longitudeDMAngleModel = parseDMAngle(fields[4], lngHandValue, ECoordinate.LONGITUDE);
                currentPoint.getGeographicPoint().setLongitude(longitudeDMAngleModel);
            }

            if (altitude != null && altitude != 0d) {
                currentPoint.getGeographicPoint().setAltitude(altitude);
            }

            // Only METER is ever set; any other unit letter leaves the earlier unit.
            if (altValue.equals("M"))
                currentPoint.setAltitudeLengthUOF(ELengthUOF.METER);


            // Parse extra fields (quality, count...)
            if (!StringUtils.isNullOrEmpty(fields[6]))
                currentPoint.setFixQuality(IntegerUtils.parse(fields[6]));

            // A later GSA may overwrite this HDOP; whichever sentence came last wins.
            if (!StringUtils.isNullOrEmpty(fields[8]))
                currentPoint.setHDoP(DoubleUtils.parse(fields[8]));

            if (!StringUtils.isNullOrEmpty(fields[11]))
                currentPoint.setGeoidHeight(DoubleUtils.parseToNotNullable(fields[11]));

            if (geoSepValue.equals("M"))
                currentPoint.setGeoidLengthUOF(ELengthUOF.METER);

            // Execute GGA receiver event
            if (ggaReceivedEvent != null) {
                // Fires only for a GGA that passed every check above, with the stripped line.
                ggaReceivedEvent.dispatch(line);
            }
        } else if (msgHeader.contains("GSA")) {
            // GSA has fields 0 to 17: selection mode, fix type, twelve satellite slots (3 to 14),
            // PDOP, HDOP and VDOP carrying the checksum.
            if (fields.length < 18) {
                return getPointResult(keepFilterData);
            }

            String aModeValue = fields[1];
            String navModeValue = fields[2];
            String CksValue = fields[fields.length - 1];

            if
            (
                    StringUtils.isNullOrEmpty(aModeValue) ||
                            StringUtils.isNullOrEmpty(navModeValue) ||
                            StringUtils.isNullOrEmpty(CksValue) ||
                            !CksValue.contains("*")
            ) {
                return getPointResult(keepFilterData);
            }

            String selection = aModeValue.toUpperCase();

            for (int i = 3; i < 15; i++) {
                // All twelve slots are passed, empty ones included; they reach currentPoint only
                // at the next GGA.
                pendingPoint.addEditActiveSatellite(fields[i]);
            }

            if (selection.equals("A")) {
                currentPoint.setSelection(PointTpgModel.ESelection.AUTOMATIC);
            } else if (selection.equals("M")) {
                currentPoint.setSelection(PointTpgModel.ESelection.MANUAL);
            } else {

                PointTpgModel.ESelection defaultValue = PointTpgModel.ESelection.UNKNOWN;

                currentPoint.setSelection(defaultValue);
            }

            // Values below 2 map to UNKNOWN, 2 to TWO_DIMENSION and 3 or more to THREE_DIMENSION.
            int navMode = IntegerUtils.parseToNotNullable(navModeValue);

            if (navMode < 2) {
                currentPoint.setFixType(PointTpgModel.EFixType.UNKNOWN);
            } else if (navMode == 2) {
                currentPoint.setFixType(PointTpgModel.EFixType.TWO_DIMENSION);
            } else
            {
                currentPoint.setFixType(PointTpgModel.EFixType.THREE_DIMENSION);
            }

            if (!StringUtils.isNullOrEmpty(fields[15]))
                currentPoint.setPDoP(DoubleUtils.parse(fields[15]));

            if (!StringUtils.isNullOrEmpty(fields[16]) || !StringUtils.isNullOrEmpty(fields[17])) {
                if (!StringUtils.isNullOrEmpty(fields[16]))
                    currentPoint.setHDoP(DoubleUtils.parse(fields[16]));

                if (!StringUtils.isNullOrEmpty(fields[17])) {
                    // The checksum rides on VDOP, so "1.2*3C" is cut to "1.2" before parsing.
                    int starIndex = fields[17].indexOf("*");

                    currentPoint.setVDoP(
                            starIndex > -1 ?
                                    DoubleUtils.parse(fields[17].substring(0, starIndex))
                                    :
                                    DoubleUtils.parse(fields[17]));
                }

                // Reads the stored HDOP and VDOP, so when only one was present here the other
                // comes from an earlier sentence. Example: 0.9 and 1.2 give sqrt(0.81 + 1.44) =
                // 1.5.
                currentPoint.setGDoP(Math.sqrt(Math.pow(currentPoint.getHDoP(), 2d) + Math.pow(currentPoint.getVDoP(), 2d)));
            }

            activeSatellitesPending = true;
        } else if (msgHeader.contains("GSV")) {
            // GSV needs fields 0 to 7 (at least one slot of four fields after index 3); the last
            // sentence of a cycle may hold fewer than four slots. A visible count below 1 is
            // rejected.
            if (fields.length < 8) {
                return getPointResult(keepFilterData);
            }

            // The sentence total and index are only checked for presence; the in-view list is
            // committed by the next GGA, not by the last GSV.
            String mesCountValue = fields[1];
            String mesIndexValue = fields[2];
            String visCountValue = fields[3];
            String CksValue = fields[fields.length - 1];

            if
            (
                    StringUtils.isNullOrEmpty(mesCountValue) ||
                            StringUtils.isNullOrEmpty(mesIndexValue) ||
                            StringUtils.isNullOrEmpty(visCountValue) ||
                            StringUtils.isNullOrEmpty(CksValue) ||
                            !CksValue.contains("*") ||
                            IntegerUtils.parseToNotNullable(visCountValue) < 1
            ) {
                return getPointResult(keepFilterData);
            }

            SatelliteModel satelliteModel;
            String sPRN;
            Double dElevation;
            Double dAzimuth;
            Integer iSnr;

            // Each sentence carries up to four satellites of four fields each
            for (int i = 0; i < 4 && 7 + i * 4 < fields.length; i++) {
                satelliteModel = new SatelliteModel();
                sPRN = null;
                dElevation = null;
                dAzimuth = null;
                iSnr = null;

                for (int j = 0; j < 4; j++) {
                    // Splitting on "*" drops the checksum from the last field; an untracked
                    // satellite's "*7A" yields an empty string, so its SNR stays null.
                    String val = fields[4 + i * 4 + j].split("\\*")[0];

                    if (!StringUtils.isNullOrEmpty(val)) {
                        if (j < 1)
                            sPRN = val;
                        else if (j == 1)
                            dElevation = DoubleUtils.parse(val);
                        else if (j == 2)
                            dAzimuth = DoubleUtils.parse(val);
                        else
                            iSnr = IntegerUtils.parse(val);
                    }
                }

                if (!StringUtils.isNullOrEmpty(sPRN))
                    satelliteModel.setPRN(sPRN);

                if (dElevation != null)
                    satelliteModel.setElevation(new DDAngleModel().setDecimalDegrees(dElevation));

                if (dAzimuth != null)
                    satelliteModel.setAzimut(new DDAngleModel().setDecimalDegrees(dAzimuth));

                if (iSnr != null)
                    satelliteModel.setSNR(iSnr);

                // A model is staged for every group, even one whose four fields were all empty.
                pendingPoint.addEditSatelliteInView(satelliteModel);
            }

            satellitesInViewPending = true;
        } else if (msgHeader.contains("GST")) {
            // GST needs fields 0 to 8, with latitude, longitude and altitude deviations at 6, 7
            // and 8; the checksum is attached to field 8.
            if (fields.length < 9) {
                return getPointResult(keepFilterData);
            }

            String CksValue = fields[fields.length - 1];

            if
            (
                    StringUtils.isNullOrEmpty(CksValue) ||
                            !CksValue.contains("*")
            ) {
                return getPointResult(keepFilterData);
            }

            // Keeps "*" and the hex digits, e.g. "*6A", so that text can be removed from field 8
            // below.
            CksValue = CksValue.substring(CksValue.indexOf("*"));

            if (!StringUtils.isNullOrEmpty(fields[6]) && !StringUtils.isNullOrEmpty(fields[7])) {
                // Twice the root mean square of the two deviations: 0.3 and 0.4 give (0.09 + 0.16)
                // / 2 = 0.125, root 0.3536, doubled 0.7071.
                currentPoint.setHRMS(
                        Math.sqrt(
                                (Math.pow(DoubleUtils.parseToNotNullable(fields[6]), 2d) +
                                        Math.pow(DoubleUtils.parseToNotNullable(fields[7]), 2d)) / 2d
                        ) * 2d
                );
            }

            if (!StringUtils.isNullOrEmpty(fields[8])) {
                // "0.8*6A" becomes "0.8"; the altitude deviation is stored unscaled.
                currentPoint.setVRMS(DoubleUtils.parseToNotNullable(fields[8].replace(CksValue, "")));
            }
        } else if (msgHeader.contains("RMC")) {
            // RMC needs fields 0 to 11: time, status, latitude, N/S, longitude, E/W, speed in
            // knots, course, date and magnetic variation with its direction.
            if (fields.length < 12) {
                return getPointResult(keepFilterData);
            }

            // Unlike GGA, RMC sets no acquisition or knocking time and fires no event; its speed
            // of 10 knots is stored as 5.144.
            String timeValue = fields[1];
            String statusValue = fields[2];
            String latHandValue = fields[4];
            String lngHandValue = fields[6];
            String CksValue = fields[fields.length - 1];

            // A void status "V" drops the whole sentence, as do empty time or hemispheres.
            if
            (
                    StringUtils.isNullOrEmpty(timeValue) ||
                            StringUtils.isNullOrEmpty(statusValue) ||
                            statusValue.toUpperCase().equals("V") ||
                            StringUtils.isNullOrEmpty(latHandValue) ||
                            StringUtils.isNullOrEmpty(lngHandValue) ||
                            StringUtils.isNullOrEmptyOrWhiteSpace(CksValue) ||
                            !CksValue.contains("*")
            ) {
                return getPointResult(keepFilterData);
            }

            latHandValue = latHandValue.toUpperCase();
            lngHandValue = lngHandValue.toUpperCase();

            // Set results

            Double latitude = DoubleUtils.parse(fields[3]);
            Double longitude = DoubleUtils.parse(fields[5]);
            // If no value skip Parsing

            if (latitude != null && latitude != 0d) {
                DDAngleModel latitudeDMAngleModel = parseDMAngle(fields[3], latHandValue, ECoordinate.LATITUDE);
                currentPoint.getGeographicPoint().setLatitude(latitudeDMAngleModel);
            }

            if (longitude != null && longitude != 0d) {
                DDAngleModel longitudeDMAngleModel = parseDMAngle(fields[5], lngHandValue, ECoordinate.LONGITUDE);
                currentPoint.getGeographicPoint().setLongitude(longitudeDMAngleModel);
            }

            // Knots to meters per second
            currentPoint.setSpeed(DoubleUtils.parseToNotNullable(fields[7]) * 0.51444444);
        } else if (msgHeader.contains("TPCN0")) {
            // TPCN0 carries signed decimal degrees at fields 1 and 2, altitude at 3, HRMS at 4 and
            // VRMS at 5, so no degree-minute conversion applies; null or zero results keep earlier
            // values.
            if (fields.length < 7) {
                return getPointResult(keepFilterData);
            }

            // isValidLine skips the checksum for this header, so only the "*" is checked here.
            String CksValue = fields[fields.length - 1];

            if
            (
                    StringUtils.isNullOrEmpty(CksValue) ||
                            !CksValue.contains("*")
            ) {
                return getPointResult(keepFilterData);
            }

            Double latitude = DoubleUtils.parse(fields[1]);
            Double longitude = DoubleUtils.parse(fields[2]);
            // If no value skip Parsing

            if (latitude != null && latitude != 0d) {
                currentPoint.getGeographicPoint().setLatitude(new DDAngleModel().setDecimalDegrees(latitude));
            }

            if (longitude != null && longitude != 0d) {
                currentPoint.getGeographicPoint().setLongitude(new DDAngleModel().setDecimalDegrees(longitude));
            }

            Double altitude = DoubleUtils.parse(fields[3]);
            // If no value skip Parsing

            if (altitude != null && altitude != 0d) {
                currentPoint.getGeographicPoint().setAltitude(altitude);
            }

            Double hrms = DoubleUtils.parse(fields[4]);
            // If no value skip Parsing

            if (hrms != null && hrms != 0d) {
                currentPoint.setHRMS(hrms);
            }

            Double vrms = DoubleUtils.parse(fields[5]);
            // If no value skip Parsing

            if (vrms != null && vrms != 0d) {
                currentPoint.setVRMS(vrms);
            }
        }


        // Sentences with other headers reach here having changed nothing but the type.
        return getPointResult(keepFilterData);
    }

    public static PointTpgModel parseSentences(String[] lines, Boolean keepFilterData) {

        keepFilterData = BooleanUtils.parseToNotNullable(keepFilterData);

        // A null or empty array parses nothing and returns the current state.
        if (lines == null || lines.length < 1) {
            return getPointResult(keepFilterData);
        }

        for (int i = 0; i < lines.length; i++) {
            // With false, parseSentence returns currentPoint itself, so this assignment keeps the
            // same instance; the caller's flag is applied once after the batch.
            currentPoint = parseSentence(lines[i], false);
        }

        return getPointResult(keepFilterData);
    }

    /**
     * The whole line must match: a '$', a body with no '*' or '$', then '*' and two uppercase hex
     * digits. A lowercase checksum fails. The checksum must also be the XOR of the body.
     */
    public static boolean isValidLine(String line) {
        if (line == null)
            return false;
        Matcher matcher = nmeaSentencePattern.matcher(line);
        if (!matcher.matches())
            return false;
        // The app's own $TPCN0 sentences carry a fixed "*00", not a computed checksum.
        if (matcher.group(1).startsWith("TPCN0"))
            return true;
        // XOR of every body character, e.g. body "AB" gives 0x41 ^ 0x42 = 0x03 and must end "*03".
        int checksum = 0;
        for (char c : matcher.group(1).toCharArray())
            checksum ^= c;
        // The pattern guarantees two hex digits, so parsing in radix 16 cannot fail.
        return checksum == Integer.parseInt(matcher.group(2), 16);
    }

    public static void disableLowPassFilter() {
        lowPassFilterEnabled = false;
    }

    public static void enableLowPassFilter() {
        lowPassFilterEnabled = true;
    }

    /**
     * Returns the live shared currentPoint.
     */
    public static PointTpgModel getLastPoint() {
        return OriginalNMEAParser.getPointResult(false);
    }

    /**
     * Batch entry point that asks for the toPointTpgModel() result rather than the live point.
     */
    public static PointTpgModel parseLines(String[] rawSentences) {
        return parseSentences(rawSentences, true);
    }

    /**
     * Replaces any earlier listener; passing null stops dispatch.
     */
    public static void setOnGGAReceivedEvent(AEventTModel<String> onReceived) {
        ggaReceivedEvent = onReceived;
    }
}
