package it.quatalia.tpad.Modules.Root.Actions;

import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;

import it.quatalia.tpad.Interfaces.Models.IModel;
import it.quatalia.tpad.Modules.Root.Interfaces.Actions.IAction;

/**
 * Base Entity Action class.
 * The constructor will instantiate, if available, the Model's reference.
 * @param <ModelType> model's type.
 */
public abstract class AEntityAction<ModelType extends IModel>
    implements IAction
{
    /** Inner Model's Instance. */
    @Nullable
    protected ModelType _oModel;

    /**
     * Auxiliary method for loading Model inside the Actions.
     * @param oModelClass Model constructor.
     * @param oParameterTypes Model instantiation parameter types.
     *                        Set {@code null} if there is no parameter.
     * @param oParameters Model instantiation parameters.
     *                    Useful only if Constructor parameters are provided.
     */
    @SuppressWarnings("SameParameterValue")
    public final void instantiateModel(
        @Nullable Class<ModelType> oModelClass,
        @Nullable Class<?>[] oParameterTypes,
        @Nullable Object[] oParameters)
    {
        // A null class returns at once and leaves _oModel untouched, so a model set earlier is
        // kept.
        if (oModelClass == null) {
            return;
        }

        try {
            // A null parameter-type array selects the no-argument constructor, and a null argument
            // array then calls it with no arguments.
            Constructor<ModelType> oModelConstructor =
                oModelClass.getDeclaredConstructor(oParameterTypes);
            _oModel = oModelConstructor.newInstance(oParameters);
        }
        catch (Exception ignored) {
            // Any failure, such as no matching constructor or a constructor that throws, leaves
            // the model null instead of propagating.
            _oModel = null;
        }
    }

    /**
     * Uses the given Model as the inner Model.
     * @param oModel the Model instance.
     */
    public AEntityAction(@Nullable ModelType oModel) {
        _oModel = oModel;
    }

    /**
     * Auxiliary method for loading Model inside the Actions.
     * @param oModelClass Model constructor.
     */
    public AEntityAction(@Nullable Class<ModelType> oModelClass) {
        // The called method is final, so a subclass cannot change what runs before its own
        // constructor body.
        instantiateModel(oModelClass, null, null);
    }

    /**
     * Auxiliary method for loading Model inside the Actions.
     * @param oModelClass Model constructor.
     * @param oParameterTypes Model instantiation parameter types. Set {@code null} if there is no parameter.
     * @param oParameters Model instantiation parameters. Useful only if Constructor parameters are provided.
     */
    public AEntityAction(
        @Nullable Class<ModelType> oModelClass,
        @Nullable Class<?>[] oParameterTypes,
        @Nullable Object[] oParameters)
    {
        instantiateModel(oModelClass, oParameterTypes, oParameters);
    }

    /**
     * @return the inner Model representation.
     */
    @Nullable
    public ModelType asModel() {
        // May be null when no class was given or instantiation failed.
        return _oModel;
    }

}
