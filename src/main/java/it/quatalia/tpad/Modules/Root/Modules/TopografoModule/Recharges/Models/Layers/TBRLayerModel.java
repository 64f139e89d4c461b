/*
 * Holds one layer entry from a '[layer]' section. Both flags come from Boolean.parseBoolean, so
 * any text other than 'true' (in any case) gives false.
 */
package it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models.Layers;

public class TBRLayerModel {

    public TBRLayerModel(String nomeLayer, int indiceColore, boolean visibile, boolean bloccato) {
        this.nomeLayer = nomeLayer;
        this.indiceColore = indiceColore;
        this.visibile = visibile;
        this.bloccato = bloccato;
    }


    public String nomeLayer;
    public int indiceColore;
    public boolean visibile;
    public boolean bloccato;
}
