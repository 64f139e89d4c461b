/*
 * Inserts, moves, re-tags and deletes single text labels on book layers in the text table. Every
 * method first passes the action through the base gate. Add returns a model built from the action
 * with its new key and insert time, while the other methods return whether the statement ran.
 * Edits and deletes target one row by ID and reject IDs below 1, and edits also refresh the update
 * time.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Texts;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Texts.BLTextAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Texts.BLTextDeleteDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Texts.BLTextEditImportFromDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Texts.BLTextEditPositionDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Texts.BLTextModel;

import unnamed.TimestampUtils;

public class BLTextDBController extends ABookizedDBController {

  public BLTextDBController(BookModel model) {
    super(model);
  }

  @Nullable
  public BLTextModel add(BLTextAddDBAction action) {
    if (!canExecuteAction(action)) {
      return null;
    }
    // One timestamp serves as both the stored insert time and the insert time of the returned
    // model.
    TimeStamp oTimeStamp = TimeStamp.getCurrent();
    String sCommand = "INSERT INTO tblBLTexts(";
    sCommand += " iBLTextBLayerID,";
    sCommand += "dBLTextX, ";
    sCommand += "dBLTextY, ";
    sCommand += "dBLTextZ, ";
    sCommand += "dBLTextRotation, ";
    sCommand += "dBLTextSize, ";
    sCommand += "sBLText, ";
    sCommand += "tsBLTextInsertingTime, ";
    sCommand += "iBLTextImportedFrom ";
    sCommand += ") ";
    sCommand += "VALUES ( ?,?, ?, ?, ?, ?, ?, ?, ? )";
    // The import source is stored as its enum ordinal, so reordering that enum would change how
    // stored rows read back. getImportedFrom must be non-null here.
    if (!_oSQLiteDBController.executeNoQuery(sCommand, new Object[]{
      action.getBLayerID(),
      action.getX(), action.getY(), action.getZ(),
      action.getRotation(),
      action.getSize(),
      action.getText(),
      oTimeStamp.toLong(),
      action.getImportedFrom().ordinal()
    })) {
      return null;
    }
    // A key below 1 counts as failure even though the insert ran, so no model without an ID is
    // returned.
    int iInsertedID = getLastInsertedID("tblBLTexts", "iBLTextID");
    if (iInsertedID < 1) {
      return null;
    }
    BLTextModel oCreatedText = action.asModel();
    oCreatedText.setID(iInsertedID);
    oCreatedText.setInsertingTime(oTimeStamp);
    return oCreatedText;
  }

  /**
   * Only the coordinates and the update time change; rotation, size and text keep their stored
   * values.
   */
  public boolean editPosition(BLTextEditPositionDBAction action) {
    if (!canExecuteAction(action)) {
      return false;
    }
    if (action.getID() < 1) {
      return false;
    }
    String sCommand = "UPDATE tblBLTexts ";
    sCommand += "SET dBLTextX = ?, ";
    sCommand += " dBLTextY = ?, ";
    sCommand += " dBLTextZ = ?, ";
    sCommand += " tsBLTextUpdatingTime = ? ";
    sCommand += "WHERE iBLTextID = ?";
    // Bind values follow the placeholder order: X, Y, Z, the update time, then the ID in WHERE.
    return _oSQLiteDBController.executeNoQuery(sCommand, new Object[]{
      action.getX(), action.getY(), action.getZ(),
      TimestampUtils.currentTimestamp(),
      action.getID()
    });
  }

  /**
   * Changes only the import-source tag, stored by ordinal, and stamps the update time.
   */
  public boolean editImportFrom(BLTextEditImportFromDBAction action) {
    if (!canExecuteAction(action)) {
      return false;
    }
    if (action.getID() < 1) {
      return false;
    }
    String sCommand = "UPDATE tblBLTexts ";
    sCommand += "SET iBLTextImportedFrom = ?, ";
    sCommand += " tsBLTextUpdatingTime = ? ";
    sCommand += "WHERE iBLTextID = ?";
    return _oSQLiteDBController.executeNoQuery(sCommand, new Object[]{
      action.getImportedFrom().ordinal(), TimestampUtils.currentTimestamp(), action.getID()
    });
  }

  /**
   * Removes the single text row with this ID and returns executeNoQuery's result. An ID that
   * matches nothing still goes to the database.
   */
  public boolean delete(BLTextDeleteDBAction action) {
    if (!canExecuteAction(action)) {
      return false;
    }
    if (action.getID() < 1) {
      return false;
    }
    String sCommand = "DELETE FROM tblBLTexts";
    sCommand += " WHERE iBLTextID = ?";
    return _oSQLiteDBController.executeNoQuery(sCommand, new Object[]{action.getID()});
  }

}
