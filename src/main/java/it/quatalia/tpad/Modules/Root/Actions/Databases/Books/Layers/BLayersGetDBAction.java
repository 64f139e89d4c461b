/*
 * Collects colour indexes into a set for a multi-layer get action and hands them back as an array.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers;

import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntitiesGetDBAction;

import java.util.HashSet;

public   class BLayersGetDBAction extends AEntitiesGetDBAction<BLayersGetDBAction> {
    public HashSet<Integer> colorIndexes =new HashSet<Integer>();

    /**
     * Null is ignored and repeats collapse. For example, adding 3, 3 and null leaves a single
     * entry.
     */
    public BLayersGetDBAction addColorIndex(Integer colorIndex) {
        if (colorIndex != null)
            this.colorIndexes.add( colorIndex );
        return this;
    }

    /**
     * Array order follows HashSet iteration, not insertion order.
     */
    public Integer[] getColorsIndexes()
    {
        return this.colorIndexes.toArray( new Integer[0] );
    }
}
