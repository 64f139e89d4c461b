/*
 * Paging base for list actions scoped to one layer, held either as a BLayerModel or as its bare
 * ID. The setters return the concrete subclass through an unchecked cast.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.AEntitiesDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;

abstract public class ABLayeredEntitiesDBAction<EntitiesType> extends AEntitiesDBAction<EntitiesType>
{

    public int bLayerID         = 0;
    public BLayerModel bLayer   = null;

    public BLayerModel getBLayer(){ return this.bLayer; }
    public int getBLayerID(){ return this.bLayerID; }

    /**
     * Also copies the layer's ID into bLayerID. A null layer clears bLayer but leaves the previous
     * bLayerID in place.
     */
    @SuppressWarnings("all")
    public EntitiesType setBLayer(BLayerModel value){ this.bLayer = value; if(value != null) this.bLayerID = value.getID(); return (EntitiesType) this; }
    @SuppressWarnings("all")
    public EntitiesType setBLayerID(Integer value){ this.bLayerID = IntegerUtils.parseToNotNullable(value); return (EntitiesType) this; }

}
