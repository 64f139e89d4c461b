/*
 * Saves a new measure and its points as one unit of work. add checks the action, inserts the
 * measure row, then passes each unsaved point to BMPointDBController.add, which may also create
 * the layer point behind it. A transaction is begun only when none is open, and only then does
 * this method roll back on failure or commit at the end; otherwise the caller's transaction
 * decides. The caller's point objects are changed only after every insert has succeeded.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Measures;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Measures.BMeasureAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Measures.Points.BMPointAddDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Measures.Points.BMPointDBController;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Measures.Points.BMPointModel;

public class BMeasureDBController extends ABookizedDBController
{
    /**
     * Instantiates a new measure db controller.
     *
     * @param book the book
     */
    public BMeasureDBController(BookModel book)
    { super(book); }
    /**
     * Add measure model.
     *
     * @param action the action
     * @return the measure model
     */
    @Nullable
    public BMeasureModel add(BMeasureAddDBAction action)
    {
        if( !canExecuteAction(action) )
            return null;
        // Rejects an unknown type or an empty point list. After that, every type other than
        // DISTANCE must be closed, so an open DISTANCE measure passes while any other open measure
        // returns null.
        if( action.getType() == BMeasureModel.EType.UNKNOWN || action.getPointsSize() < 1 )
            return null;
        else if( action.getType() != BMeasureModel.EType.DISTANCE && !action.isClosed() )
            return null;
        // True when a caller already opened a transaction; every failure path below then just
        // returns null and leaves rollback to that caller.
        boolean transitionDone = _oSQLiteDBController.inTransaction();
        if( !transitionDone && !_oSQLiteDBController.beginTransaction() )
            return null;
        //Inserimento misurazione.
        TimeStamp tsInsertingTime = TimeStamp.getCurrent();
        // The type is stored by its ordinal, so reordering EType changes the meaning of rows
        // already saved.
        if( !_oSQLiteDBController.executeNoQuery(
                "INSERT INTO tblBMeasures( eBMeasureType, dBMeasureValue, tsBMeasureInsertingTime ) VALUES ( ?, ?, ? )",
                new Object[]{ action.getType().ordinal(), DoubleUtils.parseToNotNullable(action.calcValue()), tsInsertingTime.toLong() }) )
        {
            if( !transitionDone )
                _oSQLiteDBController.rollbackTransaction();
            return null;
        }
        // The new ID is read back from the table, and a value below 1 is treated as a failed
        // insert.
        int nBMeasureID = getLastInsertedID( "tblBMeasures", "nBMeasureID" );
        if( nBMeasureID < 1 )
        {
            if( !transitionDone )
                _oSQLiteDBController.rollbackTransaction();
            return null;
        }
        // The returned model takes its ID and insert time from this call, and it is passed to each
        // point insert so the points are linked to this measure.
        BMeasureModel mMeasure = action.asModel();
        mMeasure.setID( nBMeasureID );
        mMeasure.setInsertingTime( tsInsertingTime );
        BMPointDBController bmPoints = getDBController(BMPointDBController.class);
        List<BMPointModel> aBMPoints = new ArrayList<>();
        List<BMPointModel> aNewBMPoints = new ArrayList<>();
        //Inserimento punti misurazione
        for( BMPointModel mBMPoint: action.getPoints() )
        {
            // Null entries and points that already have an ID are skipped, so only unsaved points
            // get rows; e.g. with points [new, ID 7, new], two rows are added.
            if( mBMPoint == null || mBMPoint.getID() > 0 )
                continue;
            BMPointModel mNewBMPoint = bmPoints.add( new BMPointAddDBAction()
                    .setBLPoint( mBMPoint.getBLPoint() )
                    .setBMeasure( mMeasure ) );
            if( mNewBMPoint == null || mNewBMPoint.getID() < 1 )
            {
                if( !transitionDone )
                    _oSQLiteDBController.rollbackTransaction();
                return null;
            }
            // The two lists stay index-aligned: entry i of aBMPoints is the caller's point and
            // entry i of aNewBMPoints is its saved copy.
            aBMPoints.add( mBMPoint );
            aNewBMPoints.add( mNewBMPoint );
        }
        // Once every point is saved, the new ID and the measure's timestamps are written back
        // onto the caller's point objects.
        for( int i = 0; i < aBMPoints.size(); i++ )
        {
            BMPointModel mBMPoint = aBMPoints.get( i );
            mBMPoint.setID( aNewBMPoints.get( i ).getID() );
            mBMPoint.setInsertingTime( mMeasure.getInsertingTime() );
            mBMPoint.setUpdatingTime( mMeasure.getUpdatingTime() );
        }
        if( !transitionDone )
            _oSQLiteDBController.commitTransaction();
        return mMeasure;
    }
}
