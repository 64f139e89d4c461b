/*
 * Holds one text label from a '[testi]' 'testo' line: the layer, the insertion point x, y, z and
 * the text itself.
 */
package it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models.Testi;

public class TBRTestoModel {

    public TBRTestoModel(String nomeLayer, double pX, double pY, double pZ, String testo) {
        this.nomeLayer = nomeLayer;
        this.pX = pX;
        this.pY = pY;
        this.pZ = pZ;
        this.testo = testo;
    }

    public String nomeLayer;
    public double pX;
    public double pY;
    public double pZ;
    public String testo;


}
