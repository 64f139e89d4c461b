/*
 * Each action owns one model of the type the subclass chooses, built by reflection when the action
 * is created and reached through the public field or asModel.
 */
package it.quatalia.gsark.Actions;

import it.quatalia.gsark.Models.AModel;
import it.quatalia.gsark.Utils.ObjectUtils;

public abstract class AAction<ModelType extends AModel> {

    public ModelType model = null;

    /**
     * Both constructors call this after super(), so the model exists before any subclass
     * constructor body runs; calling it again replaces the model.
     */
    public final void initModel(Class<ModelType> modelClass, Class<?>[] modelConstructorParameterTypes, Object[] modelConstructorParameters) {
        model = ObjectUtils.newInstance(ObjectUtils.getDeclaredConstructor(modelClass, modelConstructorParameterTypes), modelConstructorParameters);
    }

    public AAction(Class<ModelType> modelClass) {
        super();
        this.initModel(modelClass, null, null);
    }

    public AAction(Class<ModelType> modelClass, Class<?>[] modelConstructorParameterTypes, Object[] modelConstructorParameters) {
        super();
        this.initModel(modelClass, modelConstructorParameterTypes, modelConstructorParameters);
    }

    public ModelType asModel() {
        return model;
    }

}
