/*
 * Signal lookup by local ID, with the include option from its generic base; setID stores the key
 * in the inherited model and returns this.
 */
package it.quatalia.sima.Actions.Databases.Signals;

import androidx.annotation.Nullable;

import it.quatalia.sima.Models.Signals.SignalModel;

@SuppressWarnings("unused")
public class SignalGetUsingIDDBAction extends ASignalSetIncludeDBAction<SignalGetUsingIDDBAction>
{
    public int getID() { return _oModel.getID(); }

    /**
     * Wrapper value to {@link SignalModel#setID}
     */
    public SignalGetUsingIDDBAction setID(@Nullable Integer value)
    {
        _oModel.setID(value);
        return this;
    }
}
