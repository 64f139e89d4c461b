/*
 * Manages single layers in a book's tblBLayers table: insert under a unique name, delete together
 * with the layer's points and circles, full or single-flag updates, and lookups by ID, by active
 * flag and by name. add calls getUsingName under a static lock before inserting, and delete runs
 * three deletes inside one transaction through sibling controllers obtained from getDBController.
 * getNextName reads all layers through BLayersDBController to pick a free "Layer N" name. Update
 * methods stamp tsBLayerUpdatingTime with the current time, and methods taking an ID return false
 * or null for IDs below 1 without touching the database.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.BLayerAddDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.BLayerDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.BLayerEditDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.BLayerEditIsActiveDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.BLayerEditIsLockedDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.BLayerEditIsVisibleDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.BLayerGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.BLayerGetUsingNameDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Circles.BLCirclesDeleteUsingBLayerIDDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointsDeleteUsingBLayerIDDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Circles.BLCirclesDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Points.BLPointsDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;

import java.util.HashSet;
import java.util.Set;

import unnamed.TimestampUtils;

public class BLayerDBController extends ABookizedDBController {

    /**
     * Static, so every instance of this controller shares it; add holds it from the name check
     * through the insert and ID read, which keeps two adds in this process from both passing the
     * check for the same name.
     */
    public static final Object lock = new Object();

    public BLayerDBController(BookModel oModel) {
        super(oModel);
    }

    @Nullable
    public BLayerModel add(BLayerAddDBAction eAction){
        // Reset on each call so a caller reading the status afterwards sees ROW_ALREADY_EXISTS
        // only for a rejected duplicate; other failures leave UNKNOWN.
        _eStatus = ADBController.EStatus.UNKNOWN;

        // Null, empty or whitespace-only names are refused before the lock is taken.
        if(!canExecuteAction(eAction) || StringUtils.isNullOrEmptyOrWhiteSpace(eAction.getName())){
            return null;
        }
        synchronized (lock){

            BLayerGetUsingNameDBAction oGetAction = new BLayerGetUsingNameDBAction();
            oGetAction.setName(eAction.getName());
            // The name match is plain SQL equality, so names that differ only in case or spacing
            // count as distinct.
            if(getUsingName(oGetAction) != null){
                _eStatus = ADBController.EStatus.ROW_ALREADY_EXISTS;
                return null;
            }

            // The inserting time is stored as the long from TimeStamp, while the update methods
            // below use TimestampUtils.currentTimestamp.
            TimeStamp timeStamp = TimeStamp.getCurrent();
            boolean bAdd = _oSQLiteDBController.executeNoQuery(
                "INSERT INTO tblBLayers( " +
                    "sBLayerName," +
                    "bBLayerIsVisible, " +
                    "bBLayerIsLocked, " +
                    "bBLayerIsActive, " +
                    "nBLayerColorIndex, " +
                    "tsBLayerInsertingTime " +
                ") VALUES ( " +
                "?," +
                "?, " +
                "?, " +
                "?, " +
                "?, " +
                "? " +
                ")",
                new Object[]{
                    eAction.getName(),
                    eAction.getIsVisible(),
                    eAction.getIsLocked(),
                    eAction.getIsActive(),
                    eAction.getColorIndex(),
                    timeStamp.toLong()
                }
            );
            if(!bAdd){
                return null;
            }

            // The new ID is read back from the table while the lock is still held; an ID below 1
            // is treated as a failed add.
            int iBLayerID = getLastInsertedID("tblBLayers", "iBLayerID");
            if(iBLayerID < 1){
                return null;
            }
            // The returned model carries the action's values plus the new ID rather than a row
            // read back from the table.
            BLayerModel oBLayerAdded = eAction.asModel();
            oBLayerAdded.setID(iBLayerID);
            return oBLayerAdded;
        }
    }

    public boolean delete(BLayerDeleteDBAction eAction){
        if(!canExecuteAction(eAction)){
            return false;
        }

        if(eAction.getID() < 1){
            return false;
        }

        boolean bTransaction;

        // If the transaction cannot start, nothing is deleted and false is returned; past this
        // point every exit goes through commit or rollback.
        if(!_oSQLiteDBController.beginTransaction()){
            return false;
        }

        BLPointsDBController eBALayersPointsGestDB = getDBController(BLPointsDBController.class);

        BLPointsDeleteUsingBLayerIDDBAction eAttachmentAction = new BLPointsDeleteUsingBLayerIDDBAction();
        eAttachmentAction.setBLayerID(eAction.getID());

        BLCirclesDBController eBLCircleDBController = getDBController(BLCirclesDBController.class);

        BLCirclesDeleteUsingBLayerIDDBAction eBLCircleDeleteAction = new BLCirclesDeleteUsingBLayerIDDBAction();
        eBLCircleDeleteAction.setBLayerID(eAction.getID());

        // Order is the layer row, then its points, then its circles; each step runs only if the
        // previous one succeeded, and any failure rolls back the whole transaction.
        bTransaction = _oSQLiteDBController.executeNoQuery(
            "DELETE FROM tblBLayers WHERE iBLayerID = ?",
            new Object[]{eAction.getID()}
        );

        if(bTransaction){
            bTransaction = eBALayersPointsGestDB.deleteUsingBLayerID(eAttachmentAction);
        }


        if(bTransaction){
            bTransaction = eBLCircleDBController.deleteUsingBLayerID(eBLCircleDeleteAction);
        }

        if(bTransaction){
            _oSQLiteDBController.commitTransaction();
            return true;
        }
        else{
            _oSQLiteDBController.rollbackTransaction();
            return false;
        }
    }

    public boolean edit(BLayerEditDBAction eAction){
        if(!canExecuteAction(eAction)){
            return false;
        }

        if(eAction.getID() < 1){
            return false;
        }

        // Overwrites every editable column with the action's values, so a caller changing one
        // field must fill the others from the current layer; the editIs methods below change a
        // single flag plus the update time.
        boolean bEdit = _oSQLiteDBController.executeNoQuery(
            "UPDATE tblBLayers SET " +
            "sBLayerName = ?, " +
            " " +
            "nBLayerColorIndex = ?, " +
            " " +
            "bBLayerIsActive = ?, " +
            " " +
            "bBLayerIsLocked = ?, " +
            " " +
            "bBLayerIsVisible = ?, " +
            " " +
            "tsBLayerUpdatingTime = ? " +
            "WHERE iBLayerID = ?",
            new Object[]{
                eAction.getName(),
                eAction.getColorIndex(),
                eAction.getIsActive(),
                eAction.getIsLocked(),
                eAction.getIsVisible(),
                TimestampUtils.currentTimestamp(),
                eAction.getID()
            }
        );

        return bEdit;
    }

    /**
     * Only the given row changes; other layers' active flags are left as they are, which is why
     * getActive takes just the first match.
     */
    public boolean editIsActive(BLayerEditIsActiveDBAction eAction){
        if(!canExecuteAction(eAction)){
            return false;
        }

        if(eAction.getID() < 1){
            return false;
        }

        boolean bEdit = _oSQLiteDBController.executeNoQuery(
            "UPDATE tblBLayers SET " +
            "bBLayerIsActive = ?, " +
            " " +
            "tsBLayerUpdatingTime = ? " +
            "WHERE iBLayerID = ?",
            new Object[]{
                eAction.getIsActive(),
                TimestampUtils.currentTimestamp(),
                eAction.getID()
            }
        );

        return bEdit;
    }

    public boolean editIsLocked(BLayerEditIsLockedDBAction eAction){
        if(!canExecuteAction(eAction)){
            return false;
        }

        if(eAction.getID() < 1){
            return false;
        }

        boolean bEdit = _oSQLiteDBController.executeNoQuery(
            "UPDATE tblBLayers SET " +
            "bBLayerIsLocked = ?, " +
            " " +
            "tsBLayerUpdatingTime = ? " +
            "WHERE iBLayerID = ?",
            new Object[]{
                eAction.getIsLocked(),
                TimestampUtils.currentTimestamp(),
                eAction.getID()
            }
        );

        return bEdit;
    }

    public boolean editIsVisible(BLayerEditIsVisibleDBAction eAction){
        if(!canExecuteAction(eAction)){
            return false;
        }

        if(eAction.getID() < 1){
            return false;
        }

        boolean bEdit = _oSQLiteDBController.executeNoQuery(
            "UPDATE tblBLayers SET " +
            "bBLayerIsVisible = ?, " +
            " " +
            "tsBLayerUpdatingTime = ? " +
            "WHERE iBLayerID = ?",
            new Object[]{
                eAction.getIsVisible(),
                TimestampUtils.currentTimestamp(),
                eAction.getID()
            }
        );

        return bEdit;
    }

    @Nullable
    public BLayerModel get(BLayerGetDBAction eAction){
        if(!canExecuteAction(eAction)){
            return null;
        }

        if(eAction.getID() < 1){
            return null;
        }

        // The ID is bound as a string; a row that loadFrom rejects yields null, the same as no row
        // found.
        SmartCursor eCursor = _oSQLiteDBController.executeQuery(
            "SELECT * FROM tblBLayers WHERE iBLayerID = ? LIMIT 1",
            new String[] {
                StringUtils.parseToNotNullable(eAction.getID())
            }
        );
        if(eCursor == null){
            return null;
        }

        BLayerModel eBATextHeight = null;

        if(eCursor.moveToFirst()){
            BLayerModel eAddedBATextHeigth = new BLayerModel();

            if(eAddedBATextHeigth.loadFrom(eCursor)){
                eBATextHeight = eAddedBATextHeigth;
            }
        }

        eCursor.close();

        return eBATextHeight;
    }

    @Nullable
    public BLayerModel getActive(){
        if(!canExecuteAction()){
            return null;
        }

        // The flag is matched against the string "1"; with several active rows the query has no
        // ORDER BY, so which one comes back is not fixed by the query.
        SmartCursor eCursor = _oSQLiteDBController.executeQuery(
            "SELECT * FROM tblBLayers WHERE bBLayerIsActive = ? LIMIT 1",
            new String[] {
                "1"
            }
        );
        if(eCursor == null){
            return null;
        }

        BLayerModel eBATextHeight = null;

        if(eCursor.moveToFirst()){
            BLayerModel eAddedBATextHeigth = new BLayerModel();
            if(eAddedBATextHeigth.loadFrom(eCursor)){
                eBATextHeight = eAddedBATextHeigth;
            }
        }

        eCursor.close();

        return eBATextHeight;
    }

    /**
     * Picks the lowest missing positive number among names of the form "Layer N", or one past the
     * largest. Each name is lower-cased, stripped of "layer" and trimmed before parsing, and names
     * that yield no integer are ignored.
     */
    public String getNextName(){
        BLayersDBController eBLayersGetDB = getDBController(BLayersDBController.class);
        BLayerModel[] aoBLayerModel = eBLayersGetDB.get();

        int iMax = -1;
        int iIndexToAdd = -1;

        Set<Integer> setTemp = null;
        if(aoBLayerModel != null){
            setTemp = new HashSet<>();
            for(BLayerModel oLayer: aoBLayerModel){
                if(oLayer != null && !StringUtils.isNullOrEmpty(oLayer.getName())){
                    Integer iLayerIndex = IntegerUtils.parse(oLayer.getName().toLowerCase().replace("layer", "").trim());
                    if(iLayerIndex != null){
                        if(iMax < iLayerIndex){
                            iMax = iLayerIndex;
                        }
                        setTemp.add(iLayerIndex);
                    }
                }
            }
        }

        // Trace: "Layer 1" and "Layer 3" give the set {1, 3} and max 3, so the loop finds 2;
        // "Layer 1" and "Layer 2" leave no gap and fall through to 3.
        if(iMax > 0){
            for(int i = 1; i <= iMax; i++){
                if(setTemp == null || setTemp != null && !setTemp.contains(i)){
                    iIndexToAdd = i;
                    break;
                }
            }
        }

        // With no layers, or only "Layer 0", iMax is -1 or 0 and the loop is skipped; iMax+1 is
        // then 0 or 1, and the guard on return maps anything below 1 to "Layer 1".
        if(iIndexToAdd < 0){
            // se non si è trovata sintesi allora si prende il numero successivo
            iIndexToAdd = iMax+1;
        }

        return "Layer " + (iIndexToAdd >= 1 ? iIndexToAdd : 1);
    }

    @Nullable
    public BLayerModel getUsingName(BLayerGetUsingNameDBAction eAction){
        if(!canExecuteAction(eAction)){
            return null;
        }

        // A null or empty name returns null without a query; unlike add, a whitespace-only name is
        // still queried.
        if(StringUtils.isNullOrEmpty(eAction.getName())){
            return null;
        }

        SmartCursor eCursor = _oSQLiteDBController.executeQuery(
            "SELECT * FROM tblBLayers WHERE sBLayerName = ? LIMIT 1",
            new String[] {
                StringUtils.parseToNotNullable(eAction.getName())
            }
        );
        if(eCursor == null){
            return null;
        }

        BLayerModel eBATextHeight = null;

        if(eCursor.moveToFirst()){
            BLayerModel eAddedBATextHeigth = new BLayerModel();
            if(eAddedBATextHeigth.loadFrom(eCursor)){
                eBATextHeight = eAddedBATextHeigth;
            }
        }

        eCursor.close();

        return eBATextHeight;
    }
}
