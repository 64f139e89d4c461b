/*
 * Holds one polyline started by a "poli" row of the [polilinee] section, with the layer name from
 * column one and numVertici from column two.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Models.PoliLinee;

import java.util.ArrayList;
import java.util.List;

public class TBRPoliLineaModel {

    public String nomeLayer;
    public int numVertici;
    /**
     * Starts empty. The parser appends one number for each later row that is not "dm", until the
     * next "poli" or section header; its size is not checked against numVertici.
     */
    public List<Double> puntiPoly;

    public TBRPoliLineaModel(String nomeLayer, int numVertici) {
        this.nomeLayer = nomeLayer;
        this.numVertici = numVertici;
        this.puntiPoly = new ArrayList<>();
    }

}
