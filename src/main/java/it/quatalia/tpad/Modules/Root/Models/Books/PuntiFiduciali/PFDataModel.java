/*
 * Holds one fiducial point record as plain fields: point, sheet, attachment and municipality
 * identifiers with their origin counterparts, WGS84 latitude and longitude, east and north
 * coordinates, altitude, reliability values and descriptive texts. The constructor fills every
 * field at once, and each field also has a getter and a setter that stores the value without
 * checks. getName builds a label from the point number, the sheet number and section, and the
 * municipality code and section. toString lists every field.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.PuntiFiduciali;

import it.quatalia.gsark.Utils.StringUtils;

public class PFDataModel {

    private int IDAllegatoOrigine;
    /**
     * Altimetric reliability is a bare int with no range check; its planimetric counterpart is
     * declared further down and treated the same way.
     */
    private int AttendibilitaAltimetrica;

    /**
     * Quota ortometrica S.L.M.M.
     */
    private double Altitudine;


    /**
     * The text fields may hold null, since nothing here checks them; toString then prints them as
     * 'null' inside quotes.
     */
    private String DescMonograficaRifAltimetrico;
    private String CausaleAggiornamento;
    /**
     * Kept as an int and printed by toString as a plain number; this class never interprets it.
     */
    private int Data;
    /**
     * The origin point and sheet identifiers sit beside IDPuntoFiduciale and IDFoglio, but getName
     * reads only the current ones.
     */
    private int IDPuntoFiducialeOrigine;
    private int IDFoglioOrigine;
    private int AttendibilitaPlanimetrica;


    /**
     * WGS84 position; longitude is declared and passed to the constructor before latitude, so
     * callers must keep that order.
     */
    private double LongitudineInWGS84;
    private double LatitudineInWGS84;


    /**
     * Projected east and north coordinates, held apart from the WGS84 pair; nothing in this class
     * converts between the two.
     */
    private double CoordinataEst;
    private double CoordinataNord;


    //url to web page printable.
    private String AdEURLMonografia;

    /**
     * Numero particella: su foglio catastale il luogo di misura ricade all'interno della particella censuaria identificata da tale numero
     */
    private String NumeroParticella;

    /**
     * Numero progressivo del PF.
     * Per trovare correttamente il punto fiduciale, bisogna avere.IDComune, SezioneComune, IDFoglio, SezioneFoglio, Coordinata (IDPuntoFiduciale)
     */
    private int IDPuntoFiduciale;
    /**
     * IDAllegato and IDComune are stored and printed but play no part in getName.
     */
    private int IDAllegato;
    /**
     * Sheet section: getName puts "0" in its place when it is null, empty or only whitespace.
     */
    private String SezioneFoglio;

    /**
     * Numero foglio.
     */
    private int IDFoglio;
    /**
     * Municipality section is appended as is at the very end of the name, with no fallback, so a
     * null here ends the name with the text null.
     */
    private String SezioneComune;


    /**
     * Codice catastale comune alfanumerico
     */
    private String CodiceCatastaleComune;

    /**
     * Codice comune in formato numerico
     */
    private int IDComune;

    /**
     * Identificativo della entity, ATTENZIONE NON CORRISPONDE AL CODICE DA USARE PER TROVARE IL PUNTO FIDUCIALE.
     */
    private int ID;

    /**
     * Descrizione monografica del punto fiduciale.
     */
    private String DescrizioneMonografica;




    /**
     * Each argument is copied straight into its field in declaration order; because many
     * neighbouring parameters share the type int or double, swapped arguments compile without
     * error and only show up as wrong values.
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
            String descrizioneMonografica
    ) {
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
     * Creates PF name
     *
     * @return PF name
     */
    public String getName() {
        // The blank test reads the field and the kept value comes from the getter, which returns
        // that same field; for example a section of " " becomes "0" while "B" stays "B".
        String sFoglioSection = StringUtils.isNullOrEmptyOrWhiteSpace(SezioneFoglio) ? "0" : getSezioneFoglio();
        // The point and sheet numbers are turned into text with "" + int and given to padLeft with
        // "0" and widths 2 and 3. Example: point 7, sheet 12, blank sheet section, code C and
        // section null give PF07/0120/Cnull, assuming padLeft fills on the left up to the given
        // width.
        return "PF"
                + StringUtils.padLeft("" + IDPuntoFiduciale, "0", 2)
                + "/"
                + StringUtils.padLeft("" + IDFoglio, "0", 3)
                + sFoglioSection
                + "/"
                + CodiceCatastaleComune
                + SezioneComune;
    }

    @Override
    public String toString() {
        // Numbers are printed bare and strings inside single quotes, in the order the fields are
        // declared.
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
     * Getters return the stored fields directly; the String fields may be null.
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
     * Unlike the chaining setters of the preference models, these setters return nothing and
     * accept any value, including null strings and negative identifiers.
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
     * The parameter has the same name as the field, so this is needed; without it the assignment
     * would only change the parameter.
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
}
