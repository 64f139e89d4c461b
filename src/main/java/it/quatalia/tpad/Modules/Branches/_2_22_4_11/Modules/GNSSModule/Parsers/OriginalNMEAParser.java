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
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Models.Satellites.SatelliteModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Simple and NOT-Robust parser for NMEA-0183 protocol
 *
 */


public class OriginalNMEAParser {

    public static boolean lowPassFilterEnabled;
    public static AEventTModel<String> ggaReceivedEvent;
    public static Long lastKnockingTime;

    /**
     * All state is static, so every caller shares this point and the one staging buffer for
     * satellites waiting for the next GGA.
     */
    public static PointTpgModel point = new PointTpgModel();
    public static PointTpgModel stagingPoint = new PointTpgModel();
    /**
     * These flags are set by GSA and GSV and cleared when a GGA commits the staged lists.
     */
    public static boolean activeSatellitesPending;
    public static boolean satellitesInViewPending;

    /**
     * Sentenza NMEA:
     * <br><br>$xxxxx,aaaaa,bbbbb,…*cc
     * <br>Il parametro $ funziona come carattere iniziale, dopo il quale segue il “Sentence Formatter” (indicatore) composto da cinque caratteri (xxxxx), i cinque caratteri rappresentano sia il Talker, sia il tipo di sentenza. Ogni parametro viene separato da virgola.
     * <br><br>Sentenze NMEA sono lunghe fino a 82 caratteri, terminate da un carattere di invio (<cr> <lf>)
     * <br><br>P.S.
     * <br>Talker: i primi due caratteri sono solitamente GP, indica il tipo di strumento GPS.
     */
    public static final Pattern sentencePattern = Pattern.compile("\\$([^*$]*)(?:\\*([0-9A-F][0-9A-F]))");

    /**
     * Clean a string from unnecessary char
     * @param line string line
     * @return string pulita
     */
    @Nullable
    public static String sanitize(String line) {
        // These characters are removed anywhere in the line, not just at the ends, before
        // trimming.
        return line != null ? line
                .replace("\n", "")  // a newline
                .replace("\r", "")  // a carriage return
                .replace("\t", "")  // a tab
                .replace("\0", "")  // a "null"
                .trim() : null;
    }

    /**
     *
     * @param returnCopy bool. se true ritorna una copia
     * @return il punto corrente o una sua copia
     */

    public static PointTpgModel snapshotPoint(Boolean returnCopy) {
        boolean b = BooleanUtils.parseToNotNullable(returnCopy);
        // Without a copy, the caller holds the shared live instance, which later sentences keep
        // changing.
        return !b ? point : point.toPointTpgModel();
    }

    /**
     * Enum per definire l'asse di coordinate (Latitudine e Longitudine)
     */
    public enum CoordinateAxis {
        UNKNOWN,
        LATITUDE,
        LONGITUDE
    }

    /**
     * Converte una sottostringa di coordinate in formato DDMM.MMMMM in DM
     * @param sequence sottostringa di coordinate
     * @param hemisphere emisfero
     * @param axis asse delle coordinate (LATITUDINE - LONGITUDINE)
     * @return oggetto DDAngleModel definito in base agli input
     * @see OriginalNMEAParser#parseSentence(String, Boolean)
     */
    @Nullable
    public static DDAngleModel parseDMAngle(String sequence, String hemisphere, CoordinateAxis axis) {
        // For example, "4530.1234" with "N" gives 45 degrees and 30.1234 minutes, and "00907.5000"
        // with "W" gives -9.125. The sign applies to the whole value, also when the degrees are
        // zero, and any hemisphere other than exactly "N" or "E" negates it.
        if((StringUtils.isNullOrEmpty(sequence)) || (StringUtils.isNullOrEmpty(hemisphere)) || (axis == CoordinateAxis.UNKNOWN)) return null;  //SE non ci sono stringhe sufficienti per parsare le coordinate
        // Latitude arrives as DDMM.MMMM and longitude as DDDMM.MMMM, so degrees end at index 2 or
        // 3 and minutes start there. Since end is start + 1, the length > start guard also
        // guarantees substring(0, end) fits.
        int start = 2, end = 3; //indici di partenza e fine per estrarre i gradi (settati per LONGITUDINE)
        String direction = "E"; //stringa che indica la direzione dell'emisfero (settata per LONGITUDINE)
        /* controllo se bisogna cambiare gli indici e la stringa in base all'asse*/
        if(axis == CoordinateAxis.LATITUDE) {
            start = 1;
            end = 2;
            direction = "N";
        }
        /* converto la stringa in un modello DMAngle cercando di estrarre i dati*/
        return new DDAngleModel()
                .setDecimalDegrees((
                        (sequence.length() > start ? IntegerUtils.parseToNotNullable(sequence.substring(0, end)) : 0) //estraggo i gradi e li casto a intero
                        + (sequence.length() > end ? DoubleUtils.parseToNotNullable(sequence.substring(end)) : 0D) / 60d //estraggo i minuti dalla stringa e li casto a double (OPZIONALE)
                ) * (!hemisphere.equals(direction) ? -1 : 1)); //se l'emisfero NON coincide con la direzione attesa, moltiplico per -1 il valore, altrimenti per 1
    }

