/*
 * Inserts one row in tblBMPoints linking a measure to a layer point. When the action holds no
 * saved layer point, add first creates one through BLPointDBHelper, using the layer and layer
 * point controllers, and marks it as a measuring point, so both rows are written together. Only
 * that path may open a transaction, and only when none is open; bOwnTransaction then drives
 * rollback and commit for the rest of the method.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Measures.Points;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Measures.Points.BMPointAddDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Measures.Points.BMPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

public class BMPointDBController extends ABookizedDBController
{
    /**
     * Instantiates a new measure point db controller.
     *
     * @param book the book
     */
    public BMPointDBController(BookModel book)
    { super(book); }
    /**
     * Add bm point model.
     *
     * @param action the action
     * @return the bm point model
     */
    @Nullable
    public BMPointModel add(BMPointAddDBAction action)
    {
        if( !canExecuteAction(action) )
            return null;
        // Stays false when the layer point already exists or a caller's transaction was open, so
        // in those cases no commit or rollback happens here.
        boolean bOwnTransaction = false;
        // A measure ID below 1 means the measure is not saved yet, so there is nothing to link the
        // point to.
        if( action.getBMeasureID() < 1 )
            return null;
        //Se occore inserisce punto.
        else if( action.getBLPointID() < 1 )
        {
            // Reached only when the layer point has no ID; without a model to create from, the
            // call ends.
            BLPointModel mBLPoint = action.getBLPoint();
            if( mBLPoint == null )
                return null;
            boolean transitionDone = _oSQLiteDBController.inTransaction();
            if( !transitionDone && !_oSQLiteDBController.beginTransaction() )
                return null;
            // This changes the type on the caller's model before it is saved.
            mBLPoint.setType( PointTpgModel.EType.MEASURING );
            BLPointModel mNewBLPoint = BLPointDBHelper.add(
                    getDBController(BLayerDBController.class),
                    getDBController(BLPointDBController.class),
                    mBLPoint);
            if( mNewBLPoint == null || mNewBLPoint.getID() < 1 )
            {
                if( !transitionDone )
                    _oSQLiteDBController.rollbackTransaction();
                return null;
            }
            // The action holds the saved layer point before the insert below reads getBLPointID().
            action.setBLPoint( mNewBLPoint );
            // A transaction opened here is committed only after the BMPoint row below is written.
            bOwnTransaction = !transitionDone;
        }
        //Inserimento BMPoint
        TimeStamp tsInsertingTime = TimeStamp.getCurrent();
        // On failure, only a transaction opened here is rolled back. Any other open transaction is left to its owner.
        if( !_oSQLiteDBController.executeNoQuery(
                "INSERT INTO tblBMPoints( iBMPointBLPointID, iBMPointBMeasureID, tsBMInsertingTime ) VALUES ( ?,?,?)",
                new Object[]{
                        action.getBLPointID(),
                        action.getBMeasureID(),
                        tsInsertingTime.toLong() }) )
        {
            if( bOwnTransaction )
                _oSQLiteDBController.rollbackTransaction();
            return null;
        }
        int iBMPointID = getLastInsertedID( "tblBMPoints", "iBMPointID" );
        // An ID below 1 is handled like a failed insert.
        if( iBMPointID < 1 )
        {
            if( bOwnTransaction )
                _oSQLiteDBController.rollbackTransaction();
            return null;
        }
        if( bOwnTransaction )
            _oSQLiteDBController.commitTransaction();
        //Creazione modello
        BMPointModel mBMPoint = action.asModel();
        // The returned model is built from the action and given the new row ID and this call's
        // insert time.
        mBMPoint.setID( iBMPointID );
        mBMPoint.setInsertingTime( tsInsertingTime );
        return mBMPoint;
    }
}
