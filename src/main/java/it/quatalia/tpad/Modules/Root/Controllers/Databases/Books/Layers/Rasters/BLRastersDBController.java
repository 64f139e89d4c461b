/*
 * Reads the raster rows of a book, optionally narrowed to one layer and paged, or counts them.
 * Both get and count go through one query builder that selects either all columns or COUNT(*)
 * depending on the mode. This keeps the filters identical between a page of results and its total.
 * Callers of query own the returned cursor and must close it.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Rasters;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Rasters.BLRastersGetDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Rasters.BLRasterModel;

import java.util.ArrayList;

import unnamed.CursorUtils;
import unnamed.HtmlMessageBuilder;
import unnamed.SqlArgsBuilder;

public class BLRastersDBController extends ABookizedDBController {

  public BLRastersDBController(BookModel model) {
    super(model);
  }

  /**
   * Chooses what the query builder selects. UNKNOWN makes query return null.
   */
  public enum RasterQueryMode {
    UNKNOWN,
    GET,
    COUNT;

    public static RasterQueryMode[] getAll() {
      return new RasterQueryMode[]{UNKNOWN, GET, COUNT};
    }
  }

  @Nullable
  public BLRasterModel[] get(BLRastersGetDBAction action) {
    if (!canExecuteAction(action)) {
      return null;
    }
    SmartCursor oCursor = query(action, RasterQueryMode.GET);
    if (oCursor == null) {
      return null;
    }
    ArrayList<BLRasterModel> arrRasterList = new ArrayList<>();
    while (oCursor.moveToNext()) {
      BLRasterModel oRaster = new BLRasterModel();
      if (!oRaster.loadFrom(oCursor)) {
        continue;
      }
      arrRasterList.add(oRaster);
    }
    oCursor.close();
    return arrRasterList.toArray(new BLRasterModel[0]);
  }

  /**
   * Counts with a new default action that has rows per page 0 and page 1. Whether a layer filter
   * applies depends on that action's default layer ID.
   */
  public Integer count() {
    BLRastersGetDBAction oGetDBAction = new BLRastersGetDBAction();
    oGetDBAction.setRowsPerPage(0);
    oGetDBAction.setPageNumber(1);
    return count(oGetDBAction);
  }

  public Integer count(BLRastersGetDBAction action) {
    if (!canExecuteAction(action)) {
      return null;
    }
    SmartCursor oCursor = query(action, RasterQueryMode.COUNT);
    // A null cursor and a cursor with no row both yield null, and an opened cursor is closed
    // first. Null here means the count could not be read, not that it is zero.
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

  public final SmartCursor query(BLRastersGetDBAction action, RasterQueryMode mode) {
    if (!canExecuteAction(action)) {
      return null;
    }
    if (mode == RasterQueryMode.UNKNOWN) {
      return null;
    }
    StringBuilder oSqlCommand = HtmlMessageBuilder.create("SELECT ");
    // The list returned by the helper collects the bind value for each ? appended below, and it is
    // passed as the query's arguments.
    ArrayList<Object> oArguments = SqlArgsBuilder.appendSql(oSqlCommand, mode == RasterQueryMode.GET ? "*" : "COUNT(*)", " FROM tblBLRasters ");
    // A layer ID of 0 or less drops the WHERE clause, so the query covers every layer.
    if (action.getBLayerID() > 0) {
      oSqlCommand.append("WHERE iBLRasterBLayerID = ? ");
      oArguments.add(StringUtils.parseToNotNullable(action.getBLayerID()));
    }
    // Paging applies only to GET. A COUNT counts all matching rows whatever the page size.
    if (mode == RasterQueryMode.GET && action.getRowsPerPage() > 0) {
      oSqlCommand.append("LIMIT ").append(action.getRowsPerPage()).append(" OFFSET ").append(action.getOffset()).append(" ");
    }
    return _oSQLiteDBController.executeQuery(oSqlCommand, oArguments);
  }

}
