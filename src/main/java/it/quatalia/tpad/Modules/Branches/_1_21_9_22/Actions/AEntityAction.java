/*
 * Holds one model for an action, either passed in ready-made or built by reflection from its
 * class, and hands it back through asModel; subclasses read and write it through _oModel.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions;

import java.lang.reflect.Constructor;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Actions.IAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Models.IModel;

abstract public class AEntityAction<ModelType extends IModel> implements IAction
{
    protected ModelType _oModel;
    public AEntityAction(ModelType model){ _oModel = model;}
    /**
     * Looks up the declared constructor matching paramTypes and calls it with constructorParams. A
     * null class leaves _oModel unchanged. Any exception, such as no matching constructor, sets
     * _oModel to null.
     */
    public final void instantiateModel(Class<ModelType> modelClass, Class<?>[] paramTypes, Object[] constructorParams) {
        if(modelClass == null) return;
        try {
            Constructor<ModelType> constructor = modelClass.getDeclaredConstructor(paramTypes);
            _oModel = constructor.newInstance(constructorParams);
        }catch(Exception e){_oModel = null;}
    }
    /**
     * Null parameter types and arguments select and call the no-argument constructor.
     */
    public AEntityAction(Class<ModelType> modelClass){ instantiateModel(modelClass, null, null); }
    public AEntityAction(Class<ModelType> modelClass, Class<?>[] paramTypes, Object[] constructorParams){ instantiateModel(modelClass, paramTypes, constructorParams); }
    public ModelType asModel(){ return _oModel; }
}
