/*
 * Holds one "image" row of the [raster] section. The file gives layer, origine_x, origine_y, the
 * two scale factors and nome_file in columns one to six. The constructor takes nome_file last,
 * even though the field is declared second.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Models.Rasters.Immagini;

public class TBRImmagineRasterModel {

    public String layer;
    public String nome_file;

    public double origine_x;
    public double origine_y;
    public double fattore_scala_x;
    public double fattore_scala_y;

    public TBRImmagineRasterModel(String layer, double origine_x, double origine_y, double fattore_scala_x, double fattore_scala_y, String nome_file) {
        this.layer = layer;
        this.nome_file = nome_file;
        this.origine_x = origine_x;
        this.origine_y = origine_y;
        this.fattore_scala_x = fattore_scala_x;
        this.fattore_scala_y = fattore_scala_y;
    }
}
