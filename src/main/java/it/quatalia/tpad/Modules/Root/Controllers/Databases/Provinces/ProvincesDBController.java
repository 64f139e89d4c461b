/*
 * Builds and runs filtered, paged queries over tblProvinces, both for listing provinces and for
 * counting them. queryCursor assembles the SQL from a ProvincesSearchDBAction and an EDBQueryType;
 * count reads the single COUNT(*) value from its cursor, and search turns each row into a
 * ProvinceModel. The no-argument count and search pass an action with rowsPerPage 0, which
 * queryCursor treats as no paging, so they cover the whole table.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Provinces;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Interfaces.Controllers.DataBases.IEntitiesDBController;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Provinces.ProvincesSearchDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Root.Enums.Databases.Queries.EDBQueryType;
import it.quatalia.tpad.Modules.Root.Models.Provinces.ProvinceModel;

import java.util.ArrayList;

public class ProvincesDBController extends ADBController implements IEntitiesDBController<ProvinceModel, ProvincesSearchDBAction> {

    public ProvincesDBController(SQLiteDBController controller) {
        super(controller);
    }

    /**
     * Returns an open cursor that the caller must close, or null when the action is refused. Any
     * query type other than GET selects COUNT(*) and never gets a LIMIT.
     */
    public final SmartCursor queryCursor(ProvincesSearchDBAction action, EDBQueryType queryType) {
        if (!canExecuteAction(action)) return null;

        StringBuilder sqlBuilder = new StringBuilder("SELECT ");
        sqlBuilder.append(queryType == EDBQueryType.GET ? "*" : "COUNT(*)");
        sqlBuilder.append(" FROM tblProvinces ");
        ArrayList<Object> args = new ArrayList<>();
        if (!StringUtils.isNullOrEmptyOrWhiteSpace(action.getText())) {
            // Example: text " mi  ro" becomes " MI  RO" and splits into "", "MI", "RO". The empty
            // leading part is skipped, giving WHERE ( ( name LIKE ? OR acronym LIKE ? ) AND ( ...
            // ) ) with arguments %MI%, %MI%, %RO%, %RO%. Because the text isn't whitespace-only,
            // at least one part is non-empty, so the parentheses never close around nothing.
            String[] splittedSearchParts = action.getText().toUpperCase().split("\\s+");
            if (splittedSearchParts != null && splittedSearchParts.length > 0) {
                sqlBuilder.append("WHERE ( ");
                String tempOperator = "";
                for (String searchPart : splittedSearchParts) {
                    if (StringUtils.isNullOrEmpty(searchPart)) continue;

                    sqlBuilder.append(tempOperator).append(" ( sProvinceName LIKE ? OR sProvinceAcronym LIKE ? ) ");
                    args.add("%" + searchPart + "%");
                    args.add("%" + searchPart + "%");
                    // Every word after the first is joined with AND, so a row must match all the
                    // words, each in either column.
                    tempOperator = "AND";
                }
                sqlBuilder.append(") ");
            }
        }
        // A rowsPerPage of 0 or less adds no LIMIT, so every matching row is returned.
        if (queryType == EDBQueryType.GET && action.getRowsPerPage() > 0) {
            sqlBuilder.append("LIMIT ").append(action.getRowsPerPage()).append(" OFFSET ").append(action.getOffset()).append(" ");
        }
        return _oSQLiteDBController.executeQuery(sqlBuilder, args);
    }

    @Nullable
    public Integer count() {
        ProvincesSearchDBAction action = new ProvincesSearchDBAction();
        action.setRowsPerPage(0);
        action.setPageNumber(1);
        return count(action);
    }

    @Nullable
    public ProvinceModel[] search() {
        ProvincesSearchDBAction action = new ProvincesSearchDBAction();
        action.setRowsPerPage(0);
        action.setPageNumber(1);
        return search(action);
    }

    @Nullable
    public Integer count(ProvincesSearchDBAction action) {
        if (!canExecuteAction(action)) return null;
        SmartCursor cursor = queryCursor(action, EDBQueryType.COUNT);
        Integer count = null;
        // Only the first column of the first row is read; the count stays null if the cursor is
        // missing or has no row.
        if (cursor != null && cursor.moveToNext()) {
            count = cursor.getInteger(0);
        }
        if (cursor != null) cursor.close();
        return count;
    }

    @Nullable
    @Override
    public ProvinceModel[] search(ProvincesSearchDBAction action) {
        if (!canExecuteAction(action)) return null;
        SmartCursor cursor = queryCursor(action, EDBQueryType.GET);
        if (cursor == null) return null;
        ArrayList<ProvinceModel> provinceModels = new ArrayList<>();
        while (cursor.moveToNext()) {
            ProvinceModel tempModel = new ProvinceModel();
            // Rows that fail to load are skipped, so the array can be shorter than count reports
            // for the same action.
            if (!tempModel.loadFrom(cursor)) continue;
            provinceModels.add(tempModel);
        }
        cursor.close();
        return ArrayUtils.from(provinceModels, ProvinceModel.class);
    }
}
