/*
 * Builds and runs read queries over the tblBAttachments table of one book's database, returning
 * either attachment models or a row count. queryAttachments is the single query builder: it adds a
 * WHERE or AND condition for each filter the action sets, lets an optional event append more SQL,
 * and pages the GET form. count and get call it with the COUNT or GET query type and read the
 * cursor it returns. The no-argument overloads build a fresh action with paging turned off, and
 * each public method returns null when canExecuteAction rejects the action.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Attachments;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Attachments.BAttachmentsGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Databases.Queries.EDBQueryType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Files.EFType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Attachments.BAttachmentModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.CursorUtils;
import unnamed.HtmlMessageBuilder;
import unnamed.SqlArgsBuilder;

public class BAttachmentsDBController extends ABookizedDBController {

    public BAttachmentsDBController(BookModel oModel) {
        super(oModel);
    }

    public final SmartCursor queryAttachments(BAttachmentsGetDBAction eAction, EDBQueryType eQueryType, AEventTTModel<StringBuilder, List<String>> eEvent){
        if(!canExecuteAction(eAction)){
            return null;
        }

        // sPrefix holds the keyword for the next condition: WHERE until the first filter is
        // written and AND after it, so any subset of the filters combines into valid SQL.
        String sPrefix = "WHERE";

        StringBuilder sbQuery = HtmlMessageBuilder.newBuilder("SELECT ");
        // The column list is "*" for GET and "COUNT(*)" otherwise; the returned list collects
        // bound values in the same order as the ? placeholders appended below.
        ArrayList<String> asParams =  SqlArgsBuilder.appendAndCreateList(
            sbQuery,
            (eQueryType == EDBQueryType.GET ? "*" : "COUNT(*)"), " FROM tblBAttachments "
        );

        Integer iEntityID = eAction.getEntityID();
        // A null or non-positive ID means no entity filter; this is the first possible condition,
        // so it writes WHERE directly instead of using sPrefix.
        if(iEntityID != null && iEntityID > 0){
            sPrefix = "AND";
            sbQuery.append("WHERE iBAttachmentEntityID = ? ");
            asParams.add(StringUtils.parseToNotNullable(iEntityID));
        }

        EBAEntityType eEntityType = eAction.getEntityType();
        // Enum filters bind the constant's ordinal, so stored values depend on the declaration
        // order of EBAEntityType and EFType. Example: entity ID 5 with an entity type set and no
        // file type gives "... WHERE iBAttachmentEntityID = ? AND eBAttachmentEntityType = ? "
        // with params "5" and that ordinal.
        if(eEntityType != null && eEntityType != EBAEntityType.UNKNOWN){
            sbQuery.append(sPrefix);
            sPrefix = "AND";
            sbQuery.append(" eBAttachmentEntityType = ? ");
            asParams.add(StringUtils.parseToNotNullable(eEntityType.ordinal()));
        }

        EFType eFType = eAction.getType();
        if(eFType != null && eFType != EFType.UNKNOWN){
            sbQuery.append(sPrefix);
            sPrefix = "AND";
            sbQuery.append(" eBAttachmentType = ? ");
            asParams.add(StringUtils.parseToNotNullable(eFType.ordinal()));
        }

        // The event runs after the built-in filters and before LIMIT, so it can add conditions or
        // ordering; it is not given sPrefix and must choose WHERE or AND itself.
        if(eEvent != null){
            eEvent.dispatch(sbQuery, asParams);
        }

        int iRowsPerPage = eAction.getRowsPerPage();
        // A value of zero or less returns every matching row. A value of 20 appends "LIMIT 20
        // OFFSET " followed by the action's offset. The count query takes no LIMIT.
        if(eQueryType == EDBQueryType.GET && iRowsPerPage > 0){
            sbQuery.append("LIMIT ");
            sbQuery.append(iRowsPerPage);
            sbQuery.append(" ");

            sbQuery.append("OFFSET ");
            sbQuery.append(eAction.getOffset());
            sbQuery.append(" ");
        }

        return _oSQLiteDBController.executeQuery(sbQuery, asParams);
    }

    @Nullable
    public Integer count(){
        // Paging is off (rows per page 0), so the count covers every row that the new action's
        // default filters match.
        BAttachmentsGetDBAction eAction = new BAttachmentsGetDBAction();

        eAction.setRowsPerPage(0);
        eAction.setPageNumber(1);

        return count(eAction);
    }

    @Nullable
    public BAttachmentModel[] get(){
        BAttachmentsGetDBAction eAction = new BAttachmentsGetDBAction();

        eAction.setRowsPerPage(0);
        eAction.setPageNumber(1);

        return get(eAction);
    }

    @Nullable
    public Integer count(BAttachmentsGetDBAction eAction){
        if(!canExecuteAction(eAction)){
            return null;
        }
        SmartCursor eCursor = queryAttachments(eAction, EDBQueryType.COUNT, null);
        // Returns null when the query fails or yields no row; the cursor is closed on both paths.
        if(eCursor != null && eCursor.moveToNext()){
            //  grazie a queryAttachments e al tipo della query (EDBQueryType), in questa implementazione è sicuro che la query ritorni un campo e un record
            Integer iCount = CursorUtils.getInteger(0, eCursor);
            eCursor.close();
            return iCount;
        }
        if(eCursor != null){
            eCursor.close();
        }
        return null;
    }

    @Nullable
    public BAttachmentModel[] get(BAttachmentsGetDBAction eAction){
        return get(eAction, null);
    }

    /**
     * @param eEvent ricorda di restituire "StringBuilder sQuery" e "List<String> asParams" senza estensioni
     */
    @Nullable
    public BAttachmentModel[] get(BAttachmentsGetDBAction eAction, AEventTTModel<StringBuilder, List<String>> eEvent){
        if(!canExecuteAction(eAction)){
            return null;
        }

        SmartCursor eCursor = queryAttachments(eAction, EDBQueryType.GET, eEvent);
        if(eCursor == null){
            return null;
        }

        // Rows that loadFrom rejects are skipped, so the array can be shorter than the row set; no
        // matches give an empty array, while null means the action was refused or the query
        // failed.
        List<BAttachmentModel> alAttachments = new ArrayList<>();
        while (eCursor.moveToNext()){
            BAttachmentModel eAttachment = new BAttachmentModel();

            if(!eAttachment.loadFrom(eCursor)){
                continue;
            }
            alAttachments.add(eAttachment);
        }

        eCursor.close();
        return alAttachments.toArray(new BAttachmentModel[0]);
    }
}
