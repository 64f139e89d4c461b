/*
 * Creates, edits, reads and deletes rows of tblBLayers. add holds the class-wide LOCK while it
 * checks that the name is unused, inserts, and reads back the new ID, and it records a duplicate
 * name in _eStatus. delete removes the layer row and then, through BLPointsDBController and
 * BLCirclesDBController on the same SQLiteDBController, its points and circles, inside one
 * transaction that is rolled back on any failure. The edit methods rewrite either all editable
 * columns or a single flag, each stamping the updating time. getNextName reads every layer through
 * BLayersDBController to pick the lowest unused "Layer N" number.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers;

import android.database.Cursor;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.BLayerAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.BLayerDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.BLayerEditDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.BLayerEditIsActiveDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.BLayerEditIsLockedDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.BLayerEditIsVisibleDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.BLayerGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.BLayerGetUsingNameDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Circles.BLCirclesDeleteUsingBLayerIDDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointsDeleteUsingBLayerIDDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Circles.BLCirclesDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Points.BLPointsDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

import java.util.HashSet;

import unnamed.ErrorTextFormatter;
import unnamed.TimestampUtils;

public class BLayerDBController extends ADBController
{



    /**
     * Lock object on adding
     */
    public static final Object LOCK = new Object();


    /**
     * Main constructor
     */
    public BLayerDBController(SQLiteDBController oSQLiteDBController) {
        super(oSQLiteDBController);
    }



    @Nullable public BLayerModel add(BLayerAddDBAction oAction) {
        // The status is reset first, so a caller reading it after a null result sees
        // ROW_ALREADY_EXISTS only for a name clash; every other failure leaves UNKNOWN.
        _eStatus = EStatus.UNKNOWN;
        if( !canExecuteAction(oAction) ) return null;
        if( StringUtils.isNullOrEmptyOrWhiteSpace( oAction.getName() ) ) return null;

        /*
         Checking non-unique values and add the values under a lock
         to prevent doubles on multithreading.
         */
        synchronized ( LOCK ) {
            // LOCK is static, so every BLayerDBController in the process serializes this name
            // check and insert. Code that writes tblBLayers without synchronizing on LOCK is not
            // held back by it.
            BLayerGetUsingNameDBAction oLayerGetAction = new BLayerGetUsingNameDBAction();
            oLayerGetAction.setName( oAction.getName() );
            /*
            - Check if the name is already present in the table.
             */
            if( getUsingName( oLayerGetAction ) != null )
            {
                // A layer with exactly this name already exists; no row is inserted.
                _eStatus = EStatus.ROW_ALREADY_EXISTS;
                return null;
            }
            /*
            - Add the layer with its unique name to the table.
             */
            TimeStamp oInsertTimestamp = TimeStamp.getCurrent();
            // The inserting time is the current clock time, and the flags and color index are
            // written exactly as the action holds them.
            if( !_oSQLiteDBController.executeNoQuery(
                    "INSERT INTO tblBLayers( sBLayerName,bBLayerIsVisible, bBLayerIsLocked, bBLayerIsActive, nBLayerColorIndex, tsBLayerInsertingTime ) VALUES ( ?,?, ?, ?, ?, ? )"
                    , new Object[]{
                            oAction.getName()
                            ,oAction.getIsVisible()
                            ,oAction.getIsLocked()
                            ,oAction.getIsActive()
                            ,oAction.getColorIndex()
                            ,oInsertTimestamp.toLong() } ) ) return null;

            /*
            - Get the row identifier
             */
            int iCollectionID = getLastInsertedID("tblBLayers","iBLayerID");
            // The generated ID is read while LOCK is still held, so another add through this class
            // cannot insert a row in between.
            if( iCollectionID < 1 ) return null;

            /*
            - Set the ID to the new added model and returns to the caller
             */
            BLayerModel oResult = oAction.asModel();
            // The returned model is built from the action plus the new ID; it is not read back
            // from the table.
            oResult.setID( iCollectionID );
            return oResult;
        }
    }





    public boolean delete(BLayerDeleteDBAction oAction) {
        if( !canExecuteAction(oAction) ) return false;
        // IDs below 1 return false before any transaction is opened.
        if( oAction.getID() < 1 ) return false;

        /*
         - Start a transaction
         */
        if( !_oSQLiteDBController.beginTransaction() ) return false;

        /*
         - delete all points for this layer.
         */
        BLPointsDBController oPoints = new BLPointsDBController(_oSQLiteDBController);
        // Both child controllers receive the same SQLiteDBController that began the transaction,
        // on which the commit and rollback below are called.
        BLPointsDeleteUsingBLayerIDDBAction oPointsAction = new BLPointsDeleteUsingBLayerIDDBAction();
        oPointsAction.setBLayerID(oAction.getID());

        /*
         - delete all circles for this layer.
         */
        BLCirclesDBController oCircles = new BLCirclesDBController(_oSQLiteDBController);
        BLCirclesDeleteUsingBLayerIDDBAction oCirclesAction = new BLCirclesDeleteUsingBLayerIDDBAction();
        oCirclesAction.setBLayerID(oAction.getID());

        /*
         - Delete the layer
         */
        if( ! _oSQLiteDBController.executeNoQuery("DELETE FROM tblBLayers WHERE iBLayerID = ?",new Object[]{oAction.getID()} )
                || !oPoints.deleteUsingBLayerID(oPointsAction)
                || !oCircles.deleteUsingBLayerID(oCirclesAction)     ) {
            // The layer row is deleted first, then points, then circles; because of short-circuit
            // evaluation, the first false skips the remaining deletes and rolls everything back.
            _oSQLiteDBController.rollbackTransaction();
            return false;
        } else {
            // Commit happens only when all three deletes reported success.
            _oSQLiteDBController.commitTransaction();
            return true;
        }
    }



    public boolean edit(BLayerEditDBAction oAction ) {
        if( !canExecuteAction(oAction) ) return false;
        if( oAction.getID() < 1 ) return false;

        // Every editable column is overwritten from the action, so the caller must fill name,
        // color and all three flags, not just the changed one.
        return _oSQLiteDBController.executeNoQuery(
                 "UPDATE tblBLayers SET sBLayerName = ?,  nBLayerColorIndex = ?,  bBLayerIsActive = ?,  bBLayerIsLocked = ?,  bBLayerIsVisible = ?,  tsBLayerUpdatingTime = ? WHERE iBLayerID = ?"
                , new Object[]{
                        oAction.getName()
                        ,oAction.getColorIndex()
                        ,oAction.getIsActive()
                        ,oAction.getIsLocked()
                        ,oAction.getIsVisible()
                        ,TimestampUtils.currentTimestamp()
                        ,oAction.getID()
                }
        );
    }



    public boolean editIsActive(BLayerEditIsActiveDBAction oAction ) {
        if( !canExecuteAction(oAction) ) return false;
        if( oAction.getID() < 1 ) return false;

        // Only this row changes; other layers keep their bBLayerIsActive values.
        return _oSQLiteDBController.executeNoQuery(
                "UPDATE tblBLayers SET bBLayerIsActive = ?,  tsBLayerUpdatingTime = ? WHERE iBLayerID = ?"
                , new Object[]{
                        oAction.getIsActive()
                        ,TimestampUtils.currentTimestamp()
                        ,oAction.getID()
                }
        );
    }




    public boolean editIsLocked(BLayerEditIsLockedDBAction oAction ) {
        if( !canExecuteAction(oAction) ) return false;
        if( oAction.getID() < 1 ) return false;

        // Changes only the locked flag and the updating time of one layer.
        return _oSQLiteDBController.executeNoQuery(
                "UPDATE tblBLayers SET bBLayerIsLocked = ?,  tsBLayerUpdatingTime = ? WHERE iBLayerID = ?"
                , new Object[]{
                        oAction.getIsLocked()
                        ,TimestampUtils.currentTimestamp()
                        ,oAction.getID()
                }
        );
    }




    public boolean editIsVisible(BLayerEditIsVisibleDBAction oAction ) {
        if( !canExecuteAction(oAction) ) return false;
        if( oAction.getID() < 1 ) return false;

        // Changes only the visible flag and the updating time of one layer.
        return _oSQLiteDBController.executeNoQuery(
                "UPDATE tblBLayers SET bBLayerIsVisible = ?,  tsBLayerUpdatingTime = ? WHERE iBLayerID = ?"
                , new Object[]{
                        oAction.getIsVisible()
                        ,TimestampUtils.currentTimestamp()
                        ,oAction.getID()
                }
        );
    }


    @Nullable public BLayerModel get(BLayerGetDBAction oAction ) {
        if( !canExecuteAction(oAction) ) return null;
        // IDs below 1 return null without a query.
        if( oAction.getID() < 1 ) return null;

        Cursor oRS = _oSQLiteDBController.executeQuery(
                "SELECT * FROM tblBLayers WHERE iBLayerID = ? LIMIT 1"
                , new String[]{ StringUtils.parseToNotNullable(oAction.getID()) }
        );

        BLayerModel result = null;
        if( oRS != null && oRS.moveToFirst() ) {
            BLayerModel oNew = new BLayerModel();
            // A row that loadFrom rejects yields null; the cursor is still closed below, and
            // exceptions from close are swallowed.
            if(oNew.loadFrom(oRS))result = oNew;
        }
        if( oRS != null ) try{ oRS.close(); }catch (Exception e){}

        return result;
    }



    @Nullable public BLayerModel getActive() {
        if( !canExecuteAction() ) return null;

        // Matches the first row whose active flag equals "1". With no ORDER BY, the query does not
        // decide which layer is returned when several are active.
        Cursor oRS = _oSQLiteDBController.executeQuery(
                "SELECT * FROM tblBLayers WHERE bBLayerIsActive = ? LIMIT 1"
                , new String[]{ "1" }
        );

        BLayerModel result = null;
        if( oRS != null && oRS.moveToFirst() ) {
            BLayerModel oNew = new BLayerModel();
            if(oNew.loadFrom(oRS))result = oNew;
        }
        if( oRS != null ) try{ oRS.close(); }catch (Exception e){}

        return result;
    }



    /**
     * Builds the default name for a new layer from the lowest positive number not yet used by a
     * "Layer N" name. Example: existing "Layer 1" and "Layer 3" give 2; "Layer 1" and "Layer 2"
     * give 3; no numeric names give 1.
     */
    public String getNextName () {
        BLayersDBController oLayersController = new BLayersDBController(_oSQLiteDBController);
        BLayerModel[] oLayers = oLayersController.get();
        int iLastMaxIndex = -1;
        int iNewIndex = -1;
        HashSet<Integer> oIndexes = null;
        if( oLayers != null ) {
            oIndexes = new HashSet<>();
            Integer iCurrent;
            for (BLayerModel oLayer : oLayers) {
                if(oLayer != null && !StringUtils.isNullOrEmpty(oLayer.getName())) {
                    // The name is lowercased, "layer" is removed and the rest trimmed, so "Layer
                    // 3" becomes "3"; names that do not parse, such as "Roads", are ignored.
                    if((iCurrent = IntegerUtils.parse( oLayer.getName().toLowerCase().replace("layer","").trim()) ) != null ) {
                        if( iLastMaxIndex < iCurrent ) iLastMaxIndex = iCurrent;
                        oIndexes.add(iCurrent);
                    }
                }
            }
        }

        /*
         - Looking if there is a free index.
         */
        if( iLastMaxIndex  > 0 ) {
            // Scans 1 to the highest number for the first gap. oIndexes is never null here because
            // the maximum exceeds 0 only after layers were read.
            for(int ii = 1; ii<=iLastMaxIndex; ii++ ) {
                if( !oIndexes.contains(ii) ) {
                    iNewIndex = ii;
                    break;
                }
            }
        }

        /*
         - If the index has not been assigned, take it as MaxIndex + 1.
         */
        if( iNewIndex < 0 ) {
            // No gap was found, so the next number after the maximum is used; with no numeric
            // names this gives 0.
            iNewIndex = iLastMaxIndex + 1;
        }

        /*
         - Returns the new name as string.
         */
        if( iNewIndex < 1 ) iNewIndex = 1;
        // The clamp above turns 0, from no numeric names or only "Layer 0", into 1 before "Layer "
        // and the index are passed to ErrorTextFormatter.format.
        return ErrorTextFormatter.format("Layer ", iNewIndex);
    }



    @Nullable public BLayerModel getUsingName(BLayerGetUsingNameDBAction oAction ) {
        if( !canExecuteAction(oAction) ) return null;
        // Null or empty names return null without a query.
        if( StringUtils.isNullOrEmpty( oAction.getName() ) ) return null;

        // Matches the stored name by equality and returns the first row found.
        Cursor oRS = _oSQLiteDBController.executeQuery(
                "SELECT * FROM tblBLayers WHERE sBLayerName = ? LIMIT 1"
                , new String[]{ StringUtils.parseToNotNullable(oAction.getName()) }
        );

        BLayerModel result = null;
        if( oRS != null && oRS.moveToFirst() ) {
            BLayerModel oNew = new BLayerModel();
            if(oNew.loadFrom(oRS))result = oNew;
        }
        if( oRS != null ) try{ oRS.close(); }catch (Exception e){}

        return result;
    }

}
