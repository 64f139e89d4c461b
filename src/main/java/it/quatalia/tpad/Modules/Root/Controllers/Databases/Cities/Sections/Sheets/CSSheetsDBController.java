/*
 * Builds and runs paged, text-filtered queries over the sheets of one section. querySheets
 * assembles the SQL text and its bound arguments and returns the raw cursor. count runs it in
 * COUNT mode and reads back one number, while search runs it in SEARCH mode and turns each row
 * into a model. Both close the cursor they receive, and both return null when querySheets yields
 * no cursor, as when the action can't run or its section ID is below 1.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.Sections.Sheets;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets.CSSheetsSearchDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Root.Enums.Databases.Queries.EDBQueryType;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.CSSheetModel;

import java.util.ArrayList;

import unnamed.HtmlMessageBuilder;
import unnamed.SqlArgsBuilder;
import unnamed.CursorUtils;

public class CSSheetsDBController extends ADBController {
	public CSSheetsDBController(SQLiteDBController oSQLiteDBController) {
		super(oSQLiteDBController);
	}

	public final SmartCursor querySheets(CSSheetsSearchDBAction oSearchAction, EDBQueryType oQueryType) {
		SmartCursor oRet = null;

		// Controlliamo che l'azione stessa sia valida
		if (canExecuteAction(oSearchAction) && oSearchAction.getCSectionID() >= 1) {
			StringBuilder sbQuery = HtmlMessageBuilder.builderOf("SELECT ");
			// COUNT mode selects COUNT(*), so one row holding the total comes back. Any other mode
			// selects whole rows.
			ArrayList<String> alArgs = SqlArgsBuilder.appendAndNewArgs(sbQuery, (oQueryType == EDBQueryType.COUNT ? "COUNT(*)" : "*"), " FROM tblCSSheets WHERE iCSSheetCSectionID = ? ");
			alArgs.add("" + oSearchAction.getCSectionID());

			// Testo da cercare
			if (StringUtils.isNullOrEmptyOrWhiteSpace(oSearchAction.getText()) == false) {
				// Splitting on whitespace runs turns "old  tower" into OLD and TOWER. A leading
				// space yields an empty first piece, which the loop below skips.
				String[] asPieces = oSearchAction.getText().toUpperCase().split("\\s+");
				if (asPieces != null && asPieces.length > 0) {
					String sJoin = "";
					sbQuery.append("AND ( ");

					// Each piece adds one LIKE clause joined by AND, so every piece must appear in
					// the name. For "old tower" the group becomes (sCSSheetName LIKE '%OLD%') AND
					// (sCSSheetName LIKE '%TOWER%').
					for (String sPiece : asPieces) {
						// Nel caso sia vuota non la inseriamo a livello di elenco informazioni
						if (StringUtils.isNullOrEmpty(sPiece)) continue;

						sbQuery.append(sJoin);
						sbQuery.append(" ( sCSSheetName LIKE ? ) ");

						alArgs.add("%" + sPiece + "%");

						sJoin = "AND";
					}
					sbQuery.append(") ");
				}
			}

			// Aggiungiamo la limitazione alle caratteristiche della pagina
			if (oQueryType != EDBQueryType.COUNT && oSearchAction.getRowsPerPage() > 0) {
				sbQuery.append("LIMIT ");
				sbQuery.append(oSearchAction.getRowsPerPage());

				sbQuery.append(" OFFSET ");
				sbQuery.append(oSearchAction.getOffset());

				sbQuery.append(" ");
			}

			// The returned cursor belongs to the caller, who must close it.
			oRet = _oSQLiteDBController.executeQuery(sbQuery, alArgs);
		}

		return oRet;
	}

	@Nullable
	public Integer count(CSSheetsSearchDBAction oSearchAction) {
		Integer iRet = null;

		SmartCursor oCursor = querySheets(oSearchAction, EDBQueryType.COUNT);
		if (oCursor != null && oCursor.moveToNext()) {
			// Column 0 holds the COUNT(*) value. If no row comes back, the result stays null.
			iRet = CursorUtils.getInteger(0, oCursor);
		}
		if (oCursor != null) oCursor.close();

		return iRet;
	}

	@Nullable
	public CSSheetModel[] search(CSSheetsSearchDBAction oSearchAction) {
		CSSheetModel[] aoRet = null;

		SmartCursor oCursor = querySheets(oSearchAction, EDBQueryType.SEARCH);
		if(oCursor == null) return null;

		ArrayList<CSSheetModel> alRet = new ArrayList<>();
		while(oCursor.moveToNext()){
			CSSheetModel oModel = new CSSheetModel();
			// Rows that fail to load are skipped, so the result can hold fewer models than the
			// rows read.
			if(!oModel.loadFrom(oCursor)) continue;

			alRet.add(oModel);
		}

		oCursor.close();

		aoRet = ArrayUtils.from(alRet, CSSheetModel.class);

		return aoRet;
	}
}
