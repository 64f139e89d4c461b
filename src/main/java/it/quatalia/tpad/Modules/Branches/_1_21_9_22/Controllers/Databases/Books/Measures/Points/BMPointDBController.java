/*
 * Stores one measure point row in tblBMPoints, first saving a new layer point of type MEASURING
 * when the action carries no layer point ID. The layer point and the row are written inside one
 * transaction that this method begins only if none is open. On any failure after that it rolls
 * back only a transaction it began, and it commits only its own. Validation failures return null
 * before anything is written, and the returned model takes the new row ID and the insert time.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Measures.Points;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Measures.Points.BMPointAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Measures.Points.BMPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

public class BMPointDBController extends ADBController {
    public BMPointDBController(@NonNull SQLiteDBController oSQLiteDBController) {
        super(oSQLiteDBController);
    }

    @Nullable
    public BMPointModel add(@NonNull BMPointAddDBAction oBMPointAddDBAction) {
        // Both checks run before any transaction begins, so a rejected action leaves the database
        // untouched.
        if (!canExecuteAction(oBMPointAddDBAction)) {
            return null;
        }

        if (oBMPointAddDBAction.getBMeasureID() < 1) {
            return null;
        }

        // True when this call began the transaction that the layer point and the row share.
        boolean bOwnTransaction = false;

        // An ID below 1 means the layer point is not stored yet; it must then come with the
        // action, or the call returns null.
        if (oBMPointAddDBAction.getBLPointID() < 1) {
            BLPointModel oBLPointModel = oBMPointAddDBAction.getBLPoint();

            if (oBLPointModel == null) {
                return null;
            }

            boolean bIsInTransaction = _oSQLiteDBController.inTransaction();

            if (!bIsInTransaction && !_oSQLiteDBController.beginTransaction()) {
                return null;
            }
            // Example: with no open transaction, bIsInTransaction is false and bOwnTransaction
            // becomes true; inside a caller's transaction it stays false, and any rollback or
            // commit is left to that caller.
            bOwnTransaction = !bIsInTransaction;

            oBLPointModel.setType(APointTpgModel.EType.MEASURING);

            oBLPointModel = BLPointDBHelper.add(_oSQLiteDBController, oBLPointModel);

            if (oBLPointModel == null || oBLPointModel.getID() < 1) {
                if (!bIsInTransaction) {
                    _oSQLiteDBController.rollbackTransaction();
                }

                return null;
            }

            // The saved layer point goes back onto the action before the insert below reads
            // getBLPointID.
            oBMPointAddDBAction.setBLPoint(oBLPointModel);
        }

        // The same instant is written to the row as a long and set on the returned model.
        TimeStamp oTimeStamp = TimeStamp.getCurrent();

        if (!_oSQLiteDBController.executeNoQuery(
                "INSERT INTO tblBMPoints(" +
                        " iBMPointBLPointID," +
                        " iBMPointBMeasureID," +
                        " tsBMInsertingTime" +
                        " ) VALUES (" +
                        " ?,?,?" +
                        ")",
                oBMPointAddDBAction.getBLPointID(),
                oBMPointAddDBAction.getBMeasureID(),
                oTimeStamp.toLong()
        )) {
            if (bOwnTransaction) {
                _oSQLiteDBController.rollbackTransaction();
            }
            return null;
        }

        int iID = getLastInsertedID("tblBMPoints", "iBMPointID");

        if (iID < 1) {
            if (bOwnTransaction) {
                _oSQLiteDBController.rollbackTransaction();
            }
            return null;
        }

        BMPointModel oBMPointModel = oBMPointAddDBAction.asModel();

        oBMPointModel.setID(iID);
        oBMPointModel.setInsertingTime(oTimeStamp);
        if (bOwnTransaction) {
            _oSQLiteDBController.commitTransaction();
        }

        return oBMPointModel;
    }
}
