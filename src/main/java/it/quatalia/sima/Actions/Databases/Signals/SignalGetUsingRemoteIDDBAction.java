/*
 * Signal lookup by remote ID that combines the inherited include option with a remote ID held in
 * the model; setRemoteID accepts null and returns this.
 */
package it.quatalia.sima.Actions.Databases.Signals;

import androidx.annotation.Nullable;

import it.quatalia.sima.Models.Signals.SignalModel;

@SuppressWarnings("unused")
public class SignalGetUsingRemoteIDDBAction extends ASignalSetIncludeDBAction<SignalGetUsingRemoteIDDBAction>
{
    public int getRemoteID() { return _oModel.getRemoteID(); }

    /**
     * Wrapper value to {@link SignalModel#setRemoteID}
     */
    public SignalGetUsingRemoteIDDBAction setRemoteID(@Nullable Integer value)
    {
        _oModel.setRemoteID(value);
        return this;
    }
}
