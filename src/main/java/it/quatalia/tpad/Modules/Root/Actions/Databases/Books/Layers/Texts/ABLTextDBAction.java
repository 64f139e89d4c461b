/*
 * Binds the generic entity action base to the text model class, shared by the text add, delete and
 * edit actions.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Texts;

import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Texts.BLTextModel;

public abstract class ABLTextDBAction extends AEntityDBAction<BLTextModel>
{
    public ABLTextDBAction()
    {
        super(BLTextModel.class);
    }
}
