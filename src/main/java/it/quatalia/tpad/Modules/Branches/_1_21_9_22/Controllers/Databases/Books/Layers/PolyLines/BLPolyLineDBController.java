/*
 * Adds, deletes and edits single polylines, each stored as one row in the
 * DBLPolyLine.Database.TABLE table with its vertices kept apart through BLPLVertexDBController.
 * add and delete change the polyline row and its vertices inside one transaction, so a failed
 * vertex step rolls back the polyline change as well. editImportedFrom is a single UPDATE run
 * without a transaction.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.PolyLines;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.PolyLines.BLPolyLineAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.PolyLines.BLPolyLineDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.PolyLines.BLPolyLineEditImportedFromDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.PolyLines.Vertexs.BLPLVertexAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.PolyLines.Vertexs.BLPLVertexDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.PolyLines.Vertexs.BLPLVertexDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.Layers.PolyLines.DBLPolyLine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.PolyLines.BLPolyLineModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.PolyLines.Vertexs.BLPLVertexModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

import unnamed.DXFFlagAppender;
import unnamed.TimestampUtils;

public class BLPolyLineDBController extends ADBController {

    public BLPolyLineDBController(SQLiteDBController pSQLiteDBController) {
        super(pSQLiteDBController);
    }

    /**
     * Returns null for a refused action, for fewer than one vertex, when the transaction cannot
     * start, or on any insert failure; otherwise it returns the model with its new ID and
     * inserting time.
     */
    @Nullable
    public BLPolyLineModel add(BLPolyLineAddDBAction pBLPolyLineAddDBAction) {
        if( !canExecuteAction( pBLPolyLineAddDBAction ) )
            return null;
        int vVertexsNumber = pBLPolyLineAddDBAction.getVertexsSize();
        if( vVertexsNumber < 1 ) return null;
        // The transaction opens before the insert, and every failure path after this point rolls
        // it back before returning.
        if( !_oSQLiteDBController.beginTransaction() ) return null;
        TimeStamp oNow = TimeStamp.getCurrent();
        // The stored vertex count is the action's vertex size, the flags and layer ID are taken
        // from the action, the time is oNow as a long and the imported-from value is stored as its
        // enum ordinal.
        if( !_oSQLiteDBController.executeNoQuery( DXFFlagAppender.append( new StringBuilder("INSERT INTO ") ,
                            DBLPolyLine.Database.TABLE,
                            "( iBLPolyLineVertexsNumber,bBLPolyLineIsClosed,iBLPolyLineBLayerID,tsBLPolyLineInsertingTime,eBLPolyLineImportedFrom ) " +
                                    "VALUES ( ?,?,?,?,? )" ).toString() ,
                    new Object [] { vVertexsNumber , pBLPolyLineAddDBAction.isClosed(), pBLPolyLineAddDBAction.getBLayerID(),
                                    oNow.toLong() , pBLPolyLineAddDBAction.getImportedFrom().ordinal()
                    } ) ){
            _oSQLiteDBController.rollbackTransaction();
            return null;
        }
        // The new ID is read back inside the same transaction; a value below 1 is treated as a
        // failed insert.
        int vNewID = getLastInsertedID( DBLPolyLine.Database.TABLE , "iBLPolyLineID" );
        if (vNewID < 1) {
            _oSQLiteDBController.rollbackTransaction();
            return null;
        }
        // The returned model gets the same timestamp that was written to the row, so it matches
        // what is stored.
        BLPolyLineModel bPolyLine = pBLPolyLineAddDBAction.asModel();
        bPolyLine.setID(vNewID);
        bPolyLine.setInsertingTime(oNow);
        BLPLVertexDBController oBLPLVertexDBController = new BLPLVertexDBController(_oSQLiteDBController);
        BLPLVertexModel[] bPLVertexs = pBLPolyLineAddDBAction.getVertexs();
        for( BLPLVertexModel oBLPLVertexModel : bPLVertexs ){
            if( oBLPLVertexModel == null ) continue;
            // Null vertices and vertices that already have an ID are skipped; every other vertex
            // is inserted linked to the new polyline with only its X, Y and Z, and one failed
            // insert undoes the whole polyline.
            if( oBLPLVertexModel.getID() > 0 ) continue;
            BLPLVertexAddDBAction newBLPLVertex = new BLPLVertexAddDBAction();
            newBLPLVertex.setBLPolyLine( bPolyLine );
            newBLPLVertex.setX( oBLPLVertexModel.getX() );
            newBLPLVertex.setY( oBLPLVertexModel.getY() );
            newBLPLVertex.setZ( oBLPLVertexModel.getZ() );
            BLPLVertexModel oInsertedBLPLVertexModel = oBLPLVertexDBController.add( newBLPLVertex );
            if (oInsertedBLPLVertexModel == null || oInsertedBLPLVertexModel.getID() < 1 ) {
                _oSQLiteDBController.rollbackTransaction();
                return null;
            }
        }
        // Reached only after the polyline row and every new vertex were inserted.
        _oSQLiteDBController.commitTransaction();
        return bPolyLine;
    }

    /**
     * Returns false for a refused action, an ID below 1, a transaction that cannot start or a
     * failed step; the polyline row is deleted first, then its vertices.
     */
    public boolean delete(BLPolyLineDeleteDBAction pBLPolyLineDeleteDBAction) {
        if( !canExecuteAction( pBLPolyLineDeleteDBAction ) )
            return false;
        if( pBLPolyLineDeleteDBAction.getID() < 1 ) return false;
        if( !_oSQLiteDBController.beginTransaction() ) return false;
        if( !_oSQLiteDBController.executeNoQuery( DXFFlagAppender.append( new StringBuilder("DELETE FROM ") ,
                        DBLPolyLine.Database.TABLE,
                        " WHERE iBLPolyLineID = ?" ).toString() ,
                new Object [] { pBLPolyLineDeleteDBAction.getID() } ) ) {
            _oSQLiteDBController.rollbackTransaction();
            return false;
        }
        BLPLVertexDBController oBLPLVertexDBController = new BLPLVertexDBController(_oSQLiteDBController);
        // Vertices are deleted by polyline ID in the same transaction, so a failure here also
        // restores the deleted polyline row.
        if( !oBLPLVertexDBController.delete( new BLPLVertexDeleteDBAction().setBLPolyLineID( pBLPolyLineDeleteDBAction.getID() ) ) ) {
            _oSQLiteDBController.rollbackTransaction();
            return false;
        }
        _oSQLiteDBController.commitTransaction();
        return true;
    }

    /**
     * Stores the new imported-from ordinal together with the current updating time, and returns
     * false for a refused action or an ID below 1.
     */
    public boolean editImportedFrom(BLPolyLineEditImportedFromDBAction pBLPolyLineEditImportedFromDBAction) {
        if( !canExecuteAction( pBLPolyLineEditImportedFromDBAction ) )
            return false;
        if( pBLPolyLineEditImportedFromDBAction.getID() < 1 ) return false;
        return _oSQLiteDBController.executeNoQuery( DXFFlagAppender.append( new StringBuilder("UPDATE ") ,
                        DBLPolyLine.Database.TABLE,
                        " SET eBLPolyLineImportedFrom = ?,  tsBLPolyLineUpdatingTime = ? WHERE iBLPolyLineID = ?" ) ,
                new Object [] { pBLPolyLineEditImportedFromDBAction.getImportedFrom().ordinal(), TimestampUtils.currentTimestamp() ,
                        pBLPolyLineEditImportedFromDBAction.getID() } );
    }
}
