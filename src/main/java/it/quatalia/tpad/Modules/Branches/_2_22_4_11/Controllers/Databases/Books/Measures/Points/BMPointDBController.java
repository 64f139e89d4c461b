/*
 * Inserts one measure point row into tblBMPoints that links a measure to a layer point, first
 * creating that layer point when the action carries a point model but no point ID. The add method
 * checks the action and may open a transaction on the shared _oSQLiteDBController. It then creates
 * the point through BLPointDBHelper with the layer and layer-point controllers, inserts the link
 * row and reads back its generated ID. A transaction is opened only on the point-creating path and
 * only when none is active, so both inserts commit or roll back together while an outer
 * transaction is left to its caller.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Measures.Points;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Measures.Points.BMPointAddDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Measures.Points.BMPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;

public class BMPointDBController extends ABookizedDBController
{

    /**
     * Returns null at any rejected or failed step; on success returns the action's model with the
     * generated ID and insert time set.
     */
    @Nullable
    public BMPointModel add ( BMPointAddDBAction addDBAction )
    {
        final boolean allowed = canExecuteAction( addDBAction );
        if ( allowed == false )
        {
            return null;
        }

        /* check BMeasure ID */
        int bMeasureID = addDBAction.getBMeasureID();
        // IDs below 1 are treated as unset, so a zero or negative measure ID rejects the action
        // before anything is written.
        if ( bMeasureID < 1 )
        {
            return null;
        }

        /* check layer point */
        int layerID = addDBAction.getBLPointID();
        boolean ownTransaction = false;
        // A layer point ID below 1 means the point does not exist yet and must be created from the
        // model the action carries.
        if ( layerID < 1 )
        {
            BLPointModel layer = addDBAction.getBLPoint();
            if ( layer == null )
            {
                return null;
            }

            /* check transaction */
            boolean alreadyTransaction = _oSQLiteDBController.inTransaction();
            // Only a transaction opened here is committed or rolled back here; when the caller
            // already holds one, ownTransaction stays false and no rollback is done in this
            // method.
            if ( alreadyTransaction == false )
            {
                final boolean transaction = _oSQLiteDBController.beginTransaction();
                if ( transaction == false )
                {
                    return null;
                }
                ownTransaction = true;
            }

            /* set type */
            layer.setType( PointTpgModel.EType.MEASURING );

            /* add point to layers */
            final BLPointModel pointModel = BLPointDBHelper.add
            (
                getDBController( BLayerDBController.class ),
                getDBController( BLPointDBController.class ),
                layer
            );
            if ( pointModel == null || pointModel.getID() < 1 )
            {
                if ( alreadyTransaction == false )
                {
                    _oSQLiteDBController.rollbackTransaction();
                }
                return null;
            }
            // The insert below reads getBLPointID() again rather than the layerID read earlier, so
            // it sees the action as updated here.
            addDBAction.setBLPoint( pointModel );
        }

        // One timestamp serves both the stored column, as a long, and the returned model, so the
        // two match.
        final TimeStamp currentTS = TimeStamp.getCurrent();
        final String sql = 
            "INSERT INTO tblBMPoints" +
            "(" +
                " iBMPointBLPointID" +
                ", iBMPointBMeasureID" +
                ", tsBMInsertingTime" +
            " ) VALUES ( ?,?,?)";

        final Object[] bindings = new Object[]{
          addDBAction.getBLPointID(),
          bMeasureID,
          currentTS.toLong()
        };
        final boolean inserted = _oSQLiteDBController.executeNoQuery
        (
          sql,
          bindings
        );
        if ( inserted == false )
        {
            if ( ownTransaction )
            {
                _oSQLiteDBController.rollbackTransaction();
            }
            return null;
        }

        /* get last inserted ID */
        final int lastInsertedID = getLastInsertedID
        (
          "tblBMPoints",
          "iBMPointID"
        );
        if ( lastInsertedID < 1 )
        {
            if ( ownTransaction )
            {
                _oSQLiteDBController.rollbackTransaction();
            }
            return null;
        }

        final BMPointModel bMPointModel = addDBAction.asModel();
        bMPointModel.setID( lastInsertedID );
        bMPointModel.setInsertingTime( currentTS );
        // The commit comes only after the ID is read back, so a failed ID lookup can still roll
        // back the new point and the link row.
        if ( ownTransaction )
        {
            _oSQLiteDBController.commitTransaction();
        }
        return bMPointModel;
    }

    public BMPointDBController ( BookModel book )
    {
        super ( book );
    }
}
