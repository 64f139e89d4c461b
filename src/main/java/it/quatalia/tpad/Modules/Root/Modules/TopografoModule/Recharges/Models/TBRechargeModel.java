/*
 * Gathers everything read from one recharge file: the header values from the '[libretto]' section
 * and one list for each drawing section, filled by the parser in file order.
 */
package it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models;

import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models.Cerchi.TBRCerchioModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models.Layers.TBRLayerModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models.Linee.TBRLineaModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models.PoliLinee.TBRPoliLineaModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models.Punti.TBRPuntoModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models.Rasters.Immagini.TBRImmagineRasterModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models.Testi.TBRTestoModel;

import java.util.ArrayList;

public class TBRechargeModel {

    /**
     * A header field is set only when its key appears in the file. A missing key leaves the Java
     * default (null or 0), and a repeated key keeps the last value.
     */
    public String lbnomeLibretto;
    public int lbsistemaPlanimetrico;
    public int lbsistemaAltimetrico;
    public int lbGnssIngresso;
    /**
     * param1 to param7 come from the keys 'p1' to 'p7'. Their meaning is not fixed here.
     */
    public double param1;
    public double param2;
    public double param3;
    public double param4;
    public double param5;
    public double param6;
    public double param7;
    public short fusoUTM;
    public double ondulazioneMedia;
    public double tras_x;
    public double tras_y;
    public double tras_z;
    public double rotazioneZ;
    public double fattoreScala;


    /**
     * The lists are created empty along with the model, so none is ever null, even when its
     * section is missing. Items keep their file order.
     */
    public ArrayList<TBRLayerModel> aLayers = new ArrayList<>();
    public ArrayList<TBRPuntoModel> aPunti = new ArrayList<>();
    public ArrayList<TBRLineaModel> aLinee = new ArrayList<>();
    public ArrayList<TBRPoliLineaModel> aPolilinee = new ArrayList<>();
    public ArrayList<TBRCerchioModel> aCerchi = new ArrayList<>();
    public ArrayList<TBRTestoModel> aTesto = new ArrayList<>();
    public ArrayList<TBRImmagineRasterModel> aImmaginiRaster = new ArrayList<>();


}
