/*
 * Holds one surveyed point from a '[punti]' section, built from columns 1–20 of a 'punto' line in
 * constructor order.
 */
package it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models.Punti;

public class TBRPuntoModel {
    /**
     * A text field stays null when the source line has too few columns, because the parser fills
     * missing entries with null.
     */
    public String nomeLayer;
    public String nomePunto;
    public String descrizione;
    public String codice;
    public double cartesian_X;
    public double cartesian_Y;
    public double cartesian_Z;
    public double lat;
    public double lon;
    public double quota_ell;
    public double h_antenna;
    public double p_dop;
    public double g_dop;
    public double HMRS;
    public double VRMS;
    public int satelliti;
    public int tipoFix;
    /**
     * Date and time are kept as the raw text that was read, not parsed.
     */
    public String data;
    public String ora;
    /**
     * Kept as one unparsed string taken from the last column of the line.
     */
    public String matriceVarianzaCovarianza;

    /**
     * Each argument maps onto the field of the same name. No value is checked or converted here.
     */
    public TBRPuntoModel(String nomeLayer, String nomePunto, String descrizione,
                         String codice, double cartesian_X, double cartesian_Y,
                         double cartesian_Z, double lat, double lon, double quota_ell,
                         double h_antenna, double p_dop, double g_dop, double HMRS,
                         double VRMS, int satelliti, int tipoFix, String data, String ora,
                         String matriceVarianzaCovarianza) {

        this.nomeLayer = nomeLayer;
        this.nomePunto = nomePunto;
        this.descrizione = descrizione;
        this.codice = codice;
        this.cartesian_X = cartesian_X;
        this.cartesian_Y = cartesian_Y;
        this.cartesian_Z = cartesian_Z;
        this.lat = lat;
        this.lon = lon;
        this.quota_ell = quota_ell;
        this.h_antenna = h_antenna;
        this.p_dop = p_dop;
        this.g_dop = g_dop;
        this.HMRS = HMRS;
        this.VRMS = VRMS;
        this.satelliti = satelliti;
        this.tipoFix = tipoFix;
        this.data = data;
        this.ora = ora;
        this.matriceVarianzaCovarianza = matriceVarianzaCovarianza;

    }


}
