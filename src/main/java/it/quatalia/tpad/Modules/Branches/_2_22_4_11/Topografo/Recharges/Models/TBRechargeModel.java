/*
 * Collects everything read from one file: key/value settings from the [libretto] section and one
 * list per drawing section. The parser creates it empty, fills fields and lists as matching rows
 * appear, and returns it. Keys missing from the file leave Java defaults: zero for numbers and
 * null for lbnomeLibretto. Each list starts empty and grows in file order, so a section with no
 * rows gives an empty list, not null. A repeated section header keeps appending to the same list.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Models;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Models.Cerchi.TBRCerchioModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Models.Layers.TBRLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Models.Linee.TBRLineaModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Models.PoliLinee.TBRPoliLineaModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Models.Punti.TBRPuntoModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Models.Rasters.Immagini.TBRImmagineRasterModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Models.Testi.TBRTestoModel;

import java.util.ArrayList;

public class TBRechargeModel {

    // SEZIONE LIBRETTO
    public String lbnomeLibretto;
    /**
     * Each libretto field is matched by the key in column zero of a row. For example,
     * "sist_planim" sets this field from column one. A repeated key overwrites the earlier value.
     */
    public int lbsistemaPlanimetrico;
    public int lbsistemaAltimetrico;
    public int lbGnssIngresso;
    /**
     * The keys "p1" to "p7" fill param1 to param7 in order.
     */
    public double param1;
    public double param2;
    public double param3;
    public double param4;
    public double param5;
    public double param6;
    public double param7;
    /**
     * Read with ShortUtils from the "fuso_utm" key.
     */
    public short fusoUTM;
    public double ondulazioneMedia;
    public double tras_x;
    public double tras_y;
    public double tras_z;
    public double rotazioneZ;
    public double fattoreScala;

    // SEZIONE LAYERS
    public ArrayList<TBRLayerModel> aLayers = new ArrayList<>();

    // SEZIONE PUNTI
    public ArrayList<TBRPuntoModel> aPunti = new ArrayList<>();

    // SEZIONE LINEE
    public ArrayList<TBRLineaModel> aLinee = new ArrayList<>();

    // SEZIONE POLILINEE
    public ArrayList<TBRPoliLineaModel> aPolilinee = new ArrayList<>();

    // SEZIONE CERCHI
    public ArrayList<TBRCerchioModel> aCerchi = new ArrayList<>();

    // SEZIONE TESTI
    public ArrayList<TBRTestoModel> aTesto = new ArrayList<>();

    // SEZIONE IMMAGINI RASTER
    public ArrayList<TBRImmagineRasterModel> aImmaginiRaster = new ArrayList<>();

}
