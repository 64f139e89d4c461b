/*
 * Reads measures from tblBMeasures, optionally paged, and can attach each measure's points through
 * BMPointsDBController, which in turn can attach the layer point behind each measure point. The
 * action's include value picks the depth: no points, points only, or points with their layer
 * points. Rows that fail to load are dropped, and the cursor is closed once all rows are read.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Measures;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Measures.BMeasuresGetDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Measures.Points.BMPointsGetDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Measures.Points.BMPointsDBController;
import it.quatalia.tpad.Modules.Root.Defines.Books.Measures.DBMeasure;
import it.quatalia.tpad.Modules.Root.Defines.Books.Measures.Points.DBMPoint;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Measures.Points.BMPointModel;

import java.util.ArrayList;
import java.util.List;

public class BMeasuresDBController extends ABookizedDBController
{
    /**
     * Instantiates a new measures db controller.
     *
     * @param book the book
     */
    public BMeasuresDBController(BookModel book)
    { super(book); }

    /**
     * Get all measure models.
     *
     * @return the measure models [ ].
     */
    @Nullable
    public BMeasureModel[] get()
    {
        // A page size of 0 turns off the LIMIT clause below, so this returns every stored measure.
        BMeasuresGetDBAction action = new BMeasuresGetDBAction();
        action.setRowsPerPage(0);
        action.setPageNumber(1);
        return get( action );
    }
    /**
     * Get measure models.
     *
     * @param action the action
     * @return the measure models [ ].
     */
    @Nullable
    public BMeasureModel[] get(BMeasuresGetDBAction action)
    {
        if( !canExecuteAction(action) )
            return null;
        //Query
        StringBuilder sSql = new StringBuilder();
        sSql.append( "SELECT * FROM tblBMeasures " );
        // Paging applies only for a positive page size; e.g. 20 rows per page gives "LIMIT 20
        // OFFSET n", with n from getOffset().
        if( action.getRowsPerPage() > 0 )
            sSql.append( "LIMIT "+action.getRowsPerPage()+" OFFSET "+action.getOffset()+" ");
        SmartCursor oCursor = _oSQLiteDBController.executeQuery( sSql.toString() );
        if( oCursor == null )
            return null;
        List<BMeasureModel> oBMeasures = new ArrayList<>();
        // Stays null unless points are requested, so the loop then issues no point queries.
        BMPointsDBController bPoints = null;
        if( action.getInclude() == DBMeasure.Database.EInclude.BM_POINT || action.getInclude() == DBMeasure.Database.EInclude.BM_POINT__BL_POINT )
            bPoints = getDBController(BMPointsDBController.class);
        while( oCursor.moveToNext())
        {
            BMeasureModel mBMeasure = new BMeasureModel();
            if( !mBMeasure.loadFrom(oCursor) )
                continue;
            if( bPoints!=null )
            {
                // One extra query per measure, unpaged and filtered by the measure's ID; the layer
                // point include is passed on only for the deeper level.
                BMPointsGetDBAction pointsGetDBAction = new BMPointsGetDBAction()
                        .setBMeasureID( mBMeasure.getID() )
                        .setPageNumber(1)
                        .setRowsPerPage( 0 );
                if( action.getInclude() == DBMeasure.Database.EInclude.BM_POINT__BL_POINT )
                    pointsGetDBAction.setInclude( DBMPoint.Database.EInclude.BL_POINT );
                BMPointModel[] aPoints = bPoints.get( pointsGetDBAction );
                // If the point query returns null, the measure itself is left out of the result
                // rather than returned without points.
                if( aPoints == null )
                    continue;
                for( BMPointModel mPoint : aPoints )
                {
                    // Null or unsaved points are not attached to the measure.
                    if( mPoint == null|| mPoint.getID() < 1 )
                        continue;
                    mBMeasure.addPoint( mPoint );
                }
            }
            oBMeasures.add( mBMeasure );
        }
        oCursor.close();
        return oBMeasures.toArray( new BMeasureModel[0] );
    }
}
