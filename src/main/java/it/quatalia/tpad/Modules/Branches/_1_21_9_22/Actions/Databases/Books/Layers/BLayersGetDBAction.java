/*
 * Paging inputs for listing layers, plus a set of color indexes gathered one at a time.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.AEntitiesDBAction;

import java.util.HashSet;

public class BLayersGetDBAction extends AEntitiesDBAction<BLayersGetDBAction>
{

    public HashSet<Integer> colorIndexes = new HashSet<>();


    /**
     * Null is skipped and duplicates collapse into one entry. getColorsIndexes returns the indexes
     * in no set order.
     */
    public BLayersGetDBAction addColorIndex(Integer value){ if(value != null) this.colorIndexes.add(value); return this; }

    public Integer[] getColorsIndexes(){ return colorIndexes.toArray(new Integer[0]); }

}
