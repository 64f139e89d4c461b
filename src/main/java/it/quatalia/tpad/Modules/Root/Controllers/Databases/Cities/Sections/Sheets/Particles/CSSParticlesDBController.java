/*
 * Builds and runs paged, text-filtered queries over the particles of one sheet. queryParticles
 * assembles the SQL text with its bound arguments and hands back the raw cursor. count runs it in
 * COUNT mode and reads one number, while search runs it in SEARCH mode and loads each row into a
 * model. Both close the cursor and return null when no cursor comes back, which happens when the
 * action can't run or its sheet ID is below 1.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.Sections.Sheets.Particles;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets.Particles.CSSParticlesSearchDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Root.Enums.Databases.Queries.EDBQueryType;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.Particles.CSSParticleModel;

import java.util.ArrayList;

import unnamed.HtmlMessageBuilder;
import unnamed.SqlArgsBuilder;
import unnamed.CursorUtils;

public class CSSParticlesDBController extends ADBController {

	public CSSParticlesDBController(SQLiteDBController oSQLiteDBController) {
		super(oSQLiteDBController);
	}

	public final SmartCursor queryParticles(CSSParticlesSearchDBAction oSearchAction, EDBQueryType oQueryType) {
		SmartCursor oRet = null;

		// Controlliamo che l'azione stessa sia valida
		if (canExecuteAction(oSearchAction) && oSearchAction.getCSSheetID() >= 1) {
			StringBuilder sbQuery = HtmlMessageBuilder.builderOf("SELECT ");
			// COUNT mode selects COUNT(*) for a single total row, and any other mode selects full
			// rows.
			ArrayList<String> alArgs = SqlArgsBuilder.appendAndNewArgs(sbQuery, (oQueryType == EDBQueryType.COUNT ? "COUNT(*)" : "*"), " FROM tblCSSParticles WHERE iCSSParticleCSSheetID = ? ");
			alArgs.add("" + oSearchAction.getCSSheetID());

			// Testo da cercare
			if (!StringUtils.isNullOrEmptyOrWhiteSpace(oSearchAction.getText())) {
				// The text is uppercased and split on whitespace runs. "  red dot" gives an empty
				// first piece, then RED and DOT, and the empty piece is skipped in the loop.
				String[] asPieces = oSearchAction.getText().toUpperCase().split("\\s+");
				if (asPieces != null && asPieces.length > 0) {
					String sJoin = "";
					sbQuery.append("AND ( ");

					// Each non-empty piece adds one LIKE clause, and AND joins them, so every
					// piece must occur in the name. RED and DOT give (sCSSParticleName LIKE
					// '%RED%') AND (sCSSParticleName LIKE '%DOT%').
					for (String sPiece : asPieces) {
						// Nel caso sia vuota non la inseriamo a livello di elenco informazioni
						if (StringUtils.isNullOrEmpty(sPiece)) continue;

						sbQuery.append(sJoin);
						sbQuery.append(" ( sCSSParticleName LIKE ? ) ");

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

			// The caller owns the returned cursor and has to close it.
			oRet = _oSQLiteDBController.executeQuery(sbQuery, alArgs);
		}

		return oRet;
	}

	@Nullable
	public Integer count(CSSParticlesSearchDBAction oSearchAction) {
		Integer iRet = null;

		SmartCursor oCursor = queryParticles(oSearchAction, EDBQueryType.COUNT);
		if (oCursor != null && oCursor.moveToNext()) {
			// Column 0 is the COUNT(*) value. With no row the result stays null.
			iRet = CursorUtils.getInteger(0, oCursor);
		}
		// Closed whether or not a row was read.
		if (oCursor != null) oCursor.close();

		return iRet;
	}

	@Nullable
	public CSSParticleModel[] search(CSSParticlesSearchDBAction oSearchAction) {
		CSSParticleModel[] aoRet = null;

		SmartCursor oCursor = queryParticles(oSearchAction, EDBQueryType.SEARCH);
		if(oCursor == null) return null;

		ArrayList<CSSParticleModel> alRet = new ArrayList<>();
		while(oCursor.moveToNext()){
			CSSParticleModel oModel = new CSSParticleModel();
			// A row that fails to load is skipped, so the array may hold fewer models than the
			// cursor had rows.
			if(!oModel.loadFrom(oCursor)) continue;

			alRet.add(oModel);
		}

		oCursor.close();

		aoRet = ArrayUtils.from(alRet, CSSParticleModel.class);

		return aoRet;
	}
}
