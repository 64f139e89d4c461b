/*
 * Base for entity actions that also implement the shared-preferences action interface. Each
 * constructor passes its arguments unchanged to AEntityAction, so the model can be given as an
 * instance, as a class, or as a class with constructor parameter types and values.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.SharedPreferences;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.AEntityAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Actions.SharedPreferences.ISPAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Models.IModel;

/**
 * Abstract entity shared preferences action class.
 */
public abstract class AEntitySPAction<ModelType extends IModel> extends AEntityAction<ModelType> implements ISPAction {

    public AEntitySPAction(ModelType model) {
        super(model);
    }

    public AEntitySPAction(Class<ModelType> modelClass) {
        super(modelClass);
    }

    /**
     * The parameter type and value arrays are handed to the parent together, so they are expected
     * to line up entry by entry.
     */
    public AEntitySPAction(Class<ModelType> modelClass, Class<?>[] parametersTypes, Object[] parametersValues) {
        super(modelClass, parametersTypes, parametersValues);
    }
}
