/*
 * Writes single polylines of one book's layers, keeping each polyline row together with its vertex
 * rows. add and delete open a transaction on the shared SQLite controller and pass the vertex work
 * to the vertex controller obtained from the base class. They roll back at the first failed step
 * and commit only after every step succeeds. editImportedFrom is a single UPDATE that also stamps
 * the updating time. Each method returns null or false when the action is refused.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.PolyLines;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.PolyLines.BLPolyLineAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.PolyLines.BLPolyLineDeleteDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.PolyLines.BLPolyLineEditImportedFromDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.PolyLines.Vertexs.BLPLVertexAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.PolyLines.Vertexs.BLPLVertexDeleteDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.PolyLines.Vertexs.BLPLVertexDBController;
import it.quatalia.tpad.Modules.Root.Defines.Books.Layers.PolyLines.DBLPolyLine;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.PolyLines.BLPolyLineModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.PolyLines.Vertexs.BLPLVertexModel;

import unnamed.DXFFlagAppender;
import unnamed.TimestampUtils;

public class BLPolyLineDBController extends ABookizedDBController
{
    public BLPolyLineDBController( BookModel oBook  )
    {
        super ( oBook );
    }

    /** Adds a polyline together with its vertexs, in a single transaction.
     */
    @Nullable
    public BLPolyLineModel add( BLPolyLineAddDBAction oAction )
    {
        if ( !canExecuteAction( oAction ) )
            return null;
        // A polyline with no vertexs is rejected before any transaction opens. The stored vertex
        // count is this size, taken before null or already saved vertexs are skipped below.
        int iVertexsNumber = oAction.getVertexsSize ();
        if ( iVertexsNumber < 1 )
            return null;
        if ( !_oSQLiteDBController.beginTransaction()  )
            return null;
        // One timestamp is taken so that the stored row and the returned model carry the same
        // inserting time.
        TimeStamp oCurTime = TimeStamp.getCurrent();
        if ( !_oSQLiteDBController.executeNoQuery(
            DXFFlagAppender.appendSql( new StringBuilder( "INSERT INTO " ),
                DBLPolyLine.Database.TABLE,
                "( iBLPolyLineVertexsNumber,bBLPolyLineIsClosed,iBLPolyLineBLayerID,tsBLPolyLineInsertingTime,eBLPolyLineImportedFrom ) VALUES ( ?,?,?,?,? )" ),
            new Object[]{
                iVertexsNumber,
                oAction.isClosed (),
                oAction.getBLayerID(),
                oCurTime.toLong(),
                oAction.getImportedFrom ().ordinal()
            }
        ) )
        {
            _oSQLiteDBController.rollbackTransaction();
            return null;
        }
        // The new ID is read back after the insert; a value below 1 counts as failure and rolls
        // the insert back.
        final int iPolyLineID = getLastInsertedID (
            DBLPolyLine.Database.TABLE, "iBLPolyLineID"
        );
        if ( iPolyLineID < 1 )
        {
            _oSQLiteDBController.rollbackTransaction();
            return null;
        }
        // The model built from the action gets the new ID before the loop, because each vertex add
        // receives it through setBLPolyLine.
        BLPolyLineModel oPolyLine = oAction.asModel ();
        oPolyLine.setID( iPolyLineID );
        oPolyLine.setInsertingTime( oCurTime );
        // adding vertexs ...
        BLPLVertexDBController oBLPLVertexDBController =
            getDBController( BLPLVertexDBController.class );
        BLPLVertexModel oVertex;
        // Null vertexs and vertexs that already have an ID are skipped, and every other one is
        // added with its X, Y and Z. A null result or an ID below 1 rolls back the transaction
        // opened above and returns null.
        for ( BLPLVertexModel oCurVertex : oAction.getVertexs () )
        {
            if ( null == oCurVertex )
                continue;
            if ( oCurVertex.getID() > 0 )
                continue;
            oVertex = oBLPLVertexDBController.add(
                new BLPLVertexAddDBAction()
                    .setBLPolyLine( oPolyLine )
                    .setX( oCurVertex.getX() )
                    .setY( oCurVertex.getY() )
                    .setZ( oCurVertex.getZ() )
            );
            if ( null != oVertex && oVertex.getID () >= 1 )
                continue;
            _oSQLiteDBController.rollbackTransaction();
            return null;
        }
        _oSQLiteDBController.commitTransaction ();
        return oPolyLine;
    }

    /** Deletes a polyline and its vertexs from the db.
     */
    public boolean delete( BLPolyLineDeleteDBAction oAction )
    {
        if ( !canExecuteAction( oAction ) )
            return false;
        if ( oAction.getID() < 1 )
            return false;
        // The polyline row is deleted first, then its vertexs by polyline ID. If either step fails
        // the transaction is rolled back, so the row deletion is not committed without the vertex
        // deletion.
        if ( !_oSQLiteDBController.beginTransaction() )
            return false;
        // step : db polyline deleting
        if ( !_oSQLiteDBController.executeNoQuery(
                DXFFlagAppender.appendSql(
                    new StringBuilder( "DELETE FROM " ),
                    DBLPolyLine.Database.TABLE,
                    " WHERE iBLPolyLineID = ?"
                ),
                new Object[]{ oAction.getID() }
        ) )
        {
            _oSQLiteDBController.rollbackTransaction();
            return false;
        }
        // step : db vertexs deleting
        BLPLVertexDeleteDBAction oVAction = new BLPLVertexDeleteDBAction()
            .setBLPolyLineID ( oAction.getID() );
        if ( !getDBController( BLPLVertexDBController.class )
            .delete ( oVAction ) )
        {
            _oSQLiteDBController.rollbackTransaction();
            return false;
        }
        _oSQLiteDBController.commitTransaction ();
        return true;
    }

    /** Updates the import source of a polyline.
     */
    public boolean editImportedFrom( BLPolyLineEditImportedFromDBAction oAction )
    {
        if ( !canExecuteAction( oAction ) )
            return false;
        if ( oAction.getID() < 1 )
            return false;
        // Only the import source and the updating time change, and the result of executeNoQuery is
        // returned as is.
        return _oSQLiteDBController.executeNoQuery(
            DXFFlagAppender.appendSql(
                new StringBuilder( "UPDATE " ),
                DBLPolyLine.Database.TABLE,
                " SET eBLPolyLineImportedFrom = ?,  tsBLPolyLineUpdatingTime = ? WHERE iBLPolyLineID = ?"
            ),
            new Object[]{
                oAction.getImportedFrom().ordinal(),
                TimestampUtils.currentTimestamp(),
                oAction.getID()
            }
        );
    }
}
