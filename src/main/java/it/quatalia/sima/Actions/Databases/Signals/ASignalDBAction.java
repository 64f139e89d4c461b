/*
 * Binds the generic entity database action to SignalModel by passing its class to the base
 * constructor.
 */
package it.quatalia.sima.Actions.Databases.Signals;

import it.quatalia.sima.Models.Signals.SignalModel;
import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntityDBAction;

@SuppressWarnings("unused")
public class ASignalDBAction extends AEntityDBAction<SignalModel>
{
    public ASignalDBAction() { super(SignalModel.class); }
}
