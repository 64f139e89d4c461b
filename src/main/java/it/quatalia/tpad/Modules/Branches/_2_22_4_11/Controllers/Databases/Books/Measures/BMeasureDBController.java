/*
 * Adds a measure together with its points as one unit. It inserts the tblBMeasures row, then adds
 * each unsaved point through BMPointDBController, linked to the new measure, all inside one
 * transaction. If a transaction is already open, the method joins it and leaves commit and
 * rollback to the caller. Otherwise it begins, commits or rolls back its own.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Measures;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Measures.BMeasureAddDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Measures.Points.BMPointAddDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Measures.Points.BMPointDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Measures.BMeasureModel.EType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Measures.Points.BMPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Databases.ADBModel;

public class BMeasureDBController extends ABookizedDBController {
	public BMeasureDBController(BookModel oBook) { super(oBook); }



	// Add
	@Nullable public BMeasureModel add(BMeasureAddDBAction oAction) {
		// Controllo
		if (!canExecuteAction(oAction)) return null;
		if (oAction.getType() == EType.UNKNOWN) return null;
		if (oAction.getPointsSize() < 1) return null;
		// Every type except DISTANCE must be closed. For example, a non-DISTANCE action with
		// isClosed false gives null, while DISTANCE passes either way.
		if ((oAction.getType() == EType.DISTANCE) ? false : (oAction.isClosed() == false)) return null;

		// Transaction
		boolean bInTransaction = _oSQLiteDBController.inTransaction();
		// A transaction is begun only when none is open; if beginning fails, null is returned
		// before anything is written.
		if ((bInTransaction == true) ? false : (_oSQLiteDBController.beginTransaction() == false)) return null;

		{
			TimeStamp oInsertingTime = TimeStamp.getCurrent();
			boolean bResult = _oSQLiteDBController.executeNoQuery("INSERT INTO tblBMeasures(" +
					" eBMeasureType," +
					" dBMeasureValue, tsBMeasureInsertingTime" +
					" ) VALUES (" +
					" ?," +
					" ?, ?" +
					" )", new Object[]{
					oAction.getType().ordinal(),
					DoubleUtils.parseToNotNullable(oAction.calcValue()),
					oInsertingTime.toLong()
			});
			// Each failure path rolls back only a transaction this call began, then returns null.
			if (!bResult) { if (bInTransaction == false) _oSQLiteDBController.rollbackTransaction(); return null; }
			int nBLTextID = getLastInsertedID("tblBMeasures", "nBMeasureID");
			if (nBLTextID < 1) { if (bInTransaction == false) _oSQLiteDBController.rollbackTransaction(); return null; }

			BMeasureModel oItem = oAction.asModel();
			oItem.setID(nBLTextID);
			oItem.setInsertingTime(oInsertingTime);

			// Points
			BMPointDBController oBMPointDBController = getDBController(BMPointDBController.class);
			List<BMPointModel> oNewPoints = new ArrayList<>();
			List<ADBModel> oResultPoints = new ArrayList<>();
			for (BMPointModel oPoint : oAction.getPoints()) {
				// Null points and points that already have an ID are skipped, so only unsaved
				// points are inserted.
				if (oPoint == null || oPoint.getID() > 0) continue;

				ADBModel oResultPoint = oBMPointDBController.add(new BMPointAddDBAction()
						.setBLPoint(oPoint.getBLPoint())
						.setBMeasure(oItem));
				// One failed point aborts the whole add, including the measure row when this call
				// owns the transaction.
				if (oResultPoint == null || oResultPoint.getID() < 1) { if (bInTransaction == false) _oSQLiteDBController.rollbackTransaction(); return null; }
				oNewPoints.add(oPoint);
				oResultPoints.add(oResultPoint);
			}

			// The caller's points get their IDs only once every point is saved.
			for (int i = 0; i < oNewPoints.size(); i++) {
				BMPointModel oPoint = oNewPoints.get(i);
				oPoint.setID(oResultPoints.get(i).getID());
				// The times set on the caller's points are copied from the measure model, not read
				// from the point rows.
				oPoint.setInsertingTime(oItem.getInsertingTime());
				oPoint.setUpdatingTime(oItem.getUpdatingTime());
			}

			// Fine
			if (bInTransaction == false) _oSQLiteDBController.commitTransaction();
			return oItem;
		}
	}
}
