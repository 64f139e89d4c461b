/*
 * Loads book measures from tblBMeasures, optionally with their points. get pages the measure
 * query. When the action's include asks for points, it reuses one BMPointsDBController to run a
 * nested point query per measure while the measure cursor is still open. The resulting points are
 * attached before the measure is added to the result.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Measures;

import android.database.Cursor;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Measures.BMeasuresGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Measures.Points.BMPointsGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Measures.Points.BMPointsDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.Measures.DBMeasure;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.Measures.Points.DBMPoint;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Measures.Points.BMPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

import java.util.ArrayList;

public class BMeasuresDBController
	extends ADBController {
	
	///////////////////////////////////////
	// Db Actions
	///////////////////////////////////////
	@Nullable
	public BMeasureModel[] get() {
		// The default action uses page 1 and zero rows per page, so the query below adds no LIMIT.
		BMeasuresGetDBAction a_action = new BMeasuresGetDBAction();
		a_action.setRowsPerPage(0);
		a_action.setPageNumber(1);
		return get(a_action);
	}
	
	@Nullable
	public BMeasureModel[] get(final BMeasuresGetDBAction a_action) {
		if ( ! canExecuteAction(a_action))
			return null;
		
		final StringBuilder oSQLStr = new StringBuilder();
		oSQLStr.append("SELECT * FROM tblBMeasures ");
		// No WHERE clause is built, so every measure is eligible and paging is the only
		// restriction.
		if (a_action.getRowsPerPage() > 0)
			oSQLStr.append("LIMIT " + a_action.getRowsPerPage() + " OFFSET " + a_action.getOffset() + " ")
			;
		
		final Cursor oCursor = _oSQLiteDBController.executeQuery(oSQLStr.toString());
		if (oCursor == null)
			return null;
		
		final ArrayList<BMeasureModel> oFoundObjects = new ArrayList<>();
		BMPointsDBController oBMPointsDBController = null;
		// The points controller is created once and shared by every row. It stays null when points
		// are not requested, which skips the nested query below.
		if (
			a_action.getInclude() == DBMeasure.Database.EInclude.BM_POINT ||
				a_action.getInclude() == DBMeasure.Database.EInclude.BM_POINT__BL_POINT
		)
			oBMPointsDBController = new BMPointsDBController( _oSQLiteDBController );
		while (oCursor.moveToNext()) {
			BMeasureModel oObject = new BMeasureModel();
			if (!oObject.loadFrom(oCursor) )
				continue;
			
			//// Points
			if(oBMPointsDBController != null ){
				final BMPointsGetDBAction oPointsAction = new BMPointsGetDBAction()
					.setBMeasureID( oObject.getID() )
					.setPageNumber(1)
					.setRowsPerPage(0)
				;
				// BM_POINT__BL_POINT also asks the point query to load each point's BL_POINT data.
				if( a_action.getInclude() == DBMeasure.Database.EInclude.BM_POINT__BL_POINT )
					oPointsAction.setInclude( DBMPoint.Database.EInclude.BL_POINT );
				
				final BMPointModel[] oBMPoints = oBMPointsDBController.get( oPointsAction );
				// When the point query fails, the measure itself is left out of the result rather
				// than returned without points.
				if( oBMPoints == null )
					continue;
				
				for(BMPointModel oPoint : oBMPoints ){
					// Null points and points without a positive id are dropped.
					if(oPoint == null || oPoint.getID() < 1)
						continue;
					
					oObject.addPoint( oPoint );
				}
			}
			
			oFoundObjects.add(oObject);
		}
		
		try {
			oCursor.close();
		} catch (Exception oEx) { }
		
		// No matching rows give an empty array. Null is returned only when the action is rejected
		// or the query fails.
		return oFoundObjects.toArray(new BMeasureModel[0]);
	}
	
	///////////////////////////////////////
	// constructors | destructors
	///////////////////////////////////////
	public BMeasuresDBController(final SQLiteDBController a_oSQLiteDBController) {
		super(a_oSQLiteDBController);
	}
}
