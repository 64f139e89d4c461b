/*
 * Holds one circle read from the "[cerchi]" section. The parser fills nomeLayer, pointX, pointY,
 * pointZ and raggio from the five columns after "cerchio", in that order.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models.Cerchi;

public class TBRCerchioModel {
    public String nomeLayer;

    public double pointX;
    public double pointY;
    public double pointZ;

    public double raggio;

    public TBRCerchioModel(String nomeLayer, double pointX, double pointY, double pointZ, double raggio) {
        this.nomeLayer = nomeLayer;
        this.pointX = pointX;
        this.pointY = pointY;
        this.pointZ = pointZ;
        this.raggio = raggio;
    }
}
