/*
 * Category lookup by ID: setID stores a nullable key in the inherited model, and getID reads it
 * back as an int.
 */
package it.quatalia.sima.Actions.Databases.Signals.Categories;

import androidx.annotation.Nullable;

import it.quatalia.sima.Models.Signals.Categories.SCategoryModel;

@SuppressWarnings("unused")
public class SCategoryGetUsingIDDBAction extends ASCategoryDBAction
{
    public int getID() { return _oModel.getID(); }

    /**
     * Wrapper value of {@link SCategoryModel#setID}
     */
    public SCategoryGetUsingIDDBAction setID(@Nullable Integer value)
    {
        _oModel.setID(value);
        return this;
    }
}
