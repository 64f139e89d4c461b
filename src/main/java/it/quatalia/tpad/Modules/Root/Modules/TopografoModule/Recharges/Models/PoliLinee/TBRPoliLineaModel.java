/*
 * Holds one polyline, opened by a 'poli' line in a '[polilinee]' section.
 */
package it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models.PoliLinee;

import java.util.ArrayList;
import java.util.List;

public class TBRPoliLineaModel {
    public TBRPoliLineaModel(String nomeLayer, int numVertici) {
        this.nomeLayer = nomeLayer;
        this.numVertici = numVertici;
        puntiPoly = new ArrayList<>();
    }

    public String nomeLayer;
    public int numVertici;
    /**
     * A flat list: each later line of the section that is not 'dm' adds one number to the newest
     * polyline.
     */
    public List<Double> puntiPoly;

}
