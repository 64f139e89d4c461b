/*
 * Gathers the filters for a query over layer points: search text, a set of import sources, a
 * tracked flag, an include option and a point type. These sit on top of whatever the generic base
 * ABLayeredEntitiesDBAction carries, and that base takes this class as its type argument. Every
 * setter returns this so a query can be built in one chain.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.ABLayeredEntitiesDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.Layers.Points.DBLPoint;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;

public class BLPointsGetDBAction extends ABLayeredEntitiesDBAction<BLPointsGetDBAction> {

    /**
     * searchText and importedFrom start as null when their setters are never called.
     */
    public String searchText;
    public EImportedFrom[] importedFrom;
    public Boolean isTracked = null;
    /**
     * include starts at NONE and type at UNKNOWN, so a query built without these setters still
     * reads non-null values for them.
     */
    public DBLPoint.Database.EInclude include = DBLPoint.Database.EInclude.NONE;
    public APointTpgModel.EType type = APointTpgModel.EType.UNKNOWN;

    public EImportedFrom[] getImportedFrom() {
        return importedFrom;
    }

    public DBLPoint.Database.EInclude getInclude() {
        return include;
    }

    @Nullable
    public Boolean getIsTracked() {
        return isTracked;
    }

    public String getSearchText() {
        return searchText;
    }

    public APointTpgModel.EType getType() {
        return type;
    }

    /**
     * Keeps the caller's array reference itself, so later changes to that array are seen through
     * getImportedFrom.
     */
    public BLPointsGetDBAction setImportedFrom(EImportedFrom[] importedFrom) {
        this.importedFrom = importedFrom;

        return this;
    }

    public BLPointsGetDBAction setInclude(DBLPoint.Database.EInclude include) {
        this.include = include;

        return this;
    }

    public BLPointsGetDBAction setIsTracked(Boolean isTracked) {
        this.isTracked = isTracked;

        return this;
    }

    public BLPointsGetDBAction setSearchText(String searchText) {
        this.searchText = searchText;

        return this;
    }

    public BLPointsGetDBAction setType(APointTpgModel.EType type) {
        this.type = type;

        return this;
    }
}
