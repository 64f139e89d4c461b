/*
 * Sets the model type of shared-preferences code-description actions to CodeDescriptionModel. Get,
 * put and remove subclasses then pass CodeDescriptionModel.class upward without their own
 * constructors.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.SharedPreferences.CodesDescriptions;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.SharedPreferences.AEntitySPAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.CodesDescriptions.CodeDescriptionModel;

abstract public class ACodeDescriptionSPAction
        extends AEntitySPAction<CodeDescriptionModel>
{


    public ACodeDescriptionSPAction() {
        super(CodeDescriptionModel.class);
    }
}
