/*
 * Holds one layer read from the "[layer]" section. visibile and bloccato are true only when their
 * column reads "true", in any case. A missing column gives false.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models.Layers;

public class TBRLayerModel {
    public String nomeLayer;
    public int indiceColore;
    public boolean visibile;
    public boolean bloccato;

    public TBRLayerModel(String nomeLayer, int indiceColore, boolean visibile, boolean bloccato) {
        this.nomeLayer = nomeLayer;
        this.indiceColore = indiceColore;
        this.visibile = visibile;
        this.bloccato = bloccato;
    }
}
