/*
 * Writes single vertex rows of a book's polylines to the vertex table through the SQLite
 * controller inherited from the book-scoped base class. Adding a vertex inserts one row, reads
 * back its generated key and returns the action's model stamped with that key and the insert time.
 * Deleting removes every vertex that belongs to one polyline ID. Both methods first pass the
 * action through the base gate and reject polyline IDs below 1.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.PolyLines.Vertexs;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.PolyLines.Vertexs.BLPLVertexAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.PolyLines.Vertexs.BLPLVertexDeleteDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Defines.Books.Layers.PolyLines.Vertexs.DBLPLVertex;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.PolyLines.Vertexs.BLPLVertexModel;

public class BLPLVertexDBController extends ABookizedDBController {

  public BLPLVertexDBController(BookModel model) {
    super(model);
  }

  @Nullable
  public BLPLVertexModel add(BLPLVertexAddDBAction action) {
    if (!canExecuteAction(action)) {
      return null;
    }
    if (action.getBLPolyLineID() < 1) {
      return null;
    }
    // One timestamp is taken so that the stored insert time and the returned model's insert time
    // are the same value.
    TimeStamp oTimeStamp = TimeStamp.getCurrent();
    String sCommand = "INSERT INTO " + DBLPLVertex.Database.TABLE;
    sCommand += "( ";
    sCommand += "iBLPLVertexBLPolyLineID, ";
    sCommand += "dBLPLVertexX, ";
    sCommand += "dBLPLVertexY, ";
    sCommand += "dBLPLVertexZ, ";
    sCommand += "tsBLPLVertexInsertingTime ";
    sCommand += ") ";
    sCommand += "VALUES ( ?,?,?,?,? )";
    if (!_oSQLiteDBController.executeNoQuery(sCommand, new Object[]{
      action.getBLPolyLineID(), action.getX(), action.getY(), action.getZ(), oTimeStamp.toLong()
    })) {
      return null;
    }
    // The generated key is read only after the insert has succeeded. A key below 1 counts as
    // failure, so callers never receive a model without an ID.
    int iInsertedID = getLastInsertedID(DBLPLVertex.Database.TABLE, "iBLPLVertexID");
    if (iInsertedID < 1) {
      return null;
    }
    BLPLVertexModel oCreatedVertex = action.asModel();
    oCreatedVertex.setID(iInsertedID);
    oCreatedVertex.setInsertingTime(oTimeStamp);
    return oCreatedVertex;
  }

  public boolean delete(BLPLVertexDeleteDBAction action) {
    if (!canExecuteAction(action)) {
      return false;
    }
    if (action.getBLPolyLineID() < 1) {
      return false;
    }
    // The filter is the polyline ID, not a vertex ID, so one call clears all vertices of that
    // polyline.
    String sCommand = "DELETE FROM " + DBLPLVertex.Database.TABLE;
    sCommand += " WHERE ";
    sCommand += "iBLPLVertexBLPolyLineID = ?";
    return _oSQLiteDBController.executeNoQuery(sCommand, new Object[]{action.getBLPolyLineID()});
  }

}
