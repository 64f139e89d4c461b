/*
 * Turns NMEA 0183 sentences from a GNSS receiver, plus the app's own $TPCN0 sentence, into
 * position data held in one shared static point. parseLine cleans a line and checks its $...*hh
 * form and XOR checksum. It then picks a branch from the sentence type in the first comma token
 * (GGA, GSA, GSV, GST, RMC, TPCN0) and writes fields into currentPoint. Satellite lists from GSA
 * and GSV go into stagingPoint first and reach currentPoint only when the next GGA arrives.
 * parseSentences and parseLines push many lines through parseLine, and resultPoint decides whether
 * callers get currentPoint itself or its toPointTpgModel() form.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Parsers;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.UnitOfMeasures.ELengthUOF;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Models.Matrices.VariancesCovariances.MVarianceCovarianceModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Models.Satellites.SatelliteModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/****
 * NMEA Parser
 * STRING -> POINT
 */
public class NMEAParser {

    /******
     * Static Members - Knocking Time
     */
    public static Long lastKnockingTime;

    /******
     * Static Members - Params
     */
    public static boolean llaParsingEnabled;
    /**
     * Gates only the GST branch; the RMS values carried by $TPCN0 are parsed whatever this flag
     * holds. In the same way, llaParsingEnabled gates latitude, longitude, altitude and geoid
     * height from GGA and RMC, but not from $TPCN0.
     */
    public static boolean rmsParsingEnabled;

    /******
     * Static Members - Points
     */
    public static PointTpgModel currentPoint = new PointTpgModel();
    /**
     * Collects satellites from GSA and GSV sentences between two GGA sentences. The GGA branch
     * copies them into currentPoint and then clears this point, so a GSV burst split over several
     * sentences ends up as one list.
     */
    public static PointTpgModel stagingPoint = new PointTpgModel();

    /******
     * Static Members - Satellites Flags, Sentence Pattern
     */
    public static boolean activeSatellitesUpdated, satellitesInViewUpdated;
    /**
     * The whole line must be "$", a body without "*" or "$", then "*" and two uppercase hex
     * digits. isValidLine compares the checksum with the XOR of the body, except in the app's
     * own $TPCN0 sentences, which carry a fixed "*00".
     */
    public static final Pattern sentencePattern = Pattern.compile("\\$([^*$]*)(?:\\*([0-9A-F][0-9A-F]))");

    /****
     * EVENTS
     */
    public static AEventTModel<String> ggaEvent;



    /******
     * Public Getters
     */
    public static PointTpgModel getLastPoint(){
        // Hands back currentPoint itself rather than its toPointTpgModel() form, so later parsing
        // keeps changing the object the caller holds.
        return resultPoint(false);
    }


    /******
     * Public Setters: LLA Parsing
     */
    public static void enableLLAParsing(){
        llaParsingEnabled = true;
    }
    public static void disableLLAParsing(){
        llaParsingEnabled = false;
    }

    /******
     * Public Setters: RMS Parsing
     */
    public static void enableRMSParsing(){
        rmsParsingEnabled = true;
    }
    public static void disableRMSParsing(){
        rmsParsingEnabled = false;
    }


    /***** EVENT SETTER: ON GGA RECEIVED
     * Dispatched with the cleaned GGA sentence after its fields
     * have been parsed into the current point.
     */
    public static void setOnGGAReceivedEvent(AEventTModel<String> eventFn){
        // Only one listener is kept: a later call replaces the earlier one, and passing null stops
        // the dispatch.
        ggaEvent = eventFn;
    }


    /****
     * Clean Line
     */
    @Nullable
    public static String cleanLine(String source){
        // Removes newline, carriage return, tab and NUL characters anywhere in the text, not only
        // at the ends, then trims. This lets a receiver line ending in CR LF still match the
        // whole-line pattern in isValidLine.
        if(source==null) return null;
        return source.replace("\n", "")
                .replace("\r", "")
                .replace("\t", "")
                .replace("\0","")
                .trim();
    }


