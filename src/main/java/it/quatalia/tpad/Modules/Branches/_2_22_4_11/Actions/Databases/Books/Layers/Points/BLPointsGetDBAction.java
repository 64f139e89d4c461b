/*
 * Carries the filter settings for a query that fetches points of book layers, built as a fluent
 * object whose setters each return the same instance so calls can be chained. Fields are public
 * and are also read back through getters by whatever runs the query. The constructor leaves the
 * two Boolean filters null and sets include and type to NONE and UNKNOWN, while searchText and
 * importedFrom start out null.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.ABLayeredEntitiesDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.Layers.Points.DBLPoint;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;

public class BLPointsGetDBAction extends ABLayeredEntitiesDBAction<BLPointsGetDBAction> {

    public String searchText;
    public EImportedFrom[] importedFrom;
    public Boolean isRelative;
    public Boolean isTracked;
    public DBLPoint.Database.EInclude include;
    public PointTpgModel.EType type;

    public BLPointsGetDBAction() {
        // These null assignments match the Java default for the fields, whereas include and type
        // get non-null defaults, so readers of those two see null only if a setter passed null.
        isTracked = null;
        isRelative = null;
        include = DBLPoint.Database.EInclude.NONE;
        type = PointTpgModel.EType.UNKNOWN;
    }

    public EImportedFrom[] getImportedFrom() {
        return importedFrom;
    }

    public DBLPoint.Database.EInclude getInclude() {
        return include;
    }

    @Nullable
    public Boolean getIsRelative() {
        return isRelative;
    }

    @Nullable
    public Boolean getIsTracked() {
        return isTracked;
    }

    public String getSearchText() {
        return searchText;
    }

    public PointTpgModel.EType getType() {
        return type;
    }

    public BLPointsGetDBAction setImportedFrom(EImportedFrom[] importedFrom) {
        this.importedFrom = importedFrom;
        return this;
    }

    public BLPointsGetDBAction setInclude(DBLPoint.Database.EInclude include) {
        this.include = include;
        return this;
    }

    public BLPointsGetDBAction setIsRelative(Boolean isRelative) {
        this.isRelative = isRelative;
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

    public BLPointsGetDBAction setType(PointTpgModel.EType type) {
        this.type = type;
        return this;
    }
}
