/*
 * Extends the base attachments controller with bulk remote-entity updates and extra filters for
 * listing. editRemoteEntities writes a remote entity ID and type onto the attachment rows linked
 * to one local entity. get forwards to the base get with a callback that appends conditions to the
 * WHERE clause the base builds and adds the matching string parameters to its list.
 */
package it.quatalia.sima.Controllers.Databases.Books.Attachments;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.sima.Actions.Databases.Books.Attachments.BAttachmentsEditRemoteEntitiesDBAction;
import it.quatalia.sima.Actions.Databases.Books.Attachments.BAttachmentsGetDBAction;
import it.quatalia.tpad.Modules.Root.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Root.Models.Books.Attachments.BAttachmentModel;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;

import java.util.List;

import unnamed.StringBuilderUtils;
import unnamed.TimestampUtils;

public class BAttachmentsDBController
        extends it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Attachments.BAttachmentsDBController {
    //region CONSTRUCTOR
    public BAttachmentsDBController(
            BookModel poBookModel
    ) {
        super(poBookModel);
    }
    //endregion

    //region PUBLIC METHODS
    public boolean editRemoteEntities(
            BAttachmentsEditRemoteEntitiesDBAction poAction
    ) {
        // A positive entity ID and a known entity type are required. Every row linked to that
        // local entity and type gets the same remote entity values and a new updating time.
        return (
                canExecuteAction(poAction) &&
                        poAction.getEntityID() > 0 &&
                        poAction.getEntityType() != null &&
                        poAction.getEntityType() != EBAEntityType.UNKNOWN &&
                        _oSQLiteDBController.executeNoQuery(
                                "UPDATE tblBAttachments SET iBAttachmentSiMaRemoteEntityID = ?, eBAttachmentSiMaRemoteEntityID = ?, tsBAttachmentUpdatingTime = ? WHERE iBAttachmentEntityID = ? AND eBAttachmentEntityType= ? ",
                                new Object[]{
                                        poAction.getRemoteEntityID(),
                                        poAction.getRemoteEntityType(),
                                        TimestampUtils.currentTimestamp(),
                                        poAction.getEntityID(),
                                        poAction.getEntityType()
                                }
                        )
        );
    }

    @Nullable
    public BAttachmentModel[] get(BAttachmentsGetDBAction poAction) {
        // The callback returns false when it receives no clause builder or no parameter list.
        return get(poAction, new AEventTTModel<StringBuilder, List<String>>() {
            @Override
            public boolean dispatch(StringBuilder poSbWhereClause, List<String> poListOutExternalParameters) {
                if (poSbWhereClause == null || poListOutExternalParameters == null) return false;
                // The joiner is WHERE unless the text "WHERE" already appears anywhere in the
                // builder. For example, a builder holding "WHERE iBAttachmentEntityID = ?" gets
                // AND.
                String sAndParameter = "WHERE";
                if (poSbWhereClause.indexOf(sAndParameter) >= 0) sAndParameter = "AND";
                // The state is bound as its ordinal in string form, and any later condition is
                // joined with AND.
                if (poAction.getRemoteState() != null) {
                    StringBuilderUtils.append(
                            poSbWhereClause, sAndParameter, " ", "iBAttachmentSiMaRemoteState", " "
                    );
                    poSbWhereClause.append("=").append(" ").append("?").append(" ");
                    sAndParameter = "AND";
                    poListOutExternalParameters.add("" + poAction.getRemoteState().ordinal());
                }
                // Builds "( iBAttachmentSiMaRemoteID <c> ? <o> ( iBAttachmentSiMaRemoteEntityID <c>
                // ? <i> eBAttachmentSiMaRemoteEntityID <c> ? ) )". <c>, <o>, <i> are "=", "AND", "OR"
                // for false and "!=", "OR", "AND" for true. Each ? is bound to "0".
                if (poAction.getIsRemoteWhole() != null) {
                    // With false, rows match when remote ID = 0 AND (entity ID = 0 OR type = 0),
                    // so they have no remote ID and an incomplete remote entity. True gives the
                    // exact negation: a remote ID, or both entity fields non-zero.
                    String sCondition = "=";
                    String sOuterOperator = "AND ";
                    String sInnerOperator = "OR";
                    if (poAction.getIsRemoteWhole()) {
                        sCondition = "!=";
                        sOuterOperator = "OR ";
                        sInnerOperator = "AND";
                    }
                    // ( remote ID <cond> ? <outer> ( remote entity ID <cond> ? <inner> remote entity type <cond> ? ) )
                    StringBuilderUtils.append(
                            poSbWhereClause, sAndParameter, " ", "(", " "
                    );
                    StringBuilderUtils.append(
                            poSbWhereClause, "iBAttachmentSiMaRemoteID", " ", sCondition, " "
                    );
                    StringBuilderUtils.append(
                            poSbWhereClause, "?", " ", sOuterOperator, "( "
                    );
                    StringBuilderUtils.append(
                            poSbWhereClause, "iBAttachmentSiMaRemoteEntityID", " ", sCondition, " "
                    );
                    StringBuilderUtils.append(
                            poSbWhereClause, "?", " ", sInnerOperator, " "
                    );
                    StringBuilderUtils.append(
                            poSbWhereClause, "eBAttachmentSiMaRemoteEntityID", " ", sCondition, " "
                    );
                    StringBuilderUtils.append(
                            poSbWhereClause, "?", " ", ") ", ") "
                    );
                    // There is one "0" per placeholder, added in the same order as the
                    // placeholders appear.
                    poListOutExternalParameters.add("0");
                    poListOutExternalParameters.add("0");
                    poListOutExternalParameters.add("0");
                }
                // When neither filter is set, the clause is left unchanged and the callback still
                // reports success.
                return true;
            }
        });
    }
    //endregion
}
