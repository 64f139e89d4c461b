/*
 * Turns a book-layer point into a base and manages the matching tblBLBases rows.
 * convertFromBLPoint first retypes the point to BASE through BLPointDBController, then looks up
 * the point's base row with getUsingBLPointID and inserts one only if none is found. It runs in a
 * transaction that it opens itself unless one is already active. delete removes a base row by its
 * ID.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Bases;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Bases.BLBaseConvertFromDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Bases.BLBaseDeleteDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Bases.BLBaseGetUsingBLPointIDDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointEditTypeDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Bases.BLBaseModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

public class BLBaseDBController extends ABookizedDBController {
    public BLBaseDBController(BookModel oBook) {
        super(oBook);
    }
    /**
     * Static, so conversions started from any instance of this controller for any book run their
     * bodies one at a time.
     */
    public static final Object lock = new Object();

    @Nullable
    public final BLBaseModel convertFromBLPoint(BLBaseConvertFromDBAction oAction){
        if(!canExecuteAction(oAction)) return null;
        BLPointModel _oBLPoint = oAction.getBLPoint();
        if(_oBLPoint == null || _oBLPoint.getID() < 1) return null;

        // When the caller already holds a transaction, this method joins it and never commits or
        // rolls back, leaving that to the caller; it commits or rolls back only a transaction it
        // began itself.
        boolean _bUsingTrasaction = _oSQLiteDBController.inTransaction();
        if(!_bUsingTrasaction) if(!_oSQLiteDBController.beginTransaction()) return null;
        synchronized (lock) {
            BLPointDBController _oBLPDBC = getDBController(BLPointDBController.class);
            PointTpgModel.EType _eNewType = PointTpgModel.EType.BASE;
            // The point is retyped before the base row is touched, so a failed retype aborts with
            // nothing written by this method.
            if(!_oBLPDBC.editType(new BLPointEditTypeDBAction().setID(_oBLPoint.getID()).setType(_eNewType))){
                if(!_bUsingTrasaction) _oSQLiteDBController.rollbackTransaction();
                return null;
            }
            // The in-memory point is changed only after the database update succeeded, keeping
            // model and row in step.
            _oBLPoint.setType(_eNewType);
            BLBaseModel _oBLBase = getUsingBLPointID(new BLBaseGetUsingBLPointIDDBAction().setBLPointID(_oBLPoint.getID()));
            // A base row already found for the point is returned unchanged, so converting the same
            // point twice does not add a second row; a null or unloaded result (ID below 1) leads
            // to an insert.
            if(_oBLBase == null || _oBLBase.getID() < 1){
                TimeStamp _tsInsertingTime = TimeStamp.getCurrent();
                if(!_oSQLiteDBController.executeNoQuery("INSERT INTO tblBLBases( iBLBaseBLPointID,tsBLBaseInsertingTime ) VALUES ( ?, ? )",
                        new Object[]{_oBLPoint.getID(), _tsInsertingTime.toLong()})){
                    if(!_bUsingTrasaction) _oSQLiteDBController.rollbackTransaction();
                    return null;
                }
                // An ID below 1 from the read-back counts as failure and rolls back the method's
                // own transaction.
                int _iBLBaseID = getLastInsertedID("tblBLBases", "iBLBaseID");
                if(_iBLBaseID < 1){
                    if(!_bUsingTrasaction) _oSQLiteDBController.rollbackTransaction();
                    return null;
                }
                // Reuses the model returned by the lookup when there is one, otherwise builds a
                // new one, then fills in the point, new ID and insert time.
                if(_oBLBase == null) _oBLBase = new BLBaseModel();
                _oBLBase.setBLPoint(_oBLPoint).setID(_iBLBaseID).setInsertingTime(_tsInsertingTime);
            }

            if(!_bUsingTrasaction) _oSQLiteDBController.commitTransaction();
            return _oBLBase;
        }
    }

    public boolean delete(BLBaseDeleteDBAction oAction){
        // IDs below 1 are refused without running any SQL; the result is the outcome of
        // executeNoQuery.
        if(!canExecuteAction(oAction) || oAction.getID() < 1) return false;
        return _oSQLiteDBController.executeNoQuery("DELETE FROM tblBLBases WHERE iBLBaseID = ?", new Object[]{oAction.getID()});
    }

    @Nullable
    public BLBaseModel getUsingBLPointID(BLBaseGetUsingBLPointIDDBAction oAction){
        if (!canExecuteAction(oAction) || oAction.getBLPointID() < 1) return null;

        BLBaseModel _oReturn = null;
        String[] _aszValues = new String[]{StringUtils.parseToNotNullable(oAction.getBLPointID())};
        SmartCursor _soC = _oSQLiteDBController.executeQuery(
                "SELECT * FROM tblBLBases WHERE iBLBaseBLPointID = ? LIMIT 1",
                _aszValues);

        if (_soC != null){
            // LIMIT 1 with moveToFirst reads only the first match; a row that fails loadFrom
            // yields null, and the cursor is closed either way.
            if (_soC.moveToFirst()) {
                _oReturn = new BLBaseModel();
                if(!_oReturn.loadFrom(_soC)) _oReturn = null;
            }
            _soC.close();
        }

        return _oReturn;
    }
}
