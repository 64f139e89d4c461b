/*
 * Builds and runs filtered queries over tblSiMaSignals for listing and counting signals.
 * buildQuery assembles one SQL statement from an optional category filter, a word-by-word text
 * match, optional name ordering and optional paging, collecting the bound values in placeholder
 * order. count runs it in COUNT mode and reads the first column of the first row; search runs it
 * in SEARCH mode, turns each row into a SignalModel and optionally attaches its category. The
 * no-argument overloads pass a fresh action with paging disabled.
 */
package it.quatalia.sima.Controllers.Databases.Signals;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.sima.Actions.Databases.Signals.Categories.SCategoryGetUsingIDDBAction;
import it.quatalia.sima.Actions.Databases.Signals.SignalsSearchDBAction;
import it.quatalia.sima.Controllers.Databases.Signals.Categories.SCategoryDBController;
import it.quatalia.sima.Defines.Signals.DSignal;
import it.quatalia.sima.Models.Signals.SignalModel;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Root.Enums.Databases.Orders.EDBOrderMode;
import it.quatalia.tpad.Modules.Root.Enums.Databases.Queries.EDBQueryType;

import java.util.ArrayList;

import unnamed.SqlArgsBuilder;
import unnamed.CursorUtils;
import unnamed.HtmlMessageBuilder;

public class SignalsDBController extends ADBController {

    //region Private
    public final SmartCursor buildQuery(SignalsSearchDBAction action, EDBQueryType eQueryType) {

        if (!this.canExecuteAction(action))
            return null;

        String lWhereKeyword = "";
        StringBuilder oSQLStringBuilder = HtmlMessageBuilder.create("SELECT ");
        // The select list is * for SEARCH and COUNT(*) for any other query type; oSQLArgs must
        // receive values in the same order as the ? placeholders appended below.
        ArrayList<String> oSQLArgs = SqlArgsBuilder.appendToBuilder(oSQLStringBuilder, eQueryType == EDBQueryType.SEARCH ? "*" : "COUNT(*)", " FROM tblSiMaSignals ");

        // lWhereKeyword records whether a WHERE has already been written, so the text filter
        // starts with AND after the category filter and with WHERE without it.
        if (action.getCategoryID() > 0) {
            oSQLStringBuilder.append("WHERE iSiMaSignalCategoryID = ? ");
            oSQLArgs.add(StringUtils.parseToNotNullable(action.getCategoryID()));
            lWhereKeyword = "AND";
        } else {
            lWhereKeyword = "WHERE";
        }

        if (!StringUtils.isNullOrEmptyOrWhiteSpace(action.getText())) {
            // The text is upper-cased and split on runs of whitespace; leading whitespace gives an
            // empty first token, which the check below skips, so " stop sign" yields the words
            // STOP and SIGN.
            String[] oSearchArgs = action.getText().toUpperCase().split("\\s+");
            if (oSearchArgs != null && oSearchArgs.length > 0) {
                oSQLStringBuilder.append(lWhereKeyword + " ( ");
                // Cleared so the first word group follows the opening parenthesis with no AND in
                // front of it.
                lWhereKeyword = "";
                for (String lSingleSearch : oSearchArgs) {
                    if (!StringUtils.isNullOrEmpty(lSingleSearch)) {
                        oSQLStringBuilder.append(lWhereKeyword);
                        // Each word must match at least one of four columns and all words must
                        // match; "stop sign" gives two groups and eight bound values of the form
                        // %STOP% and %SIGN%.
                        oSQLStringBuilder.append("  ( sSiMaSignalName LIKE ? OR sSiMaSignalArticle LIKE ? OR sSiMaSignalDescription LIKE ? OR sSiMaSignalCategoryName LIKE ? ) ");
                        oSQLArgs.add("%" + lSingleSearch + "%");
                        oSQLArgs.add("%" + lSingleSearch + "%");
                        oSQLArgs.add("%" + lSingleSearch + "%");
                        oSQLArgs.add("%" + lSingleSearch + "%");
                        lWhereKeyword = "AND";
                    }
                }
                oSQLStringBuilder.append(") ");
            }
        }

        String lOrderBy = null;
        // Name is the only supported ordering; any other value leaves the rows unordered, and any
        // order mode other than ASC becomes DESC.
        if (action.getOrderBy() == DSignal.Database.EOrderBy.NAME) {
            lOrderBy = "sSiMaSignalName";
        }

        if (lOrderBy != null) {
            oSQLStringBuilder.append("ORDER BY "); // --> lo spazio in fondo ci serve
            oSQLStringBuilder.append(lOrderBy);
            oSQLStringBuilder.append(" ");
            oSQLStringBuilder.append(action.getOrderMode() == EDBOrderMode.ASC ? "ASC" : "DESC");
            oSQLStringBuilder.append(" ");
        }

        // Paging applies only to SEARCH, so counts cover the whole filtered set; a rows-per-page
        // value of 0 or less means no LIMIT, and 20 rows with offset 40 gives LIMIT 20 OFFSET 40.
        if (eQueryType == EDBQueryType.SEARCH && action.getRowsPerPage() > 0) {
            oSQLStringBuilder.append("LIMIT ");
            oSQLStringBuilder.append(action.getRowsPerPage());
            oSQLStringBuilder.append(" OFFSET ");
            oSQLStringBuilder.append(action.getOffset());
            oSQLStringBuilder.append(" ");
        }

        return this._oSQLiteDBController.executeQuery(oSQLStringBuilder, oSQLArgs);
    }
    //endregion

