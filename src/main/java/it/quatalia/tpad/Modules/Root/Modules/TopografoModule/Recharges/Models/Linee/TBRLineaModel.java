/*
 * Holds one segment from a '[linee]' section as two 3D endpoints, p0 then p1. The layer comes from
 * column 1 of a 'linea' line and the six coordinates from columns 2–7.
 */
package it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models.Linee;

public class TBRLineaModel {
    public TBRLineaModel(String nameLayer, double p0x, double p0y, double p0z, double p1x, double p1y, double p1z) {
        this.nameLayer = nameLayer;
        this.p0x = p0x;
        this.p0y = p0y;
        this.p0z = p0z;
        this.p1x = p1x;
        this.p1y = p1y;
        this.p1z = p1z;
    }

    public String nameLayer;
    public double p0x;
    public double p0y;
    public double p0z;
    public double p1x;
    public double p1y;
    public double p1z;
}
