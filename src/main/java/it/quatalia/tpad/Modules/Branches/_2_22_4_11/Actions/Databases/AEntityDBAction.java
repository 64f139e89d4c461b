/*
 * Marks an action that carries a model as a database action. Each constructor passes its arguments
 * unchanged to AEntityAction, so the model is either given or built by reflection, and it stays
 * null if that build fails.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases;

import it.quatalia.tpad.Interfaces.Models.IModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.AEntityAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Actions.Databases.IDatabaseAction;

public abstract class AEntityDBAction<ModelType extends IModel> extends AEntityAction<ModelType> implements IDatabaseAction {

    public AEntityDBAction(ModelType model) {
        super(model);
    }

    public AEntityDBAction(Class<ModelType> type) {
        super(type);
    }

    public AEntityDBAction(Class<ModelType> type, Class<?>[] params , Object[] values) {
        super(type, params , values);
    }
}
