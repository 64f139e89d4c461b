/*
 * Binds the generic entity action base to CodeDescriptionModel by passing that class up from the
 * no-argument constructor, so subclasses act on that model.
 */
package it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.CodesDescriptions;

import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.AEntitySPAction;
import it.quatalia.tpad.Modules.Root.Models.CodesDescriptions.CodeDescriptionModel;

public abstract class ACodeDescriptionSPAction extends AEntitySPAction<CodeDescriptionModel>
{

    public ACodeDescriptionSPAction()
    {
        super(CodeDescriptionModel.class);
    }
}
