/*
 * Abstract base for the signal database actions; its constructor passes BPPSignalModel.class to
 * AEntityDBAction so subclasses work on signal models.
 */
package it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Signals;

import it.quatalia.sima.Models.Books.Projects.Plants.Signals.BPPSignalModel;
import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntityDBAction;

/**
 * Superclass that will handle all BPPSignalModel's database connection
 */
public abstract class ABPPSignalDBAction extends AEntityDBAction<BPPSignalModel>
{
    public ABPPSignalDBAction()
    {
        super(BPPSignalModel.class);
    }
}
