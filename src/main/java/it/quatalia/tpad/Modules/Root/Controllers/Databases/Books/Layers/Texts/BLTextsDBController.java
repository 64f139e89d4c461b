/*
 * Reads the text labels of a book, optionally filtered by layer and by a set of import sources and
 * paged, or counts them. get and count share one query builder switched by mode, so a page and its
 * total always use the same filters. The no-argument overloads run them with a fresh action, no
 * paging and page 1. A null result means the action was refused, the mode was UNKNOWN or the query
 * failed.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Texts;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Texts.BLTextsGetDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Texts.BLTextModel;

import java.util.ArrayList;

import unnamed.CursorUtils;
import unnamed.SqlArgsBuilder;
import unnamed.StringBuilders;

public class BLTextsDBController extends ABookizedDBController {

  public BLTextsDBController(BookModel model) {
    super(model);
  }

  public enum TextQueryMode {
    UNKNOWN,
    GET,
    COUNT;

    public static TextQueryMode[] getAll() {
      return new TextQueryMode[]{
        UNKNOWN, GET, COUNT
      };
    }
  }

  /**
   * Rows per page 0 leaves out LIMIT, so every row that the fresh action's default filters allow
   * is returned.
   */
  @Nullable
  public BLTextModel[] get() {
    BLTextsGetDBAction oGetDBAction = new BLTextsGetDBAction();
    oGetDBAction.setRowsPerPage(0);
    oGetDBAction.setPageNumber(1);
    return get(oGetDBAction);
  }

  @Nullable
  public BLTextModel[] get(BLTextsGetDBAction action) {
    if (!canExecuteAction(action)) {
      return null;
    }
    SmartCursor oCursor = query(action, TextQueryMode.GET);
    if (oCursor == null) {
      return null;
    }
    ArrayList<BLTextModel> arrTextList = new ArrayList<>();
    while (oCursor.moveToNext()) {
      BLTextModel oTextModel = new BLTextModel();
      // Rows the model cannot load are skipped, so the array can be shorter than the number of
      // rows read.
      if (!oTextModel.loadFrom(oCursor)) {
        continue;
      }
      arrTextList.add(oTextModel);
    }
    oCursor.close();
    return arrTextList.toArray(new BLTextModel[0]);
  }

  public Integer count() {
    BLTextsGetDBAction oGetDBAction = new BLTextsGetDBAction();
    oGetDBAction.setRowsPerPage(0);
    oGetDBAction.setPageNumber(1);
    return count(oGetDBAction);
  }

  /**
   * Null means no count could be read, which is different from a count of zero. The cursor is
   * closed on both paths.
   */
  public Integer count(BLTextsGetDBAction action) {
    if (!canExecuteAction(action)) {
      return null;
    }
    SmartCursor oCursor = query(action, TextQueryMode.COUNT);
    if (oCursor == null || !oCursor.moveToNext()) {
      if (oCursor != null) {
        oCursor.close();
      }
      return null;
    }
    Integer iCount = CursorUtils.getInt(0, oCursor);
    oCursor.close();
    return iCount;
  }

  /**
   * Returns an open cursor that the caller must close. The layer and import-source filters are
   * bound as arguments, while page size and offset are concatenated into the text.
   */
  public final SmartCursor query(BLTextsGetDBAction action, TextQueryMode mode) {
    if (!canExecuteAction(action)) {
      return null;
    }
    if (mode == TextQueryMode.UNKNOWN) {
      return null;
    }
    StringBuilder oSqlCommand = new StringBuilder("SELECT ");
    ArrayList<Object> oArguments = SqlArgsBuilder.appendSql(oSqlCommand, mode == TextQueryMode.GET ? "*" : "COUNT(*)", " FROM tblBLTexts ");
    // Tracks the keyword that joins the next condition: WHERE when no layer filter was written,
    // AND after one.
    String sNextWhere = "WHERE";
    if (action.getBLayerID() > 0) {
      oSqlCommand.append("WHERE iBLTextBLayerID = ? ");
      oArguments.add(StringUtils.parseToNotNullable(action.getBLayerID()));
      sNextWhere = "AND";
    }
    EImportedFrom[] arrImportedFrom = action.getImportedFrom();
    // Each non-null source adds one OR'd equality, and null entries are skipped. For two sources
    // after a layer filter this gives "AND ( iBLTextImportedFrom = ?  OR iBLTextImportedFrom = ?
    // ) " with two more arguments.
    if (arrImportedFrom != null) {
      StringBuilder oImportedFrom = StringBuilders.concat(sNextWhere, " ( ");
      int iArgsLength = oArguments.size();
      for (int iImportedFrom = 0; iImportedFrom < arrImportedFrom.length; iImportedFrom++) {
        if (arrImportedFrom[iImportedFrom] == null) {
          continue;
        }
        oImportedFrom.append("iBLTextImportedFrom = ?  OR ");
        oArguments.add(StringUtils.parseToNotNullable(arrImportedFrom[iImportedFrom].ordinal()));
      }
      // When the array is empty or every entry is null, no argument was added, so the whole group
      // is left out instead of writing an empty "( )".
      if (oArguments.size() > iArgsLength) {
        // Drop the trailing "OR "
        oSqlCommand.append(oImportedFrom.substring(0, oImportedFrom.length() - 3));
        oSqlCommand.append(" ) ");
      }
    }
    // Paging applies only to GET. A COUNT always counts every matching row.
    if (mode == TextQueryMode.GET && action.getRowsPerPage() > 0) {
      oSqlCommand.append("LIMIT ").append(action.getRowsPerPage()).append(" OFFSET ").append(action.getOffset()).append(" ");
    }
    return _oSQLiteDBController.executeQuery(oSqlCommand.toString(), oArguments);
  }

}
