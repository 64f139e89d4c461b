package it.quatalia.sima.Actions.Databases.Signals;

import androidx.annotation.Nullable;

import it.quatalia.sima.Models.Signals.SignalModel;

/**
 * Get action carrying both the ID and the RemoteID of a signal.
 */
@SuppressWarnings("unused")
public class SignalPrivateGetDBAction extends ASignalSetIncludeDBAction<SignalPrivateGetDBAction>
{
    public int getID() { return _oModel.getID(); }

    public int getRemoteID() { return _oModel.getRemoteID(); }

    /**
     * Wrapper value of {@link SignalModel#setID}
     */
    public SignalPrivateGetDBAction setID(@Nullable Integer value)
    {
        // ID and RemoteID are set independently. Either may be null, while both getters return
        // int.
        _oModel.setID(value);
        return this;
    }

    /**
     * Wrapper value of {@link SignalModel#setRemoteID}
     */
    public SignalPrivateGetDBAction setRemoteID(@Nullable Integer value)
    {
        _oModel.setRemoteID(value);
        return this;
    }
}
