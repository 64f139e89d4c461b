/*
 * Reads attachment rows of one book's database, either as a row count or as loaded attachment
 * models. Both the count path and the get path build their SQL in queryAttachments, which adds a
 * WHERE clause only for the filters the action actually sets. Callers can pass a hook that edits
 * the query text and argument list before paging is added. Every entry point first checks
 * canExecuteAction, so a rejected action yields null rather than zero or an empty array.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Attachments;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Attachments.BAttachmentsGetDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Root.Enums.Databases.Queries.EDBQueryType;
import it.quatalia.tpad.Modules.Root.Enums.Files.EFType;
import it.quatalia.tpad.Modules.Root.Models.Books.Attachments.BAttachmentModel;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.CursorUtils;
import unnamed.HtmlMessageBuilder;
import unnamed.SqlArgsBuilder;

public class BAttachmentsDBController extends ABookizedDBController {
    
    //region Constructor
    
    public BAttachmentsDBController(BookModel book) {
        super(book);
    }
    
    //endregion
    
    //region Public Methods
    
    @Nullable
    public Integer count() {
        
        // With only paging set (no page size, page 1), the count covers whatever the action's
        // default filter values select.
        BAttachmentsGetDBAction oAction = new BAttachmentsGetDBAction()
                .setRowsPerPage(0)
                .setPageNumber(1);
        return this.count(oAction);
        
    }
    
    @Nullable
    public Integer count(BAttachmentsGetDBAction oAction) {
        if (!this.canExecuteAction(oAction))
            return null;
        // A COUNT query returns a single row, so only column 0 of the first row is read. The
        // result is null when the query gives no cursor or no row, which lets callers tell a
        // failure apart from a real count of 0.
        SmartCursor oCursor = this.queryAttachments(oAction, EDBQueryType.COUNT, null);
        Integer iCount = null;
        if (oCursor != null && oCursor.moveToNext())
            iCount = CursorUtils.getInt(0, oCursor);
        if (oCursor != null)
            oCursor.close();
        return iCount;
        
    }
    
    @Nullable
    public BAttachmentModel[] get() {
        
        // A rows-per-page value of 0 disables LIMIT/OFFSET in queryAttachments, so every matching
        // row is returned.
        BAttachmentsGetDBAction oAction = new BAttachmentsGetDBAction()
                .setRowsPerPage(0)
                .setPageNumber(1);
        return this.get(oAction);
        
    }
    
    @Nullable
    public BAttachmentModel[] get(BAttachmentsGetDBAction oAction) {
        
        return this.get(oAction, null);
        
    }
    
    @Nullable
    public BAttachmentModel[] get(BAttachmentsGetDBAction oAction, AEventTTModel<StringBuilder, List<String>> oAfterQueryGenerated) {
        if (!this.canExecuteAction(oAction))
            return null;
        // A null return means the action was rejected or the query failed. A successful query with
        // no matches gives an empty array instead.
        SmartCursor oCursor = this.queryAttachments(oAction, EDBQueryType.GET, oAfterQueryGenerated);
        if (oCursor == null)
            return null;
        ArrayList<BAttachmentModel> aoModels = new ArrayList<>();
        BAttachmentModel oEntity;
        while (oCursor.moveToNext()) {
            
            oEntity = new BAttachmentModel();
            // Rows that the model cannot load are skipped silently, so the array can hold fewer
            // entries than the cursor had rows.
            if (!oEntity.loadFrom(oCursor))
                continue;
            aoModels.add(oEntity);
            
        }
        oCursor.close();
        return aoModels.toArray(new BAttachmentModel[0]);
        
    }
    
    //endregion
    
    //region SQLite Methods
    
    public final SmartCursor queryAttachments(BAttachmentsGetDBAction oAction, EDBQueryType eType, AEventTTModel<StringBuilder, List<String>> oAfterQueryGenerated) {
        
        // This repeats the check done by count and get because the method is public and can be
        // called on its own.
        if (!this.canExecuteAction(oAction))
            return null;
        
        StringBuilder oQueryBuilder;
        oQueryBuilder = HtmlMessageBuilder.create("SELECT ");
        ArrayList<String> asArgs = SqlArgsBuilder.build(
                oQueryBuilder,
                (eType == EDBQueryType.GET
                 ? "*"
                 : "COUNT(*)"),
                " FROM tblBAttachments "
                                                  );
        // The first filter that applies is joined with WHERE and every later one with AND. For
        // example, with entity ID 7 and a file type set, the query gets "WHERE
        // iBAttachmentEntityID = ? AND eBAttachmentType = ?" and the args are "7" followed by the
        // type's ordinal.
        String sConjunction = "WHERE";
        
        // IDs of zero or below count as "no filter", not as a match on that value.
        if (oAction.getEntityID() != null && oAction.getEntityID() > 0) {
            
            oQueryBuilder.append(sConjunction).append(" iBAttachmentEntityID = ? ");
            asArgs.add(StringUtils.parseToNotNullable(oAction.getEntityID()));
            sConjunction = "AND";
            
        }
        
        if (oAction.getEntityType() != null && oAction.getEntityType() != EBAEntityType.UNKNOWN) {
            
            oQueryBuilder.append(sConjunction).append(" eBAttachmentEntityType = ? ");
            // Enums are matched by ordinal, so reordering EBAEntityType or EFType constants would
            // change which stored rows match.
            asArgs.add(StringUtils.parseToNotNullable(oAction.getEntityType().ordinal()));
            sConjunction = "AND";
            
        }
        
        if (oAction.getType() != null && oAction.getType() != EFType.UNKNOWN) {
            
            oQueryBuilder.append(sConjunction).append(" eBAttachmentType = ? ");
            asArgs.add(StringUtils.parseToNotNullable(oAction.getType().ordinal()));
            
        }
        
        // The hook gets the live builder and argument list. Anything it appends lands after the
        // filters and before LIMIT/OFFSET, and any placeholders it adds need matching entries in
        // asArgs.
        if (oAfterQueryGenerated != null) {
            
            oAfterQueryGenerated.dispatch(oQueryBuilder, asArgs);
            
        }
        
        // Paging is applied only to GET. A COUNT therefore always counts all matching rows, no
        // matter what page size the action carries.
        if (eType == EDBQueryType.GET && oAction.getRowsPerPage() > 0) {
            
            oQueryBuilder.append("LIMIT ").append(oAction.getRowsPerPage()).append(" ");
            oQueryBuilder.append("OFFSET ").append(oAction.getOffset()).append(" ");
            
        }
        
        return this._oSQLiteDBController.executeQuery(oQueryBuilder, asArgs);
        
    }
    
    //endregion
    
}
