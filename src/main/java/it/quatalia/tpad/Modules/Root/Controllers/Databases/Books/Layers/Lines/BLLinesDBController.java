package it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Lines;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Lines.BLLinesDeleteUsingBLayerIDDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Lines.BLLinesGetDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Enums.Databases.Queries.EDBQueryType;
import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Lines.BLLineModel;

import java.util.ArrayList;

import unnamed.CursorUtils;
import unnamed.SqlArgsBuilder;
import unnamed.StringBuilderFactory;
import unnamed.StringBuilders;

/**
 * Operations on BLLine book layer.
 */

public class BLLinesDBController extends ABookizedDBController {

    /**
     * Creation of the database controller for BLLine class: you have to
     * pass the Parent's Object Model: the Book.
     *
     * @param oParentBookModel Parent's book model.
     */
    public BLLinesDBController( BookModel oParentBookModel ) {
        super(oParentBookModel);
    }

    // Actions

    /**
     * Execute a general query for a list of Lines from the database as filtered in the DTO.
     *
     * @param oAction action to take into account.
     * @param eQueryType type of query: would be COUNT or GET.
     *
     * @return result of the database query, null in case of failure.
     */
    public final SmartCursor queryLines(
                            BLLinesGetDBAction oAction,
                            EDBQueryType eQueryType
    ) {
        // Callers get null both for a refused action and for a failed query.
        if( !this.canExecuteAction(oAction) ) return null;

        StringBuilder oQueryBuilder = StringBuilderFactory.create( "SELECT " );
        // GET selects whole rows. COUNT returns a single value, which count() reads from column 0.
        ArrayList<Object> oQueryArgs = SqlArgsBuilder.appendAndNewList(oQueryBuilder,
                eQueryType == EDBQueryType.GET ? "*" : "COUNT(*)",
                " FROM tblBLLines "
        );

        // This tracks whether a WHERE has already been written, so the import filter starts with
        // WHERE or AND as needed.
        String sNextKeyword = "WHERE";
        // A layer ID of zero or less applies no layer filter and matches lines of every layer.
        if( oAction.getBLayerID() > 0 ) {
            oQueryBuilder.append( "WHERE iBLLineBLayerID = ? " );
            oQueryArgs.add( StringUtils.parseToNotNullable(oAction.getBLayerID()) );

            sNextKeyword = "AND";
        }

        // A null array applies no import filter, and null entries inside it are skipped.
        EImportedFrom[] eImportedFrom = oAction.getImportedFrom();
        if( eImportedFrom != null ) {
            StringBuilder oFilterBuilder = StringBuilders.concat(
                    sNextKeyword, " ( "
            );
            // The argument count before the loop shows whether any entry added a term. With an
            // empty or all-null array, the pending "WHERE ( " is dropped and no clause is written.
            int iStartingPos = oQueryArgs.size();
            for( int iFilter = 0; iFilter < eImportedFrom.length; iFilter++ ) {
                if( eImportedFrom[iFilter] == null ) continue;

                oFilterBuilder.append(
                        "eBLLineImportedFrom = ?  OR "
                );
                oQueryArgs.add(
                        StringUtils.parseToNotNullable(eImportedFrom[iFilter].ordinal())
                );
            } if( oQueryArgs.size() > iStartingPos ) {
                // drop the trailing "OR "
                oQueryBuilder.append(
                        oFilterBuilder.substring(
                            0,
                            oFilterBuilder.length() - 3
                        )
                );
                oQueryBuilder.append(" ) ");
            }
        }

        // Paging applies only to GET with a positive page size, and a page size of 0 returns every
        // matching row.
        if( eQueryType == EDBQueryType.GET && oAction.getRowsPerPage() > 0 ) {
            oQueryBuilder.append( "LIMIT " );
            oQueryBuilder.append( oAction.getRowsPerPage() );

            oQueryBuilder.append( " OFFSET " );
            oQueryBuilder.append( oAction.getOffset() );

            oQueryBuilder.append( " " );
        }

        return this._oSQLiteDBController.executeQuery(
                oQueryBuilder, oQueryArgs
        );
    }

    /**
     * Count all Lines in database.
     *
     * @return total number of lines in database
     */
    public Integer count() {
        BLLinesGetDBAction oAction = new BLLinesGetDBAction();
        // A page size of 0 means no LIMIT, so the count covers all lines.
        oAction.setRowsPerPage(0);
        oAction.setPageNumber(1);

        return this.count( oAction );
    }

    /**
     * Count all Lines in database filtering on DTO's configurations.
     *
     * @param oAction action to take into account.
     *
     * @return total number of lines respecting configurations in database.
     */
    public Integer count( BLLinesGetDBAction oAction ) {
        if( !this.canExecuteAction(oAction) ) return null;

        SmartCursor oQueryResult = this.queryLines(
                oAction, EDBQueryType.COUNT
        );
        // Null means either the query failed or no result row came back.
        if( oQueryResult == null || !oQueryResult.moveToNext() ) {
            if( oQueryResult != null ) oQueryResult.close();
            return null;
        }

        Integer iCount = CursorUtils.getAsInt(0, oQueryResult);
        oQueryResult.close();
        return iCount;
    }

    /**
     * Delete all lines of the book layer referenced by the action.
     *
     * @param oAction action to execute.
     *
     * @return true if properly deleted, false otherwise.
     */
    public boolean deleteUsingBLayerID( BLLinesDeleteUsingBLayerIDDBAction oAction ) {
        if( !this.canExecuteAction( oAction ) || oAction.getBLayerID() < 1 ) return false;

        return this._oSQLiteDBController.executeNoQuery(
                "DELETE FROM tblBLLines " +
                "WHERE iBLLineBLayerID = ? ",
                new Object[]{ oAction.getBLayerID() }
        );
    }

    /**
     * Get all Lines in database.
     *
     * @return all lines in database
     */
    @Nullable
    public BLLineModel[] get() {
        BLLinesGetDBAction oAction = new BLLinesGetDBAction();
        // A page size of 0 disables the LIMIT, so every line is returned.
        oAction.setRowsPerPage(0);
        oAction.setPageNumber(1);

        return this.get( oAction );
    }

    /**
     * Get all Lines in database filtering on DTO's configurations.
     *
     * @param oAction action to take into account.
     *
     * @return lines respecting configurations in database.
     */
    @Nullable
    public BLLineModel[] get( BLLinesGetDBAction oAction ) {
        if( !this.canExecuteAction(oAction) ) return null;

        SmartCursor oQueryResult = this.queryLines(
                oAction, EDBQueryType.GET
        );
        if( oQueryResult == null ) return null;

        ArrayList<BLLineModel> oLineList = new ArrayList<>();
        BLLineModel oLine;
        while( oQueryResult.moveToNext() ) {
            oLine = new BLLineModel();
            // Rows that fail to load are left out, so the array can be shorter than count()
            // reports.
            if( !oLine.loadFrom(oQueryResult) )
                continue;

            oLineList.add(oLine);
        }

        oQueryResult.close();
        // An empty result gives an empty array, and null is returned only when the action is
        // refused or the query fails.
        return oLineList.toArray(
                new BLLineModel[0]
        );
    }

}
