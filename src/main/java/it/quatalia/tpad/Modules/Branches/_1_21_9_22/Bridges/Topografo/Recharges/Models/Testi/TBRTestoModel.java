/*
 * Holds one text label read from the "[testi]" section. The parser fills nomeLayer, pX, pY, pZ and
 * testo from the five columns after "testo".
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models.Testi;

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
