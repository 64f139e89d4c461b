/*
 * Base for database-backed models that carry an integer ID and can be compared either by the
 * parent model's equality or by that ID. equals and equalsByID share one private check that
 * differs only in whether the parent's equality may stand in for an ID match, and setID returns
 * the instance as the subclass type so calls can chain.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Databases;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Interfaces.Models.IModel;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Databases.Models.IDBModel;

public abstract class ADBModel<ObjectType extends IDBModel<ObjectType>> extends AModel implements IDBModel<ObjectType>, IModel
{
    private int _iID = 0;

    
    @Override
    public boolean equals(Object obj)
    {
        return this.equals(obj, false);
    }

    /**
     * An ID match needs a positive ID here, the same ID on the other side and the same runtime
     * class name. For example, two instances of one class with ID 5 match; with ID 0, only the
     * parent's equality can make them equal, and only when byID is false.
     */
    private boolean equals(Object obj, Boolean byID)
    {
        boolean rtn; {

            rtn = true;

            if(obj == this)
                return true;

            byID = BooleanUtils.parseToNotNullable(byID);


            if(!(obj instanceof ADBModel))
                return (byID || !super.equals(obj)) ?
                        false :
                        rtn;


            int iID = _iID;


            return ((iID <= 0 ||
                    ((ADBModel)obj)._iID != iID ||
                    !obj.getClass().getName().equals(this.getClass().getName())) &&
                    (byID || !super.equals(obj)) ) ?
                    false :
                        rtn;

        }
    }

    @Override
    public boolean equalsByID(Object obj)
    {
        return this.equals(obj, true);
    }

    @Override
    public int getID()
    {
        return _iID;
    }

    @Override
    public ObjectType setID(Integer iID)
    {
        _iID = IntegerUtils.parseToNotNullable(iID);
        return (ObjectType)this;
    }
}
