/*
 * Gathers the search criteria for layer points: import sources, tracked and relative flags, the
 * related data to include, and a point type. It passes its own type as the type argument of
 * ABLayeredEntitiesDBAction. Each setter stores its value unchanged and returns this, so criteria
 * can be chained in any order.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.ABLayeredEntitiesDBAction;
import it.quatalia.tpad.Modules.Root.Defines.Books.Layers.Points.DBLPoint;
import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

public class BLPointsSearchDBAction
    extends ABLayeredEntitiesDBAction<BLPointsSearchDBAction>
{
    /**
     * Null until setImportedFrom is called.
     */
    public               EImportedFrom[] importedFrom;
    /**
     * Both flags are boxed and start as null, so null is a third state next to true and false that
     * callers must handle.
     */
    public               Boolean         isTracked  = null;
    public               Boolean         isRelative = null;
    /**
     * Starts at NONE.
     */
    public DBLPoint.Database.EInclude    include    = DBLPoint.Database.EInclude.NONE;
    /**
     * Starts at UNKNOWN.
     */
    public PointTpgModel.EType           type       = PointTpgModel.EType.UNKNOWN;

    public EImportedFrom[] getImportedFrom()
    {
        return importedFrom;
    }

    public DBLPoint.Database.EInclude getInclude()
    {
        return include;
    }

    public @Nullable
    Boolean getIsRelative()
    {
        return isRelative;
    }

    public @Nullable
    Boolean getIsTracked()
    {
        return isTracked;
    }

    public PointTpgModel.EType getType()
    {
        return type;
    }

    /**
     * Stores the caller's array itself, not a copy, so later changes to that array are seen
     * through this action.
     */
    public BLPointsSearchDBAction setImportedFrom(EImportedFrom[] importedFrom)
    {
        this.importedFrom = importedFrom;
        return this;
    }

    public BLPointsSearchDBAction setInclude(DBLPoint.Database.EInclude include)
    {
        this.include = include;
        return this;
    }

    public BLPointsSearchDBAction setIsRelative(Boolean relative)
    {
        isRelative = relative;
        return this;
    }

    public BLPointsSearchDBAction setIsTracked(Boolean tracked)
    {
        isTracked = tracked;
        return this;
    }

    public BLPointsSearchDBAction setType(PointTpgModel.EType type)
    {
        this.type = type;
        return this;
    }
}