    /***********
     * Parse NMEA: 1 SENTENCE
     */
    public static PointTpgModel parseLine(String sourceText, Boolean pointOrTPAD){
        // A null flag is turned into a non-null value by BooleanUtils. The point type is set to
        // KNOCKING before any check, so even a rejected line leaves it set. Every early return
        // below goes through resultPoint with this flag.
        pointOrTPAD = BooleanUtils.parseToNotNullable(pointOrTPAD);
        //Point Type
        currentPoint.setType(PointTpgModel.EType.KNOCKING);

        //Clean Texts
        String codeString = cleanLine(sourceText);
        // A null line, a bad form or a wrong checksum ends here, with the point changed only in
        // its type.
        if(!isValidLine(codeString)) return resultPoint(pointOrTPAD);

        //Tokenize
        String[] codeToken = codeString.split(",");

        //Control Token
        if(codeToken==null || codeToken.length<1 || StringUtils.isNullOrEmpty(codeToken[0])) return resultPoint(pointOrTPAD);

        //MECHANISM
        String codeType = codeToken[0].toUpperCase();

        //GGA
        if (codeType.contains("GGA")) {
            // GSA and GSV only stage satellites and raise these flags. This block moves the staged
            // lists into currentPoint once per GGA and lowers the flags, so a GGA with no
            // satellite sentence before it leaves the previous lists in place.
            if(activeSatellitesUpdated){
                activeSatellitesUpdated = false;
                currentPoint.clearActiveSatellites();
                currentPoint.addEditActivesSatellites(stagingPoint.getActivesSatellites());
                stagingPoint.clearActiveSatellites();
            }
            if(satellitesInViewUpdated){
                satellitesInViewUpdated = false;
                currentPoint.clearSatellitesInView();
                currentPoint.addEditSatellitesInView(stagingPoint.getSatellitesInView());
                stagingPoint.clearSatellitesInView();
            }

            // Acquisition and knocking times are stamped before the token count check, so even a
            // short GGA counts as a tick. Knocking time is the gap in milliseconds between two GGA
            // sentences: GGAs at 1000 ms and 2000 ms give 1000. The first GGA only records
            // lastKnockingTime.
            currentPoint.setAcquisitionTime(TimeStamp.getCurrent());
            if(lastKnockingTime != null) {
                currentPoint.setKnockingTime(IntegerUtils.parse(System.currentTimeMillis() - lastKnockingTime));
            }
            lastKnockingTime = System.currentTimeMillis();

            //Count
            int countToken = codeToken.length;
            // Fewer than 15 tokens would put the indices read below out of range. Index 14 is the
            // last field, which carries the '*hh' checksum.
            if(countToken < 15) return resultPoint(pointOrTPAD);

            //GGA tokens: Check Star
            String gpsTime = codeToken[1];
            String latHemString = codeToken[3];
            String lonHemString = codeToken[5];
            String altUOF = codeToken[10];
            String geoidHeightUOF = codeToken[12];
            String checksum = codeToken[countToken - 1];

            //Basic Control
            if(StringUtils.isNullOrEmpty(gpsTime) || StringUtils.isNullOrEmpty(latHemString) ||
                    StringUtils.isNullOrEmpty(lonHemString) || StringUtils.isNullOrEmpty(altUOF) ||
                    StringUtils.isNullOrEmpty(geoidHeightUOF) || StringUtils.isNullOrEmptyOrWhiteSpace(checksum) ||
                    //CHECKSUM Control
                    !checksum.contains("*"))
                return resultPoint(pointOrTPAD);
            //Uppercase
            latHemString = latHemString.toUpperCase();
            lonHemString = lonHemString.toUpperCase();
            altUOF = altUOF.toUpperCase();
            geoidHeightUOF = geoidHeightUOF.toUpperCase();


            //LLA Data: Parsing Control
            if(llaParsingEnabled) {
                //LATITUDE
                Double latDouble = DoubleUtils.parse(codeToken[2]);
                // Zero is read as no fix, so an empty or 0 latitude keeps the previous value
                // instead of moving the point to the equator. The ddmm.mmmm text is turned into
                // signed decimal degrees by parseDMAngle.
                if (latDouble != null && latDouble != 0.0)
                    currentPoint.getGeographicPoint().setLatitude(parseDMAngle(codeToken[2], latHemString, CoordinateAxis.LATITUDE));

                //LONGITUDE
                Double lonDouble = DoubleUtils.parse(codeToken[4]);
                if (lonDouble != null && lonDouble != 0.0)
                    currentPoint.getGeographicPoint().setLongitude(parseDMAngle(codeToken[4], lonHemString, CoordinateAxis.LONGITUDE));

                //AltHeight
                Double altHeight = DoubleUtils.parse(codeToken[9]);
                // Altitude (index 9) and geoid separation (index 11) are stored whenever they
                // parse, zero included, unlike latitude and longitude.
                if (altHeight != null)
                    currentPoint.getGeographicPoint().setAltitude(altHeight);

                //GeoidHeight
                Double geoidHeight = DoubleUtils.parse(codeToken[11]);
                if (geoidHeight != null)
                    currentPoint.setGeoidHeight(geoidHeight);
            }

            //AltUOF
            if(altUOF.equals("M"))
                currentPoint.setAltitudeLengthUOF(ELengthUOF.METER);

            //Quality
            Integer quality = IntegerUtils.parse(codeToken[6]);
            // Fix quality is stored as the raw GGA integer, with no mapping to an enum.
            if (quality != null)
                currentPoint.setFixQuality(quality);

            // GET DOP: GDOP = Sqrt (HDOP^2 + VDOP^2)
            Double hDoP = DoubleUtils.parse(codeToken[8]);
            // GDOP here mixes the new HDOP with whatever VDOP the last GSA left. For example, HDOP
            // 0.9 and an earlier VDOP 1.2 give sqrt(0.81 + 1.44) = 1.5.
            if (hDoP != null) {
                currentPoint.setHDoP(hDoP);
                currentPoint.setGDoP(Math.sqrt(Math.pow(currentPoint.getHDoP(), 2) + Math.pow(currentPoint.getVDoP(), 2)));
            }

            //GeoidHeightUOF
            if(geoidHeightUOF.equals("M"))
                currentPoint.setGeoidLengthUOF(ELengthUOF.METER);

            //GGA Sentence Field Dispatcher
            if(ggaEvent!=null)
                ggaEvent.dispatch(codeString);


        } else if (codeType.contains("GSA")) {
            //Count
            int countToken = codeToken.length;
            // Eighteen tokens cover the id, mode, fix type, twelve satellite slots at indices 3 to
            // 14, then PDOP, HDOP and VDOP at 15 to 17.
            if(countToken < 18) return resultPoint(pointOrTPAD);

            //GSA tokens: Check Star
            String selectionModeString = codeToken[1];
            String checksum = codeToken[countToken - 1];
            // A fix type that does not parse as an integer drops the sentence. Below, values under
            // 2 map to UNKNOWN, 2 to two-dimensional and anything higher to three-dimensional.
            Integer fixTypeInteger = IntegerUtils.parse(codeToken[2]);

            //Basic Control
            if(StringUtils.isNullOrEmpty(selectionModeString) || fixTypeInteger==null || StringUtils.isNullOrEmpty(checksum) ||
                    //CHECKSUM Control
                    !checksum.contains("*"))
                return resultPoint(pointOrTPAD);

            //Remove checksum from last token
            String checksumSuffix = checksum.substring(checksum.indexOf("*"));
            // The checksum rides on the last token. With exactly 18 tokens that is index 17, the
            // VDOP field, so stripping the '*hh' suffix lets a token like '1.2*3A' parse as 1.2.
            if(codeToken[17] != null) codeToken[17] = codeToken[17].replace(checksumSuffix, "");

            // Uppercasing lets 'a' count as automatic; anything other than A or M maps to UNKNOWN.
            selectionModeString = selectionModeString.toUpperCase();

            //Parse PRN List
            for(int i=3; i<15; i++){
                // All twelve slots are passed on as they are, empty ones included, and they
                // collect in stagingPoint until the next GGA.
                stagingPoint.addEditActiveSatellite(codeToken[i]);
            }
            //Selection
            if(selectionModeString.equals("A")) currentPoint.setSelection(PointTpgModel.ESelection.AUTOMATIC);
            else if(selectionModeString.equals("M")) currentPoint.setSelection(PointTpgModel.ESelection.MANUAL);
            else currentPoint.setSelection(PointTpgModel.ESelection.UNKNOWN);

            //FIX TYPE
            if(fixTypeInteger < 2) currentPoint.setFixType(PointTpgModel.EFixType.UNKNOWN);
            else if(fixTypeInteger == 2) currentPoint.setFixType(PointTpgModel.EFixType.TWO_DIMENSION);
            else currentPoint.setFixType(PointTpgModel.EFixType.THREE_DIMENSION);

            //PDOP
            Double pdopDouble = DoubleUtils.parse(codeToken[15]);
            // PDOP is only overwritten when it parses, so an empty field keeps the last value.
            if(pdopDouble!=null){
                currentPoint.setPDoP(pdopDouble);
            }
            //HDOP
            Double hdopDouble = DoubleUtils.parse(codeToken[16]);
            //VDOP
            Double vdopDouble = DoubleUtils.parse(codeToken[17]);
            if(hdopDouble!=null){
                currentPoint.setHDoP(hdopDouble);
            }
            if(vdopDouble!=null){
                currentPoint.setVDoP(vdopDouble);
            }
            //GDOP = Sqrt (HDOP^2 + VDOP^2)
            if(hdopDouble != null || vdopDouble != null) {
                // GDOP is recomputed when either DOP arrived, using the stored value for the other
                // one.
                currentPoint.setGDoP(Math.sqrt(Math.pow(currentPoint.getHDoP(), 2) + Math.pow(currentPoint.getVDoP(), 2)));
            }

            // Raised even when every slot was empty, so the next GGA replaces the active list with
            // whatever was staged.
            activeSatellitesUpdated = true;

        } else if (codeType.contains("GSV")) {

            //Count
            int countToken = codeToken.length;
            // 4 header tokens plus up to 4 satellites of 4 fields each, so a GSV message needs
            // at least 8 tokens for one satellite.
            if(countToken < 8) return resultPoint(pointOrTPAD);

            //GSV tokens: Check Star
            String countSentencesString = codeToken[1];
            String idNumber = codeToken[2];
            String countSatsString = codeToken[3];
            String checksum = codeToken[countToken - 1];

            //Basic Control
            if(StringUtils.isNullOrEmpty(countSentencesString) || StringUtils.isNullOrEmpty(idNumber) ||
                    StringUtils.isNullOrEmpty(countSatsString) ||
                    StringUtils.isNullOrEmpty(checksum) ||
                    //CHECKSUM Control
                    !checksum.contains("*") ||
                    IntegerUtils.parseToNotNullable(countSatsString) < 1)
                return resultPoint(pointOrTPAD);

            // Each satellite takes four fields starting at index 4: PRN, elevation, azimuth and
            // SNR. A satellite is read only when its fourth field exists. For example, 12 tokens
            // give satellites at 4 to 7 and 8 to 11, while a third block would need index 15.
            for(int i=0; i<4 && (i*4)+7 < countToken; i++){
                SatelliteModel satellite = new SatelliteModel();
                String prn = null;
                Double elevation = null,
                        azimuth = null;
                Integer snr = null;

                for(int j=0; j<4; j++){
                    // Splitting on '*' drops the checksum from the last field, so a token like
                    // '42*7F' gives SNR 42. A field that is empty before the '*' is skipped.
                    String info = codeToken[(i*4)+4+j].split("\\*")[0];
                    if(StringUtils.isNullOrEmpty(info)) continue;

                    // The inner index picks the field: 0 is the PRN, 1 elevation, 2 azimuth and 3
                    // SNR. Values that fail to parse stay null and are not set.
                    if(j < 1) prn = info;
                    else if(j == 1) elevation = DoubleUtils.parse(info);
                    else if(j == 2) azimuth = DoubleUtils.parse(info);
                    else snr = IntegerUtils.parse(info);
                }
                if(!StringUtils.isNullOrEmpty(prn)) satellite.setPRN(prn);
                if(elevation!=null) satellite.setElevation(new DDAngleModel().setDecimalDegrees(elevation));
                if(azimuth!=null) satellite.setAzimut(new DDAngleModel().setDecimalDegrees(azimuth));
                if(snr!=null) satellite.setSNR(snr);

                // Satellites pile up across every GSV sentence of a burst. A block whose fields
                // are all empty is still added as an empty model.
                stagingPoint.addEditSatelliteInView(satellite);
            }
            satellitesInViewUpdated = true;

        } else if(codeType.contains("GST")){
            //Count
            int countToken = codeToken.length;
            // GST is skipped entirely unless rmsParsingEnabled is set. Nine tokens are needed so
            // that indices 6 to 8 exist.
            if(countToken < 9 || !rmsParsingEnabled) return resultPoint(pointOrTPAD);
            //GST tokens: Check Star
            String checksum = codeToken[countToken - 1];

            //Basic Control
            if(StringUtils.isNullOrEmpty(checksum) ||
                    //CHECKSUM Control
                    !checksum.contains("*"))
                return resultPoint(pointOrTPAD);
            //Remove checksum from last token
            String checksumSuffix = checksum.substring(checksum.indexOf("*"));
            // Index 8 is the last field when exactly nine tokens arrive, so its '*hh' suffix is
            // removed before it is parsed as the altitude deviation.
            if(codeToken[8] != null) codeToken[8] = codeToken[8].replace(checksumSuffix, "");

            //RMS REFER TO ELLIPSE SETTING
            Double sdMajor = DoubleUtils.parse(codeToken[6]),
                    sdMinor = DoubleUtils.parse(codeToken[7]),
                    sdAltitude = DoubleUtils.parse(codeToken[8]);

            MVarianceCovarianceModel mVC = currentPoint.getMVarianceCovariance();
            if(sdMajor!=null){
                // Every matrix entry is the product of two deviations, rounded to 10 decimals. For
                // example, deviations 0.03 and 0.04 give XX 0.0009, XY 0.0012 and YY 0.0016.
                mVC.setXX(DoubleUtils.round((sdMajor*sdMajor), 10));

                // HRMS is twice the quadratic mean of the two horizontal deviations. For example,
                // 0.03 and 0.04 give sqrt((0.0009 + 0.0016) / 2) * 2 ≈ 0.0707. It is only set when
                // both values parse.
                if(sdMinor!=null){
                    //RMS : 2 of SD of 2D Coordinates Vectors
                    currentPoint.setHRMS(Math.sqrt(((sdMajor*sdMajor) + (sdMinor*sdMinor))/2.0)*2.0);
                    mVC.setXY(DoubleUtils.round((sdMajor*sdMinor), 10));
                }
                if(sdAltitude!=null){
                    mVC.setXZ(DoubleUtils.round((sdMajor*sdAltitude), 10));
                }
            }

            if(sdMinor!=null){
                mVC.setYY(DoubleUtils.round((sdMinor*sdMinor), 10));
                if(sdAltitude!=null){
                    mVC.setYZ(DoubleUtils.round((sdMinor*sdAltitude), 10));
                }
            }
            if(sdAltitude!=null){
                mVC.setZZ(DoubleUtils.round((sdAltitude*sdAltitude), 10));
            }

            //SD Altitude to VRMS
            if(sdAltitude!=null){
                // VRMS takes the altitude deviation as it is, without the factor 2 used for HRMS.
                currentPoint.setVRMS(sdAltitude);
            }

        } else if(codeType.contains("RMC")){
            //Count
            int countToken = codeToken.length;
            // Fields used: 1 time, 2 status, 3 and 4 latitude and hemisphere, 5 and 6 longitude
            // and hemisphere, 7 speed in knots. Speed is written on every accepted RMC; 10 knots
            // becomes about 5.144 m/s.
            if(countToken < 12) return resultPoint(pointOrTPAD);
            //RMC tokens: Check Star
            String utcTime = codeToken[1];
            // Status 'V' in either case rejects the whole sentence, including its speed.
            String activeString = codeToken[2];
            String latHemString = codeToken[4];
            String lonHemString = codeToken[6];
            String checksum = codeToken[countToken - 1];

            //Basic Control
            if(StringUtils.isNullOrEmpty(utcTime) || StringUtils.isNullOrEmpty(activeString) ||
                    activeString.toUpperCase().equals("V") ||
                    StringUtils.isNullOrEmpty(latHemString) || StringUtils.isNullOrEmpty(lonHemString) ||
                    StringUtils.isNullOrEmptyOrWhiteSpace(checksum) ||
                    //CHECKSUM Control
                    !checksum.contains("*")) return resultPoint(pointOrTPAD);
            //Uppercase
            latHemString = latHemString.toUpperCase();
            lonHemString = lonHemString.toUpperCase();


            //LATITUDE: IF LLA ENABLED
            Double latDouble = DoubleUtils.parse(codeToken[3]);
            // RMC coordinates are stored only when LLA parsing is enabled, and a zero value keeps
            // the previous coordinate.
            if(llaParsingEnabled){
                if (latDouble != null && latDouble!=0.0)
                    currentPoint.getGeographicPoint().setLatitude(parseDMAngle(codeToken[3], latHemString, CoordinateAxis.LATITUDE));
            }


            //LONGITUDE: IF LLA ENABLED
            Double lonDouble = DoubleUtils.parse(codeToken[5]);
            if(llaParsingEnabled){
                if (lonDouble != null && lonDouble!=0.0)
                    currentPoint.getGeographicPoint().setLongitude(parseDMAngle(codeToken[5], lonHemString, CoordinateAxis.LONGITUDE));
            }


            //SPEED in m/s: RMC value in knots
            currentPoint.setSpeed(DoubleUtils.parseToNotNullable(codeToken[7]) * 0.51444444);

        }else if(codeType.contains("TPCN0")){
            //Count
            int countToken = codeToken.length;
            // Seven tokens are needed: latitude, longitude and altitude at 1 to 3, horizontal and
            // vertical RMS at 4 and 5, and a last token that must carry the '*' suffix.
            if(countToken < 7) return resultPoint(pointOrTPAD);
            //Check Star
            String checksum = codeToken[countToken - 1];
            //Basic Control
            if(StringUtils.isNullOrEmpty(checksum) ||
                    //CHECKSUM Control
                    !checksum.contains("*"))
                return resultPoint(pointOrTPAD);
            //LATITUDE
            Double latDouble = DoubleUtils.parse(codeToken[1]);
            // Coordinates here are already decimal degrees, so they are stored without
            // parseDMAngle and are not gated by llaParsingEnabled. Zero is still treated as
            // missing.
            if (latDouble != null && latDouble!=0.0)
                currentPoint.getGeographicPoint().setLatitude(new DDAngleModel().setDecimalDegrees(latDouble));

            //LONGITUDE
            Double lonDouble = DoubleUtils.parse(codeToken[2]);
            if (lonDouble != null && lonDouble!=0.0)
                currentPoint.getGeographicPoint().setLongitude(new DDAngleModel().setDecimalDegrees(lonDouble));

            //AltHeight
            Double altHeight = DoubleUtils.parse(codeToken[3]);
            if (altHeight != null)
                currentPoint.getGeographicPoint().setAltitude(altHeight);

            // Halving the horizontal RMS gives a per-axis deviation, the inverse of the factor 2
            // used for the GST HRMS.
            Double hRMSTPCn0 = DoubleUtils.parse(codeToken[4]),
                    sdMajor = hRMSTPCn0!=null ? hRMSTPCn0/2.0: null,
                    vRMSTPCn0 = DoubleUtils.parse(codeToken[5]);
            MVarianceCovarianceModel mVC = currentPoint.getMVarianceCovariance();
            if(hRMSTPCn0!=null) {
                //hRMS
                currentPoint.setHRMS(hRMSTPCn0);
                // The same horizontal deviation is used for both axes. For example, hRMS 0.04
                // gives a deviation of 0.02, so XX, XY and YY all become 0.0004. With vRMS 0.05,
                // XZ and YZ become 0.001 and ZZ becomes 0.0025.
                mVC.setXX(DoubleUtils.round((sdMajor * sdMajor), 10)).setXY(mVC.getXX()).setYY(mVC.getXX());
                if(vRMSTPCn0!=null){
                    mVC.setXZ(DoubleUtils.round((vRMSTPCn0 * sdMajor), 10)).setYZ(mVC.getXZ());
                }
            }

            if(vRMSTPCn0 != null) {
                //vRMS
                currentPoint.setVRMS(vRMSTPCn0);
                mVC.setZZ(DoubleUtils.round((vRMSTPCn0 * vRMSTPCn0), 10));
            }

        }
        // Types are matched by substring of the first token, so prefixes such as $GP, $GN or $GL
        // reach the same branch. Tokens that match no branch fall through to here with only the
        // type changed.
        return resultPoint(pointOrTPAD);
    }


