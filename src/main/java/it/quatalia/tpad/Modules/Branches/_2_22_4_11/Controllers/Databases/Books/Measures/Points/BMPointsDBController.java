/*
 * Reads the measure points of one measure from tblBMPoints, optionally paged and optionally with
 * each row's layer point loaded. The get method builds the SELECT and runs it through the shared
 * _oSQLiteDBController, then turns each cursor row into a BMPointModel. When the action asks for
 * BL_POINT, it also runs one extra lookup per row through BLPointDBController.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Measures.Points;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Measures.Points.BMPointsGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.Measures.Points.DBMPoint;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Measures.Points.BMPointModel;

import java.util.ArrayList;

public class BMPointsDBController extends ABookizedDBController
{

    public BMPointsDBController ( BookModel book )
    {
        super ( book );
    }


    /**
     * Returns null when the action is rejected, the measure ID is below 1 or the query yields no
     * cursor; a measure with no rows gives an empty array.
     */
    @Nullable
    public BMPointModel[] get ( BMPointsGetDBAction getDBAction )
    {
        final boolean allowed = canExecuteAction ( getDBAction );
        if ( allowed == false )
        {
            return null;
        }

        /* check ID */
        final int bMeasureID = getDBAction.getBMeasureID();
        if ( bMeasureID < 1 )
        {
            return null;
        }

        StringBuilder queryBuilder = new StringBuilder ();
        final ArrayList < String > bindings = new ArrayList <> ();
        queryBuilder.append( "SELECT * FROM tblBMPoints WHERE iBMPointBMeasureID = ? " );
        // The measure ID is bound as a string because this executeQuery call takes a String array.
        bindings.add( StringUtils.parseToNotNullable( bMeasureID ) );

        /* check pagination */
        if ( getDBAction.getRowsPerPage () > 0 )
        {

            //TODO .. use paginator
            final String pagination = "LIMIT "
            + getDBAction.getRowsPerPage() + " "
            + "OFFSET "
            + getDBAction.getOffset() + " ";
            // Paging values are concatenated into the SQL rather than bound; with 20 rows per page
            // and an offset of 40 the query ends in LIMIT 20 OFFSET 40, while 0 or fewer rows per
            // page leaves the result unlimited.
            queryBuilder.append( pagination );
        }

        final String[] bdgs = bindings.toArray ( new String[ 0 ] );

        final SmartCursor cursor = _oSQLiteDBController.executeQuery
        (
          queryBuilder.toString(),
          bdgs
        );

        if ( cursor == null )
        {
            return null;
        }

        final ArrayList < BMPointModel > bMeasures = new ArrayList <> ();
        // The point controller is fetched once before the loop and stays null unless BL_POINT is
        // requested, which switches off the per-row point lookup.
        final BLPointDBController pointDBController = getDBAction.getInclude() == DBMPoint.Database.EInclude.BL_POINT ?
          getDBController ( BLPointDBController.class ) :
          null
        ;

        while ( cursor.moveToNext() )
        {
            final BMPointModel bMeasureModel = new BMPointModel();
            final boolean loaded = bMeasureModel.loadFrom ( cursor );
            // Rows that fail to load are dropped, so the returned array can be shorter than the
            // number of rows the query matched.
            if ( loaded == false )
            {
                continue;
            }

            /* check point */
            if ( pointDBController != null )
            {
                final BLPointModel pointModel = pointDBController.get
                (
                  new BLPointGetDBAction().setID ( bMeasureModel.getBLPointID() )
                );
                // The lookup result is stored on the model without a check, one extra query per
                // row.
                bMeasureModel.setBLPoint ( pointModel );
            }


            /* add to list */
            bMeasures.add( bMeasureModel );
        }

        cursor.close();

        return bMeasures.toArray( new BMPointModel[ 0 ] );
    }

}
