/*
 * Reads texts from tblBLTexts either as model arrays or as a row count. Both get and count build
 * their SQL through query, which writes one SELECT with an optional layer filter, an optional
 * import-source filter and paging, and both close the cursor it returns. The no-argument overloads
 * pass an action with zero rows per page, which query treats as no LIMIT.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Texts;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Texts.BLTextsGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Texts.BLTextModel;

import java.util.ArrayList;

import unnamed.CursorUtils;
import unnamed.SqlArgsBuilder;
import unnamed.StringBuilders;

public class BLTextsDBController extends ABookizedDBController {
	public enum QueryType {
		/**
		 * query returns null for UNKNOWN; GET selects every column and honours paging, while COUNT
		 * selects COUNT(*) and never pages.
		 */
		UNKNOWN, GET, COUNT;

		public static QueryType[] all() { return new QueryType[]{ UNKNOWN, GET, COUNT }; }
	}

	public BLTextsDBController(BookModel oBook) {
		super(oBook);
	}



	public Integer count() {
		BLTextsGetDBAction oAction = new BLTextsGetDBAction();
		oAction.setRowsPerPage(0);
		oAction.setPageNumber(1);

		return count(oAction);
	}

	public Integer count(BLTextsGetDBAction oAction) {
		// Controllo
		if (!canExecuteAction(oAction)) return null;

		SmartCursor oCursor = query(oAction, QueryType.COUNT);
		if (oCursor == null) return null;

		Integer nCount = null;
		// A COUNT query gives one row; if no row comes back, count returns null rather than 0.
		if (oCursor.moveToNext() == true) {
			nCount = CursorUtils.getInteger(0, oCursor);
		}
		oCursor.close();

		return nCount;
	}

	@Nullable public BLTextModel[] get() {
		BLTextsGetDBAction oAction = new BLTextsGetDBAction();
		oAction.setRowsPerPage(0);
		oAction.setPageNumber(1);

		return get(oAction);
	}

	@Nullable public BLTextModel[] get(BLTextsGetDBAction oAction) {
		// Controllo
		if (!canExecuteAction(oAction)) return null;

		SmartCursor oCursor = query(oAction, QueryType.GET);
		if (oCursor == null) return null;

		ArrayList<BLTextModel> aItems = new ArrayList<>();
		BLTextModel oItem;
		while (oCursor.moveToNext() == true) {
			oItem = new BLTextModel();
			// Rows that loadFrom rejects are skipped, so the array can be shorter than the rows
			// read. No rows gives an empty array, not null.
			if (oItem.loadFrom(oCursor) == false) continue;

			aItems.add(oItem);
		}
		oCursor.close();

		return aItems.toArray(new BLTextModel[0]);
	}

	// Functions
	public final SmartCursor query(BLTextsGetDBAction oAction, QueryType eType) {
		if (!canExecuteAction(oAction) || eType == QueryType.UNKNOWN) return null;

		// sWhereOp starts as WHERE and becomes AND once the layer filter is written, so the import
		// filter always joins with the right keyword.
		String sWhereOp = "WHERE";
		StringBuilder sbSQL = new StringBuilder();
		sbSQL.append("SELECT ");
		// aArrayArgs collects the bound values as strings, in the same order as the ? placeholders
		// appended after it.
		ArrayList<String> aArrayArgs = SqlArgsBuilder.appendColumns(sbSQL, ((eType == QueryType.GET) ? "*" : "COUNT(*)"), " FROM tblBLTexts ");

		// A layer ID of 0 or below means no layer filter.
		if (oAction.getBLayerID() > 0) {
			sbSQL.append("WHERE iBLTextBLayerID = ? ");
			aArrayArgs.add(StringUtils.parseToNotNullable(oAction.getBLayerID()));

			sWhereOp = "AND";
		}

		// I testi di interesse
		{
			EImportedFrom[] aImportedFrom = oAction.getImportedFrom();
			if (aImportedFrom != null) {
				StringBuilder sbImportedFrom = StringBuilders.newBuilder(sWhereOp, " ( ");
				// The argument count before the loop tells whether any source was added. An empty
				// array, or one holding only nulls, leaves the clause out entirely.
				int nInputSizeFilter = aArrayArgs.size();
				for (int i = 0; i < aImportedFrom.length; i++) {
					if (aImportedFrom[i] == null) continue;

					sbImportedFrom.append("iBLTextImportedFrom = ?  OR ");
					aArrayArgs.add(StringUtils.parseToNotNullable(aImportedFrom[i].ordinal()));
				}

				// Carichiamo la condizione solo se e' necessario
				if (aArrayArgs.size() > nInputSizeFilter) {
					// Dropping the last three characters removes the trailing "OR ". For example,
					// "AND ( iBLTextImportedFrom = ?  OR " becomes "AND ( iBLTextImportedFrom = ?
					// ", and " ) " then closes it.
					sbSQL.append(sbImportedFrom.substring(0, sbImportedFrom.length() - 3));
					sbSQL.append(" ) ");
				}
			}
		}

		// Paginazione
		if (eType == QueryType.GET && oAction.getRowsPerPage() > 0) {
			// Limit and offset are written into the SQL text as numbers, not bound as arguments.
			sbSQL.append("LIMIT ");
			sbSQL.append(oAction.getRowsPerPage());
			sbSQL.append(" OFFSET ");
			sbSQL.append(oAction.getOffset());
			sbSQL.append(" ");
		}

		return _oSQLiteDBController.executeQuery(sbSQL.toString(), aArrayArgs);
	}
}
