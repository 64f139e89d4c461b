/*
 * Collects a set of colour indexes for a multi-layer query, skipping nulls and repeats, and hands
 * them back as an array.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.AEntitiesGetDBAction;

import java.util.HashSet;

public class BLayersGetDBAction extends AEntitiesGetDBAction<BLayersGetDBAction> {

    /**
     * HashSet drops duplicates, so adding 3 twice and then null leaves just {3}.
     */
    public HashSet<Integer> colorIndexes = new HashSet<>();


    //--------------------------------------------------------------------------
    // Setters
    //--------------------------------------------------------------------------

    public BLayersGetDBAction addColorIndex(Integer pColorIndex) {
        if(pColorIndex != null) {
            colorIndexes.add(pColorIndex);
        }
        return this;
    }


    //--------------------------------------------------------------------------
    // Getters
    //--------------------------------------------------------------------------

    public Integer[] getColorsIndexes() {
        // The array order follows HashSet iteration and need not match the order of the add calls;
        // an empty set gives an empty array.
        return colorIndexes.toArray(new Integer[0]);
    }
}
