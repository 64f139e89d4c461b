/*
 * Shared base for multi-entity queries scoped to one layer. It keeps the layer both as a model and
 * as a plain int ID, and its setters return the concrete subclass so that calls can be chained.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.AEntitiesGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;

/**
 * EntitiesType must be the subclass itself, as in BLCirclesGetDBAction. Otherwise the unchecked
 * casts below surface as a ClassCastException where the chained result is used.
 */
public abstract class ABLayeredEntitiesDBAction<EntitiesType> extends AEntitiesGetDBAction<EntitiesType> {

    public int bLayerID = 0;
    public BLayerModel bLayer = null;


    //--------------------------------------------------------------------------
    // Getters
    //--------------------------------------------------------------------------

    public BLayerModel getBLayer() {
        return bLayer;
    }

    public int getBLayerID() {
        return bLayerID;
    }


    //--------------------------------------------------------------------------
    // Setters
    //--------------------------------------------------------------------------

    public EntitiesType setBLayer(BLayerModel pBLayer) {
        bLayer = pBLayer;
        // Passing null clears bLayer but keeps the old ID, so setBLayerID(5) then setBLayer(null)
        // leaves bLayerID at 5. Whichever setter runs last decides the ID.
        if(pBLayer!=null){
            bLayerID = pBLayer.getID();
        }
        return (EntitiesType)this;
    }

    public EntitiesType setBLayerID(Integer pBLayerID) {
        // IntegerUtils.parseToNotNullable turns the boxed value into the int field, which starts
        // at 0.
        bLayerID = IntegerUtils.parseToNotNullable(pBLayerID);
        return (EntitiesType) this;
    }

}
