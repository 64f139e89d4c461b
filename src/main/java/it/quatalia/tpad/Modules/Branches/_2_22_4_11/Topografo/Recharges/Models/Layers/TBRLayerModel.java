/*
 * Holds one "layer" row of the [layer] section, with the name, indiceColore and two flags taken
 * from columns one to four.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Models.Layers;

public class TBRLayerModel {

    public String nomeLayer;
    public int indiceColore;
    /**
     * Both flags come from Boolean.parseBoolean, so only the text "true", in any case, gives true;
     * any other text or a missing column gives false.
     */
    public boolean visibile;
    public boolean bloccato;

    public TBRLayerModel(String nomeLayer, int indiceColore, boolean visibile, boolean bloccato) {
        this.nomeLayer = nomeLayer;
        this.indiceColore = indiceColore;
        this.visibile = visibile;
        this.bloccato = bloccato;
    }
}
