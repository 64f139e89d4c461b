/*
 * Category lookup by name that keeps the name in the inherited model; the setter accepts null and
 * returns this.
 */
package it.quatalia.sima.Actions.Databases.Signals.Categories;

import androidx.annotation.Nullable;

@SuppressWarnings("unused")
public class SCategoryGetUsingNameDBAction extends ASCategoryDBAction
{
    public String getName() { return _oModel.getName(); }

    public SCategoryGetUsingNameDBAction setName(@Nullable String value)
    {
        _oModel.setName(value);
        return this;
    }
}
