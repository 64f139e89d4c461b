/*
 * Reads measures from tblBMeasures as models, optionally with their points. get runs one paged
 * SELECT over the whole table. For each loaded measure it asks BMPointsDBController for every
 * point with that measure's ID and attaches those with a positive ID. With BM_POINT__BL_POINT,
 * each point also carries its layer point.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Measures;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Measures.BMeasuresGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Measures.Points.BMPointsGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Measures.Points.BMPointsDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.Measures.DBMeasure.Database.EInclude;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.Measures.Points.DBMPoint;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Measures.Points.BMPointModel;

import java.util.ArrayList;

/**
 * Recupero delle Measures
 */
public class BMeasuresDBController extends ABookizedDBController {
	public BMeasuresDBController(BookModel oBook) {
		super(oBook);
	}



	// Get
	@Nullable public BMeasureModel[] get() {
		// Zero rows per page means no LIMIT, so every measure is read.
		BMeasuresGetDBAction oAction = new BMeasuresGetDBAction();
		oAction.setRowsPerPage(0);
		oAction.setPageNumber(1);

		return get(oAction);
	}

	@Nullable public BMeasureModel[] get(BMeasuresGetDBAction oAction) {
		// Controllo
		if (!canExecuteAction(oAction)) return null;

		StringBuilder sbSQL = new StringBuilder();
		sbSQL.append("SELECT * FROM tblBMeasures ");
		// Paging is the only clause here; the action adds no filter to the SQL.
		if (oAction.getRowsPerPage() > 0) {
			sbSQL.append("LIMIT " + oAction.getRowsPerPage() + " OFFSET " + oAction.getOffset() + " ");
		}

		SmartCursor oCursor = _oSQLiteDBController.executeQuery(sbSQL.toString());
		if (oCursor == null) return null;

		ArrayList<BMeasureModel> aItems = new ArrayList<>();
		BMeasureModel oItem;
		// The points controller is fetched only for the two point includes. Left null, it means no
		// points are loaded.
		BMPointsDBController oBMPointsDBController = (oAction.getInclude() == EInclude.BM_POINT || oAction.getInclude() == EInclude.BM_POINT__BL_POINT) ? getDBController(BMPointsDBController.class) : null;
		BMPointModel[] aPoints;
		while (oCursor.moveToNext() == true) {
			oItem = new BMeasureModel();
			if (oItem.loadFrom(oCursor) == false) continue;

			// Include
			if (oBMPointsDBController != null) {
				// Page 1 with zero rows per page asks for all points of this measure.
				BMPointsGetDBAction oPointsAction = new BMPointsGetDBAction()
						.setBMeasureID(oItem.getID())
						.setPageNumber(1).setRowsPerPage(0);
				if (oAction.getInclude() == EInclude.BM_POINT__BL_POINT) {
					oPointsAction.setInclude(DBMPoint.Database.EInclude.BL_POINT);
				}
				aPoints = oBMPointsDBController.get(oPointsAction);
				// When the point query returns null, the measure itself is left out of the result,
				// not just its points.
				if (aPoints == null) continue;

				for (BMPointModel oPoint : aPoints) {
					// Null points and points with an ID below 1 are not attached.
					if (oPoint == null || oPoint.getID() < 1) continue;

					oItem.addPoint(oPoint);
				}
			}

			aItems.add(oItem);
		}
		oCursor.close();
		return aItems.toArray(new BMeasureModel[0]);
	}
}
