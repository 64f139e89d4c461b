/*
 * Parses NMEA 0183 sentences and three custom types (TPCN0, GNETC, GNEBP) into a static
 * PointTpgModel that holds the latest receiver state across calls. Each line is cleaned, matched
 * against the "$body*hh" form, checked against its XOR checksum, split on commas and routed by its
 * identifier to a branch that writes onto currentPoint, pendingPoint or rtkBasePoint. GSA and GSV
 * fill pendingPoint, and the next GGA moves those satellite lists onto currentPoint. All state is
 * static and shared by every caller. GNETC is accepted only when its time equals the last GGA
 * time, and its tilt status decides whether RMC may still move the coordinates.
 */
package it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Parsers;

import android.util.Log;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.UnitOfMeasures.ELengthUOF;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Models.Matrices.VariancesCovariances.MVarianceCovarianceModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Models.Satellites.SatelliteModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * NMEA sentence parser.
 */
public class NMEAParser {

    /** Current point being parsed and point collecting pending satellite data */
    public static PointTpgModel                       currentPoint  = new PointTpgModel(),
                                                       pendingPoint  = new PointTpgModel();

    /**
     * Receives the base position from GNEBP sentences. It is recreated when null and attached to
     * currentPoint on every accepted GNEBP.
     */
    public static PointTpgModel                       rtkBasePoint  = new PointTpgModel();

    /** Time of the last GGA sentence */
    public static Long                       lastGgaTime;

    /**
     * Set to true by a GNETC tilt status of 30 and back to false by status 0 or an unrecognised
     * status. Statuses 10 and 20 keep its value. While it is true, RMC leaves latitude and
     * longitude unchanged.
     */
    public static boolean imuSurveyed = false;

    /**
     * All four default to false. GSA raises the first flag, and the final GSV of a cycle raises
     * the second. Both are consumed by the next GGA. The parsing flags change only through the
     * enable and disable methods below.
     */
    public static boolean                             pendingActiveSatellites,
                                                       satellitesInViewComplete,

                                                       llaParsingEnabled,
                                                       rmsParsingEnabled;

    /**
     * Group 1 is the body between '$' and '*', and it can contain neither character. Group 2 is
     * the two upper-case hex checksum digits. Because matches() is used, nothing may precede the
     * '$' or follow the digits. A lower-case checksum such as "*3c" fails.
     */
    public static final Pattern sentencePattern =
            Pattern.compile("\\$([^*$]*)(?:\\*([0-9A-F][0-9A-F]))");

    /** Events */
    public static AEventTModel<String>                       ggaReceivedEvent;

    /*------------------------------------------------------------------------------------------------------------------------------------------------*/
    public static String     lastFixTime = "";


    /*================================================================================================================================================*/
    /* Event Signatures */
    /*================================================================================================================================================*/
    public static void        setOnGGAReceivedEvent(AEventTModel<String> event)   { ggaReceivedEvent  = event;              }


    /*================================================================================================================================================*/
    /* Helpers */
    /*================================================================================================================================================*/
    @Nullable
    public static String cleanLine(String rawSentence) {
        // Null is returned as is so that isValidLine can reject it. Newline, carriage return, tab
        // and NUL characters are removed anywhere in the string, not only at the ends, before
        // trimming.
        if (rawSentence == null) return null;
        return rawSentence
                .replace("\n", "")
                .replace("\r", "")
                .replace("\t", "")
                .replace("\0", "")
                .trim();
    }

    /**
     * With the flag false the caller gets currentPoint itself, so later parsing keeps changing the
     * object it holds. With true it gets the copy made by toPointTpgModel. The flag goes through
     * BooleanUtils.parseToNotNullable, so a null Boolean is accepted.
     */
    public static PointTpgModel snapshotPoint(Boolean forceDeepClonePoint) {
        return !BooleanUtils.parseToNotNullable(forceDeepClonePoint)
                ? currentPoint
                : currentPoint.toPointTpgModel();
    }

    /**
     * Turns an NMEA ddmm.mmmm (latitude) or dddmm.mmmm (longitude) field into signed decimal
     * degrees. "4530.125","N" gives 45.50208; "01207.5","W" gives -12.125 and "00007.5","W"
     * -0.125 (a DMAngleModel would keep the sign on the zero degrees only and lose it). Any
     * direction other than "N" or "E" counts as negative, and the comparison is case-sensitive,
     * so callers upper-case it first. Returns null for empty input or an UNKNOWN axis.
     */
    @Nullable
    public static DDAngleModel parseCoordinate(String sRawCoordinate, String sRawDirection, CoordinateAxis axis) {
        // An empty coordinate, an empty direction or an UNKNOWN axis gives null, which callers
        // hand straight to setLatitude or setLongitude.
        if(StringUtils.isNullOrEmpty(sRawCoordinate) || StringUtils.isNullOrEmpty(sRawDirection) || axis == CoordinateAxis.UNKNOWN)
            return null;

        final String positiveDirection = axis == CoordinateAxis.LATITUDE ? "N" : "E";
        final int degStart = 0;
        // Latitude has two degree digits and longitude three, and the minutes start right after
        // them. For "01207.5" on LONGITUDE, degrees are "012" = 12 and minutes are "07.5" = 7.5.
        final int degEnd = axis == CoordinateAxis.LATITUDE ? 2 : 3;
        final int minStart = degEnd;

        // Text shorter than the degree width adds 0 degrees, and text with nothing after the
        // degrees adds 0 minutes. The sign is applied after minutes/60 are added, so it covers the
        // whole value. For example, "3015" with "S" on LATITUDE gives -(30 + 15/60) = -30.25.
        return new DDAngleModel()
                .setDecimalDegrees(((sRawCoordinate.length() >= degEnd
                        ? IntegerUtils.parseToNotNullable(sRawCoordinate.substring(degStart, degEnd))
                        : 0) + (sRawCoordinate.length() > minStart
                        ? DoubleUtils.parseToNotNullable(sRawCoordinate.substring(minStart))
                        : 0.0) / 60d) * (!sRawDirection.equals(positiveDirection) ? -1 : 1));
    }