    /*******
     * Parse Sentences
     */
    public static PointTpgModel parseSentences(String[] sentences, Boolean pointOrTPAD) {
        pointOrTPAD = BooleanUtils.parseToNotNullable(pointOrTPAD);
        // A null or empty array returns the current point without parsing anything.
        if(sentences==null || sentences.length<1) return resultPoint(pointOrTPAD);
        for(int i=0; i<sentences.length; i++){
            // parseLine with false returns currentPoint itself, so this assignment keeps the same
            // object. Only the final return applies the caller's flag, so the conversion happens
            // once per batch.
            currentPoint = parseLine(sentences[i], false);
        }
        return resultPoint(pointOrTPAD);
    }


    public static PointTpgModel parseLines(String[] lines){
        // Batch entry point that always asks for the toPointTpgModel() form.
        return parseSentences(lines,true);
    }


    /******
     * RESULT
     */
    public static PointTpgModel resultPoint(Boolean pointOrTPAD){
        pointOrTPAD = BooleanUtils.parseToNotNullable(pointOrTPAD);
        // true gives the result of toPointTpgModel() on currentPoint; false gives currentPoint
        // itself.
        return pointOrTPAD ? currentPoint.toPointTpgModel(): currentPoint;
    }


    /**
     * Parsa gli angoli DM.
     */
    @Nullable
    public static DDAngleModel parseDMAngle(String source, String direction, CoordinateAxis axisType){
        // Returns null for empty text or an UNKNOWN axis. GGA and RMC only call this after the
        // value has parsed as a non-zero number.
        if(StringUtils.isNullOrEmpty(source) ||
                StringUtils.isNullOrEmpty(direction) ||
                axisType == CoordinateAxis.UNKNOWN) return null;

        CoordinateAxis axis = axisType;
        int degrees = 0;
        double minutes = 0;
        //Determino il segno dell'angolo
        int angleSignal;
        //Lunghezza dei gradi e lunghezza minima per estrarli
        int degreesLength = axis == CoordinateAxis.LATITUDE ? 2 : 3;
        // Degrees have a fixed width: two digits for latitude and three for longitude, so the
        // leading zeros must be present. For example, '4807.038' N gives 48 + 7.038/60 ≈ 48.1173,
        // and '01131.000' E gives 11 + 31/60 ≈ 11.5167.
        int minDegreesLength = axis == CoordinateAxis.LATITUDE ? 1 : 2;

        //LATITUDINE: N, LONGITUDINE: E
        if (direction.equals(axis == CoordinateAxis.LATITUDE ? "N" : "E")) {
            // Any direction other than N for latitude or E for longitude counts as negative, so S,
            // W and any unexpected letter all flip the sign.
            angleSignal = 1;
        } else {
            angleSignal = -1;
        }
        //Estraggo il Gradi
        degrees = source.length() > minDegreesLength ?
                IntegerUtils.parseToNotNullable(source.substring(0, degreesLength)) :
                0;
        //Estraggo i Minuti
        minutes = source.length() > degreesLength ?
                DoubleUtils.parseToNotNullable(source.substring(degreesLength)) :
                0.0;

        // Signed decimal degrees: a DMAngleModel keeps the sign on the degrees only, so 0° 7.5' W
        // would come back east.
        return new DDAngleModel()
                .setDecimalDegrees((degrees + minutes / 60d) * angleSignal);
    }


    /***
     * Is Valid Line
     */
    public static boolean isValidLine(String line) {
        if(line == null) return false;
        Matcher matcher = sentencePattern.matcher(line);
        // matches() requires the whole cleaned line to fit the pattern, so any text after the two
        // checksum digits makes the line invalid.
        if(!matcher.matches()) return false;
        // $TPCN0 bodies skip the XOR test entirely.
        if(matcher.group(1).startsWith("TPCN0")) return true;
        int checksum = 0;
        // XOR of every character between '$' and '*'. For example, the body 'AB' gives 0x41 ^ 0x42
        // = 0x03, which matches '*03'.
        for(char c : matcher.group(1).toCharArray()) checksum ^= c;
        // The pattern only admits two uppercase hex digits, so this radix-16 parse cannot throw.
        return checksum == Integer.parseInt(matcher.group(2), 16);
    }



    /******
     * INNER CLASSES
     */

    public enum CoordinateAxis{
        /**
         * UNKNOWN makes parseDMAngle return null. LATITUDE and LONGITUDE pick the degree width and
         * the positive hemisphere letter.
         */
        UNKNOWN, LATITUDE, LONGITUDE
    }//END ENUM
}
