/*
 * Holds one PF record as a mutable bean. The constructor fills every field in a fixed argument
 * order, paired getters and setters read and replace single values, and toString prints them all.
 * Only getName derives a value: it builds a label from the point and sheet identifiers, the sheet
 * section, and the municipality code and section. No field is validated, so nulls, zeros and
 * negative numbers are stored exactly as given.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.PuntiFiduciali;

import it.quatalia.gsark.Utils.StringUtils;

public class PFDataModel
{
    /**
     * Fields are listed in the same order as the constructor parameters. String fields are wrapped
     * in single quotes and numbers are not, so a null String prints as 'null' and a numeric field
     * prints its bare value.
     */
    @Override
    public String toString()
    {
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
     * All 24 values are taken by position with no checks. Many neighbouring parameters share a
     * type, so swapping two ints or two doubles still compiles and silently stores wrong data.
     * Note that longitude comes before latitude, and east before north.
     */
    public PFDataModel(
            int idAllegatoOrigine,
            int attendibilitaAltimetrica,
            double altitudine,
            String descMonograficaRifAltimetrico,
            String causaleAggiornamento,
            int data,
            int idPuntoFiducialeOrigine,
            int idFoglioOrigine,
            int attendibilitaPlanimetrica,
            double longitudineInWGS84,
            double latitudineInWGS84,
            double coordinataEst,
            double coordinataNord,
            String adEURLMonografia,
            String numeroParticella,
            int idPuntoFiduciale,
            int idAllegato,
            String sezioneFoglio,
            int idFoglio,
            String sezioneComune,
            String codiceCatastaleComune,
            int idComune,
            int id,
            String descrizioneMonografica)
    {
        IDAllegatoOrigine = idAllegatoOrigine;
        AttendibilitaAltimetrica = attendibilitaAltimetrica;
        Altitudine = altitudine;
        DescMonograficaRifAltimetrico = descMonograficaRifAltimetrico;
        CausaleAggiornamento = causaleAggiornamento;
        Data = data;
        IDPuntoFiducialeOrigine = idPuntoFiducialeOrigine;
        IDFoglioOrigine = idFoglioOrigine;
        AttendibilitaPlanimetrica = attendibilitaPlanimetrica;
        LongitudineInWGS84 = longitudineInWGS84;
        LatitudineInWGS84 = latitudineInWGS84;
        CoordinataEst = coordinataEst;
        CoordinataNord = coordinataNord;
        AdEURLMonografia = adEURLMonografia;
        NumeroParticella = numeroParticella;
        IDPuntoFiduciale = idPuntoFiduciale;
        IDAllegato = idAllegato;
        SezioneFoglio = sezioneFoglio;
        IDFoglio = idFoglio;
        SezioneComune = sezioneComune;
        CodiceCatastaleComune = codiceCatastaleComune;
        IDComune = idComune;
        ID = id;
        DescrizioneMonografica = descrizioneMonografica;
    }

    /**
     * Builds "PF" + IDPuntoFiduciale padded with "0" to width 2 + "/" + IDFoglio padded to width 3
     * + sheet section + "/" + CodiceCatastaleComune + SezioneComune. For example, point 7, sheet
     * 12, blank SezioneFoglio, code "A123" and SezioneComune "B" give PF07/0120/A123B when padLeft
     * fills to those widths.
     */
    public String getName()
    {
        // A null, empty or whitespace-only SezioneFoglio becomes "0", so the text after the sheet
        // number is never empty. Any other value is used as is, whatever its length.
        String sBookFlow = StringUtils.isNullOrEmptyOrWhiteSpace(SezioneFoglio) ? "0" : getSezioneFoglio();

        // SezioneFoglio is the only part that is checked. A null CodiceCatastaleComune or
        // SezioneComune is concatenated as the text null, and an empty SezioneComune leaves the
        // municipality code at the end of the label.
        return "PF" + StringUtils.padLeft("" + IDPuntoFiduciale, "0", 2) + "/" + StringUtils.padLeft("" + IDFoglio, "0", 3) + sBookFlow + "/" + CodiceCatastaleComune + SezioneComune;
    }

    /**
     * Getters hand back the stored values directly and substitute nothing for null Strings.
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
     * Setters overwrite one field without validation. Changing IDPuntoFiduciale, IDFoglio,
     * SezioneFoglio, CodiceCatastaleComune or SezioneComune changes what getName returns on its
     * next call.
     */
    public void setAdEURLMonografia(String adEURLMonografia) {
        AdEURLMonografia = adEURLMonografia;
    }
    public void setAltitudine(double altitudine) {
        Altitudine = altitudine;
    }
    public void setAttendibilitaAltimetrica(int attendibilitaAltimetrica) {
        AttendibilitaAltimetrica = attendibilitaAltimetrica;
    }
    public void setAttendibilitaPlanimetrica(int attendibilitaPlanimetrica) {
        AttendibilitaPlanimetrica = attendibilitaPlanimetrica;
    }
    public void setCausaleAggiornamento(String causaleAggiornamento) {
        CausaleAggiornamento = causaleAggiornamento;
    }
    public void setCodiceCatastaleComune(String codiceCatastaleComune) {
        CodiceCatastaleComune = codiceCatastaleComune;
    }
    public void setCoordinataEst(double coordinataEst) {
        CoordinataEst = coordinataEst;
    }
    public void setCoordinataNord(double coordinataNord) {
        CoordinataNord = coordinataNord;
    }
    public void setData(int data) {
        Data = data;
    }
    public void setDescMonograficaRifAltimetrico(String descMonograficaRifAltimetrico) {
        DescMonograficaRifAltimetrico = descMonograficaRifAltimetrico;
    }
    public void setDescrizioneMonografica(String descrizioneMonografica) {
        DescrizioneMonografica = descrizioneMonografica;
    }
    /**
     * From here on, each parameter has the same name as its field, so "this." is required; without
     * it the assignment would only overwrite the parameter.
     */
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
        LatitudineInWGS84 = latitudineInWGS84;
    }
    public void setLongitudineInWGS84(double longitudineInWGS84) {
        LongitudineInWGS84 = longitudineInWGS84;
    }
    public void setNumeroParticella(String numeroParticella) {
        NumeroParticella = numeroParticella;
    }
    public void setSezioneComune(String sezioneComune) {
        SezioneComune = sezioneComune;
    }
    public void setSezioneFoglio(String sezioneFoglio) {
        SezioneFoglio = sezioneFoglio;
    }

    // region Fields

    private String CodiceCatastaleComune;
    /**
     * SezioneFoglio is the only String whose blankness this class checks (in getName); the other
     * Strings may hold null.
     */
    private String SezioneComune;
    private String SezioneFoglio;
    private String NumeroParticella;

    /**
     * Identifiers are primitive ints, so an absent value can only be a number such as 0, never
     * null.
     */
    private int ID;
    private int IDAllegato;
    private int IDAllegatoOrigine;
    private int IDComune;
    private int IDFoglio;
    private int IDFoglioOrigine;
    private int IDPuntoFiduciale;
    private int IDPuntoFiducialeOrigine;

    /**
     * Planar east/north values sit beside the WGS84 longitude and latitude. Nothing in this class
     * converts between them or checks that they agree.
     */
    private double CoordinataEst;
    private double CoordinataNord;
    private double LongitudineInWGS84;
    private double LatitudineInWGS84;
    private double Altitudine;

    /**
     * Data is a plain int with no format or range applied by this class.
     */
    private int Data;

    private String AdEURLMonografia;
    private String CausaleAggiornamento;
    private String DescMonograficaRifAltimetrico;
    private String DescrizioneMonografica;

    /**
     * Both Attendibilita values are plain ints with no range enforced here.
     */
    private int AttendibilitaAltimetrica;
    private int AttendibilitaPlanimetrica;

    // endregion
}
