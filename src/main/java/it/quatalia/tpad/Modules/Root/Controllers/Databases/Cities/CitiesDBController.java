/*
 * Builds and runs word-filtered, optionally paged SELECT queries over tblCities, and turns the
 * results into a row count or an array of CityModel. queryCities writes the SQL text and its bound
 * argument list together. count and search each call it, read the cursor and close it. The
 * no-argument overloads run the same paths with paging switched off, so every city is counted or
 * returned.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.CitiesSearchDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Root.Enums.Databases.Queries.EDBQueryType;
import it.quatalia.tpad.Modules.Root.Models.Cities.CityModel;

import java.util.ArrayList;

import unnamed.CursorUtils;
import unnamed.HtmlMessageBuilder;
import unnamed.SqlArgsBuilder;

public class CitiesDBController extends ADBController {

    /**
     * Returns null without querying when canExecuteAction rejects the action. For COUNT the select
     * list is COUNT(*) and no LIMIT is added. For GET it is * and paging applies when rows per
     * page is positive.
     */
    public final SmartCursor queryCities(
            @NonNull CitiesSearchDBAction action,
            @NonNull EDBQueryType type
    ) {
        if (!canExecuteAction(action))
            return null;
        StringBuilder oSQLBuilder = HtmlMessageBuilder.createBuilder("SELECT ");
        // Each ? written below gets its value appended to oCollArgs in the same order, so the two
        // must stay in step whenever clauses are added or reordered.
        ArrayList<Object> oCollArgs = SqlArgsBuilder.appendWithArgs(
                oSQLBuilder,
                type == EDBQueryType.GET ? "*" : "COUNT(*)",
                " FROM tblCities "
        );
        // Each whitespace-separated word becomes one parenthesised group, and the groups are
        // joined with AND, so every word must match. Example: the text "san 20121" yields WHERE (
        // ( name or cadastre LIKE '%SAN%' ) AND ( name or cadastre LIKE '%20121%' OR the
        // postal-code tests ) ).
        if (!StringUtils.isNullOrEmptyOrWhiteSpace(action.getText())) {
            String[] vWords = action.getText()
                    .toUpperCase()
                    .split("\\s+");
            if (vWords != null && vWords.length > 0) {
                oSQLBuilder.append("WHERE ( ");
                String sTermsSeparator = "";
                for (String sWord : vWords) {
                    // With leading whitespace, split returns an empty first element; skipping it
                    // keeps the separator logic right. Because the text is not blank, at least one
                    // word survives, so WHERE ( ) is never left empty.
                    if (!StringUtils.isNullOrEmpty(sWord)) {
                        oSQLBuilder.append(sTermsSeparator);
                        oSQLBuilder.append(" ( sCityName LIKE ? OR sCityCadastreCode LIKE ? ");
                        oCollArgs.add("%" + sWord + "%");
                        oCollArgs.add("%" + sWord + "%");
                        // A numeric word also matches by postal code in one of two ways. The
                        // city's code can start with the word. Or its code can be the greatest
                        // stored code not above the word, where a row with that code has
                        // iCityPostalCodeOffset above zero. Example: for 20121, if a stored code
                        // 20100 has no code between it and 20121 and a positive offset, cities
                        // with code 20100 match.
                        if (StringUtils.isNumber(sWord)) {
                            oSQLBuilder.append("OR sCityPostalCode IN ( SELECT sCityPostalCode FROM tblCities WHERE sCityPostalCode IN ( SELECT MAX(sCityPostalCode) FROM tblCities WHERE sCityPostalCode <= ? ) AND iCityPostalCodeOffset > ? ) OR sCityPostalCode LIKE ? ");
                            oCollArgs.add(sWord);
                            oCollArgs.add("0");
                            oCollArgs.add(sWord + "%");
                        }
                        oSQLBuilder.append(") ");
                        sTermsSeparator = "AND";
                    }
                }
                oSQLBuilder.append(") ");
            }
        }
        // Paging applies only to row queries; with rows per page at zero or below, the whole match
        // set is returned.
        if (type == EDBQueryType.GET && action.getRowsPerPage() > 0) {
            oSQLBuilder.append("LIMIT ");
            oSQLBuilder.append(action.getRowsPerPage());
            oSQLBuilder.append(" OFFSET ");
            oSQLBuilder.append(action.getOffset());
            oSQLBuilder.append(" ");
        }
        return _oSQLiteDBController.executeQuery(oSQLBuilder, oCollArgs);
    }

    /**
     * A rows-per-page value of 0 turns paging off, so the count covers every matching city.
     */
    public @Nullable Integer count() {
        CitiesSearchDBAction oAction = new CitiesSearchDBAction();
        oAction.setRowsPerPage(0);
        oAction.setPageNumber(1);
        return count(oAction);
    }

    public @Nullable CityModel[] search() {
        CitiesSearchDBAction oAction = new CitiesSearchDBAction();
        oAction.setRowsPerPage(0);
        oAction.setPageNumber(1);
        return search( oAction );
    }

    /**
     * Reads the single COUNT(*) row. It returns null when the action is rejected, the query
     * returns no cursor or no row is read. The cursor is closed whenever one was opened.
     */
    public @Nullable Integer count(@NonNull CitiesSearchDBAction action ) {
        if (!canExecuteAction(action))
            return null;
        SmartCursor oSQLCursor = queryCities(action, EDBQueryType.COUNT);
        Integer iCount = null;
        if (oSQLCursor != null && oSQLCursor.moveToNext())
            iCount = CursorUtils.getInt(0, oSQLCursor);
        if (oSQLCursor != null)
            oSQLCursor.close();
        return iCount;
    }

    /**
     * Rows whose loadFrom fails are skipped instead of stopping the search, so the array can hold
     * fewer entries than rows read.
     */
    public @Nullable CityModel[] search(@NonNull CitiesSearchDBAction action) {
        if (!canExecuteAction(action))
            return null;
        SmartCursor oSQLCursor = queryCities(action, EDBQueryType.GET);
        if (oSQLCursor == null)
            return null;
        ArrayList<CityModel> modelsList = new ArrayList<>();
        while (oSQLCursor.moveToNext()) {
            CityModel oModel = new CityModel();
            if (!oModel.loadFrom(oSQLCursor))
                continue;
            modelsList.add(oModel);
        }
        oSQLCursor.close();
        return ArrayUtils.from(modelsList, CityModel.class);
    }

    public CitiesDBController(@NonNull SQLiteDBController oSQLiteDBController) {
        super(oSQLiteDBController);
    }

}