    public static PointTpgModel getLastPoint() {
        return snapshotPoint(false);
    }



    /**
     * The talker prefix is ignored, because "$GPGGA" and "$GNGGA" both match "GGA" by contains. An
     * unknown sentence type changes nothing but the point type.
     */
    public static PointTpgModel parseSentence(String sentence, Boolean createSnapshot) {
        boolean doSnapshot = BooleanUtils.parseToNotNullable(createSnapshot);

        // This is set on every call, including rejected sentences and unhandled types.
        point.setType(PointTpgModel.EType.KNOCKING);

        // Rimuovo tutti i caratteri inutili dalla sentenza di partenza
        sentence = sanitize(sentence);

        // Controllo la bonta' della sentence
        if(!isValidLine(sentence)) return snapshotPoint(doSnapshot);

        // Spezzo la sentence in sequenze in base al carattere iniziale di sequenza
        String[] sequences = sentence.split(",");

        // Controllo che l'identificatore della sentence sia != null
        if((sequences == null) || (sequences.length < 1) || (StringUtils.isNullOrEmpty(sequences[0]))) {
            // Ritorno il punto o la sua copia
            return snapshotPoint(doSnapshot);
        }

        // Definisco una stringa para l'indificatore della sentence dicendo che tutti sono in maiuscolo
        String indicatorPara = sequences[0].toUpperCase();

        // Globale
        if (indicatorPara.contains("GGA")) {
            // GSA and GSV fill stagingPoint, and the next GGA closes the epoch by moving the
            // staged satellite lists into point and emptying the buffer. This runs before any GGA
            // field check, so even a short or rejected GGA commits what was staged.
            if (activeSatellitesPending) {
                activeSatellitesPending = false;
                point.clearActiveSatellites();
                point.addEditActivesSatellites(stagingPoint.getActivesSatellites());
                stagingPoint.clearActiveSatellites();
            }
            if (satellitesInViewPending) {
                satellitesInViewPending = false;
                point.clearSatellitesInView();
                point.addEditSatellitesInView(stagingPoint.getSatellitesInView());
                stagingPoint.clearSatellitesInView();
            }

            // Instantaneo l'orario di acquisizione del punto
            point.setAcquisitionTime(TimeStamp.getCurrent());

            // Aggiorno il tempo di knocking
            if(lastKnockingTime != null) point.setKnockingTime(IntegerUtils.parse(System.currentTimeMillis() - lastKnockingTime));
            // This is the interval in milliseconds between consecutive GGA sentences. The first
            // GGA has no previous time, so it leaves the knocking time unset. The stamp is taken
            // even if the sentence is rejected right after.
            lastKnockingTime = System.currentTimeMillis();

            // Controllo che il numero di sequenze (pezzati della sentenza) sia sufficiente per l'elaborazione dei dati globali
            if (sequences.length < 15) {
                // ritorno la copia o il punto in base al parametro doSnapshot
                return snapshotPoint(doSnapshot);
            }

            // Elementi CORE
            String timeStr = sequences[1];
            // GGA layout: 1 time, 2-3 latitude and N/S, 4-5 longitude and E/W, 6 fix quality, 8
            // HDoP, 9-10 altitude and unit, 11-12 geoid height and unit. At least 15 fields are
            // needed.
            String latitudeDirectionStr = sequences[3];
            String longitudeDirectionStr = sequences[5];

            // Check if it meets mandatory features
            if ((StringUtils.isNullOrEmpty(timeStr))
                    || (StringUtils.isNullOrEmpty(latitudeDirectionStr))
                    || (StringUtils.isNullOrEmpty(longitudeDirectionStr))
                    || (StringUtils.isNullOrEmptyOrWhiteSpace(sequences[sequences.length-1]))
                    || (!sequences[sequences.length-1].contains("*"))){
                // ritorno la copia o il punto
                return snapshotPoint(doSnapshot);
            }

            String altitudeLengthUOFStr = sequences[10];
            String geoidLengthUOFStr = sequences[12];

            // Check if it meets mandatory features
            if ((StringUtils.isNullOrEmpty(altitudeLengthUOFStr))
                    || (StringUtils.isNullOrEmpty(geoidLengthUOFStr))) {
                // ritorno la copia o il punto
                return snapshotPoint(doSnapshot);
            }

            // Renderiamo in maiuscolo i seguenti valori
            latitudeDirectionStr = latitudeDirectionStr.toUpperCase();
            longitudeDirectionStr = longitudeDirectionStr.toUpperCase();
            altitudeLengthUOFStr = altitudeLengthUOFStr.toUpperCase();
            geoidLengthUOFStr = geoidLengthUOFStr.toUpperCase();
            // =================================================================================================================
            // =================================================================================================================

            Double tmpLatitude = DoubleUtils.parse(sequences[2]);
            // A zero or unparsable coordinate leaves the previous value on point instead of
            // clearing it. The same holds for altitude below and in RMC and TPCN0.
            if ((tmpLatitude != null) && (tmpLatitude != 0)) { //Definire il punto
                DDAngleModel parsedLatitudeAngle = parseDMAngle(sequences[2], latitudeDirectionStr, CoordinateAxis.LATITUDE);
                point.getGeographicPoint().setLatitude(parsedLatitudeAngle);
            }

            Double tmpLongitude = DoubleUtils.parse(sequences[4]);
            if ((tmpLongitude != null) && (tmpLongitude != 0)) {
                DDAngleModel parsedLongitudeAngle = parseDMAngle(sequences[4], longitudeDirectionStr, CoordinateAxis.LONGITUDE);
                point.getGeographicPoint().setLongitude(parsedLongitudeAngle);
            }

            Double tmpAltitude = DoubleUtils.parse(sequences[9]);
            if ((tmpAltitude != null) && (tmpAltitude != 0)) {
                point.getGeographicPoint().setAltitude(tmpAltitude);
            }

            // Check UOA of point altitude
            if("M".equals(altitudeLengthUOFStr)) {
                // Any other unit leaves the previously set unit untouched.
                point.setAltitudeLengthUOF(ELengthUOF.METER);
            }

            if(!StringUtils.isNullOrEmpty(sequences[6])) point.setFixQuality(IntegerUtils.parse(sequences[6]));
            if(!StringUtils.isNullOrEmpty(sequences[8])) point.setHDoP(DoubleUtils.parse(sequences[8]));
            // Unlike altitude, the geoid height is stored even when it is zero.
            if(!StringUtils.isNullOrEmpty(sequences[11])) point.setGeoidHeight(DoubleUtils.parseToNotNullable(sequences[11]));

            // Controllo il UOA del geoid rispetto al punto
            if("M".equals(geoidLengthUOFStr)) {
                point.setGeoidLengthUOF(ELengthUOF.METER);
            }

            // Notify listeners of the received GGA sentence
            if(ggaReceivedEvent != null) ggaReceivedEvent.dispatch(sentence);
        } else if (indicatorPara.contains("GSA")) {
            // Check if it meets the minimum requirements
            if(sequences.length < 18) {
                return snapshotPoint(doSnapshot);
            }

            // Elementi
            String selectionStr = sequences[1];
            String fixTypeStr = sequences[2];

            // Check if it meets mandatory features
            if ((StringUtils.isNullOrEmpty(selectionStr))
                    || (StringUtils.isNullOrEmpty(fixTypeStr))
                    || (StringUtils.isNullOrEmpty(sequences[sequences.length-1]))
                    || (!sequences[sequences.length-1].contains("*"))) {
                return snapshotPoint(doSnapshot);
            }

            // Get uppercase selection
            selectionStr = selectionStr.toUpperCase();

            // Aggiungo i satelliti attivi
            for(int idx = 3; idx < 15; idx++) {
                // Fields 3 to 14 are the twelve PRN slots, each passed on as is, empty ones
                // included. They stay staged until the next GGA.
                stagingPoint.addEditActiveSatellite(sequences[idx]);
            }

            // Check selection value
            if (selectionStr.equals("A")) {
                point.setSelection(PointTpgModel.ESelection.AUTOMATIC);
            } else if (selectionStr.equals("M")) {
                point.setSelection(PointTpgModel.ESelection.MANUAL);
            } else {
                point.setSelection(PointTpgModel.ESelection.UNKNOWN);
            }

            // Definisco la tipoligia del fix
            int fixType = IntegerUtils.parseToNotNullable(fixTypeStr);
            // A value of 1 means no fix, and every value from 3 upward is treated as 3D.
            if (fixType < 2) {
                point.setFixType(PointTpgModel.EFixType.UNKNOWN);
            } else if (fixType == 2) {
                point.setFixType(PointTpgModel.EFixType.TWO_DIMENSION);
            } else {
                point.setFixType(PointTpgModel.EFixType.THREE_DIMENSION);
            }

            if(!StringUtils.isNullOrEmpty(sequences[15])) point.setPDoP(DoubleUtils.parse(sequences[15]));
            if ((!StringUtils.isNullOrEmpty(sequences[16])) || (!StringUtils.isNullOrEmpty(sequences[17]))) {
                if (!StringUtils.isNullOrEmpty(sequences[16])) point.setHDoP(DoubleUtils.parse(sequences[16]));
                if (!StringUtils.isNullOrEmpty(sequences[17])) {
                    int indexOfStar = sequences[17].indexOf("*");
                    // Field 17 is the last field and carries "*hh", which is cut off before
                    // parsing.
                    point.setVDoP(indexOfStar > -1 ? DoubleUtils.parse(sequences[17].substring(0, indexOfStar)) : DoubleUtils.parse(sequences[17]));
                }
                // GDoP is built from whatever HDoP and VDoP point now holds, so an empty field 16
                // or 17 reuses the earlier value. For example, 1.2 and 1.6 give 2.0.
                point.setGDoP(Math.sqrt(Math.pow(point.getHDoP(), 2) + Math.pow(point.getVDoP(), 2)));
            }
            activeSatellitesPending = true;
        } else if (indicatorPara.contains("GSV")) {
            // Check if it meets the minimum requirements
            if(sequences.length < 8) {
                // A message without a whole satellite block is dropped.
                return snapshotPoint(doSnapshot);
            }

            // Elementi
            String messageNumberStr = sequences[1];
            String sequenceNumberStr = sequences[2];
            String visibleSatellitesStr = sequences[3];

            // Check if it meets the mandatory features
            if ((StringUtils.isNullOrEmpty(messageNumberStr))
                    || (StringUtils.isNullOrEmpty(sequenceNumberStr))
                    || (StringUtils.isNullOrEmpty(visibleSatellitesStr))
                    || (StringUtils.isNullOrEmpty(sequences[sequences.length-1]))
                    || (!sequences[sequences.length-1].contains("*"))
                    || (IntegerUtils.parseToNotNullable(visibleSatellitesStr) < 1)) {
                return snapshotPoint(doSnapshot);
            }

            // parsiamo le sotto-proprietà
            for (int idx = 0; idx < 4 && 7 + idx * 4 < sequences.length; idx++) {
                // A block whose fields are all empty still adds a SatelliteModel with nothing set.
                SatelliteModel satellite = new SatelliteModel();

                String prnStr = null;
                Double elevationStatic = null;
                Double azimutStatic = null;
                Integer signalNoiseRatioStatic = null;

                for (int idxSat = 0; idxSat < 4; idxSat++) {
                    // Each GSV message carries up to four satellites with four fields each (PRN,
                    // elevation, azimuth, SNR), starting at index 4. Satellite idx uses indices 4
                    // + idx*4 to 7 + idx*4; the last field also holds the checksum suffix.
                    String tmpSat = sequences[4 + idx * 4 + idxSat].split("\\*")[0];

                    // Skip if is empty
                    if (StringUtils.isNullOrEmpty(tmpSat)) {
                        continue;
                    }

                    if (idxSat < 1) {
                        prnStr = tmpSat;
                    } else if (idxSat == 1) {
                        elevationStatic = DoubleUtils.parse(tmpSat);
                    } else if (idxSat == 2) {
                        azimutStatic = DoubleUtils.parse(tmpSat);
                    } else {
                        signalNoiseRatioStatic = IntegerUtils.parse(tmpSat);
                    }
                }

                if(!StringUtils.isNullOrEmpty(prnStr)) satellite.setPRN(prnStr);
                if (elevationStatic != null) satellite.setElevation(new DDAngleModel().setDecimalDegrees(elevationStatic));
                if (azimutStatic != null) satellite.setAzimut(new DDAngleModel().setDecimalDegrees(azimutStatic));
                if(signalNoiseRatioStatic != null) satellite.setSNR(signalNoiseRatioStatic);

                // Aggiungo il satellite
                stagingPoint.addEditSatelliteInView(satellite);
            }
            satellitesInViewPending = true;
        } else if (indicatorPara.contains("GST")) {
            // Check if it meets the minimum requirements
            if(sequences.length < 9) {
                return snapshotPoint(doSnapshot);
            }

            // Check if it meets the mandatory features
            String checksumStr = sequences[sequences.length-1];
            if ((StringUtils.isNullOrEmpty(checksumStr))
                    || (!checksumStr.contains("*"))) {
                return snapshotPoint(doSnapshot);
            }
            // Keeps the "*hh" tail so it can be stripped from field 8 below. When field 8 is not
            // the last field, the replace finds nothing.
            checksumStr = checksumStr.substring(checksumStr.indexOf("*"));

            if ((!StringUtils.isNullOrEmpty(sequences[6]))
                    && (!StringUtils.isNullOrEmpty(sequences[7]))) {
                // GST fields 6 and 7 are the latitude and longitude error sigmas, and HRMS is
                // twice their root mean square. With 0.3 and 0.4, sqrt((0.09 + 0.16) / 2) = 0.354,
                // and doubled that is 0.707.
                point.setHRMS(Math.sqrt(((Math.pow(DoubleUtils.parseToNotNullable(sequences[6]), 2)
                        + Math.pow(DoubleUtils.parseToNotNullable(sequences[7]), 2)) / 2)) * 2);
            }

            // Field 8 is the altitude error sigma.
            if(!StringUtils.isNullOrEmpty(sequences[8])) point.setVRMS(DoubleUtils.parseToNotNullable(sequences[8].replace(checksumStr, "")));
        } else if (indicatorPara.contains("RMC")) {
            // Check if it meets minimum requirements
            if(sequences.length < 12)
            {
                return snapshotPoint(doSnapshot);
            }

            String timeStr = sequences[1];
            String statusStr = sequences[2];
            // These hold the hemisphere letters from fields 4 and 6, while the values are in
            // fields 3 and 5. Status "V" rejects the sentence before any field is read.
            String latitudeStr = sequences[4];
            String longitudeStr = sequences[6];

            // Check if it meets mandatory features
            if ((StringUtils.isNullOrEmpty(timeStr))
                    || (StringUtils.isNullOrEmpty(statusStr))
                    || (statusStr.toUpperCase().equals("V"))
                    || (StringUtils.isNullOrEmpty(latitudeStr))
                    || (StringUtils.isNullOrEmpty(longitudeStr))
                    || (StringUtils.isNullOrEmptyOrWhiteSpace(sequences[sequences.length-1]))
                    || (!sequences[sequences.length-1].contains("*"))) {
                // ritorno la copia o il punto
                return snapshotPoint(doSnapshot);
            }

            // Renderiamo in maiuscolo i seguenti valori
            latitudeStr = latitudeStr.toUpperCase();
            longitudeStr = longitudeStr.toUpperCase();

            Double tmpLatitude = DoubleUtils.parse(sequences[3]);
            if ((tmpLatitude != null) && (tmpLatitude != 0)) {
                DDAngleModel parsedLatitudeAngle = parseDMAngle(sequences[3], latitudeStr, CoordinateAxis.LATITUDE);
                point.getGeographicPoint().setLatitude(parsedLatitudeAngle);
            }

            Double tmpLongitude = DoubleUtils.parse(sequences[5]);
            if ((tmpLongitude != null) && (tmpLongitude != 0)) {
                DDAngleModel parsedLongitudeAngle = parseDMAngle(sequences[5], longitudeStr, CoordinateAxis.LONGITUDE);
                point.getGeographicPoint().setLongitude(parsedLongitudeAngle);
            }

            // Field 7 is speed in knots, so 10 knots gives 5.144 m/s.
            point.setSpeed(DoubleUtils.parseToNotNullable(sequences[7]) * 0.51444444); //1 knot = 0.51444444 m/s
        } else if (indicatorPara.contains("TPCN0")) {
            // Check if it meets minimum requirements
            if(sequences.length < 7)
            {
                return snapshotPoint(doSnapshot);
            }

            // Check that the last field carries the checksum marker
            String checksumStr = sequences[sequences.length - 1];
            if ((StringUtils.isNullOrEmpty(checksumStr)) || (!checksumStr.contains("*"))) {
                return snapshotPoint(doSnapshot);
            }

            // Latitude (DD)
            Double latitudeDD = DoubleUtils.parse(sequences[1]);
            if ((latitudeDD != null) && (latitudeDD != 0)) {
                DDAngleModel ddLat = new DDAngleModel().setDecimalDegrees(latitudeDD);
                point.getGeographicPoint().setLatitude(ddLat);
            }

            // Longitude (DD)
            Double longitudeDD = DoubleUtils.parse(sequences[2]);
            // TPCN0 gives latitude and longitude directly in decimal degrees, with no hemisphere
            // field.
            if ((longitudeDD != null) && (longitudeDD != 0)) {
                DDAngleModel ddLon = new DDAngleModel().setDecimalDegrees(longitudeDD);
                point.getGeographicPoint().setLongitude(ddLon);
            }

            // Altitude
            Double altitude = DoubleUtils.parse(sequences[3]);
            if ((altitude != null) && (altitude != 0)) {
                point.getGeographicPoint().setAltitude(altitude);
            }

            // HRMS / VRMS
            Double hrms = DoubleUtils.parse(sequences[4]);
            if ((hrms != null) && (hrms != 0)) {
                point.setHRMS(hrms);
            }

            Double vrms = DoubleUtils.parse(sequences[5]);
            if ((vrms != null) && (vrms != 0)) {
                point.setVRMS(vrms);
            }
        }

        // ritorno la copia o il punto
        return snapshotPoint(doSnapshot);
    }

