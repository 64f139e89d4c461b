/*
 * Abstract base for the holder database actions; its constructor hands BPPHolderModel.class to
 * AEntityDBAction so each subclass works on that model type.
 */
package it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Holders;

import it.quatalia.sima.Models.Books.Projects.Plants.Holders.BPPHolderModel;
import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntityDBAction;

/**
 * Superclass that will handle all BPPHolderModel's database connection
 */
public abstract class ABPPHolderDBAction extends AEntityDBAction<BPPHolderModel>
{

    public ABPPHolderDBAction()
    {
        super(BPPHolderModel.class);
    }
}
