/*
 * Reads the text entries of book layers from tblBLTexts, either as model arrays or as a row count.
 * Both paths go through queryCursor, which builds one SELECT whose column list depends on
 * QueryMode. It filters by layer only when the action carries a layer id above 0, and it pages
 * only GET queries. The no-argument overloads build a default action with zero rows per page,
 * which queryCursor treats as no LIMIT.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Texts;

import android.database.Cursor;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Texts.BLTextsGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Texts.BLTextModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

import java.util.ArrayList;

public class BLTextsDBController
	extends ADBController {
	
	///////////////////////////////////////
	// Db Actions
	///////////////////////////////////////
	public Integer count() {
		BLTextsGetDBAction a_action = new BLTextsGetDBAction();
		a_action.setRowsPerPage(0);
		a_action.setPageNumber(1);
		return count(a_action);
	}
	
	public Integer count(final BLTextsGetDBAction a_action) {
		if (!canExecuteAction(a_action))
			return null;
		
		final Cursor oCursor = queryCursor(a_action, QueryMode.COUNT);
		if (oCursor == null)
			return null;
		
		// COUNT(*) yields a single row, and its first column is the count. Null is returned when
		// the action is rejected, the query fails or no row comes back.
		if (oCursor.moveToNext()) {
			final Integer nCount = oCursor.getInt(0);
			
			try {
				oCursor.close();
			} catch (Exception oEx) {  }
			
			return nCount;
		}
		
		return null;
	}
	
	@Nullable
	public BLTextModel[] get() {
		BLTextsGetDBAction a_action = new BLTextsGetDBAction();
		a_action.setRowsPerPage(0);
		a_action.setPageNumber(1);
		return get(a_action);
	}
	
	@Nullable
	public BLTextModel[] get(final BLTextsGetDBAction a_action) {
		if (!canExecuteAction(a_action))
			return null;
		
		final Cursor oCursor = queryCursor(a_action, QueryMode.GET);
		if (oCursor == null)
			return null;
		
		final ArrayList<BLTextModel> oFoundObjects = new ArrayList<>();
		// Rows that loadFrom cannot read are skipped, so the array may be shorter than the number
		// of matching rows. No matches give an empty array, not null.
		while (oCursor.moveToNext()) {
			BLTextModel oObject = new BLTextModel();
			if (!oObject.loadFrom(oCursor))
				continue;
			
			oFoundObjects.add(oObject);
		}
		
		try {
			oCursor.close();
		} catch (Exception oEx) { }
		
		return oFoundObjects.toArray(new BLTextModel[0]);
	}
	
	
	///////////////////////////////////////
	// SqlLite
	///////////////////////////////////////
	public enum QueryMode {
		UNKNOWN,
		GET,
		COUNT;
		
		/**
		 * Lists the constants in declaration order, UNKNOWN included.
		 */
		public static QueryMode[] all() {
			return new QueryMode[]{
				UNKNOWN,
				GET,
				COUNT
			};
		}
	}
	
	public final Cursor queryCursor(
		final BLTextsGetDBAction a_action,
		final QueryMode a_eQueryType
	) {
		// UNKNOWN has no SQL form, so it is rejected here along with any action the base class
		// refuses.
		if (!canExecuteAction(a_action))
			return null;
		else if (a_eQueryType == QueryMode.UNKNOWN)
			return null;
		
		final StringBuilder oSQLStr = new StringBuilder();
		oSQLStr.append("SELECT ");
		// Every appended fragment ends with a space so the pieces join into valid SQL. For
		// example, with layer 5, GET and 20 rows per page, the text reads SELECT * FROM tblBLTexts
		// WHERE iBLTextBLayerID = ? LIMIT 20 OFFSET, followed by the value of getOffset().
		oSQLStr.append(a_eQueryType == QueryMode.GET ? "*" : "COUNT(*)");
		oSQLStr.append(" FROM tblBLTexts ");
		if (a_action.getBLayerID() > 0)
			oSQLStr.append(
				"WHERE iBLTextBLayerID = ? "
			)
			;
		// COUNT skips paging, so it reports every matching row rather than just one page.
		if (a_eQueryType == QueryMode.GET) {
			if (a_action.getRowsPerPage() > 0)
				oSQLStr
					.append("LIMIT ")
					.append(a_action.getRowsPerPage())
					.append(" OFFSET ")
					.append(a_action.getOffset())
					.append(" ")
			;
		}
		
		// The argument array is passed only in the branch where the WHERE clause added its
		// placeholder, which keeps placeholders and arguments in step. The layer id is bound as a
		// string.
		return a_action.getBLayerID() > 0
			? _oSQLiteDBController.executeQuery(
			oSQLStr.toString(),
			new String[]{ StringUtils.parseToNotNullable(	a_action.getBLayerID() ) }
		)
			: _oSQLiteDBController.executeQuery(
			oSQLStr.toString()
		);
	}
	
	///////////////////////////////////////
	// constructors | destructors
	///////////////////////////////////////
	public BLTextsDBController(final SQLiteDBController a_oSQLiteDBController) {
		super(a_oSQLiteDBController);
	}
}
