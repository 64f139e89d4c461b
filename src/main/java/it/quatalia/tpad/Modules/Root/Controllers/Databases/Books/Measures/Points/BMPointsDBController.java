/*
 * Reads the points of one measure from tblBMPoints, optionally paged, and can fill in each point's
 * layer point with one lookup per row through BLPointDBController. A measure ID below 1 ends the
 * call with null before any query runs. Rows that fail to load are skipped, and the cursor is
 * closed after the last row.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Measures.Points;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointGetDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Measures.Points.BMPointsGetDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Defines.Books.Measures.Points.DBMPoint;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Measures.Points.BMPointModel;

import java.util.ArrayList;
import java.util.List;

public class BMPointsDBController extends ABookizedDBController
{
    /**
     * Instantiates a new measure points db controller.
     *
     * @param book the book
     */
    public BMPointsDBController(BookModel book)
    { super(book); }
    /**
     * Get bm point models of a measure.
     *
     * @param action the action
     * @return the bm point models
     */
    @Nullable
    public BMPointModel[] get(BMPointsGetDBAction action)
    {
        if( !canExecuteAction(action) )
            return null;
        else if( action.getBMeasureID() < 1 )
            return null;
        //Query
        StringBuilder sSql = new StringBuilder();
        // The measure ID is bound as the single string parameter for the placeholder, not joined
        // into the SQL text.
        sSql.append( "SELECT * FROM tblBMPoints " +
                    "WHERE iBMPointBMeasureID = ? " );
        // A page size of 0 or less returns all points of the measure; e.g. 10 gives "LIMIT 10
        // OFFSET n", with n from getOffset().
        if( action.getRowsPerPage() > 0 )
            sSql.append( "LIMIT "+action.getRowsPerPage()+" OFFSET "+action.getOffset()+" ");
        SmartCursor oCursor = _oSQLiteDBController.executeQuery(
                sSql.toString(),
                new String[]{
                        StringUtils.parseToNotNullable(Integer.valueOf(action.getBMeasureID())) });
        if( oCursor == null )
            return null;
        List<BMPointModel> oBMPoints = new ArrayList<>();
        BLPointDBController bPoints = null;
        // Any other include value leaves bPoints null, and no layer point lookups are made.
        if( action.getInclude() == DBMPoint.Database.EInclude.BL_POINT )
            bPoints = getDBController(BLPointDBController.class);
        while( oCursor.moveToNext() )
        {
            BMPointModel mBMPoint = new BMPointModel();
            if( !mBMPoint.loadFrom(oCursor) )
                continue;
            if( bPoints!=null )
                mBMPoint.setBLPoint( bPoints.get(
                        new BLPointGetDBAction().setID( mBMPoint.getBLPointID() ) ));
            oBMPoints.add( mBMPoint );
        }
        oCursor.close();
        return oBMPoints.toArray( new BMPointModel[0] );
    }
}
