/*
 * Holds one point read from the "[punti]" section. It is filled from the nineteen columns after
 * "punto", in constructor order. Columns 1 to 4 and 18 to 19 are kept as raw text, so a short line
 * leaves them null. Columns 5 to 15 are parsed into the doubles, and columns 16 and 17 into
 * satelliti and tipoFix.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models.Punti;

public class TBRPuntoModel {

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
     * data and ora are kept exactly as read and are not parsed into a date or time.
     */
    public String data;
    public String ora;


    /**
     * The argument order must match the parser's column order, because changing it here would
     * shift every field that follows.
     */
    public TBRPuntoModel(String nomeLayer, String nomePunto, String descrizione, String codice, double cartesian_X, double cartesian_Y, double cartesian_Z, double lat, double lon, double quota_ell, double h_antenna, double p_dop, double g_dop, double HMRS, double VRMS, int satelliti, int tipoFix, String data, String ora) {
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
    }
}
