/*
 * Holds one "testo" row of the [testi] section, with the layer name, three coordinates from
 * columns two to four and the raw text from column five.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Models.Testi;

public class TBRTestoModel {

    public String nomeLayer;
    public double pX;
    public double pY;
    public double pZ;
    public String testo;

    public TBRTestoModel(String nomeLayer, double pX, double pY, double pZ, String testo) {
        this.nomeLayer = nomeLayer;
        this.pX = pX;
        this.pY = pY;
        this.pZ = pZ;
        this.testo = testo;
    }
}
