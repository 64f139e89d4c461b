/*
 * Base for actions that carry one model. The model is either handed in or built by reflection from
 * a class, an optional array of parameter types and the matching argument values. Subclasses read
 * and write _oModel and expose it through asModel.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions;

import java.lang.reflect.Constructor;

import it.quatalia.tpad.Interfaces.Models.IModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Actions.IAction;

public abstract class AEntityAction<ModelType extends IModel> implements IAction {

    /** DATA **/
    protected ModelType _oModel;

    public AEntityAction(ModelType model) {
        this._oModel = model;
    }

    /**
     * Creates the model through reflection; on failure the model is left null.
     */
    public final void initModel(Class<ModelType> type, Class<?>[] params , Object[] values) {
        // With a null type the model keeps its current value, which is null when called from a
        // constructor.
        if(type == null) { return; }
        try {
            // With null params the no-argument constructor is looked up; any failure, including a
            // missing or inaccessible constructor, ends in the catch and leaves the model null.
            Constructor<ModelType> oConstructor = (Constructor<ModelType>) type.getDeclaredConstructor(params);
            this._oModel = oConstructor.newInstance(values);
        } catch (Exception ex) { this._oModel = null; }
    }

    /**
     * initModel is final, so calling it here cannot run a subclass override before that subclass
     * is constructed.
     */
    public AEntityAction(Class<ModelType> type) {
        this.initModel(type, null, null);
    }

    public AEntityAction(Class<ModelType> type, Class<?>[] params , Object[] values) {
        this.initModel(type, params, values);
    }

    public ModelType asModel() {
        return this._oModel;
    }

}
