/*
 * Database model that can be linked to a BLayerModel. The link is set either by passing the layer
 * object or by passing a nullable layer ID. Both setters return ModelType, so calls can be chained
 * as with IDBModel.setID, and getBLayer may return null.
 */
package it.quatalia.tpad.Modules.Root.Interfaces.Models.Books.Layers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Root.Interfaces.Databases.Models.IDBModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;

public interface IBLModel<ModelType extends IDBModel> extends IDBModel<ModelType>
{
    @Nullable
    BLayerModel getBLayer();

    ModelType setBLayer(@NonNull BLayerModel iBLayer);

    ModelType setBLayerID(@Nullable Integer iBLayerID);
}
