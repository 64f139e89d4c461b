/*
 * Holds one circle read from a '[cerchi]' section: the layer name, the centre coordinates and the
 * radius, taken in column order from a 'cerchio' line.
 */
package it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models.Cerchi;

public class TBRCerchioModel {

    public TBRCerchioModel(String nomeLayer, double pX, double pY, double pZ, double raggio) {
        this.nomeLayer = nomeLayer;
        this.pointX = pX;
        this.pointY = pY;
        this.pointZ = pZ;
        this.raggio = raggio;
    }

    public String nomeLayer;
    public double pointX;
    public double pointY;
    public double pointZ;
    public double raggio;
}