    /*================================================================================================================================================*/
    /* Parsing */
    /*================================================================================================================================================*/
    public static PointTpgModel parseLine(String sRawLine, Boolean forceDeepClonePoint, Boolean skipCoordinates) {
        // Normalised once here, then passed to every snapshotPoint return in this method.
        Boolean deepClone = BooleanUtils.parseToNotNullable(forceDeepClonePoint);

        // Every call marks the point as KNOCKING, even when the line is invalid or of a type no
        // branch handles.
        currentPoint.setType(PointTpgModel.EType.KNOCKING);

        String cleanedLine = cleanLine(sRawLine);
        // A line that fails the shape or checksum test changes nothing but the point type set
        // above.
        if (!isValidLine(cleanedLine)) return snapshotPoint(deepClone);

        // vLines[0] holds '$' plus talker and type, for example "$GNGGA". The branches below match
        // with contains, so GPGGA and GNGGA reach the same branch, and the first match in the
        // chain wins. Only the last field can hold '*', because the body excludes it.
        String[] vLines = cleanedLine.split(",");
        if(vLines == null || vLines.length < 1 || StringUtils.isNullOrEmpty(vLines[0]))
            return snapshotPoint(deepClone);

        /** Sentence identifier (talker and sentence type) */
        String vLastToken = vLines[0].toUpperCase();

        /*------------------------------------------------------------------------------------------------------------------------------------------------*/
        /* System Fix data */
        /*------------------------------------------------------------------------------------------------------------------------------------------------*/
        if (vLastToken.contains("GGA"))                    { /* System Fix data */
            // We introduced a boolean which we activate when we parse the SEntences
            // This should ensure that if changes are pending, they will be applied when applicable.
            if(pendingActiveSatellites) {
                // Satellites that GSA collected since the previous GGA replace the active list on
                // currentPoint. pendingPoint is then emptied so the next epoch starts fresh.
                // Because the commit happens here, a GSA that arrives after a GGA appears only at
                // the following GGA.
                pendingActiveSatellites = false;
                currentPoint.clearActiveSatellites();
                currentPoint.addEditActivesSatellites(pendingPoint.getActivesSatellites());

                pendingPoint.clearActiveSatellites();
            }
            if(satellitesInViewComplete) {
                // Only a GSV cycle whose last message was seen is committed. A partial cycle stays
                // in pendingPoint and keeps accumulating.
                satellitesInViewComplete = false;
                currentPoint.clearSatellitesInView();
                currentPoint.addEditSatellitesInView(pendingPoint.getSatellitesInView());

                pendingPoint.clearSatellitesInView();
            }

            // Acquisition time and knocking interval are updated for every valid GGA, including
            // one whose fields are later found incomplete.
            currentPoint.setAcquisitionTime(TimeStamp.getCurrent());
            // Knock CoolDown Time
            if (lastGgaTime != null) {
                // Milliseconds since the previous GGA: GGAs at 1000 ms and 2000 ms give 1000. The
                // first GGA leaves the knocking time as it was, because lastGgaTime is still null.
                currentPoint.setKnockingTime(IntegerUtils.parse(System.currentTimeMillis() - lastGgaTime));
            }
            lastGgaTime = System.currentTimeMillis();

            // GGA has 15 fields: time, latitude, N/S, longitude, E/W, fix quality, satellites
            // used, HDOP, altitude and unit, geoid separation and unit, DGPS age, and station id
            // with the "*hh" suffix.
            if(vLines.length < 15)
                return snapshotPoint(deepClone);

            String rmc_time        = vLines[1],
                    rmc_latitudeDir = vLines[3],
                    rmc_longitudeDir = vLines[5],
                    rmc_altitudeUOF  = vLines[10],
                    rmc_geoidUOF     = vLines[12],
                    rmc_checksum = vLines[vLines.length - 1];

            // A GGA with any of these fields empty stops here. The satellite commit and timing
            // above have already run, but lastFixTime and every position field stay unchanged.
            if(StringUtils.isNullOrEmpty(rmc_time) || StringUtils.isNullOrEmpty(rmc_latitudeDir)
                    || StringUtils.isNullOrEmpty(rmc_longitudeDir) || StringUtils.isNullOrEmpty(rmc_altitudeUOF)
                    || StringUtils.isNullOrEmpty(rmc_geoidUOF) || StringUtils.isNullOrEmptyOrWhiteSpace(rmc_checksum)
                    || !rmc_checksum.contains("*"))
                return snapshotPoint(deepClone);

            // Kept as raw text so that GNETC can compare its own time field with it exactly.
            lastFixTime = rmc_time;

            // parseCoordinate compares directions case-sensitively, so they are upper-cased first.
            rmc_latitudeDir  = rmc_latitudeDir.toUpperCase();
            rmc_longitudeDir = rmc_longitudeDir.toUpperCase();

            rmc_altitudeUOF = rmc_altitudeUOF.toUpperCase();
            rmc_geoidUOF    = rmc_geoidUOF.toUpperCase();

            // With LLA parsing off, GGA still updates fix quality, HDOP and units, but writes no
            // position, altitude or geoid height.
            if(llaParsingEnabled) {
                Double gga_latitude = DoubleUtils.parse(vLines[2]);
                // A latitude that is missing, unparseable or exactly zero keeps the previous
                // value, so GGA never writes a 0 degree latitude. Longitude below follows the same
                // rule.
                if(gga_latitude != null && gga_latitude != 0)          {
                    currentPoint.getGeographicPoint().setLatitude(parseCoordinate(vLines[2], rmc_latitudeDir, CoordinateAxis.LATITUDE));

                }

                Double gga_longitude = DoubleUtils.parse(vLines[4]);
                if(gga_longitude != null && gga_longitude != 0)         {
                    currentPoint.getGeographicPoint().setLongitude(parseCoordinate(vLines[4], rmc_longitudeDir, CoordinateAxis.LONGITUDE));

                }

                Double gga_altitude = DoubleUtils.parse(vLines[9]);
                // Unlike latitude and longitude, altitude is written even when it is zero.
                if(gga_altitude != null) {

                    currentPoint.getGeographicPoint().setAltitude(gga_altitude);
                    Log.d("Altitude NMEA",gga_altitude.toString());
                }

                Double gga_geoidHeight = DoubleUtils.parse(vLines[11]);
                if(gga_geoidHeight != null) {
                    // In this branch skipCoordinates only forces the geoid height to 0. Latitude,
                    // longitude and altitude above are still written.
                    if(skipCoordinates)
                        gga_geoidHeight = 0D;
                    Log.d("Geoide NMEA",gga_geoidHeight.toString());
                    currentPoint.setGeoidHeight(gga_geoidHeight);
                }
            }

            // Altitude and GeoIDHeight UOF must be done also in case of skipped coordinates
            if(rmc_altitudeUOF.equals("M"))
                currentPoint.setAltitudeLengthUOF(ELengthUOF.METER);

            // The receiver's quality code is stored as the raw integer.
            Integer gga_fixQuality = IntegerUtils.parse(vLines[6]);
            if(gga_fixQuality != null)
                currentPoint.setFixQuality(gga_fixQuality);

            Double gga_hDoP = DoubleUtils.parse(vLines[8]);
            if(gga_hDoP != null) {
                currentPoint.setHDoP(gga_hDoP);
                // GDoP is sqrt(HDoP² + VDoP²), using the VDoP from the latest GSA. HDOP 0.9 with a
                // stored VDOP of 1.2 gives sqrt(0.81 + 1.44) = 1.5.
                currentPoint.setGDoP(Math.sqrt(Math.pow(currentPoint.getHDoP(), 2) + Math.pow(currentPoint.getVDoP(), 2)));
            }

            // A unit other than "M" leaves the previously stored unit in place, for both altitude
            // above and geoid here.
            if(rmc_geoidUOF.equals("M"))
                currentPoint.setGeoidLengthUOF(ELengthUOF.METER);

            // Listeners get the cleaned text only after a complete GGA has been applied. Nothing
            // is dispatched until setOnGGAReceivedEvent has been called.
            if(ggaReceivedEvent != null)
                ggaReceivedEvent.dispatch(cleanedLine);
        }





        /*------------------------------------------------------------------------------------------------------------------------------------------------*/
        /* DoP active and Active Satellites */
        /*------------------------------------------------------------------------------------------------------------------------------------------------*/
        else if (vLastToken.contains("GSA"))                    { /* DoP active and Active Satellites */
            // GSA has 18 fields: mode, fix type, twelve PRN slots in fields 3 to 14, then PDOP,
            // HDOP and VDOP.
            if(vLines.length < 18)
                return snapshotPoint(deepClone);

            String rmc_sel  = vLines[1],
                    rmc_checksum = vLines[vLines.length - 1];
            Integer gsa_fixType = IntegerUtils.parse(vLines[2]);

            // Without a selection mode and a numeric fix type, nothing from this sentence is
            // stored.
            if(StringUtils.isNullOrEmpty(rmc_sel) || gsa_fixType == null || StringUtils.isNullOrEmpty(rmc_checksum)
                || !rmc_checksum.contains("*"))
                return snapshotPoint(deepClone);

            String gsa_vdop = null;
            // The suffix taken from the last field, for example "*3C", is removed from field 17 by
            // replace, so "1.2*3C" becomes "1.2". If field 17 is not the last field, it holds no
            // '*' and stays as it is.
            String checksumShortDouble = rmc_checksum.substring(rmc_checksum.indexOf("*"));
            // remove the checksum from VDOP which is contained here
            gsa_vdop = vLines[17];
            if(gsa_vdop != null)
                gsa_vdop = gsa_vdop.replace(checksumShortDouble, "");

            // Upper-casing makes "a" count as AUTOMATIC. All twelve PRN slots, empty ones
            // included, are then handed to pendingPoint.
            rmc_sel = rmc_sel.toUpperCase();

            // Active satellite PRNs are in fields 3 to 14
            for(int satIdx = 3; satIdx < 15; satIdx++)
                pendingPoint.addEditActiveSatellite(vLines[satIdx]);

            if(rmc_sel.equals("A"))
                currentPoint.setSelection(PointTpgModel.ESelection.AUTOMATIC);
            else if(rmc_sel.equals("M"))
                currentPoint.setSelection(PointTpgModel.ESelection.MANUAL);
            else
                currentPoint.setSelection(PointTpgModel.ESelection.UNKNOWN);

            // Fix type 1 and anything below 2 map to UNKNOWN, 2 maps to a 2D solution, and 3 or
            // more maps to 3D.
            if(gsa_fixType < 2)
                currentPoint.setFixType(PointTpgModel.EFixType.UNKNOWN);
            else if(gsa_fixType == 2)
                currentPoint.setFixType(PointTpgModel.EFixType.TWO_DIMENSION);
            else
                currentPoint.setFixType(PointTpgModel.EFixType.THREE_DIMENSION);

            Double gsa_pdop = DoubleUtils.parse(vLines[15]);
            if(gsa_pdop != null)
                currentPoint.setPDoP(gsa_pdop);

            // H and V Dop
            Double gsa_hDop = DoubleUtils.parse(vLines[16]);
            // Parsed from the stripped text, because the raw field 17 may still carry the
            // checksum.
            Double gsa_vDop = DoubleUtils.parse(gsa_vdop);

            if(gsa_hDop != null)
                currentPoint.setHDoP(gsa_hDop);
            if(gsa_vDop != null)
                currentPoint.setVDoP(gsa_vDop);
            // Recomputed when either DOP arrived, using the stored value for the one that did not.
            if(gsa_hDop != null || gsa_vDop != null)
                currentPoint.setGDoP(Math.sqrt(Math.pow(currentPoint.getHDoP(), 2) + Math.pow(currentPoint.getVDoP(), 2)));

            // Raised after every well-formed GSA. pendingPoint is cleared only by GGA, so several
            // GSA sentences before one GGA, for example one per constellation, add up to a single
            // active list.
            pendingActiveSatellites = true;
        }





        /*------------------------------------------------------------------------------------------------------------------------------------------------*/
        /* Satellites in view */
        /*------------------------------------------------------------------------------------------------------------------------------------------------*/
        else if (vLastToken.contains("GSV"))                    { /* Satellites in view */
            // Each GSV sentence is read as up to four satellite blocks

            if(vLines.length < 8)
                return snapshotPoint(deepClone);

            // Fields 1 to 3 are total messages, message number and satellites in view; the last
            // sentence of a cycle may hold fewer than four satellite blocks.
            String gsv_totMessages  = vLines[1],
                    gsv_curMessage   = vLines[2],
                    gsv_satsInView    = vLines[3],
                    gsv_checksum      = vLines[vLines.length - 1];

            // The message total, message number and satellite count must all be present, or the
            // sentence is dropped.
            if(StringUtils.isNullOrEmpty(gsv_totMessages) || StringUtils.isNullOrEmpty(gsv_curMessage)
                || StringUtils.isNullOrEmpty(gsv_satsInView) || StringUtils.isNullOrEmpty(gsv_checksum)
                || !gsv_checksum.contains("*"))
                return snapshotPoint(deepClone);

            int totalSatsInView = IntegerUtils.parseToNotNullable(gsv_satsInView);
            // A satellite count below 1 ends parsing before any block is read. The cycle is not
            // marked complete even if this is its last message.
            if(totalSatsInView < 1)
                return snapshotPoint(deepClone);

            // prepare the satellites
            for(int satellitePos = 0; satellitePos < 4 && 4 * satellitePos + 7 < vLines.length; satellitePos++) {
                // Block n occupies fields 4n+4 to 4n+7, and the loop stops once 4n+7 passes the
                // array end. A 12-field sentence yields blocks 0 and 1, and a full 20-field
                // sentence yields four.
                SatelliteModel vSat = new SatelliteModel();

                // 4 tokens per satellite (PRN, elevation, azimuth, SNR) including the empty ones,
                // satellite blocks start at token 4

                String vPRN = null;
                Double vEl = null, vAz = null;
                Integer vSNR = null;
                for(int idx = 0;idx < 4; idx++) {
                    // Block base 4·satellitePos + 4 plus idx. For satellitePos 2 and idx 3 this
                    // reads field 15, the SNR of the third satellite.
                    String sCurSat = vLines[4 * satellitePos + 4 + idx];
                    // The last field carries the checksum suffix, e.g. "40*7A".
                    if(sCurSat.contains("*")) sCurSat = sCurSat.substring(0, sCurSat.indexOf("*"));
                    // An empty field leaves its value null, so the matching setter below is
                    // skipped.
                    if(StringUtils.isNullOrEmpty(sCurSat))
                        continue;

                    // idx 0 is the PRN text, 1 the elevation, 2 the azimuth and 3 the SNR.
                    if(idx < 1)
                        vPRN = sCurSat;
                    else if(idx == 1)
                        vEl = DoubleUtils.parse(sCurSat);
                    else if(idx == 2)
                        vAz = DoubleUtils.parse(sCurSat);
                    else
                        vSNR     = IntegerUtils.parse(sCurSat);
                }

                if(!StringUtils.isNullOrEmpty(vPRN))
                    vSat.setPRN(vPRN);
                if(vEl != null)
                    vSat.setElevation(new DDAngleModel().setDecimalDegrees(vEl));
                if(vAz != null)
                    vSat.setAzimut(new DDAngleModel().setDecimalDegrees(vAz));
                if(vSNR != null)
                    vSat.setSNR(vSNR);
                // The satellite is added even when all four fields were empty, so it can carry no
                // PRN.
                pendingPoint.addEditSatelliteInView(vSat);
            }

            // A message number equal to the total, such as "3" and "3", marks the cycle complete.
            // The next GGA consumes and clears the flag.
            if(IntegerUtils.parseToNotNullable(gsv_totMessages) == IntegerUtils.parseToNotNullable(gsv_curMessage))
                satellitesInViewComplete = true;
        }





        /*------------------------------------------------------------------------------------------------------------------------------------------------*/
        /* RMS Values */
        /*------------------------------------------------------------------------------------------------------------------------------------------------*/
        else if (vLastToken.contains("GST"))                    { /* RMS Values */

            // GST fields 6 to 8 are the latitude, longitude and altitude error RMS. While RMS
            // parsing is disabled, the sentence is ignored.
            if(vLines.length < 9 || !rmsParsingEnabled)
                return snapshotPoint(deepClone);

            String rmc_checksum = vLines[vLines.length - 1];
            if(!StringUtils.isNullOrEmpty(rmc_checksum) && rmc_checksum.contains("*")) {
                String gst_altRMSShortDouble = null;
                // The altitude RMS in field 8 is the last field and carries the suffix: "0.030*5B"
                // becomes "0.030".
                String checksumAltShortDouble = rmc_checksum.substring(rmc_checksum.indexOf("*"));
                // remove the checksum from altitude RMS which is contained here
                gst_altRMSShortDouble = vLines[8];
                if (gst_altRMSShortDouble != null)
                    gst_altRMSShortDouble = gst_altRMSShortDouble.replace(checksumAltShortDouble, "");

                Double gst_latRMS        = DoubleUtils.parse(vLines[6]),
                       gst_longRMS        = DoubleUtils.parse(vLines[7]),
                       gst_altRMS               = DoubleUtils.parse(gst_altRMSShortDouble);

                // The matrix on currentPoint is edited in place. An entry whose inputs are missing
                // keeps its value from earlier sentences.
                MVarianceCovarianceModel covMatrix = currentPoint.getMVarianceCovariance();

                if(gst_latRMS != null) {
                    // Variances are the squared RMS scaled by 3
                    covMatrix.setXX(DoubleUtils.round(gst_latRMS * gst_latRMS * 3d, 10));

                    if(gst_longRMS != null) {
                        // HRMS is twice the quadratic mean of the two horizontal RMS values: 0.012
                        // and 0.016 give sqrt((0.000144 + 0.000256) / 2) × 2 ≈ 0.02828. The
                        // off-diagonal terms are plain products, without the factor 3.
                        currentPoint.setHRMS((Math.sqrt((gst_latRMS * gst_latRMS + gst_longRMS * gst_longRMS) / 2) * 2d));
                        covMatrix.setXY(DoubleUtils.round(gst_latRMS * gst_longRMS, 10));
                    }
                    if(gst_altRMS != null)
                        covMatrix.setXZ(DoubleUtils.round(gst_latRMS * gst_altRMS, 10));
                }
                if(gst_longRMS != null) {
                    // Scaled by 3 like XX. The YZ cross term below is written only when the
                    // altitude RMS is also present.
                    covMatrix.setYY(DoubleUtils.round(gst_longRMS * gst_longRMS * 3d, 10));
                    if(gst_altRMS != null)
                        covMatrix.setYZ(DoubleUtils.round(gst_longRMS * gst_altRMS, 10));
                }
                if(gst_altRMS != null) {
                    covMatrix.setZZ(DoubleUtils.round(gst_altRMS * gst_altRMS * 3d, 10));
                    // VRMS takes the altitude RMS unchanged, while ZZ above is its square times 3.
                    currentPoint.setVRMS(gst_altRMS);
                }
            }
        }




        /*------------------------------------------------------------------------------------------------------------------------------------------------*/
        /* Navigation data */
        /*------------------------------------------------------------------------------------------------------------------------------------------------*/
        else if (vLastToken.contains("RMC"))                    { /* Navigation data */

            // RMC needs at least 12 fields: time, status, latitude, N/S, longitude, E/W, then
            // speed over ground in knots in field 7.
            if(vLines.length < 12)
                return snapshotPoint(deepClone);

            String rmc_time        = vLines[1],
                   rmc_valid       = vLines[2],
                   rmc_latDir      = vLines[4],
                   rmc_longDir     = vLines[6],
                   rmc_checksum    = vLines[vLines.length - 1];

            // Status "V", in either case, rejects the whole sentence, so speed is left unchanged
            // as well.
            if(StringUtils.isNullOrEmpty(rmc_time) || StringUtils.isNullOrEmpty(rmc_valid) || rmc_valid.toUpperCase().equals("V")
                    || StringUtils.isNullOrEmpty(rmc_latDir) || StringUtils.isNullOrEmpty(rmc_longDir) 
                    || StringUtils.isNullOrEmptyOrWhiteSpace(rmc_checksum) || !rmc_checksum.contains("*"))
                return snapshotPoint(deepClone);

            rmc_latDir = rmc_latDir.toUpperCase();
            rmc_longDir = rmc_longDir.toUpperCase();

            Double rmc_latitude = DoubleUtils.parse(vLines[3]);
            // Latitude is written only when LLA parsing is on, skipCoordinates is false, no IMU
            // survey is active and the value is non-zero. Longitude below uses the same
            // conditions.
            if(llaParsingEnabled && rmc_latitude != null && rmc_latitude != 0 && !skipCoordinates && !imuSurveyed)
                currentPoint.getGeographicPoint().setLatitude(parseCoordinate(vLines[3], rmc_latDir, CoordinateAxis.LATITUDE));

            Double rmc_longitude = DoubleUtils.parse(vLines[5]);
            if(llaParsingEnabled && rmc_longitude != null && rmc_longitude != 0 && !skipCoordinates && !imuSurveyed)
                currentPoint.getGeographicPoint().setLongitude(parseCoordinate(vLines[5], rmc_longDir, CoordinateAxis.LONGITUDE));

            // Read through parseToNotNullable, so speed is written on every accepted RMC,
            // including one whose speed field is empty.
            double vKnots = DoubleUtils.parseToNotNullable(vLines[7]);

            // One knot is 0.51444444 m/s, so 10 knots gives about 5.144 m/s.
            currentPoint.setSpeed(vKnots * 0.51444444);// knots to m/s
        }

        /*------------------------------------------------------------------------------------------------------------------------------------------------*/
        /* CUSTOM TPCN0 MESSAGE WITH PRECISION DATA*/
        /*------------------------------------------------------------------------------------------------------------------------------------------------*/

        else if (vLastToken.contains("TPCN0"))                    { /* CUSTOM tPad message emes0 position*/

            // TPCN0 skips checksum verification in isValidLine. It is not gated by
            // llaParsingEnabled, skipCoordinates or imuSurveyed.
            if(vLines.length < 7)
                return snapshotPoint(deepClone);

            String emes0_checksum = vLines[vLines.length - 1];
            if(StringUtils.isNullOrEmpty(emes0_checksum) || !emes0_checksum.contains("*"))
                return snapshotPoint(deepClone);

            // Fields 1 and 2 are already signed decimal degrees and go straight into DDAngleModel.
            // A zero is skipped, as in GGA.
            Double emes0_latitude      = DoubleUtils.parse(vLines[1]);
            if(emes0_latitude != null && emes0_latitude != 0)
                currentPoint.getGeographicPoint().setLatitude(new DDAngleModel().setDecimalDegrees(emes0_latitude));

            Double emes0_longitude     = DoubleUtils.parse(vLines[2]);
            if(emes0_longitude != null && emes0_longitude != 0)
                currentPoint.getGeographicPoint().setLongitude(new DDAngleModel().setDecimalDegrees(emes0_longitude));

            Double emes0_eli           = DoubleUtils.parse(vLines[3]);
            if(emes0_eli != null)
                currentPoint.getGeographicPoint().setAltitude(emes0_eli);

            // Field 4 is the horizontal error and field 5 the vertical one. Only half of the
            // horizontal value enters the covariance terms.
            Double emes0_hpe = DoubleUtils.parse(vLines[4]);
            Double emes0_halfHpe = emes0_hpe != null ? emes0_hpe/2 : null;
            Double emes0_vpe           = DoubleUtils.parse(vLines[5]);

            MVarianceCovarianceModel rmsToCov = currentPoint.getMVarianceCovariance();
            if(emes0_hpe != null) {
                currentPoint.setHRMS(emes0_hpe);
                // Half the horizontal error, squared, is written to XX, XY and YY alike, so 0.04
                // gives 0.02² = 0.0004 for all three. getXX sees the new value because setXX runs
                // before the argument of setXY is evaluated.
                rmsToCov.setXX(DoubleUtils.round(emes0_halfHpe * emes0_halfHpe, 10))
                        .setXY(rmsToCov.getXX())
                        .setYY(rmsToCov.getXX());
                if(emes0_vpe != null) {
                    // XZ is the vertical error times half the horizontal one, and YZ copies it. A
                    // vertical error of 0.06 with a horizontal error of 0.04 gives 0.0012.
                    rmsToCov.setXZ(DoubleUtils.round(emes0_vpe * emes0_halfHpe, 10))
                            .setYZ(rmsToCov.getXZ());
                }
            }
            if(emes0_vpe != null) {
                currentPoint.setVRMS(emes0_vpe);
                // ZZ uses the full vertical error, not half: 0.06 gives 0.0036.
                rmsToCov.setZZ(DoubleUtils.round(emes0_vpe * emes0_vpe, 10));
            }
        }

        /*------------------------------------------------------------------------------------------------------------------------------------------------*/
        /* Custom TPAD/IMU MESSAGE */
        /*------------------------------------------------------------------------------------------------------------------------------------------------*/
        else if (vLastToken.contains("GNETC"))                    { /* CUSTOM tPad message  */

            // GNETC needs at least 10 fields: time in field 1, then tilt status, notify status,
            // heading, tilt direction and tilt angle in fields 2 to 6.
            if(vLines.length < 10)
                return snapshotPoint(deepClone);

            String gnetc_time = vLines[1];
            String gnetc_checksum = vLines[vLines.length - 1];

            // The time must match the text stored by the last accepted GGA exactly, so GNETC is
            // applied only alongside the GGA of the same epoch.
            if(StringUtils.isNullOrEmpty(gnetc_time) || StringUtils.isNullOrEmpty(gnetc_checksum)
                || !gnetc_checksum.contains("*") || !lastFixTime.equals(gnetc_time))
                return snapshotPoint(deepClone);

            String gnetc_timeShort = null;
            String checksumTimeShortDouble = gnetc_checksum.substring(gnetc_checksum.indexOf("*"));
            // remove the checksum from the last field which contains it
            gnetc_timeShort = vLines[9];
            if (gnetc_timeShort != null)
                gnetc_timeShort = gnetc_timeShort.replace(checksumTimeShortDouble, "");

            String vIMUTiltStatus = vLines[2];                  /* vIMUTiltStatus */
            String vIMUNotifyTiltStatus = vLines[3];            /* vIMUNotifyTiltStatus */
            String vHeadingIMU = vLines[4];                     /* vHeadingIMU */
            String vTiltDirection = vLines[5];                  /* vTiltDirection */
            String vTiltAngle = vLines[6];                      /* vTiltAngle */

            // Codes 0, 10, 20 and 30 are stored as given, and anything else is stored as -1. Only
            // 30 marks the point as IMU-surveyed and raises imuSurveyed.
            switch(vIMUTiltStatus) {
                case "0":
                    currentPoint.setTiltState(0);
                    imuSurveyed = false;
                    break;
                case "10":
                    currentPoint.setTiltState(10);
                    break;
                case "20":
                    currentPoint.setTiltState(20);
                    break;
                case "30":
                    currentPoint.setTiltState(30);
                    currentPoint.isIMUSurveyed(true);
                    imuSurveyed = true;
                    break;
                default:
                    currentPoint.setTiltState(-1);
                    imuSurveyed = false;
                    break;
            }
            // A status of 30 switches tilt compensation on in the preferences when it is off. This
            // code never switches it back off.
            if(Application.getPreferences() != null && Application.getPreferences().getReliefPreferences() != null && !Application.getPreferences().getReliefPreferences().getIsTiltCompensationEnabled() && imuSurveyed)
                Application.getPreferences().getReliefPreferences().setIsTiltCompensationEnabled(imuSurveyed);

            // Notification codes follow the same mapping: 0, 10, 20 and 30 are kept, and anything
            // else becomes -1.
            switch(vIMUNotifyTiltStatus) {
                case "0":
                    currentPoint.setTiltNotification(0);
                    break;
                case "10":
                    currentPoint.setTiltNotification(10);
                    break;
                case "20":
                    currentPoint.setTiltNotification(20);
                    break;
                case "30":
                    currentPoint.setTiltNotification(30);
                    break;
                default:
                    currentPoint.setTiltNotification(-1);
                    break;
            }
            // The one heading field feeds both the tilt heading and the cartesian azimuth.
            if(!StringUtils.isNullOrEmpty(vHeadingIMU)) {
                currentPoint.setTiltHeading(new DDAngleModel().setDecimalDegrees(DoubleUtils.parse(vHeadingIMU)));
                currentPoint.setCartesianAzimutAngle(new DDAngleModel().setDecimalDegrees(DoubleUtils.parse(vHeadingIMU)));
            }
            if(!StringUtils.isNullOrEmpty(vTiltDirection))
                currentPoint.setTiltDirection(new DDAngleModel().setDecimalDegrees(DoubleUtils.parse(vTiltDirection)));
            
            if(!StringUtils.isNullOrEmpty(vTiltAngle))
            {
                currentPoint.setTiltAngle(new DDAngleModel().setDecimalDegrees(DoubleUtils.parse(vTiltAngle)));
            }
        }
        /*------------------------------------------------------------------------------------------------------------------------------------------------*/
        /* Custom GNSS TPAD RTKBase */
        /*------------------------------------------------------------------------------------------------------------------------------------------------*/
        else if (vLastToken.contains("GNEBP"))                    { /* CUSTOM tPad message  */

            // GNEBP needs at least 7 fields: latitude, direction, longitude, direction, altitude,
            // and a sixth field that carries the checksum.
            if(vLines.length < 7)
                return snapshotPoint(deepClone);


            String vLatDir = vLines[2];
            String vLongDir = vLines[4];
            String vAlt = vLines[5];
            String gnebp_checksum = vLines[vLines.length - 1];

            if(StringUtils.isNullOrEmpty(vLatDir) || StringUtils.isNullOrEmpty(vLongDir) || StringUtils.isNullOrEmpty(vAlt)
            || StringUtils.isNullOrEmpty(gnebp_checksum)
                || !gnebp_checksum.contains("*"))
                return snapshotPoint(deepClone);

            String vAltShort = null;
            String checksumTimeShortDouble = gnebp_checksum.substring(gnebp_checksum.indexOf("*"));
            // remove the checksum from the last field which contains it
            vAltShort = vLines[6];
            if (vAltShort != null)
                vAltShort = vAltShort.replace(checksumTimeShortDouble, "");

            // Recreated when null so that the writes below always have a target.
            if(rtkBasePoint == null)
                rtkBasePoint = new PointTpgModel();

            Double vLatitude = DoubleUtils.parse(vLines[1]);
            // As in GGA, a zero latitude or longitude leaves the previous base value.
            if(vLatitude != null && vLatitude != 0)
            {
                rtkBasePoint.getGeographicPoint().setLatitude(parseCoordinate(vLines[1], vLatDir, CoordinateAxis.LATITUDE));
            }

            Double vLongitude = DoubleUtils.parse(vLines[3]);
            if(vLongitude != null && vLongitude != 0)
            {
                rtkBasePoint.getGeographicPoint().setLongitude(parseCoordinate(vLines[3], vLongDir, CoordinateAxis.LONGITUDE));
            }

            Double vAltitude = DoubleUtils.parse(vLines[5]);
            if(vAltitude != null)
            {
                rtkBasePoint.getGeographicPoint().setAltitude(vAltitude);
                // The altitude unit is set to metres only when an altitude was parsed.
                rtkBasePoint.setAltitudeLengthUOF(ELengthUOF.METER);
            }
            // Set to 9 on every accepted GNEBP, whichever fields were parsed.
            rtkBasePoint.setFixQuality(9);//RTK Base
            // The base point is attached, and the flag raised, each time a GNEBP passes the checks
            // above.
            currentPoint.setRTKBasePoint(rtkBasePoint);
            currentPoint.hasRTKBasePoint(true);
        }
        // Unhandled sentence types, such as VTG, fall through here with only the point type
        // changed.
        return snapshotPoint(deepClone);
    }

