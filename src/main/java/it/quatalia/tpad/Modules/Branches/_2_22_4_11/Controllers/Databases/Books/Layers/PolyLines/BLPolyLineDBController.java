/*
 * Writes single poly-lines of a book's layers. add inserts the poly-line row and then its new
 * vertices, delete removes the row and then its vertices, and each runs under a transaction begun
 * on _oSQLiteDBController. Vertex rows are handled by BLPLVertexDBController, obtained through
 * getDBController. A failure in either step rolls back that transaction. editImportedFrom updates
 * the import source and updating time of one row with a single statement.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.PolyLines;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.PolyLines.BLPolyLineAddDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.PolyLines.BLPolyLineDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.PolyLines.BLPolyLineEditImportedFromDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.PolyLines.Vertexs.BLPLVertexAddDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.PolyLines.Vertexs.BLPLVertexDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.PolyLines.Vertexs.BLPLVertexDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.Layers.PolyLines.DBLPolyLine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.PolyLines.BLPolyLineModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.PolyLines.Vertexs.BLPLVertexModel;

import unnamed.TimestampUtils;

public class BLPolyLineDBController extends ABookizedDBController {

    /**
     * Constructor
     * @param oBook - the book
     */
    public BLPolyLineDBController(BookModel oBook) {
        super(oBook);
    }

    //region Public Methods
    /**
     * Method to add a poly-line
     * @param oAction - the action to execute
     * @return - if ok: added line item, otherwise null
     */
    @Nullable
    public BLPolyLineModel add(BLPolyLineAddDBAction oAction) {
        if(!canExecuteAction(oAction)) {
            return null;
        }

        int iVertexsNumber = oAction.getVertexsSize();
        // A poly-line needs at least one vertex; the stored vertex count is getVertexsSize, taken
        // before any vertex is checked.
        if(iVertexsNumber < 1) {
            return null;
        }

        // If the transaction cannot start, nothing is written and null is returned.
        if(_oSQLiteDBController.beginTransaction() == false) {
            return null;
        }
        // The do { } while(false) block lets each failed step break out to the one rollback after
        // it.
        do {
            // The same timestamp is written to the row and set on the returned model, so both
            // agree.
            TimeStamp oTimeStampNow = TimeStamp.getCurrent();

            StringBuilder sbQuery = new StringBuilder();
            sbQuery.append("INSERT INTO " + DBLPolyLine.Database.TABLE + "(");

            sbQuery.append(" iBLPolyLineVertexsNumber,bBLPolyLineIsClosed,iBLPolyLineBLayerID,tsBLPolyLineInsertingTime,eBLPolyLineImportedFrom ");

            sbQuery.append(") VALUES ( ?,?,?,?,? )");

            // The five values bind in column order: vertex count, closed flag, layer ID, inserting
            // time as a long, and import-source ordinal.
            if(!_oSQLiteDBController.executeNoQuery(sbQuery.toString(), new Object[]{iVertexsNumber, oAction.isClosed(), oAction.getBLayerID(), oTimeStampNow.toLong(), oAction.getImportedFrom().ordinal()})) {
                break;
            }

            // The new ID is read back from the table; an ID below 1 counts as failure.
            int iInsertedID = getLastInsertedID(DBLPolyLine.Database.TABLE, "iBLPolyLineID");
            if(iInsertedID < 1) {
                break;
            }

            BLPolyLineModel oNewModel = oAction.asModel();
            oNewModel.setID(iInsertedID);
            oNewModel.setInsertingTime(oTimeStampNow);

            BLPLVertexDBController oBLPLVertexDBController = getDBController(BLPLVertexDBController.class);

            for (BLPLVertexModel oVertex : oAction.getVertexs())
            {
                if(oVertex != null) {
                    // Only non-null vertices with an ID of zero or less are inserted, each linked
                    // to the new poly-line model; vertices that already carry an ID are skipped.
                    if(oVertex.getID() <= 0) {
                        BLPLVertexModel oInsertedVertex = oBLPLVertexDBController.add(new BLPLVertexAddDBAction().setBLPolyLine(oNewModel).setX(oVertex.getX()).setY(oVertex.getY()).setZ(oVertex.getZ()));

                        if(oInsertedVertex == null || oInsertedVertex.getID() < 1) {
                            // A failed vertex rolls back the poly-line row as well and returns
                            // null directly, without passing through the rollback below.
                            _oSQLiteDBController.rollbackTransaction();
                            return null;
                        }
                    }
                }
            }

            _oSQLiteDBController.commitTransaction();
            return oNewModel;

        } while(false);

        // Reached only through a break, after the transaction has begun.
        _oSQLiteDBController.rollbackTransaction();
        return null;
    }

    /**
     * Method to delete a poly-line from book
     * @param oAction - the action to execute
     * @return - true: executed, false otherwise
     */
    public boolean delete(BLPolyLineDeleteDBAction oAction) {
        if(!canExecuteAction(oAction)) {
            return false;
        }

        // IDs below 1 are refused before any transaction starts.
        if(oAction.getID() < 1) {
            return false;
        }

        if(_oSQLiteDBController.beginTransaction() == false)
        {
            return false;
        }
        do {

            // The poly-line row is deleted first, then every vertex with that poly-line ID. If
            // either step reports failure, the transaction is rolled back and false is returned.
            String sfQuery = "DELETE FROM " + DBLPolyLine.Database.TABLE + " WHERE iBLPolyLineID = ?";
            boolean bExecuted = _oSQLiteDBController.executeNoQuery(sfQuery, new Object[]{oAction.getID()});
            if(bExecuted == false) {
                break;
            }

            BLPLVertexDeleteDBAction oBLPLDeleteAction = new BLPLVertexDeleteDBAction().setBLPolyLineID(oAction.getID());
            BLPLVertexDBController oBLPLVertexDBController = getDBController(BLPLVertexDBController.class);
            bExecuted = oBLPLVertexDBController.delete(oBLPLDeleteAction);
            if(bExecuted == false) {
                break;
            }

            _oSQLiteDBController.commitTransaction();
            return true;
        }while(false);

        _oSQLiteDBController.rollbackTransaction();
        return false;
    }

    /**
     * Method to edit the imported-from of a poly-line
     * @param oAction - action to execute
     * @return - true : if everything is ok, otherwise false
     */
    public boolean editImportedFrom(BLPolyLineEditImportedFromDBAction oAction) {
        if(!canExecuteAction(oAction)) {
            return false;
        }

        if(oAction.getID() < 1) {
            return false;
        }

        StringBuilder sbQuery = new StringBuilder();
        sbQuery.append("UPDATE " + DBLPolyLine.Database.TABLE + " ");
        sbQuery.append("SET eBLPolyLineImportedFrom = ?, ");
        sbQuery.append(" tsBLPolyLineUpdatingTime = ? ");
        sbQuery.append("WHERE iBLPolyLineID = ?");

        // Arguments bind in order: import-source ordinal, current time from TimestampUtils, then
        // the row ID. The result is true only when executeNoQuery reports success.
        boolean bExecuted = _oSQLiteDBController.executeNoQuery(sbQuery.toString(), new Object[]{oAction.getImportedFrom().ordinal(), TimestampUtils.getCurrentTime(), oAction.getID()});
        if(bExecuted == false) {
            return false;
        }
        return true;
    }
    //endregion
}
