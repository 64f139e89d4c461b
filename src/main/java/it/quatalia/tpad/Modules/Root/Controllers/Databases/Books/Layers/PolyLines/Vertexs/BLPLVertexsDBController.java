/*
 * Reads the vertices of one polyline from the vertex table, either all at once or one page at a
 * time, and turns each row into a vertex model. A null result means the action was refused, the
 * polyline ID was below 1 or the query failed. An empty array means the polyline has no vertices.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.PolyLines.Vertexs;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.PolyLines.Vertexs.BLPLVertexsGetDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Defines.Books.Layers.PolyLines.Vertexs.DBLPLVertex;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.PolyLines.Vertexs.BLPLVertexModel;

import java.util.ArrayList;

public class BLPLVertexsDBController extends ABookizedDBController {

  public BLPLVertexsDBController(BookModel model) {
    super(model);
  }

  @Nullable
  public BLPLVertexModel[] get(BLPLVertexsGetDBAction action) {
    if (!canExecuteAction(action)) {
      return null;
    }
    if (action.getBLPolyLineID() < 1) {
      return null;
    }
    StringBuilder oCommand = new StringBuilder();
    oCommand.append("SELECT * FROM " + DBLPLVertex.Database.TABLE + " ");
    oCommand.append("WHERE iBLPLVertexBLPolyLineID = ? ");
    // A rows-per-page value of 0 or less leaves out LIMIT, so all vertices come back. With 50 rows
    // per page the clause reads "LIMIT 50 OFFSET " followed by the action's offset. Page size and
    // offset are concatenated into the text, and only the polyline ID is bound.
    if (action.getRowsPerPage() > 0) {
      oCommand.append("LIMIT " + action.getRowsPerPage() + " OFFSET " + action.getOffset() + " ");
    }
    String[] arrArguments = new String[]{StringUtils.parseToNotNullable(action.getBLPolyLineID())};
    SmartCursor oCursor = _oSQLiteDBController.executeQuery(oCommand.toString(), arrArguments);
    if (oCursor == null) {
      return null;
    }
    ArrayList<BLPLVertexModel> arrVertexList = new ArrayList<>();
    while (oCursor.moveToNext()) {
      BLPLVertexModel oVertex = new BLPLVertexModel();
      // Rows the model cannot load are skipped, so the array can be shorter than the number of
      // rows the query returned.
      if (!oVertex.loadFrom(oCursor)) {
        continue;
      }
      arrVertexList.add(oVertex);
    }
    oCursor.close();
    return arrVertexList.toArray(new BLPLVertexModel[0]);
  }

}
