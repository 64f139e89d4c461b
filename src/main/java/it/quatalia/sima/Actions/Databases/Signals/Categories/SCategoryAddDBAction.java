/*
 * Collects the name and remote ID of a new category in the model held by the base action. Each
 * setter writes straight into that model and returns this for chaining, and each getter reads the
 * same value back from it.
 */
package it.quatalia.sima.Actions.Databases.Signals.Categories;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.sima.Models.Signals.Categories.SCategoryModel;

@SuppressWarnings("unused")
public class SCategoryAddDBAction extends ASCategoryDBAction
{
    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * C - GETTERs
     *
      * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    public String getName() { return _oModel.getName(); }

    public Integer getRemoteID() { return _oModel.getRemoteID(); }

    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * C - SETTERs
     *
      * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    public SCategoryAddDBAction setName(@NonNull String value)
    {
        _oModel.setName(value);
        return this;
    }

    /**
     * WRAPPER VALUE OF {@link SCategoryModel#setRemoteID}
     */
    public SCategoryAddDBAction setRemoteID(@Nullable Integer value)
    {
        _oModel.setRemoteID(value);
        return this;
    }
}
