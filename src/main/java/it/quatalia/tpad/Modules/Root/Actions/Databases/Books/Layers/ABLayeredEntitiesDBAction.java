/*
 * Adds an optional layer filter to entity-search actions, kept both as a model reference and as a
 * numeric ID. The fluent setters return the subclass type, so calls can be chained.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntitiesSearchDBAction;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;

public abstract   class ABLayeredEntitiesDBAction<EntitiesType> extends AEntitiesSearchDBAction<EntitiesType> {
    public int bLayerID=0;
    public BLayerModel bLayer=null;

    public BLayerModel getBLayer() {
        return bLayer;
    }

    public int getBLayerID() {
        return bLayerID;
    }

    /**
     * A null layer leaves bLayerID unchanged, so an ID set earlier survives. A non-null layer
     * overwrites bLayerID with that layer's ID.
     */
    public EntitiesType setBLayer(BLayerModel pBLayer) {
        this.bLayer = pBLayer;
        if ( this.bLayer != null )
            this.bLayerID = this.bLayer.getID();
        // This is an unchecked cast, so EntitiesType must be the concrete subclass itself.
        // Otherwise the failure shows up at the caller, not here.
        return (EntitiesType) this;
    }

    public EntitiesType setBLayerID(Integer pBLayerID) {
        this.bLayerID = IntegerUtils.parseToNotNullable(pBLayerID);
        return (EntitiesType) this;
    }
}
