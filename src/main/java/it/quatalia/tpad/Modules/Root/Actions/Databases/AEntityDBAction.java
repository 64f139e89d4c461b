package it.quatalia.tpad.Modules.Root.Actions.Databases;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Interfaces.Models.IModel;
import it.quatalia.tpad.Modules.Root.Actions.AEntityAction;
import it.quatalia.tpad.Modules.Root.Interfaces.Actions.Databases.IDatabaseAction;

/**
 * Base Entity Action class, inherited by the DB's actions..
 * The constructor will instantiate, if available, the Model's reference.
 * @param <ModelType> model's type.
 */
public abstract class AEntityDBAction< ModelType extends IModel >
    extends AEntityAction<ModelType>
    implements IDatabaseAction
{

    /**
     * These constructors only forward to AEntityAction, which stores or builds the model.
     */
    public AEntityDBAction(@Nullable ModelType oModel) {
        super(oModel);
    }

    public AEntityDBAction(@Nullable Class<ModelType> oModelClass) {
        super(oModelClass);
    }

    /**
     * Parameter types and arguments must match one constructor of the model class, otherwise the
     * model stays null.
     */
    public AEntityDBAction(
        @Nullable Class<ModelType> oModelClass,
        @Nullable Class<?>[] oParameterTypes,
        @Nullable Object[] oParameters)
    {
        super(oModelClass, oParameterTypes, oParameters);
    }

}
