/*
 * Holds one circle built from a "cerchio" row of the [cerchi] section, with the layer name in
 * column one, three coordinates in columns two to four and raggio in column five.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Models.Cerchi;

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
