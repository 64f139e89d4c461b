/*
 * Signal lookup keyed on a category ID plus a name. Both values are stored in the inherited model,
 * each setter returns this for chaining, and the include option comes from the generic base.
 */
package it.quatalia.sima.Actions.Databases.Signals;

import androidx.annotation.Nullable;

@SuppressWarnings("unused")
public class SignalGetUsingPseudoUniqueIndexDBAction extends ASignalSetIncludeDBAction<SignalGetUsingPseudoUniqueIndexDBAction>
{
    /**
     * Wrapper value to {@link it.quatalia.sima.Models.Signals.SignalModel#getCategoryID}
     */
    public int getCategoryID() { return _oModel.getCategoryID(); }

    public String getName() { return _oModel.getName(); }

    /**
     * Wrapper value to {@link it.quatalia.sima.Models.Signals.SignalModel#setCategoryID}
     */
    public SignalGetUsingPseudoUniqueIndexDBAction setCategoryID(@Nullable Integer value)
    {
        _oModel.setCategoryID(value);
        return this;
    }

    public SignalGetUsingPseudoUniqueIndexDBAction setName(String value)
    {
        _oModel.setName(value);
        return this;
    }
}
