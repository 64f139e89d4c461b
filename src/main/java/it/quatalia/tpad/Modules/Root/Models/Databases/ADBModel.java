/*
 * Base for database-backed models that adds a local integer ID and equality by that ID. Plain
 * equals accepts either an ID match or the parent's equality. equalsByID accepts only an ID match,
 * and setID returns the instance typed as the concrete subclass.
 */
package it.quatalia.tpad.Modules.Root.Models.Databases;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Interfaces.Models.IModel;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Root.Interfaces.Databases.Models.IDBModel;

public abstract class ADBModel<ObjectType extends IDBModel<ObjectType>> extends AModel implements IDBModel<ObjectType>, IModel {
    private int _iID = 0;
    
    @Override
    public boolean equals(Object value) { return equals(value, false); }
    
    // When protectional is true only a matching ID of the same class counts as equal
    private boolean equals(Object value, Boolean protectional) {
        if(value == this) return true;
        protectional = BooleanUtils.parseToNotNullable(protectional);
        // Against an object outside this hierarchy, protectional mode always answers false.
        if(!(value instanceof ADBModel)) return (!protectional && super.equals(value));
        // The ID must be positive, so two unsaved models with ID 0 never match by ID. Class names
        // must be identical, so different subclasses sharing an ID are not equal by ID.
        return (_iID > 0 && ((ADBModel<?>)value)._iID == _iID && value.getClass().getName().equals(getClass().getName())) || (!protectional && super.equals(value));
    }

    @Override
	public boolean equalsByID(Object value) { return equals(value, true); }

    @Override
	public int getID() { return _iID; }
	@Override
	public ObjectType setID(Integer value) { _iID = IntegerUtils.parseToNotNullable(value); return (ObjectType)this; }

}
