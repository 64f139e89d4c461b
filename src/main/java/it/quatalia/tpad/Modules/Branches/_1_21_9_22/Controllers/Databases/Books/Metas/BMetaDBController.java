/*
 * Adds, reads and edits key/value entries in tblBMetas, where each value is stored as JSON text
 * and read back into the value type given by the action. Entries can be reached by numeric ID or
 * by key, which gives two get overloads and two editValue overloads that differ only in the action
 * type. add uses the key lookup first and refuses a key that already has a row, so through this
 * class a key maps to at most one entry. Reads and adds return null on refusal or failure; edits
 * return false.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Metas;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Metas.BMetaAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Metas.BMetaEditValueUsingIDDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Metas.BMetaEditValueUsingKeyDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Metas.BMetaGetUsingIDDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Metas.BMetaGetUsingKeyDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Metas.BMetaModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Databases.ADBModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

public class BMetaDBController extends ADBController {
    public BMetaDBController(@NonNull SQLiteDBController oSQLiteDBController) {
        super(oSQLiteDBController);
    }

    @Nullable
    public <ValueType> BMetaModel<ValueType> add(@NonNull BMetaAddDBAction<ValueType> oBMetaAddDBAction) {
        if (!canExecuteAction(oBMetaAddDBAction)) {
            return null;
        }

        // A null or empty key is refused here, so the lookup below always has a key to search.
        if (StringUtils.isNullOrEmpty(oBMetaAddDBAction.getKey())) {
            return null;
        }

        BMetaGetUsingKeyDBAction<ValueType> oBMetaGetUsingKeyDBAction = new BMetaGetUsingKeyDBAction<>(oBMetaAddDBAction.getValueType());

        oBMetaGetUsingKeyDBAction.setKey(oBMetaAddDBAction.getKey());

        // A row found with an ID above 0 means the key is taken, and add then returns null instead
        // of writing a second row for it.
        ADBModel oBMetaModel = get(oBMetaGetUsingKeyDBAction);

        if (oBMetaModel != null && oBMetaModel.getID() > 0) {
            return null;
        }

        // The value is JSON-encoded here; the get methods decode it through a model built with the
        // action's value type.
        if (!_oSQLiteDBController.executeNoQuery(
                "INSERT INTO tblBMetas("
                        + " sBMetaKey,"
                        + "sBMetaValue"
                        + " ) VALUES ("
                        + " ?,?"
                        + " )",
                oBMetaAddDBAction.getKey(),
                JSONUtils.encode(oBMetaAddDBAction.getValue())
        )) {
            return null;
        }

        int iID = getLastInsertedID("tblBMetas", "nBMetaID");

        if (iID < 1) {
            return null;
        }

        // The returned model is built from the action, not read back from the table, and only its
        // ID comes from the database.
        BMetaModel<ValueType> oElement = oBMetaAddDBAction.asModel();

        oElement.setID(iID);

        return oElement;
    }

    public boolean editValue(@NonNull BMetaEditValueUsingIDDBAction oBMetaEditValueUsingIDDBAction) {
        if (!canExecuteAction(oBMetaEditValueUsingIDDBAction)) {
            return false;
        }

        if (oBMetaEditValueUsingIDDBAction.getID() < 1) {
            return false;
        }

        // Only the value column changes; the result mirrors executeNoQuery, and the number of rows
        // changed is not checked.
        if (!_oSQLiteDBController.executeNoQuery(
                "UPDATE tblBMetas " +
                        "SET sBMetaValue = ? " +
                        "WHERE nBMetaID = ?",
                JSONUtils.encode(oBMetaEditValueUsingIDDBAction.getValue()),
                oBMetaEditValueUsingIDDBAction.getID()
        )) {
            return false;
        }

        return true;
    }

    @Nullable
    public <ValueType> BMetaModel<ValueType> get(@NonNull BMetaGetUsingIDDBAction<ValueType> oBMetaGetUsingIDDBAction) {
        if (!canExecuteAction(oBMetaGetUsingIDDBAction)) {
            return null;
        }

        if (oBMetaGetUsingIDDBAction.getID() < 1) {
            return null;
        }

        // LIMIT 1 and a single moveToNext mean at most one row is turned into a model.
        Cursor oCursor = _oSQLiteDBController.executeQuery("SELECT * FROM tblBMetas WHERE nBMetaID = ? LIMIT 1", StringUtils.parseToNotNullable(oBMetaGetUsingIDDBAction.getID()));

        if (oCursor == null) {
            return null;
        }

        BMetaModel<ValueType> oElement;

        if (oCursor.moveToNext()) {
            oElement = new BMetaModel<>(oBMetaGetUsingIDDBAction.getValueType());

            // A row that fails to load gives null, the same as no row at all.
            if (!oElement.loadFrom(oCursor)) {
                oElement = null;
            }
        }
        else {
            oElement = null;
        }

        // Closing happens on every path that got a cursor; an exception from close is ignored.
        try {
            oCursor.close();
        }
        catch (Exception oException) {

        }

        return oElement;
    }

    public boolean editValue(@NonNull BMetaEditValueUsingKeyDBAction oBMetaEditValueUsingKeyDBAction) {
        if (!canExecuteAction(oBMetaEditValueUsingKeyDBAction)) {
            return false;
        }

        if (StringUtils.isNullOrEmpty(oBMetaEditValueUsingKeyDBAction.getKey())) {
            return false;
        }

        // Updates every row with this key; for keys written through add that is at most one row.
        if (!_oSQLiteDBController.executeNoQuery(
                "UPDATE tblBMetas " +
                        "SET sBMetaValue = ? " +
                        "WHERE sBMetaKey = ?",
                JSONUtils.encode(oBMetaEditValueUsingKeyDBAction.getValue()),
                oBMetaEditValueUsingKeyDBAction.getKey()
        )) {
            return false;
        }

        return true;
    }

    @Nullable
    public <ValueType> BMetaModel<ValueType> get(@NonNull BMetaGetUsingKeyDBAction<ValueType> oBMetaGetUsingKeyDBAction) {
        if (!canExecuteAction(oBMetaGetUsingKeyDBAction)) {
            return null;
        }

        if (StringUtils.isNullOrEmpty(oBMetaGetUsingKeyDBAction.getKey())) {
            return null;
        }

        // Same lookup as the ID version, matching on sBMetaKey instead of nBMetaID.
        Cursor oCursor = _oSQLiteDBController.executeQuery("SELECT * FROM tblBMetas WHERE sBMetaKey = ? LIMIT 1", StringUtils.parseToNotNullable(oBMetaGetUsingKeyDBAction.getKey()));

        if (oCursor == null) {
            return null;
        }

        BMetaModel<ValueType> oElement = null;

        if (oCursor.moveToNext()) {
            oElement = new BMetaModel<>(oBMetaGetUsingKeyDBAction.getValueType());

            if (!oElement.loadFrom(oCursor)) {
                oElement = null;
            }
        }

        try {
            oCursor.close();
        }
        catch (Exception oException) {

        }

        return oElement;
    }
}
