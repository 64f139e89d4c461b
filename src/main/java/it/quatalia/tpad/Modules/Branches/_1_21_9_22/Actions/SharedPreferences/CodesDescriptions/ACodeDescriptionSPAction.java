/*
 * Fixes the shared-preferences entity action to CodeDescriptionModel. Subclasses get their model
 * from the class alone, so each subclass only adds accessors over the inherited model.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.SharedPreferences.CodesDescriptions;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.SharedPreferences.AEntitySPAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.CodesDescriptions.CodeDescriptionModel;

/**
 * Abstract code-description shared preferences action class.
 */
public abstract class ACodeDescriptionSPAction extends AEntitySPAction<CodeDescriptionModel> {

    /**
     * No-argument constructor, so concrete subclasses can be created without any model setup.
     */
    public ACodeDescriptionSPAction() {
        super(CodeDescriptionModel.class);
    }
}
