/*
 * Handles single-row operations on the layers table of one book: insert, delete, full and per-flag
 * updates, lookup by ID, by name or by active flag, and generation of a free default name. add
 * checks that the name is unused under a process-wide lock and then inserts it. delete removes the
 * layer together with its points and circles inside one transaction, using the sibling point and
 * circle controllers. Every method checks canExecuteAction and rejects IDs below 1 before touching
 * the database. add also reports why it failed through the inherited _eStatus field.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.BLayerAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.BLayerDeleteDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.BLayerEditDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.BLayerEditIsActiveDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.BLayerEditIsLockedDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.BLayerEditIsVisibleDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.BLayerGetDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.BLayerGetUsingNameDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Circles.BLCirclesDeleteUsingBLayerIDDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointsDeleteUsingBLayerIDDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Circles.BLCirclesDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointsDBController;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;

import java.util.HashSet;

import unnamed.ErrorTextFormatter;
import unnamed.TimestampUtils;

public class BLayerDBController extends ABookizedDBController {
    
    //region Object Variables
    
    public static final Object lock = new Object();
    
    //endregion
    
    //region Constructors
    
    public BLayerDBController(BookModel book) {
        super(book);
    }
    
    //endregion
    
    //region Public Methods
    
    @Nullable
    public BLayerModel add(BLayerAddDBAction oAction){
        // The status is reset on every call, so a value left by an earlier call never leaks into
        // this one. It stays UNKNOWN unless the name turns out to be taken.
        this._eStatus = ADBController.EStatus.UNKNOWN;
        
        BLayerModel oOutput = null;
        // A blank or whitespace-only name is rejected here, before the lock is taken, and the
        // method returns null.
        if(this.canExecuteAction(oAction)  && !StringUtils.isNullOrEmptyOrWhiteSpace(oAction.getName())){
            
            synchronized (lock){
                
                BLayerGetUsingNameDBAction oGetAction = new BLayerGetUsingNameDBAction();
                oGetAction.setName( oAction.getName() );
                // The lookup and the insert must both happen inside the synchronized block.
                // Otherwise another add could insert the same name between them.
                BLayerModel oOldDBLayer = this.getUsingName(oGetAction);
                if(oOldDBLayer != null){
                    
                    this._eStatus = ADBController.EStatus.ROW_ALREADY_EXISTS;
                    return oOutput;
                    
                }
                
                TimeStamp oNow = TimeStamp.getCurrent();
                
                // noinspection StringBufferReplaceableByString
                StringBuilder oQueryBuilder = new StringBuilder();
                oQueryBuilder.append("INSERT INTO tblBLayers(");
                oQueryBuilder.append(" sBLayerName,");
                oQueryBuilder.append("bBLayerIsVisible, bBLayerIsLocked, bBLayerIsActive, ");
                oQueryBuilder.append("nBLayerColorIndex,");
                oQueryBuilder.append(" tsBLayerInsertingTime ");
                oQueryBuilder.append(") VALUES ( ?,?, ?, ?, ?, ? )");
                // The arguments follow the column order of the INSERT: name, visible, locked,
                // active, color index, then the insertion time as a long.
                boolean bQuerySuccess = this._oSQLiteDBController.executeNoQuery(
                        oQueryBuilder.toString(),
                        oAction.getName(),
                        oAction.getIsVisible(),
                        oAction.getIsLocked(),
                        oAction.getIsActive(),
                        oAction.getColorIndex(),
                        oNow.toLong()
                                                                                );
                
                if(bQuerySuccess){
                    
                    // The new ID is read back from the table's ID column. If it comes back below
                    // 1, the method returns null even though the insert itself succeeded.
                    int nLastInsertedID = this.getLastInsertedID("tblBLayers", "iBLayerID");
                    
                    if(nLastInsertedID < 1){
                        
                        return oOutput;
                        
                    }
                    
                    // The returned model is built from the action's values plus the new ID, not
                    // reread from the database.
                    oOutput = oAction.asModel();
                    oOutput.setID(nLastInsertedID);
                    
                }
                
            }
            
        }
        
        return oOutput;
    }
    
    public boolean delete(BLayerDeleteDBAction oAction){
        if(!this.canExecuteAction(oAction)){
            
            return false;
            
        }
        
        if(oAction.getID() < 1){
            
            return false;
            
        }
        boolean bOut = true;
        // If the transaction cannot be started, nothing is deleted and the method returns false.
        bOut = bOut && this._oSQLiteDBController.beginTransaction();
        if(bOut){
            
            BLPointsDBController oBLPointsDBController = this.getDBController(BLPointsDBController.class);
            BLPointsDeleteUsingBLayerIDDBAction oBLPointsDeleteUsingBLayerIDAction = new BLPointsDeleteUsingBLayerIDDBAction();
            oBLPointsDeleteUsingBLayerIDAction.setBLayerID( oAction.getID() );
            
            BLCirclesDBController oBLCirclesDBController = this.getDBController(BLCirclesDBController.class);
            BLCirclesDeleteUsingBLayerIDDBAction oBLCirclesDeleteUsingBLayerIDAction = new BLCirclesDeleteUsingBLayerIDDBAction();
            oBLCirclesDeleteUsingBLayerIDAction.setBLayerID( oAction.getID() );
            
            String sQuery = "DELETE FROM tblBLayers WHERE iBLayerID = ?";
            // The three deletes run in order, and && short-circuits: once one fails, the later
            // ones are skipped and the rollback below undoes whatever already ran. Deleting the
            // layer row first is fine because the transaction only commits after all three
            // succeed.
            boolean bQuerySuccess = this._oSQLiteDBController.executeNoQuery( sQuery, oAction.getID() ) &&
                                    oBLPointsDBController.deleteUsingBLayerID(oBLPointsDeleteUsingBLayerIDAction) &&
                                    oBLCirclesDBController.deleteUsingBLayerID(oBLCirclesDeleteUsingBLayerIDAction);
            if(bQuerySuccess){
                
                this._oSQLiteDBController.commitTransaction();
                
            }
            else{
                
                this._oSQLiteDBController.rollbackTransaction();
                bOut = false;
                
            }
            
        }
        
        return bOut;
    }
    
    /**
     * Every editable column is overwritten from the action, so fields the caller leaves at their
     * defaults replace the stored values. The updating timestamp is set to the current time.
     */
    public boolean edit(BLayerEditDBAction oAction){
        if(!this.canExecuteAction(oAction)){
            
            return false;
            
        }
        
        if(oAction.getID() < 1){
            
            return false;
            
        }
        
        StringBuilder oQueryBuilder = new StringBuilder();
        oQueryBuilder.append("UPDATE tblBLayers SET ");
        oQueryBuilder.append("sBLayerName = ?, ");
        oQueryBuilder.append(" nBLayerColorIndex = ?, ");
        oQueryBuilder.append(" bBLayerIsActive = ?, ");
        oQueryBuilder.append(" bBLayerIsLocked = ?, ");
        oQueryBuilder.append(" bBLayerIsVisible = ?, ");
        oQueryBuilder.append(" tsBLayerUpdatingTime = ? ");
        oQueryBuilder.append("WHERE iBLayerID = ?");
        
        // Returns the database call's success flag. The flag does not say whether any row with
        // that ID existed.
        boolean bOut = this._oSQLiteDBController.executeNoQuery(
                oQueryBuilder.toString(),
                oAction.getName(),
                oAction.getColorIndex(),
                oAction.getIsActive(),
                oAction.getIsLocked(),
                oAction.getIsVisible(),
                TimestampUtils.currentTimestamp(),
                oAction.getID()
                                                               );
        
        return bOut;
    }
    
    /**
     * Only the row with this ID changes; no other layer's active flag is touched here. Compare
     * getActive, which returns the first row whose flag is set.
     */
    public boolean editIsActive(BLayerEditIsActiveDBAction oAction){
        if(!this.canExecuteAction(oAction)){
            
            return false;
            
        }
        
        if(oAction.getID() < 1){
            
            return false;
            
        }
        
        // noinspection StringBufferReplaceableByString
        StringBuilder oQueryBuilder = new StringBuilder();
        oQueryBuilder.append("UPDATE tblBLayers SET ");
        oQueryBuilder.append("bBLayerIsActive = ?, ");
        oQueryBuilder.append(" tsBLayerUpdatingTime = ? ");
        oQueryBuilder.append("WHERE iBLayerID = ?");
        return this._oSQLiteDBController.executeNoQuery(oQueryBuilder.toString(), oAction.getIsActive(), TimestampUtils.currentTimestamp(), oAction.getID());
    }
    
    /**
     * Updates just the lock flag and the update time, so the other columns keep their stored
     * values.
     */
    public boolean editIsLocked(BLayerEditIsLockedDBAction oAction){
        if(!this.canExecuteAction(oAction)){
            
            return false;
            
        }
        
        if(oAction.getID() < 1){
            
            return false;
            
        }
        
        // noinspection StringBufferReplaceableByString
        StringBuilder oQueryBuilder = new StringBuilder();
        oQueryBuilder.append("UPDATE tblBLayers SET ");
        oQueryBuilder.append("bBLayerIsLocked = ?, ");
        oQueryBuilder.append(" tsBLayerUpdatingTime = ? ");
        oQueryBuilder.append("WHERE iBLayerID = ?");
        return this._oSQLiteDBController.executeNoQuery(oQueryBuilder.toString(), oAction.getIsLocked(), TimestampUtils.currentTimestamp(), oAction.getID());
    }
    
    /**
     * Updates just the visibility flag and the update time, using the same pattern as
     * editIsLocked.
     */
    public boolean editIsVisible(BLayerEditIsVisibleDBAction oAction){
        if(!this.canExecuteAction(oAction)){
            
            return false;
            
        }
        
        if(oAction.getID() < 1){
            
            return false;
            
        }
        
        // noinspection StringBufferReplaceableByString
        StringBuilder oQueryBuilder = new StringBuilder();
        oQueryBuilder.append("UPDATE tblBLayers SET ");
        oQueryBuilder.append("bBLayerIsVisible = ?, ");
        oQueryBuilder.append(" tsBLayerUpdatingTime = ? ");
        oQueryBuilder.append("WHERE iBLayerID = ?");
        return this._oSQLiteDBController.executeNoQuery(oQueryBuilder.toString(), oAction.getIsVisible(), TimestampUtils.currentTimestamp(), oAction.getID());
    }
    
    @Nullable
    public BLayerModel get(BLayerGetDBAction oAction){
        if(!this.canExecuteAction(oAction)){
            
            return null;
            
        }
        
        if(oAction.getID() < 1){
            
            return null;
            
        }
        
        BLayerModel oOutput = null;
        String sQuery = "SELECT * FROM tblBLayers WHERE iBLayerID = ? LIMIT 1";
        
        // The ID is bound as a string, because the query API takes its arguments as strings.
        SmartCursor oCursor = this._oSQLiteDBController.executeQuery(sQuery, StringUtils.parseToNotNullable( oAction.getID() ));
        
        if(oCursor != null){
            
            if(oCursor.moveToFirst()){
                
                BLayerModel oModel = new BLayerModel();
                // If the row exists but cannot be loaded into the model, the result is null, the
                // same as when no row exists.
                if(!oModel.loadFrom(oCursor)){
                    
                    oCursor.close();
                    return oOutput;
                    
                }
                
                oOutput = oModel;
                
            }
            
            oCursor.close();
            
        }
        
        return oOutput;
    }
    
    @Nullable
    public BLayerModel getActive(){
        if(!this.canExecuteAction()){
            
            return null;
            
        }
        
        BLayerModel oOutput = null;
        // The flag is bound as the string "1". If several layers have the flag set, LIMIT 1
        // returns whichever row SQLite yields first.
        String sQuery = "SELECT * FROM tblBLayers WHERE bBLayerIsActive = ? LIMIT 1";
        
        SmartCursor oCursor = this._oSQLiteDBController.executeQuery(sQuery, "1");
        
        if(oCursor != null){
            
            if(oCursor.moveToFirst()){
                
                BLayerModel oModel = new BLayerModel();
                if(!oModel.loadFrom(oCursor)){
                    
                    oCursor.close();
                    return oOutput;
                    
                }
                
                oOutput = oModel;
                
            }
            
            oCursor.close();
            
        }
        
        return oOutput;
    }
    
    // Returns "Layer N" with N the lowest number not yet used by a layer name
    public String getNextName(){
        String sName;
        // This reads every layer with no filter and no paging, through the plural controller.
        BLayersDBController oBLayersDBController = getDBController(BLayersDBController.class);
        BLayerModel[] aoBLayers = oBLayersDBController.get();
        
        int nCurrent = -1;
        int nMax = -1;
        
        HashSet<Integer> aoUsed = null;
        
        if(aoBLayers != null){
            
            aoUsed = new HashSet<>();
            for(BLayerModel oBLayer : aoBLayers){
                
                if(oBLayer == null)
                    continue;
                
                if( !StringUtils.isNullOrEmpty(oBLayer.getName()) ) {
                    
                    // The name is lowercased, every "layer" is removed, and the rest is trimmed
                    // and parsed. "Layer 12" gives 12. Names whose remainder does not parse as an
                    // integer are ignored.
                    Integer nValue = IntegerUtils.parse( oBLayer.getName().toLowerCase().replace("layer","").trim() );
                    if(nValue != null){
                        
                        if(nMax < nValue)
                        {
                            
                            nMax = nValue;
                            
                        }
                        
                        aoUsed.add( nValue );
                        
                    }
                    
                }
                
            }
            
        }
        
        // This searches for the lowest gap from 1 up to the highest number in use. For names
        // "Layer 1" and "Layer 3", the used set is {1, 3}, nMax is 3 and the loop picks 2. When
        // aoBLayers is null, nMax stays -1, so the null set is never read.
        if(nMax > 0){
            
            for(int i = 1; i <= nMax; i++){
                
                if(!aoUsed.contains(i)){
                    
                    nCurrent = i;
                    
                    break;
                    
                }
                
            }
            
        }
        
        // If there is no gap, the next number after the maximum is used. For {1, 2}, nMax is 2, so
        // the name is "Layer 3".
        if(nCurrent < 0){
            
            nCurrent = nMax + 1;
            
        }
        // With no numbered layers, nMax is -1, so nCurrent becomes 0 and is raised here to 1. The
        // generated name is then "Layer 1".
        if(nCurrent < 1){
            
            nCurrent = 1;
            
        }
        
        sName = ErrorTextFormatter.format("Layer ", nCurrent);
        
        return sName;
    }
    
    @Nullable
    public BLayerModel getUsingName(BLayerGetUsingNameDBAction oAction){
        if(!this.canExecuteAction(oAction)){
            
            return null;
            
        }
        
        if(StringUtils.isNullOrEmpty( oAction.getName() )){
            
            return null;
            
        }
        
        BLayerModel oOutput = null;
        // The name must match exactly as stored; the SQL comparison ignores neither case nor
        // spacing. add relies on this lookup to reject duplicates.
        String sQuery = "SELECT * FROM tblBLayers WHERE sBLayerName = ? LIMIT 1";
        
        SmartCursor oCursor = this._oSQLiteDBController.executeQuery(sQuery, StringUtils.parseToNotNullable( oAction.getName() ));
        
        if(oCursor != null){
            
            if(oCursor.moveToFirst()){
                
                BLayerModel oModel = new BLayerModel();
                if(!oModel.loadFrom(oCursor)){
                    
                    oCursor.close();
                    return oOutput;
                    
                }
                
                oOutput = oModel;
                
            }
            
            oCursor.close();
            
        }
        
        return oOutput;
    }
    
    //endregion
    
}
