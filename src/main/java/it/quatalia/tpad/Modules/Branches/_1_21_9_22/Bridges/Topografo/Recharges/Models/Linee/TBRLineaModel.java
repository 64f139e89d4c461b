package it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models.Linee;

/**
 * The columns after "linea" fill nameLayer, then p0x to p1z, in order. A line that is too short
 * leaves nameLayer null.
 */
public class TBRLineaModel {
    public String nameLayer;

    public double p0x;
    public double p0y;
    public double p0z;

    public double p1x;
    public double p1y;
    public double p1z;

    public TBRLineaModel(String nameLayer, double p0x, double p0y, double p0z, double p1x, double p1y, double p1z) {
        this.nameLayer = nameLayer;
        this.p0x = p0x;
        this.p0y = p0y;
        this.p0z = p0z;
        this.p1x = p1x;
        this.p1y = p1y;
        this.p1z = p1z;
    }
}
