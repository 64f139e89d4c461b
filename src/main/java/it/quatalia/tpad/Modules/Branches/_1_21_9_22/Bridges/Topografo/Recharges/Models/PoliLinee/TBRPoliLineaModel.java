/*
 * Holds one polyline. A "poli" line creates it with nomeLayer and numVertici. Each later line in
 * that section, except "dm" lines, appends one value to puntiPoly.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models.PoliLinee;

import java.util.ArrayList;
import java.util.List;

public class TBRPoliLineaModel {
    public String nomeLayer;
    public int numVertici;

    public List<Double> puntiPoly;

    public TBRPoliLineaModel(String nomeLayer, int numVertici) {
        this.nomeLayer = nomeLayer;
        this.numVertici = numVertici;

        puntiPoly = new ArrayList<>();
    }
}
