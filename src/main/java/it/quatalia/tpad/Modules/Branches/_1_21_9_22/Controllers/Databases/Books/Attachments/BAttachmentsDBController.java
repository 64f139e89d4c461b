/*
 * Runs filtered, optionally paged reads on tblBAttachments. buildQuery assembles one SELECT for
 * both row fetches and counts, adding a condition only for each filter the action actually sets.
 * count and get run that query and convert the cursor to an Integer or to models, and their
 * no-argument forms pass an action with paging turned off, so they cover the whole table.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Attachments;

import android.database.Cursor;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Attachments.BAttachmentsGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Databases.Queries.EDBQueryType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Files.EFType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Attachments.BAttachmentModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

import java.util.ArrayList;

import unnamed.HtmlMessageBuilder;
import unnamed.SqlArgsBuilder;

public class BAttachmentsDBController extends ADBController
{


    /**
     * Main constructor
     */
    public BAttachmentsDBController(SQLiteDBController oSQLiteDBController) {
        super(oSQLiteDBController);
    }



    /**
     * Build the needed query.
     */
    public final Cursor buildQuery(BAttachmentsGetDBAction oAction, EDBQueryType iType ) {
        // A refused action or an UNKNOWN query type returns null instead of a cursor.
        if( !canExecuteAction(oAction) ) return null;
        if( iType == EDBQueryType.UNKNOWN ) return null;
        StringBuilder oQueryBuilder = HtmlMessageBuilder.create("SELECT ");
        // The select list is "*" for GET and "COUNT(*)" otherwise, and SqlArgsBuilder.build
        // returns the argument list that each filter below appends to, in the same order as its
        // placeholders.
        ArrayList<String> oArgs = SqlArgsBuilder.build(
                oQueryBuilder
                ,( iType == EDBQueryType.GET) ? "*" : "COUNT(*)"
                ," FROM tblBAttachments ");
        // The first filter that applies is prefixed with WHERE and every later one with AND.
        // Example: entity ID 5 plus a known entity type produce "WHERE iBAttachmentEntityID = ?
        // AND eBAttachmentEntityType = ? " with arguments "5" and that type's ordinal. Each
        // condition ends with a space, so the next keyword stays separated.
        String sPrepend = "WHERE";
        if( oAction.getEntityID() != null && oAction.getEntityID() > 0 ) {
            oQueryBuilder.append(sPrepend).append(" iBAttachmentEntityID = ? ");
            oArgs.add(StringUtils.parseToNotNullable(oAction.getEntityID()));
            sPrepend = "AND";
        }
        if( oAction.getEntityType() != null && oAction.getEntityType() != EBAEntityType.UNKNOWN ) {
            oQueryBuilder.append(sPrepend).append(" eBAttachmentEntityType = ? ");
            oArgs.add(StringUtils.parseToNotNullable(oAction.getEntityType().ordinal()));
            sPrepend = "AND";
        }
        // The last filter leaves sPrepend unchanged because no condition follows it.
        if( oAction.getType() != null && oAction.getType() != EFType.UNKNOWN ) {
            oQueryBuilder.append(sPrepend).append(" eBAttachmentType = ? ");
            oArgs.add(StringUtils.parseToNotNullable(oAction.getType().ordinal()));
        }

        /*
         - Add limit only if > 0.
         */
        int iRowsPerPage;
        // Paging applies only to GET, so a COUNT always counts every matching row whatever the
        // page settings. A rowsPerPage of 0 or less means no LIMIT.
        if( iType == EDBQueryType.GET && ( iRowsPerPage = oAction.getRowsPerPage() ) > 0 ) {
            oQueryBuilder.append("LIMIT ").append(iRowsPerPage)
                    .append(" OFFSET ").append( oAction.getOffset() ).append(" ");
        }

        // The caller owns the returned cursor and must close it; count and get below do.
        return  _oSQLiteDBController.executeQuery(oQueryBuilder, oArgs);
    }



    @Nullable public Integer count() {
        BAttachmentsGetDBAction oAction = new BAttachmentsGetDBAction();
        // rowsPerPage 0 makes buildQuery skip LIMIT, so every row is counted.
        oAction.setRowsPerPage(0);
        oAction.setPageNumber(1);
        return count(oAction);
    }



    @Nullable public BAttachmentModel[] get() {
        BAttachmentsGetDBAction oAction = new BAttachmentsGetDBAction();
        oAction.setRowsPerPage(0);
        oAction.setPageNumber(1);
        return get(oAction);
    }



    @Nullable public Integer count(BAttachmentsGetDBAction oAction) {
        if( !canExecuteAction(oAction) ) return null;
        Cursor oRS = buildQuery( oAction, EDBQueryType.COUNT);
        // COUNT(*) yields one row whose first column is the total; null comes back when the query
        // fails or returns no row.
        if( oRS != null && oRS.moveToNext() ) {
            Integer result = oRS.getInt(0);
            try{ oRS.close(); }catch (Exception oEx){}
            return result;
        }
        return null;
    }



    @Nullable public BAttachmentModel[] get(BAttachmentsGetDBAction oAction ) {
        if( !canExecuteAction(oAction) ) return null;

        Cursor oRS = buildQuery( oAction, EDBQueryType.GET);
        if( oRS == null ) return null;

        ArrayList<BAttachmentModel> oResult = new ArrayList<>();
        while( oRS.moveToNext() ) {
            BAttachmentModel oNew = new BAttachmentModel();
            // Rows that loadFrom rejects are dropped silently, so the array can be shorter than
            // the count. No match gives an empty array, not null.
            if( !oNew.loadFrom(oRS) ) continue;
            oResult.add(oNew);
        }

        try{ oRS.close(); }catch (Exception e){}
        return oResult.toArray(new BAttachmentModel[0]);
    }


}