    public static PointTpgModel parseAll(String[] sequence, Boolean createSnapshot) {
        boolean b = BooleanUtils.parseToNotNullable(createSnapshot);

        // A null or empty array returns the current point unchanged.
        if((sequence == null) || (sequence.length < 1)) {
            return snapshotPoint(b);
        }

        // Elaboro tutte le righe ricevute
        for (int i = 0; i < sequence.length; i++) {
            // parseSentence without a snapshot returns point itself, so this assignment keeps the
            // same instance. Copying happens once at the end, if asked.
            point = parseSentence(sequence[i], false);
        }

        return snapshotPoint(b);
    }

    public static PointTpgModel parseLines(String[] lines) {
        // Returns a copy of the point
        return parseAll(lines, true);
    }

    public static boolean isValidLine(String sentence) {
        // matches() needs the whole line: "$", a body with no "*" or "$", then "*" and two
        // uppercase hex digits. So the last comma field always ends with "*hh" and is never empty,
        // which means split drops no trailing fields.
        if (sentence == null)
            return false;
        Matcher matcher = sentencePattern.matcher(sentence);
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


// =========================================================================================================================

    public static void disableLowPassFilter() {
        lowPassFilterEnabled = false;
    }

    public static void enableLowPassFilter() {
        lowPassFilterEnabled = true;
    }

    /**
     * Sets event to trigger to perform some operations while processing GGA sentences (ie: Debug)
     * @param event OnGGAReceivedEvent event to set
     */
    public static void setOnGGAReceivedEvent(AEventTModel<String> event) {
        // The event receives the sanitized GGA line only after it passes all field checks.
        ggaReceivedEvent = event;
    }
}
