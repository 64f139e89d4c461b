/*
 * Declares the abstract base for SQLite database actions, tying the generic action base,
 * parameterised by a self-typed SQLite model, to the SQLite action marker interface.
 */
package it.quatalia.gsark.Modules.SQLiteDataBaseModule.Actions;

import it.quatalia.gsark.Actions.AAction;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.Interfaces.ISQLiteDBAction;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.Models.ASQLiteDBModel;

public abstract class ASQLiteDBAction<ModelType extends ASQLiteDBModel<ModelType>> extends AAction<ModelType> implements ISQLiteDBAction
  {
    public ASQLiteDBAction(Class<ModelType> modelTypeClass){ super(modelTypeClass); }
    /**
     * Passes the model class, with optional parameter types and matching arguments, straight to
     * the AAction constructor.
     */
    public ASQLiteDBAction(Class<ModelType> modelTypeClass, Class<?>[] params, Object[] args){ super(modelTypeClass, params, args); }
  }
