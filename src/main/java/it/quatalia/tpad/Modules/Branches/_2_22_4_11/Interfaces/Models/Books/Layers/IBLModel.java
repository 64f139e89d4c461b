package it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Models.Books.Layers;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Databases.Models.IDBModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;

/**
 * Book-layer model. ModelType is the implementing class, returned by both setters for chaining.
 * getBLayer may return null when no layer has been set.
 */
public interface IBLModel<ModelType extends IDBModel> extends IDBModel<ModelType> {


//    ------------------------- BOOK LAYER SETTERS & GETTERS -------------------------
    /**
     * Consente di settare l'ID del book layer a cui appartiene il modello su cui è invocato.
     *
     * @param iIDBLayer L'ID del book layer al quale si vuole appartenga.
     * @return Le modifiche fatte all'oggetto.
     */
    ModelType setBLayerID (Integer iIDBLayer);

    /**
     * Consente di settare il book layer a cui appartiene il modello su cui è invocato.
     *
     * @param oBookLayer L'oggetto del book layer al quale si vuole appartenga.
     * @return Le modifiche fatte all'oggetto.
     */
    ModelType setBLayer (BLayerModel oBookLayer);



    /**
     * Permette di recuperare, se settato, l'intero book layer a cui appartiene l'oggetto su cui
     * il metodo viene eseguito. Se il book layer è settato, verrà restituito, altrimenti null
     * sarà ritornato al chiamante.
     *
     * @return Il book layer di appartenenza del modello.
     */
    BLayerModel getBLayer();



}
