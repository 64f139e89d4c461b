/*
 * Builds and runs searches over the sections of one city in tblCSections, returning either a count
 * or an array of CSectionModel. querySections writes the SQL and its argument list together,
 * always filtered by city and optionally by words and paging. count and search call it, then read
 * and close the cursor.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.Sections;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.CSectionsSearchDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Root.Enums.Databases.Queries.EDBQueryType;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.CSectionModel;

import java.util.ArrayList;

import unnamed.CursorUtils;
import unnamed.HtmlMessageBuilder;
import unnamed.SqlArgsBuilder;

public class CSectionsDBController extends ADBController {

    /**
     * Every query is limited to one city, so a city ID below 1, like a rejected action, returns
     * null. Any type other than COUNT selects full rows and may be paged.
     */
    public final SmartCursor querySections(
            @NonNull CSectionsSearchDBAction action,
            @NonNull EDBQueryType type
    ) {
        if (!canExecuteAction(action)
                || action.getCityID() < 1)
            return null;
        StringBuilder oSQLBuilder = HtmlMessageBuilder.createBuilder("SELECT ");
        ArrayList<Object> oCollArgs = SqlArgsBuilder.appendWithArgs(
                oSQLBuilder,
                type == EDBQueryType.COUNT ? "COUNT(*)" : "*",
                " FROM tblCSections WHERE iCSectionCityID = ? "
        );
        // The city ID is the first argument because its ? comes first in the SQL. Each word's
        // pattern is appended after it, in placeholder order.
        oCollArgs.add("" + action.getCityID());
        // Words are joined with AND, and each must appear somewhere in the section name. Example:
        // "nord est" adds AND ( ( sCSectionName LIKE '%NORD%' ) AND ( sCSectionName LIKE '%EST%' )
        // ). Empty pieces from leading whitespace are skipped.
        if (!StringUtils.isNullOrEmptyOrWhiteSpace(action.getText())) {
            String[] vWords = action.getText()
                    .toUpperCase()
                    .split("\\s+");
            if (vWords != null && vWords.length > 0) {
                oSQLBuilder.append("AND ( ");
                String sTermsSeparator = "";
                for (String sWord : vWords) {
                    if (!StringUtils.isNullOrEmpty(sWord)) {
                        oSQLBuilder.append(sTermsSeparator);
                        oSQLBuilder.append(" ( sCSectionName LIKE ? ) ");
                        oCollArgs.add("%" + sWord + "%");
                        sTermsSeparator = "AND";
                    }
                }
                oSQLBuilder.append(") ");
            }
        }
        // With rows per page at 0 or below, all matching rows are returned.
        if (type != EDBQueryType.COUNT && action.getRowsPerPage() > 0) {
            oSQLBuilder.append("LIMIT ");
            oSQLBuilder.append(action.getRowsPerPage());
            oSQLBuilder.append(" OFFSET ");
            oSQLBuilder.append(action.getOffset());
            oSQLBuilder.append(" ");
        }
        return _oSQLiteDBController.executeQuery(oSQLBuilder, oCollArgs);
    }

    /**
     * Returns null when querySections gives no cursor or no row is read; otherwise returns the
     * COUNT(*) value from the first column.
     */
    public @Nullable Integer count(@NonNull CSectionsSearchDBAction action ) {
        SmartCursor oSQLCursor = querySections(action, EDBQueryType.COUNT);
        Integer iCount = null;
        if (oSQLCursor != null && oSQLCursor.moveToNext())
            iCount = CursorUtils.getInt(0, oSQLCursor);
        if (oSQLCursor != null)
            oSQLCursor.close();
        return iCount;
    }

    /**
     * Rows that fail to load are left out, so the array may be shorter than the rows read.
     */
    public @Nullable CSectionModel[] search(@NonNull CSectionsSearchDBAction action) {
        SmartCursor oSQLCursor = querySections(action, EDBQueryType.SEARCH);
        if (oSQLCursor == null)
            return null;
        ArrayList<CSectionModel> modelsList = new ArrayList<>();
        while (oSQLCursor.moveToNext()) {
            CSectionModel oModel = new CSectionModel();
            if (!oModel.loadFrom(oSQLCursor))
                continue;
            modelsList.add(oModel);
        }
        oSQLCursor.close();
        return ArrayUtils.from(modelsList, CSectionModel.class);
    }

    public CSectionsDBController(@NonNull SQLiteDBController oSQLiteDBController) {
        super(oSQLiteDBController);
    }

}
