/*
 * Holds one raster image reference from a '[raster]' 'image' line: the layer, the origin, the
 * scale factor for each axis and the file name.
 */
package it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models.Rasters.Immagini;

public class TBRImmagineRasterModel {
    /**
     * The file name is the last argument, after the four numbers, even though it is the second
     * field.
     */
    public TBRImmagineRasterModel(String layer, double origine_x, double origine_y, double fattore_scala_x, double fattore_scala_y, String nome_file) {
        this.layer = layer;
        this.nome_file = nome_file;
        this.origine_x = origine_x;
        this.origine_y = origine_y;
        this.fattore_scala_x = fattore_scala_x;
        this.fattore_scala_y = fattore_scala_y;
    }

    public String layer;
    public String nome_file;
    public double origine_x;
    public double origine_y;
    public double fattore_scala_x;
    public double fattore_scala_y;

}
