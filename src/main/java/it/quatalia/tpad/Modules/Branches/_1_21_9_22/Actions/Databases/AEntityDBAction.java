/*
 * Marks a single-model action as a database action by joining the model holding of AEntityAction
 * with the IDatabaseAction interface. Its three constructors pass their arguments unchanged to the
 * matching parent constructors, so the model is either supplied or built by reflection.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.AEntityAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Actions.Databases.IDatabaseAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Models.IModel;

abstract public class AEntityDBAction<ModelType extends IModel> extends AEntityAction<ModelType> implements IDatabaseAction
{
    public AEntityDBAction(ModelType model){ super(model); }
    public AEntityDBAction(Class<ModelType> modelClass){ super(modelClass); }
    public AEntityDBAction(Class<ModelType> modelClass, Class<?>[] paramTypes, Object[] constructorParams){ super(modelClass, paramTypes, constructorParams); }
}
