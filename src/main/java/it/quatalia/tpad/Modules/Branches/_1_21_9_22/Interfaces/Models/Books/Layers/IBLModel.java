/*
 * Adds to IDBModel a BLayerModel link, settable as an object or as an Integer ID and read back as
 * an object; both setters return ModelType.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Models.Books.Layers;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Databases.Models.IDBModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;

public interface IBLModel<ModelType extends IDBModel> extends IDBModel<ModelType>
{
    /**
     *
     * @param oBLayerModel BookLayerModel
     * @return IDBModel extension object
     */
    ModelType setBLayer(BLayerModel oBLayerModel);

    ModelType setBLayerID(Integer bLayerID);

    BLayerModel getBLayer();
}
