/*
 * Holds one record of identifiers, codes, descriptions, two reliability integers, an altitude, a
 * WGS84 latitude and longitude pair and an east/north coordinate pair. All values arrive through
 * the 24-argument constructor or the setters, and none of them is checked or converted. getName
 * builds a display label from five of the fields and reads them on every call. toString dumps
 * every field for logging.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.PuntiFiduciali;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;

@SuppressWarnings("unused")
public class PFDataModel {

    private int IDAllegatoOrigine;
    private int AttendibilitaAltimetrica;
    private double Altitudine;
    private String DescMonograficaRifAltimetrico;
    private String CausaleAggiornamento;
    private int Data;
    private int IDPuntoFiducialeOrigine;
    private int IDFoglioOrigine;
    private int AttendibilitaPlanimetrica;
    /**
     * The WGS84 pair and the east/north pair are stored independently; nothing here derives one
     * from the other or keeps them consistent, so callers updating a position must set both pairs.
     */
    private double LongitudineInWGS84;
    private double LatitudineInWGS84;
    private double CoordinataEst;
    private double CoordinataNord;
    private String AdEURLMonografia;
    private String NumeroParticella;
    private int IDPuntoFiduciale;
    private int IDAllegato;
    private String SezioneFoglio;
    private int IDFoglio;
    private String SezioneComune;
    private String CodiceCatastaleComune;
    private int IDComune;
    private int ID;
    private String DescrizioneMonografica;

    /**
     * Arguments are positional and many share a type (ten ints, seven Strings, five doubles), so
     * swapping two of the same type still compiles and silently stores values in the wrong fields;
     * keep call sites in the declared order, where the lower-case id parameter fills ID.
     */
    public PFDataModel(int IDAllegatoOrigine, int AttendibilitaAltimetrica, double Altitudine, String DescMonograficaRifAltimetrico,
                       String CausaleAggiornamento, int Data, int IDPuntoFiducialeOrigine, int IDFoglioOrigine,
                       int AttendibilitaPlanimetrica, double LongitudineInWGS84, double LatitudineInWGS84, double CoordinataEst,
                       double CoordinataNord, String AdEURLMonografia, String NumeroParticella, int IDPuntoFiduciale,
                       int IDAllegato, String SezioneFoglio, int IDFoglio, String SezioneComune, String CodiceCatastaleComune,
                       int IDComune, int id, String DescrizioneMonografica) {
        this.IDAllegatoOrigine = IDAllegatoOrigine;
        this.AttendibilitaAltimetrica = AttendibilitaAltimetrica;
        this.Altitudine = Altitudine;
        this.DescMonograficaRifAltimetrico = DescMonograficaRifAltimetrico;
        this.CausaleAggiornamento = CausaleAggiornamento;
        this.Data = Data;
        this.IDPuntoFiducialeOrigine = IDPuntoFiducialeOrigine;
        this.IDFoglioOrigine = IDFoglioOrigine;
        this.AttendibilitaPlanimetrica = AttendibilitaPlanimetrica;
        this.LongitudineInWGS84 = LongitudineInWGS84;
        this.LatitudineInWGS84 = LatitudineInWGS84;
        this.CoordinataEst = CoordinataEst;
        this.CoordinataNord = CoordinataNord;
        this.AdEURLMonografia = AdEURLMonografia;
        this.NumeroParticella = NumeroParticella;
        this.IDPuntoFiduciale = IDPuntoFiduciale;
        this.IDAllegato = IDAllegato;
        this.SezioneFoglio = SezioneFoglio;
        this.IDFoglio = IDFoglio;
        this.SezioneComune = SezioneComune;
        this.CodiceCatastaleComune = CodiceCatastaleComune;
        this.IDComune = IDComune;
        this.ID = id;
        this.DescrizioneMonografica = DescrizioneMonografica;
    }

    /**
     * The label is "PF", IDPuntoFiduciale padded to width 2 with "0", a slash, IDFoglio padded to
     * width 3 with "0", the sheet section, a slash, then CodiceCatastaleComune and SezioneComune
     * joined with no separator. Example: IDPuntoFiduciale 7, IDFoglio 12, blank SezioneFoglio,
     * CodiceCatastaleComune "X123" and SezioneComune "A" give "PF" + "07" + "/" + "012" + "0" +
     * "/" + "X123A", so "PF07/0120/X123A".
     */
    public String  getName() {
        // A null, empty or whitespace-only SezioneFoglio becomes "0", so the sheet part always
        // ends with one character. CodiceCatastaleComune and SezioneComune get no such handling,
        // and Java string concatenation writes a null one as the text "null".
        String sSezioneFoglio = StringUtils.isNullOrEmptyOrWhiteSpace(SezioneFoglio) ? "0" : getSezioneFoglio();
        return "PF" + StringUtils.padLeft(IDPuntoFiduciale+"", "0", 2) + "/" + StringUtils.padLeft(IDFoglio+"", "0", 3) + sSezioneFoglio + "/" + CodiceCatastaleComune + SezioneComune;
    }

    @NonNull
    @Override
    public String toString() {
        // Lists every field under the prefix "PFData". String values are wrapped in single quotes,
        // and null strings print as null inside those quotes.
        return "PFData{" +
                "IDAllegatoOrigine=" + IDAllegatoOrigine +
                ", AttendibilitaAltimetrica=" + AttendibilitaAltimetrica +
                ", Altitudine=" + Altitudine +
                ", DescMonograficaRifAltimetrico='" + DescMonograficaRifAltimetrico + '\'' +
                ", CausaleAggiornamento='" + CausaleAggiornamento + '\'' +
                ", Data=" + Data +
                ", IDPuntoFiducialeOrigine=" + IDPuntoFiducialeOrigine +
                ", IDFoglioOrigine=" + IDFoglioOrigine +
                ", AttendibilitaPlanimetrica=" + AttendibilitaPlanimetrica +
                ", LongitudineInWGS84=" + LongitudineInWGS84 +
                ", LatitudineInWGS84=" + LatitudineInWGS84 +
                ", CoordinataEst=" + CoordinataEst +
                ", CoordinataNord=" + CoordinataNord +
                ", AdEURLMonografia='" + AdEURLMonografia + '\'' +
                ", NumeroParticella='" + NumeroParticella + '\'' +
                ", IDPuntoFiduciale=" + IDPuntoFiduciale +
                ", IDAllegato=" + IDAllegato +
                ", SezioneFoglio='" + SezioneFoglio + '\'' +
                ", IDFoglio=" + IDFoglio +
                ", SezioneComune='" + SezioneComune + '\'' +
                ", CodiceCatastaleComune='" + CodiceCatastaleComune + '\'' +
                ", IDComune=" + IDComune +
                ", ID=" + ID +
                ", DescrizioneMonografica='" + DescrizioneMonografica + '\'' +
                '}';
    }

    /**
     * Getters return the stored values as they are, so String results can be null when the
     * constructor or a setter received null.
     */
    public String getAdEURLMonografia() {
        return AdEURLMonografia;
    }

    public double getAltitudine() {
        return Altitudine;
    }

    public int getAttendibilitaAltimetrica() {
        return AttendibilitaAltimetrica;
    }

    public int getAttendibilitaPlanimetrica() {
        return AttendibilitaPlanimetrica;
    }

    public String getCausaleAggiornamento() {
        return CausaleAggiornamento;
    }

    public String getCodiceCatastaleComune() {
        return CodiceCatastaleComune;
    }

    public double getCoordinataEst() {
        return CoordinataEst;
    }

    public double getCoordinataNord() {
        return CoordinataNord;
    }

    public int getData() {
        return Data;
    }

    public String getDescMonograficaRifAltimetrico() {
        return DescMonograficaRifAltimetrico;
    }

    public String getDescrizioneMonografica() {
        return DescrizioneMonografica;
    }

    public int getID() {
        return ID;
    }

    public int getIDAllegato() {
        return IDAllegato;
    }

    public int getIDAllegatoOrigine() {
        return IDAllegatoOrigine;
    }

    public int getIDComune() {
        return IDComune;
    }

    public int getIDFoglio() {
        return IDFoglio;
    }

    public int getIDFoglioOrigine() {
        return IDFoglioOrigine;
    }

    public int getIDPuntoFiduciale() {
        return IDPuntoFiduciale;
    }

    public int getIDPuntoFiducialeOrigine() {
        return IDPuntoFiducialeOrigine;
    }

    public double getLatitudineInWGS84() {
        return LatitudineInWGS84;
    }

    public double getLongitudineInWGS84() {
        return LongitudineInWGS84;
    }

    public String getNumeroParticella() {
        return NumeroParticella;
    }

    public String getSezioneComune() {
        return SezioneComune;
    }

    public String getSezioneFoglio() {
        return SezioneFoglio;
    }

    /**
     * Setters assign without validation. Because getName reads the current fields on each call,
     * changing IDPuntoFiduciale, IDFoglio, SezioneFoglio, CodiceCatastaleComune or SezioneComune
     * changes the label it returns next.
     */
    public void setAdEURLMonografia(String adEURLMonografia) {
        this.AdEURLMonografia = adEURLMonografia;
    }

    public void setAltitudine(double altitudine) {
        this.Altitudine = altitudine;
    }

    public void setAttendibilitaAltimetrica(int attendibilitaAltimetrica) {
        this.AttendibilitaAltimetrica = attendibilitaAltimetrica;
    }

    public void setAttendibilitaPlanimetrica(int attendibilitaPlanimetrica) {
        this.AttendibilitaPlanimetrica = attendibilitaPlanimetrica;
    }

    public void setCausaleAggiornamento(String causaleAggiornamento) {
        this.CausaleAggiornamento = causaleAggiornamento;
    }

    public void setCodiceCatastaleComune(String codiceCatastaleComune) {
        this.CodiceCatastaleComune = codiceCatastaleComune;
    }

    public void setCoordinataEst(double coordinataEst) {
        this.CoordinataEst = coordinataEst;
    }

    public void setCoordinataNord(double coordinataNord) {
        this.CoordinataNord = coordinataNord;
    }

    public void setData(int data) {
        this.Data = data;
    }

    public void setDescMonograficaRifAltimetrico(String descMonograficaRifAltimetrico) {
        this.DescMonograficaRifAltimetrico = descMonograficaRifAltimetrico;
    }

    public void setDescrizioneMonografica(String descrizioneMonografica) {
        this.DescrizioneMonografica = descrizioneMonografica;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setIDAllegato(int IDAllegato) {
        this.IDAllegato = IDAllegato;
    }

    public void setIDAllegatoOrigine(int IDAllegatoOrigine) {
        this.IDAllegatoOrigine = IDAllegatoOrigine;
    }

    public void setIDComune(int IDComune) {
        this.IDComune = IDComune;
    }

    public void setIDFoglio(int IDFoglio) {
        this.IDFoglio = IDFoglio;
    }

    public void setIDFoglioOrigine(int IDFoglioOrigine) {
        this.IDFoglioOrigine = IDFoglioOrigine;
    }

    public void setIDPuntoFiduciale(int IDPuntoFiduciale) {
        this.IDPuntoFiduciale = IDPuntoFiduciale;
    }

    public void setIDPuntoFiducialeOrigine(int IDPuntoFiducialeOrigine) {
        this.IDPuntoFiducialeOrigine = IDPuntoFiducialeOrigine;
    }

    public void setLatitudineInWGS84(double latitudineInWGS84) {
        this.LatitudineInWGS84 = latitudineInWGS84;
    }

    public void setLongitudineInWGS84(double longitudineInWGS84) {
        this.LongitudineInWGS84 = longitudineInWGS84;
    }

    public void setNumeroParticella(String numeroParticella) {
        this.NumeroParticella = numeroParticella;
    }

    public void setSezioneComune(String sezioneComune) {
        this.SezioneComune = sezioneComune;
    }

    public void setSezioneFoglio(String sezioneFoglio) {
        this.SezioneFoglio = sezioneFoglio;
    }
}