    /**
     * Lines are applied in array order to the shared point, so GSA and GSV lines placed before a
     * GGA in the same batch are committed by it. A null or empty array returns a snapshot without
     * touching any state.
     */
    public static PointTpgModel parseSentences(String[] sRawLines, Boolean forceDeepClonePoint, Boolean skipCoordinates) {
        Boolean deepClone = BooleanUtils.parseToNotNullable(forceDeepClonePoint);
        // Check if isNull or has Lines
        if (sRawLines == null || sRawLines.length < 1)
            return snapshotPoint(deepClone);

        // Check line by line
        for (int counter = 0; counter < sRawLines.length; counter++)
            currentPoint = parseLine(sRawLines[counter], false, skipCoordinates);

        // Each line passes false, so no copy is made per line. parseLine then returns currentPoint
        // itself, and the assignment keeps the same object. One deep copy is made here when
        // requested.
        return snapshotPoint(deepClone);
    }

    public static boolean isValidLine(String rawSentence) {
        // Expects a line already passed through cleanLine; any leading or trailing whitespace
        // fails the match. The checksum must be the XOR of the characters between '$' and '*',
        // except in the app's own $TPCN0 sentences, which carry a fixed "*00".
        if (rawSentence == null) return false;
        Matcher matcher = sentencePattern.matcher(rawSentence);
        if (!matcher.matches()) return false;
        // A TPCN0 body needs only the right shape, and its checksum digits are not compared.
        if (matcher.group(1).startsWith("TPCN0")) return true;
        int checksum = 0;
        // XOR of every body character: "AB" gives 0x41 ^ 0x42 = 0x03, so "$AB*03" passes.
        for (char c : matcher.group(1).toCharArray()) checksum ^= c;
        return checksum == Integer.parseInt(matcher.group(2), 16);
    }

