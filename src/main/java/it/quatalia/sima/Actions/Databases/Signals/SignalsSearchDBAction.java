/*
 * Search parameters for signals: a category filter, an include option and an ordering. They are
 * kept in this class's own fields rather than in a model, and each setter assigns one field and
 * returns this.
 */
package it.quatalia.sima.Actions.Databases.Signals;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.sima.Defines.Signals.DSignal;
import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntitiesSearchDBAction;
import it.quatalia.tpad.Modules.Root.Enums.Databases.Orders.EDBOrderMode;

@SuppressWarnings("unused")
public class SignalsSearchDBAction extends AEntitiesSearchDBAction<SignalsSearchDBAction>
{
    /**
     * This is a plain int, so it is 0 until a category is set.
     */
    public int categoryID;
    public DSignal.Database.EInclude include = DSignal.Database.EInclude.NONE;
    public DSignal.Database.EOrderBy orderBy = DSignal.Database.EOrderBy.NONE;
    /**
     * Defaults are no include, no ordering column and ascending mode.
     */
    public EDBOrderMode orderMode             = EDBOrderMode.ASC;

    public int getCategoryID() { return categoryID; }
    public DSignal.Database.EInclude getInclude() { return include; }
    public DSignal.Database.EOrderBy getOrderBy() { return orderBy; }
    public EDBOrderMode getOrderMode() { return orderMode; }

    public SignalsSearchDBAction setCategoryID(@Nullable Integer value)
    {
        // IntegerUtils.parseToNotNullable turns the nullable argument into the primitive stored
        // here.
        categoryID = IntegerUtils.parseToNotNullable(value);
        return this;
    }

    /**
     * The enum setters do no null check, and the fields are public, so they can also be assigned
     * directly.
     */
    public SignalsSearchDBAction setInclude(DSignal.Database.EInclude value)
    {
        include = value;
        return this;
    }

    public SignalsSearchDBAction setOrderBy(DSignal.Database.EOrderBy value)
    {
        orderBy = value;
        return this;
    }

    public SignalsSearchDBAction setOrderMode(EDBOrderMode value)
    {
        orderMode = value;
        return this;
    }
}
