package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Databases;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Databases.Models.IDBModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Models.IModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;

/**
 * Base for database models: identity is the integer ID plus the concrete class name. An ID of 0 or
 * less means the model has no identity yet.
 */
public abstract class ADBModel<ObjectType extends IDBModel> extends AModel implements IDBModel<ObjectType>, IModel {

    //region VARIABLES
    private int _iID = 0;
    //endregion VARIABLES

    //region CONSTRUCTORS
    public ADBModel() {
        super();
    }
    //endregion CONSTRUCTORS

    //region METHODS
    private boolean equals(Object obj, Boolean byID){

        //0. Control if there is the pointer to the same object in memory--------------------------
        if (obj == this)
            return true;

        //1. Parse to a not nullable value----------------------------------
        Boolean byID_ = BooleanUtils.parseToNotNullable(byID);

        //2. Control that obj is a ADBModel object-------------
        if (!(obj instanceof ADBModel))
            return !byID_ && super.equals(obj);

        //3. Compare the IDs and the class names----------------------------------
        final int iID = this._iID;
        // A match by ID needs a positive ID on this side, the same ID on the other, and the exact
        // same runtime class name. So two unsaved models never match by ID, and two different
        // subclasses with the same ID never match. When byID is false, this falls back to
        // super.equals.
        return (iID > 0 && ((ADBModel)obj)._iID == iID && obj.getClass().getName().equals(getClass().getName())) || (!byID_ && super.equals(obj));
    }
    //endregion METHODS

    //region OVERRIDES
    @Override
    public boolean equals(Object obj) {
        // Plain equality also falls back to AModel equality, so models with different IDs can
        // still be equal there.
        return this.equals(obj, false);
    }
    //endregion OVERRIDES

    //region INTERFACES METHODS
    @Override
    public boolean equalsByID(Object obj) {
        return this.equals(obj, true);
    }

    @Override
    public int getID() {
        return this._iID;
    }

    @Override
    public ObjectType setID(Integer iNewID) {

        //1. Assign value-----
        this._iID = IntegerUtils.parseToNotNullable(iNewID);

        //2. Return a self pointer for fluent method----
        //noinspection unchecked
        return (ObjectType)this;
    }
    //endregion INTERFACES METHODS

}
