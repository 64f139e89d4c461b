/*
 * Turns NMEA sentences (GGA, GSA, GSV, GST, RMC and the app's own TPCN0) into one shared, static
 * PointTpgModel that each call updates in place. Each line is cleaned, its checksum verified,
 * split on commas and routed by the sentence type in its first field; numeric values can pass
 * through LowPassFilter against the value already stored. Satellite lists from GSA and GSV are
 * staged in satellitesBuffer and copied into currentPoint only when the next GGA arrives, tracked
 * by two pending flags. All state lives in static fields, so every caller sees and changes the
 * same point, and every parse call returns a snapshot of it.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Parsers;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Filters.LowPassFilter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.UnitOfMeasures.ELengthUOF;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Models.Satellites.SatelliteModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LowPassFilterNMEAParser {
    //region fields

    public enum CoordinateAxis {
        /**
         * UNKNOWN makes parseDMAngle return null; LATITUDE and LONGITUDE choose 2 or 3 degree
         * digits and the positive hemisphere letter.
         */
        UNKNOWN, LATITUDE, LONGITUDE;

        public static CoordinateAxis[] allValues(){
            // Builds a new array on each call, in declaration order.
            return new CoordinateAxis[]{UNKNOWN, LATITUDE, LONGITUDE};
        }
    }

    /**
     * Accumulated fix that every parse mutates; a sentence only overwrites the fields it carries,
     * so values from earlier sentences persist.
     */
    public static PointTpgModel currentPoint = new PointTpgModel();
    /**
     * Staging point that holds only satellite lists: GSA adds active satellites and GSV adds
     * satellites in view here until the next GGA moves them into currentPoint and clears them.
     */
    public static PointTpgModel satellitesBuffer = new PointTpgModel();
    /**
     * Wall-clock milliseconds of the previous GGA, null until the first one; used to derive the
     * knocking time between GGAs.
     */
    public static Long lastTimestamp;
    /**
     * Starts false by the Java default, so values are stored raw until enableLowPassFilter is
     * called.
     */
    public static boolean filterEnabled;
    /**
     * Listener called with the cleaned GGA line after a GGA has been fully parsed; null means no
     * notification.
     */
    public static AEventTModel<String> ggaEvent;
    /**
     * Set by a parsed GSA and cleared by the next GGA, which then replaces currentPoint's active
     * satellites with the buffered ones.
     */
    public static boolean activeSatellitesPending = false;
    /**
     * Same handshake as activeSatellitesPending, for the satellites in view collected from GSV
     * messages.
     */
    public static boolean satellitesInViewPending = false;
    /**
     * The whole line must match: '$', a body with no '*' or '$', then '*' and exactly two
     * uppercase hex digits. Lowercase checksum digits or anything after the checksum make the line
     * invalid. isValidLine also compares the checksum value with the XOR of the body.
     */
    public static final Pattern nmeaPattern = Pattern.compile("\\$([^*$]*)(?:\\*([0-9A-F][0-9A-F]))");

    //endregion

    //region helpers

    @Nullable
    public static String cleanLine(String _nmeaSentence){
        // Null passes through, and isValidLine then rejects it.
        if(_nmeaSentence == null){
            return null;
        }
        // Control characters are removed anywhere in the line, not only at its ends, before
        // trimming, so a line read with its CR/LF still matches the anchored pattern.
        return _nmeaSentence
                .replace("\n", "")
                .replace("\r", "")
                .replace("\t", "")
                .replace("\0", "")
                .trim();
    }

    public static PointTpgModel snapshot(Boolean consumeFilteredInstance){
        // With false the live currentPoint itself is returned, so later parses change what the
        // caller holds; with true the caller gets toPointTpgModel's result instead.
        return !BooleanUtils.parseToNotNullable(consumeFilteredInstance)
                ? currentPoint
                : currentPoint.toPointTpgModel();
    }

    @Nullable
    public static DDAngleModel parseDMAngle(String rawValue, String direction, CoordinateAxis axis){
        if(StringUtils.isNullOrEmpty(rawValue) || StringUtils.isNullOrEmpty(direction) || axis == CoordinateAxis.UNKNOWN){
            return null;
        }
        // NMEA packs degrees and minutes together: latitude "4807.038" with "N" gives 48 +
        // 7.038/60 = 48.1173, longitude "01131.000" with "E" gives 11 + 31/60 = 11.5167.
        int degreeDigits = axis == CoordinateAxis.LATITUDE ? 2 : 3;
        String globalDirection = axis == CoordinateAxis.LATITUDE ? "N" : "E";
        // Degrees are parsed only when the string has at least degreeDigits characters; a shorter
        // value gives 0 degrees.
        Integer degrees = rawValue.length() > degreeDigits - 1
                ? IntegerUtils.parseToNotNullable(rawValue.substring(0, degreeDigits))
                : 0;
        // Minutes exist only past the degree digits; "48" alone gives 48 degrees and 0 minutes.
        Double minutes = rawValue.length() > degreeDigits ? DoubleUtils.parseToNotNullable(rawValue.substring(degreeDigits)) : 0;
        // The sign applies to the whole value, also when the degrees are zero (a DMAngleModel keeps
        // it on the degrees only). Any direction other than exactly "N"/"E" is negative,
        // including lowercase, so callers uppercase it first.
        return new DDAngleModel().setDecimalDegrees((degrees + minutes / 60d) * (!direction.equals(globalDirection) ? -1 : 1));
    }

    public static PointTpgModel parseSentence(String _nmeaSentence, Boolean consumeFilteredInstance){
        // The normalized flag is passed to every snapshot call below, including the early returns.
        consumeFilteredInstance = BooleanUtils.parseToNotNullable(consumeFilteredInstance);
        // The type is set on every call, even for lines that are then rejected.
        currentPoint.setType(PointTpgModel.EType.KNOCKING);
        String _nmeaSentenceFiltered = cleanLine(_nmeaSentence);
        // Malformed or badly checksummed lines leave all state untouched apart from the type set
        // above.
        if(!isValidLine(_nmeaSentenceFiltered)){
            return snapshot(consumeFilteredInstance);
        }
        // Java's split drops trailing empty strings, but the last field always carries the "*hh"
        // checksum, so the length counts every field of the sentence.
        String[] nmeaParts = _nmeaSentenceFiltered.split(",");
        if(nmeaParts == null || nmeaParts.length < 1 || StringUtils.isNullOrEmpty(nmeaParts[0])){
            return snapshot(consumeFilteredInstance);
        }
        // The first field still holds the '$' and talker prefix, so a substring test matches e.g.
        // "$GPGGA" and "$GNGGA" alike; the branch order decides the rare case of a field holding
        // two type names.
        String commandId = nmeaParts[0].toUpperCase();
        if(commandId.contains("GGA")) {
            // The satellite lists gathered since the previous GGA are moved here, so the active
            // and in-view lists change together once per GGA cycle.
            if(activeSatellitesPending){
                activeSatellitesPending = false;
                currentPoint.clearActiveSatellites();
                currentPoint.addEditActivesSatellites(satellitesBuffer.getActivesSatellites());
                satellitesBuffer.clearActiveSatellites();
            }
            if(satellitesInViewPending){
                satellitesInViewPending = false;
                currentPoint.clearSatellitesInView();
                currentPoint.addEditSatellitesInView(satellitesBuffer.getSatellitesInView());
                satellitesBuffer.clearSatellitesInView();
            }
            currentPoint.setAcquisitionTime(TimeStamp.getCurrent());
            // Knocking time is the gap in milliseconds since the previous GGA; the first GGA after
            // start leaves it unset.
            if(lastTimestamp != null) {
                currentPoint.setKnockingTime(IntegerUtils.parse(Long.valueOf(System.currentTimeMillis() - lastTimestamp)));
            }
            // Timing is updated before the length check, so even a GGA with missing fields resets
            // the interval.
            lastTimestamp = System.currentTimeMillis();
            if(nmeaParts.length < 15){
                // One or more data are missing
                return snapshot(consumeFilteredInstance);
            }
            // GGA field layout as read here: 1 time, 2 latitude value, 3 N/S, 4 longitude value, 5
            // E/W, 6 fix quality, 8 HDoP, 9 altitude, 10 altitude unit, 11 geoid height, 12 geoid
            // unit; the satellite count field 7 is not read.
            String nmeaTime = nmeaParts[1];
            String nmeaLatitude = nmeaParts[3];
            String nmeaLongitude = nmeaParts[5];
            String nmeaAltitudeUOF = nmeaParts[10];
            String nmeaGeoidLengthUOF = nmeaParts[12];
            String nmeaCheckSum = nmeaParts[nmeaParts.length - 1];
            if(StringUtils.isNullOrEmpty(nmeaTime)
                    || StringUtils.isNullOrEmpty(nmeaLatitude)
                    || StringUtils.isNullOrEmpty(nmeaLongitude)
                    || StringUtils.isNullOrEmpty(nmeaAltitudeUOF)
                    || StringUtils.isNullOrEmpty(nmeaGeoidLengthUOF)
                    || StringUtils.isNullOrEmptyOrWhiteSpace(nmeaCheckSum)
                    || !nmeaCheckSum.contains("*")) {
                // Time, Latitude, Longitude, Altitude UOF, Geoid Length UOF and CheckSum are mandatory data
                return snapshot(consumeFilteredInstance);
            }else{
                // Hemisphere letters are uppercased because parseDMAngle treats anything other
                // than exactly "N"/"E" as negative.
                nmeaLatitude = nmeaLatitude.toUpperCase();
                nmeaLongitude = nmeaLongitude.toUpperCase();
                nmeaAltitudeUOF = nmeaAltitudeUOF.toUpperCase();
                nmeaGeoidLengthUOF = nmeaGeoidLengthUOF.toUpperCase();
            }
            // A non-numeric coordinate keeps the previous latitude rather than storing degrees of
            // zero.
            if(DoubleUtils.parse(nmeaParts[2]) != null ){
                DDAngleModel dmLatitude = parseDMAngle(nmeaParts[2], nmeaLatitude, CoordinateAxis.LATITUDE);
                if(dmLatitude != null){
                    DDAngleModel ddLatitude = dmLatitude.toDDAngle();
                    // The new value is filtered against the latitude already stored, so the first
                    // filtered fix is blended with whatever currentPoint held before.
                    if(filterEnabled) {
                        ddLatitude.setDecimalDegrees(
                                LowPassFilter.filter(
                                        ddLatitude.getDecimalDegrees(), currentPoint.getGeographicPoint().getLatitude().toDDAngle().getDecimalDegrees()
                                )
                        );
                    }
                    currentPoint.getGeographicPoint().setLatitude(ddLatitude);
                }
            }
            if(DoubleUtils.parse(nmeaParts[4]) != null){
                DDAngleModel dmLongitude = parseDMAngle(nmeaParts[4], nmeaLongitude, CoordinateAxis.LONGITUDE);
                if(dmLongitude != null){
                    DDAngleModel ddLongitude = dmLongitude.toDDAngle();
                    if(filterEnabled) {
                        ddLongitude.setDecimalDegrees(
                                LowPassFilter.filter(
                                        ddLongitude.getDecimalDegrees(), currentPoint.getGeographicPoint().getLongitude().toDDAngle().getDecimalDegrees()
                                )
                        );
                    }
                    currentPoint.getGeographicPoint().setLongitude(ddLongitude);
                }
            }
            Double altitude = DoubleUtils.parse(nmeaParts[9]);
            if(altitude != null) {
                altitude = filterEnabled ? LowPassFilter.filter(altitude, currentPoint.getGeographicPoint().getAltitude()) : altitude;
                currentPoint.getGeographicPoint().setAltitude(altitude);
            }
            // Only "M" sets the unit; any other letter leaves the previously stored unit
            // unchanged.
            if(nmeaAltitudeUOF.equals("M")){
                currentPoint.setAltitudeLengthUOF(ELengthUOF.METER);
            }
            if(!StringUtils.isNullOrEmpty(nmeaParts[6])){
                // The fix quality field is passed as IntegerUtils.parse returns it whenever the
                // field is non-empty.
                currentPoint.setFixQuality(IntegerUtils.parse(nmeaParts[6]));
            }
            Double hdop = DoubleUtils.parse(nmeaParts[8]);
            if(hdop != null){
                hdop = filterEnabled ? LowPassFilter.filter(hdop, currentPoint.getHDoP()) : hdop;
                currentPoint.setHDoP(hdop);
            }
            Double geoidHeight = DoubleUtils.parse(nmeaParts[11]);
            if(geoidHeight != null){
                geoidHeight = filterEnabled ? LowPassFilter.filter(geoidHeight, currentPoint.getGeoidHeight()) : geoidHeight;
                currentPoint.setGeoidHeight(geoidHeight);
            }
            if(nmeaGeoidLengthUOF.equals("M")){
                currentPoint.setGeoidLengthUOF(ELengthUOF.METER);
            }
            // Listeners are called only after a GGA passed every check; the early returns above
            // skip the dispatch.
            if(ggaEvent != null){
                ggaEvent.dispatch(_nmeaSentenceFiltered);
            }
        }else if(commandId.contains("GSA")){
            // GSA:
            // 1: Two different Fix Mode: Automatic, Manual
            // 2: Two different FixType: 2D, 3D
            // 3 to 14: ActiveSatellitesCodeList
            // 15: PDoP
            // 16: HDoP
            // 17: VDoP
            if(nmeaParts.length < 18){
                return snapshot(consumeFilteredInstance);
            }
            // GSA field layout as read here: 1 mode A/M, 2 fix type, 3 to 14 twelve satellite
            // slots, 15 PDoP, 16 HDoP, 17 VDoP followed by the checksum.
            String nmeaFixMode = nmeaParts[1];
            String nmeaFixType = nmeaParts[2];
            String nmeaCheckSum = nmeaParts[nmeaParts.length - 1];
            if(StringUtils.isNullOrEmpty(nmeaFixMode)
                    || StringUtils.isNullOrEmpty(nmeaFixType)
                    || StringUtils.isNullOrEmpty(nmeaCheckSum)
                    || !nmeaCheckSum.contains("*")) {
                // Mode, FixType and CheckSum are mandatory data
                return snapshot(consumeFilteredInstance);
            }
            nmeaFixMode = nmeaFixMode.toUpperCase();
            // All twelve slots go to the buffer, not to currentPoint, so they become visible only
            // after the next GGA.
            for (int i = 3; i < 15; i++){
                satellitesBuffer.addEditActiveSatellite(nmeaParts[i]);
            }
            if(nmeaFixMode.equals("A")){
                currentPoint.setSelection(PointTpgModel.ESelection.AUTOMATIC);
            }else if(nmeaFixMode.equals("M")){
                currentPoint.setSelection(PointTpgModel.ESelection.MANUAL);
            }else{
                currentPoint.setSelection(PointTpgModel.ESelection.UNKNOWN);
            }
            // Fix type 1 or any value below 2 maps to UNKNOWN, 2 to a 2D fix, and 3 or above to a
            // 3D fix.
            int fixTypeValue = IntegerUtils.parseToNotNullable(nmeaFixType);
            if(fixTypeValue < 2) {
                currentPoint.setFixType(PointTpgModel.EFixType.UNKNOWN);
            } else if(fixTypeValue == 2) {
                currentPoint.setFixType(PointTpgModel.EFixType.TWO_DIMENSION);
            } else{
                currentPoint.setFixType(PointTpgModel.EFixType.THREE_DIMENSION);
            }
            // If PDoP exists store that value
            if (!StringUtils.isNullOrEmpty(nmeaParts[15])) {
                 currentPoint.setPDoP(DoubleUtils.parse(nmeaParts[15]));
            }
            // The DoP block runs when HDoP or VDoP is present; a missing one keeps its previous
            // stored value for the GDoP below.
            if (!StringUtils.isNullOrEmpty(nmeaParts[16]) || !StringUtils.isNullOrEmpty(nmeaParts[17])) {
                Double hdop = DoubleUtils.parse(nmeaParts[16]);
                if (hdop != null) {
                    hdop = filterEnabled ? LowPassFilter.filter(hdop, currentPoint.getHDoP()) : hdop;
                    currentPoint.setHDoP(hdop);
                }
                if (!StringUtils.isNullOrEmpty(nmeaParts[17])) {
                    int posStar = nmeaParts[17].indexOf('*');
                    // The last field carries "*hh", so VDoP "1.6*2A" is cut to "1.6" before
                    // parsing.
                    String vDoPData = posStar > -1 ? nmeaParts[17].substring(0, posStar) : nmeaParts[17];
                    Double vdop = DoubleUtils.parse(vDoPData);
                    if (vdop != null) {
                        vdop = filterEnabled ? LowPassFilter.filter(vdop, currentPoint.getVDoP()) : vdop;
                        currentPoint.setVDoP(vdop);
                    }
                }
                // GDoP is derived from the stored, possibly filtered, HDoP and VDoP: HDoP 1.2 and
                // VDoP 1.6 give sqrt(1.44 + 2.56) = 2.0, then filtered against the previous GDoP.
                Double gdop = Math.sqrt(Math.pow(currentPoint.getHDoP(), 2) + Math.pow(currentPoint.getVDoP(), 2));
                gdop = filterEnabled ? LowPassFilter.filter(gdop, currentPoint.getGDoP()) : gdop;
                currentPoint.setGDoP(gdop);
            }
            // Only a GSA that gets this far marks the buffered active satellites for transfer at
            // the next GGA.
            activeSatellitesPending = true;
        }else if(commandId.contains("GSV")){
            // GSV:
            // 1: Number of message
            // 2: Number of message 1 of 2
            // 3: Satellites in view
            // 4 to 19: Satellite data (for any 4 satellite in the view)
            if(nmeaParts.length < 8){
                // Parts 0 to 7 are needed: at least one satellite of four fields. A GSV with fewer
                // than four satellites, such as the last message of a group, parses only those
                // present.
                return snapshot(consumeFilteredInstance);
            }
            // GSV field layout as read here: 1 total messages, 2 message number, 3 satellites in
            // view, then four fields per satellite: PRN, elevation, azimuth, SNR.
            String nmeaTotMessages = nmeaParts[1];
            String nmeaNumMessage = nmeaParts[2];
            String nmeaSatInView = nmeaParts[3];
            String nmeaCheckSum = nmeaParts[nmeaParts.length - 1];
            if(StringUtils.isNullOrEmpty(nmeaTotMessages)
                    || StringUtils.isNullOrEmpty(nmeaNumMessage)
                    || StringUtils.isNullOrEmpty(nmeaSatInView)
                    || StringUtils.isNullOrEmpty(nmeaCheckSum)
                    || !nmeaCheckSum.contains("*")) {
                // All GSV data are mandatory
                return snapshot(consumeFilteredInstance);
            }
            if(IntegerUtils.parseToNotNullable(nmeaSatInView) < 1){
                // No satellites in view so don't parse
                return snapshot(consumeFilteredInstance);
            }
            // Reads up to four satellite blocks while a whole block fits: with 12 fields, blocks
            // start at 4 and 8, and the block at 12 is skipped because 15 is not below 12.
            for (int nmeaSatDegree = 0; nmeaSatDegree < 4 && 4 + (nmeaSatDegree * 4) + 3 < nmeaParts.length; nmeaSatDegree++){
                int startPos = 4 + (nmeaSatDegree * 4);
                SatelliteModel satellite = new SatelliteModel();
                String satPRN = null;
                Double satElevation = null;
                Double satAzimut = null;
                Integer satSNR = null;
                for (int i = 0; i < 4; i++){
                    String nmeaValue = nmeaParts[startPos + i];
                    // Only the final field carries "*hh", so an SNR like "42*7A" is cut to "42";
                    // other fields have no star.
                    int posStar = nmeaValue.indexOf('*');
                    nmeaValue = posStar > -1 ? nmeaValue.substring(0, posStar) : nmeaValue;
                    // An empty field leaves that value null, and the matching setter below is
                    // skipped.
                    if(StringUtils.isNullOrEmpty(nmeaValue)){
                        continue;
                    }
                    if(i < 1){
                        satPRN = nmeaValue;
                    }else if(i == 1){
                        satElevation = DoubleUtils.parse(nmeaValue);
                    }else if(i == 2){
                        satAzimut = DoubleUtils.parse(nmeaValue);
                    }else{
                        satSNR = IntegerUtils.parse(nmeaValue);
                    }
                }
                if(!StringUtils.isNullOrEmpty(satPRN)){
                    satellite.setPRN(satPRN);
                }
                if(satElevation != null){
                    satellite.setElevation(new DDAngleModel().setDecimalDegrees(satElevation));
                }
                if(satAzimut != null){
                    satellite.setAzimut(new DDAngleModel().setDecimalDegrees(satAzimut));
                }
                if(satSNR != null){
                    satellite.setSNR(satSNR);
                }
                // Each satellite block is added even if every field was empty; satellites
                // accumulate over all GSV messages of a group until the next GGA.
                satellitesBuffer.addEditSatelliteInView(satellite);
            }
            satellitesInViewPending = true;
        }else if(commandId.contains("GST")){
            // GST:
            // 6: Latitude Std Deviation
            // 7: Longitude Std Deviation
            // 8: Altitude Std Deviation
            if(nmeaParts.length < 9) {
                return snapshot(consumeFilteredInstance);
            }
            String nmeaCheckSum = nmeaParts[nmeaParts.length - 1];
            if(StringUtils.isNullOrEmpty(nmeaCheckSum) || !nmeaCheckSum.contains("*")) {
                // Checksum is mandatory
                return snapshot(consumeFilteredInstance);
            }
            // nmeaEndingIgnore is the "*hh" tail of the last field, removed from the altitude
            // deviation below when that field is the last one.
            int startCheckSumPos = nmeaCheckSum.indexOf("*");
            String nmeaEndingIgnore = nmeaCheckSum.substring(startCheckSumPos);
            Double latStDev = DoubleUtils.parse(nmeaParts[6]);
            Double lonStDev = DoubleUtils.parse(nmeaParts[7]);
            if(latStDev != null && lonStDev != null){
                // HRMS is twice the RMS of the two deviations: 0.3 and 0.4 give sqrt((0.09 + 0.16)
                // / 2) * 2 = 0.7071.
                Double hrmse = Math.sqrt((Math.pow(latStDev, 2) + Math.pow(lonStDev, 2)) / 2) * 2;
                hrmse = filterEnabled ? LowPassFilter.filter(hrmse, currentPoint.getHRMS()) : hrmse;
                currentPoint.setHRMS(hrmse);
            }
            if(!StringUtils.isNullOrEmpty(nmeaParts[8])){
                // The altitude standard deviation is stored as VRMS without scaling.
                Double altStDev = DoubleUtils.parse(nmeaParts[8].replace(nmeaEndingIgnore, ""));
                if(altStDev != null){
                    altStDev = filterEnabled ? Double.valueOf(LowPassFilter.filter(altStDev, currentPoint.getVRMS())) : altStDev;
                    currentPoint.setVRMS(altStDev);
                }
            }
        }else if(commandId.contains("RMC")){
            // RMC:
            // 1: UTC Time
            // 2: Status (A: Active, V: Void)
            // 3: Latitude
            // 4: Latitude North/South
            // 5: Longitude
            // 6: Longitude East/West
            // 7: Speed in knots, converted to m/s
            if(nmeaParts.length < 12) {
                return snapshot(consumeFilteredInstance);
            }
            // RMC field layout as read here: 1 time, 2 status, 3 latitude value, 4 N/S, 5
            // longitude value, 6 E/W, 7 speed in knots.
            String nmeaTime = nmeaParts[1];
            String nmeaStatus = nmeaParts[2];
            String nmeaLatitude = nmeaParts[4];
            String nmeaLongitude = nmeaParts[6];
            String nmeaCheckSum = nmeaParts[nmeaParts.length - 1];
            if(StringUtils.isNullOrEmpty(nmeaTime)
                    || StringUtils.isNullOrEmpty(nmeaStatus)
                    || nmeaStatus.toUpperCase().equals("V")
                    || StringUtils.isNullOrEmpty(nmeaLatitude)
                    || StringUtils.isNullOrEmpty(nmeaLongitude)
                    || StringUtils.isNullOrEmptyOrWhiteSpace(nmeaCheckSum)
                    || !nmeaCheckSum.contains("*")) {
                // Time, Status (must also be different from V), Latitude, Longitude and CheckSum
                // are mandatory data
                return snapshot(consumeFilteredInstance);
            }else{
                nmeaLatitude = nmeaLatitude.toUpperCase();
                nmeaLongitude = nmeaLongitude.toUpperCase();
            }
            Double latitude = DoubleUtils.parse(nmeaParts[3]);
            // A zero or non-numeric coordinate keeps the previous value. RMC coordinates are
            // stored unfiltered.
            if(latitude != null && latitude != 0) {
                // The hemisphere letter was checked non-empty above, so parseDMAngle gets a
                // non-empty direction here.
                currentPoint.getGeographicPoint().setLatitude(parseDMAngle(nmeaParts[3], nmeaLatitude, CoordinateAxis.LATITUDE));
            }
            Double longitude = DoubleUtils.parse(nmeaParts[5]);
            if(longitude != null && longitude != 0) {
                currentPoint.getGeographicPoint().setLongitude(parseDMAngle(nmeaParts[5], nmeaLongitude, CoordinateAxis.LONGITUDE));
            }
            // Knots are converted to metres per second: 10 knots give 5.144 m/s. Speed is not
            // filtered.
            currentPoint.setSpeed(DoubleUtils.parseToNotNullable(nmeaParts[7]) * 0.51444444);
        }else if(commandId.contains("TPCN0")){
            // TPCN0:
            // 1: Latitude
            // 2: Longitude
            // 3: Altitude
            // 4: HRMS
            // 5: VRMS
            if(nmeaParts.length < 7) {
                return snapshot(consumeFilteredInstance);
            }
            String nmeaCheckSum = nmeaParts[nmeaParts.length - 1];
            if(StringUtils.isNullOrEmpty(nmeaCheckSum) || !nmeaCheckSum.contains("*")) {
                // CheckSum is mandatory
                return snapshot(consumeFilteredInstance);
            }
            // TPCN0 carries coordinates already in decimal degrees, so they skip parseDMAngle.
            Double latitude = DoubleUtils.parse(nmeaParts[1]);
            if(latitude != null){
                DDAngleModel ddLatitude = new DDAngleModel().setDecimalDegrees(latitude);
                if(filterEnabled) {
                    ddLatitude.setDecimalDegrees(LowPassFilter.filter(
                                    ddLatitude.getDecimalDegrees(), currentPoint.getGeographicPoint().getLatitude().toDDAngle().getDecimalDegrees()
                            )
                    );
                }
                currentPoint.getGeographicPoint().setLatitude(ddLatitude);
            }
            Double longitude = DoubleUtils.parse(nmeaParts[2]);
            if(longitude != null){
                DDAngleModel ddLongitude = new DDAngleModel().setDecimalDegrees(longitude);
                if(filterEnabled) {
                    ddLongitude.setDecimalDegrees(LowPassFilter.filter(
                                    ddLongitude.getDecimalDegrees(), currentPoint.getGeographicPoint().getLongitude().toDDAngle().getDecimalDegrees()
                            )
                    );
                }
                currentPoint.getGeographicPoint().setLongitude(ddLongitude);
            }
            Double altitude = DoubleUtils.parse(nmeaParts[3]);
            if(altitude != null){
                altitude = filterEnabled ? LowPassFilter.filter(altitude, currentPoint.getGeographicPoint().getAltitude()) : altitude;
                currentPoint.getGeographicPoint().setAltitude(altitude);
            }
            Double hrms = DoubleUtils.parse(nmeaParts[4]);
            if(hrms != null){
                hrms = filterEnabled ? LowPassFilter.filter(hrms, currentPoint.getHRMS()) : hrms;
                currentPoint.setHRMS(hrms);
            }
            Double vrms = DoubleUtils.parse(nmeaParts[5]);
            if(vrms != null){
                vrms = filterEnabled ? LowPassFilter.filter(vrms, currentPoint.getVRMS()) : vrms;
                currentPoint.setVRMS(vrms);
            }
        }
        return snapshot(consumeFilteredInstance);
    }

    public static PointTpgModel parseSentences(String[] _nmeaSentences, Boolean consumeFilteredInstance){
        consumeFilteredInstance = BooleanUtils.parseToNotNullable(consumeFilteredInstance);
        if(_nmeaSentences == null || _nmeaSentences.length < 1){
            return snapshot(consumeFilteredInstance);
        }
        for (int i = 0; i < _nmeaSentences.length; i++){
            // Each sentence updates the shared point with false, which returns currentPoint
            // itself, so the assignment keeps the same object.
            currentPoint = parseSentence(_nmeaSentences[i], false);
        }
        // The requested flag is applied once, after every sentence has been applied in array
        // order.
        return snapshot(consumeFilteredInstance);
    }

    //endregion

    //region public methods

    public static boolean isValidLine(String _nmeaSentence){
        if(_nmeaSentence == null) return false;
        // matches() requires the pattern to cover the whole cleaned line, not only a part of it.
        Matcher matcher = nmeaPattern.matcher(_nmeaSentence);
        if(!matcher.matches()) return false;
        // The app's own $TPCN0 sentences carry a fixed "*00", not a computed checksum.
        if(matcher.group(1).startsWith("TPCN0")) return true;
        int checksum = 0;
        // The checksum is the XOR of every body character between '$' and '*': body "AB" gives
        // 0x41 ^ 0x42 = 0x03, which matches "*03".
        for(char c : matcher.group(1).toCharArray()) checksum ^= c;
        return checksum == Integer.parseInt(matcher.group(2), 16);
    }

    public static void disableLowPassFilter(){
        // Affects only sentences parsed afterwards; stored values are not reset.
        filterEnabled = false;
    }

    public static void enableLowPassFilter(){
        // Once enabled, each new value is blended with the stored one, so the first readings are
        // pulled toward whatever the point held before.
        filterEnabled = true;
    }

    public static PointTpgModel getLastPoint(){
        // Returns the live shared point, not a converted snapshot, so it keeps changing as more
        // sentences are parsed.
        return snapshot(false);
    }

    public static PointTpgModel parseLines(String[] _nmeaSentence){
        // Parses every line in order and returns the snapshot built by toPointTpgModel.
        return parseSentences(_nmeaSentence, true);
    }

    public static void setOnGGAReceivedEvent(AEventTModel<String> ggaEvent) {
        // Replaces any earlier listener; passing null stops GGA notifications.
        LowPassFilterNMEAParser.ggaEvent = ggaEvent;
    }

    //endregion
}
