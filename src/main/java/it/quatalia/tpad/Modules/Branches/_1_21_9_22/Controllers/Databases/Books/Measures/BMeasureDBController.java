/*
 * Saves a new book measure together with its points as one unit. add validates the action, inserts
 * the tblBMeasures row, then saves each unsaved point through BMPointDBController, linked to the
 * new measure. Only after all of that does it copy the new point ids back into the caller's point
 * objects. The whole sequence runs in a transaction that add opens itself, unless the caller
 * already has one open.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Measures;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Measures.BMeasureAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Measures.Points.BMPointAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Measures.Points.BMPointDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Measures.Points.BMPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Databases.ADBModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

public class BMeasureDBController
	extends ADBController {
	
	///////////////////////////////////////
	// Db Actions
	///////////////////////////////////////
	@Nullable
	public BMeasureModel add(final BMeasureAddDBAction a_action) {
		// The action is rejected up front if its type is UNKNOWN, if it has no points, or if its
		// type is anything other than DISTANCE and its shape is not closed.
		if (
			!canExecuteAction(a_action) ||
				a_action.getType() == BMeasureModel.EType.UNKNOWN ||
				a_action.getPointsSize() < 1 ||
				(
					a_action.getType() != BMeasureModel.EType.DISTANCE &&
						! a_action.isClosed()
				)
		)
			return null;
		
		// When a transaction is already open, add joins it and never commits or rolls back. On
		// failure it just returns null and leaves the rollback to whoever opened the transaction.
		final boolean bInTransaction = _oSQLiteDBController.inTransaction();
		if (!bInTransaction && !_oSQLiteDBController.beginTransaction())
			return null;
		
		final TimeStamp oInsertingTime = TimeStamp.getCurrent();
		// The stored value comes from the action's calcValue and passes through
		// DoubleUtils.parseToNotNullable before binding.
		if (
			!_oSQLiteDBController.executeNoQuery(
				"INSERT INTO tblBMeasures( " +
					"eBMeasureType, " +
					"dBMeasureValue, " +
					"tsBMeasureInsertingTime " +
					") VALUES ( ?, ?, ? )",
				new Object[]{
					a_action.getType().ordinal(),
					DoubleUtils.parseToNotNullable( a_action.calcValue() ),
					oInsertingTime.toLong()
				}
			)
		) {
			if (!bInTransaction)
				_oSQLiteDBController.rollbackTransaction();
			return null;
		}
		
		final int nID = getLastInsertedID(
			"tblBMeasures",
			"nBMeasureID"
		);
		// When add owns the transaction, the rollback also undoes the measure row that was just
		// inserted.
		if (nID < 1) {
			if (!bInTransaction)
				_oSQLiteDBController.rollbackTransaction();
			return null;
		}
		
		final BMeasureModel oMeasure = a_action.asModel();
		oMeasure.setID(nID);
		oMeasure.setInsertingTime(oInsertingTime);
		
		// Points
		final BMPointDBController oBMPointDBController = new BMPointDBController( _oSQLiteDBController );
		// These are parallel lists: entry i of oSavedPoints is the saved form of entry i of
		// oNewPoints.
		final List<BMPointModel> oNewPoints = new ArrayList<>();
		final List<ADBModel> oSavedPoints = new ArrayList<>();
		for (BMPointModel oPoint : a_action.getPoints() ) {
			// Null entries and points that already have an id are skipped, so only new points are
			// inserted and linked to this measure.
			if (oPoint == null || oPoint.getID() > 0)
				continue;
			
			final ADBModel oSavedPointModel = oBMPointDBController.add(
				new BMPointAddDBAction()
					.setBLPoint(  oPoint.getBLPoint() )
					.setBMeasure( oMeasure )
			);
			// A single failed point aborts the whole measure. Because the caller's point objects
			// are not updated until later, they keep their old state.
			if(
				oSavedPointModel ==  null ||
				oSavedPointModel.getID() < 1
			){
				if (!bInTransaction)
					_oSQLiteDBController.rollbackTransaction();
				return null;
			}
			
			oNewPoints.add( oPoint );
			oSavedPoints.add( oSavedPointModel );
		}
		
		// Points in the action are updated in place once every point is saved, so the caller's
		// objects get their new ids and the measure's times.
		for (int i = 0; i < oNewPoints.size(); i++) {
			final BMPointModel oPoint = oNewPoints.get( i );
			oPoint.setID( oSavedPoints.get( i ).getID() );
			oPoint.setInsertingTime( oMeasure.getInsertingTime() );
			oPoint.setUpdatingTime( oMeasure.getUpdatingTime() );
		}
		
		
		// The commit happens only when add began the transaction; a joined transaction is
		// committed by whoever opened it.
		if (!bInTransaction)
			_oSQLiteDBController.commitTransaction();
		return oMeasure;
	}
	
	///////////////////////////////////////
	// constructors | destructors
	///////////////////////////////////////
	public BMeasureDBController(final SQLiteDBController a_oSQLiteDBController) {
		super(a_oSQLiteDBController);
	}
}