    //region Count
    @Nullable
    public Integer count() {
        SignalsSearchDBAction action = new SignalsSearchDBAction();
        // Zero rows per page turns paging off, so the count covers every signal.
        action.setRowsPerPage(0);
        action.setPageNumber(1); // per la count non serve
        return this.count(action);
    }
    //endregion

    //region Search
    @Nullable
    public SignalModel[] search() {
        SignalsSearchDBAction action = new SignalsSearchDBAction();
        action.setRowsPerPage(0);
        action.setPageNumber(1);
        return this.search(action);
    }
    //endregion

    //region Count
    @Nullable
    public Integer count(SignalsSearchDBAction action) {

        if (!this.canExecuteAction(action))
            return null;

        SmartCursor oSmartCursor = this.buildQuery(action, EDBQueryType.COUNT);
        if (oSmartCursor != null) {
            try {
                // COUNT(*) yields a single row whose first column holds the total; the finally
                // block closes the cursor on both the return and the fall-through path.
                if (oSmartCursor.moveToNext()) {
                    return CursorUtils.getInteger(0, oSmartCursor);
                }
            } finally {
                oSmartCursor.close();
            }
        }

        return null;
    }
    //endregion

    //region Search
    @Nullable
    public SignalModel[] search(SignalsSearchDBAction action) {

        if (!this.canExecuteAction(action))
            return null;

        SignalModel oSignal;
        ArrayList<SignalModel> oSignalCollection = new ArrayList<>();
        SCategoryDBController oCategoryDBController = null;

        SmartCursor oSmartCursor = this.buildQuery(action, EDBQueryType.SEARCH);
        if (oSmartCursor == null)
            return null;

        // A category controller is created only for the CATEGORY include, built on this
        // controller's own database connection.
        if(action.getInclude() == DSignal.Database.EInclude.CATEGORY){
            oCategoryDBController = new SCategoryDBController(this._oSQLiteDBController);
        }

        while (oSmartCursor.moveToNext()) {

            oSignal = new SignalModel();

            // Rows that fail to load are skipped without error, so the array can be shorter than
            // the number of matching rows.
            if (!oSignal.loadFrom(oSmartCursor))
                continue;
            
            // The category is looked up once per signal, and only for positive category IDs.
            if( oCategoryDBController != null && oSignal.getCategoryID() > 0 ){
                oSignal.setCategory( oCategoryDBController.getUsingID( new SCategoryGetUsingIDDBAction().setID(oSignal.getCategoryID()) ) );
            }

            oSignalCollection.add(oSignal);
        }

        oSmartCursor.close();

        // No matches give an empty array; null is kept for a rejected action or a failed query.
        return oSignalCollection.toArray(new SignalModel[0]);
    }
    //endregion

    //region Constructor
    public SignalsDBController(SQLiteDBController oSQLiteDBController) {
        super(oSQLiteDBController);
    }
    //endregion
}
