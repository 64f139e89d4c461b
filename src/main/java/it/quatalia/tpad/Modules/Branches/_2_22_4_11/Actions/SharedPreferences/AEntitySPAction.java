/*
 * Base for shared-preferences actions that links a model type built on IModel to AEntityAction and
 * marks the action as an ISPAction. Its constructors pass a ready model, a model class, or a class
 * together with constructor argument types and values straight to the superclass.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.SharedPreferences;

import it.quatalia.tpad.Interfaces.Models.IModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.AEntityAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Actions.SharedPreferences.ISPAction;

abstract public class AEntitySPAction<ModelType extends IModel>
        extends AEntityAction<ModelType>
        implements ISPAction
{


    public AEntitySPAction(ModelType model)
    {
        super(model);
    }


    public AEntitySPAction(Class<ModelType> clazz)
    {
        super(clazz);
    }


    public AEntitySPAction(
            Class<ModelType> clazz,
            Class<?>[] argClasses,
            Object[] args)
    {
        super(clazz, argClasses, args);
    }
}
