/*
 * Collects everything the parser reads from one file: scalar settings from the "[libretto]"
 * section and one list for each element section. The parser creates one instance and sets each
 * scalar when its key appears. It also appends each element to the list for the section currently
 * open. A key missing from the file leaves its field at the Java default, and a missing section
 * leaves its list empty.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models.Cerchi.TBRCerchioModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models.Layers.TBRLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models.Linee.TBRLineaModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models.PoliLinee.TBRPoliLineaModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models.Punti.TBRPuntoModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models.Rasters.Immagini.TBRImmagineRasterModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models.Testi.TBRTestoModel;

import java.util.ArrayList;

public class TBRechargeModel {
    // region LIBRETTO
    public String lbnomeLibretto;

    public int lbsistemaPlanimetrico;
    public int lbsistemaAltimetrico;
    public int lbGnssIngresso;

    /**
     * Set from the keys "p1" to "p7". If a key appears twice, the value read last wins.
     */
    public double param1;
    public double param2;
    public double param3;
    public double param4;
    public double param5;
    public double param6;
    public double param7;

    /**
     * Parsed from the "fuso_utm" key as a short.
     */
    public short fusoUTM;

    public double ondulazioneMedia;

    public double tras_x;
    public double tras_y;
    public double tras_z;

    public double rotazioneZ;
    public double fattoreScala;
    // endregion LIBRETTO


    // region ELEMENTI
    public ArrayList<TBRLayerModel> aLayers;

    public ArrayList<TBRPuntoModel> aPunti;
    public ArrayList<TBRLineaModel> aLinee;
    public ArrayList<TBRPoliLineaModel> aPolilinee;
    public ArrayList<TBRCerchioModel> aCerchi;

    public ArrayList<TBRTestoModel> aTesto;
    public ArrayList<TBRImmagineRasterModel> aImmaginiRaster;
    // endregion ELEMENTI


    public TBRechargeModel() {
        // Every list starts empty, so the parser can add elements without null checks.
        aLayers = new ArrayList<>();

        aPunti = new ArrayList<>();
        aLinee = new ArrayList<>();
        aPolilinee = new ArrayList<>();
        aCerchi = new ArrayList<>();

        aTesto = new ArrayList<>();
        aImmaginiRaster = new ArrayList<>();
    }

}
