/*
 * Holds one image read from the "[raster]" section. The parser fills it from the six columns after
 * "image".
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models.Rasters.Immagini;

public class TBRImmagineRasterModel {
    public String layer;

    public double origine_x;
    public double origine_y;

    public double fattore_scala_x;
    public double fattore_scala_y;

    public String nome_file;

    /**
     * The parser relies on the parameter order, not the assignment order. nome_file is the last
     * argument even though it is assigned second.
     */
    public TBRImmagineRasterModel(String layer, double origine_x, double origine_y, double fattore_scala_x, double fattore_scala_y, String nome_file) {
        this.layer = layer;
        this.nome_file = nome_file;

        this.origine_x = origine_x;
        this.origine_y = origine_y;
        this.fattore_scala_x = fattore_scala_x;
        this.fattore_scala_y = fattore_scala_y;
    }
}