    /*================================================================================================================================================*/
    /* Normalized Parse */
    /*================================================================================================================================================*/
    public static void        disableLLAParsing()                                 { llaParsingEnabled = false;                }
    /**
     * While disabled, GST sentences are ignored entirely.
     */
    public static void        disableRMSParsing()                                 { rmsParsingEnabled = false;                }
    /**
     * Gates the GGA and RMC coordinates. TPCN0 positions are written regardless.
     */
    public static void        enableLLAParsing()                                  { llaParsingEnabled = true;                 }
    public static void        enableRMSParsing()                                  { rmsParsingEnabled = true;                 }
    /**
     * Returns the live shared point, not a copy, so later parsing changes what the caller holds.
     */
    public static PointTpgModel    getLastPoint()                                      { return snapshotPoint(false);   }
    /**
     * Always returns a deep copy, so the result no longer follows later parsing.
     */
    public static PointTpgModel    parseLines(String[] rawSentences, Boolean skipCoordinates)      { return parseSentences(rawSentences, true, skipCoordinates);  }


    /*================================================================================================================================================*/
    /* Enums */
    /*================================================================================================================================================*/
    public enum    CoordinateAxis                      { UNKNOWN, LATITUDE, LONGITUDE; public static CoordinateAxis[] all() { return new CoordinateAxis[] { UNKNOWN, LATITUDE, LONGITUDE }; } }
}
