/*
 * Stores and looks up province rows in the tblProvinces SQLite table through the
 * SQLiteDBController handed to the constructor. Each public method first asks canExecuteAction and
 * checks its own input, returning null instead of throwing when a check fails, when no row matches
 * or when the row can't be loaded into a ProvinceModel. add reuses getUsingAcronym to refuse a
 * second province with the same acronym, and holds the class-wide lock across that check, the
 * insert and the ID read so that two adds through this class can't interleave. The four lookups
 * differ only in the column they match, and each returns at most one row.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Provinces;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Provinces.ProvinceAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Provinces.ProvinceGetUsingAcronymDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Provinces.ProvinceGetUsingIDDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Provinces.ProvinceGetUsingNameDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Provinces.ProvinceGetUsingRemoteIDDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Root.Models.Provinces.ProvinceModel;

public class ProvinceDBController extends ADBController {

    /**
     * Shared by every instance because it is static; only add synchronizes on it, so the lookups
     * run without it.
     */
    public static final Object lock = new Object();

    public ProvinceDBController(SQLiteDBController controller) {
        super(controller);
    }

    @Nullable
    public ProvinceModel add(ProvinceAddDBAction action) {
        if (!canExecuteAction(action)) return null;
        // Blank or whitespace-only names and acronyms are refused here, before taking the lock or
        // running any query, so this method never inserts such rows.
        if (StringUtils.isNullOrEmptyOrWhiteSpace(action.getName())) return null;
        if (StringUtils.isNullOrEmptyOrWhiteSpace(action.getAcronym())) return null;

        synchronized (lock) {
            // Check if a province with the same acronym is already present:
            ProvinceGetUsingAcronymDBAction findAction = new ProvinceGetUsingAcronymDBAction();
            findAction.setAcronym(action.getAcronym());
            ProvinceModel existingModel = getUsingAcronym(findAction);
            // A duplicate acronym yields null, the same result as a failed insert, so the return
            // value alone doesn't tell the caller which case happened.
            if (existingModel != null /* Province Already Present */) return null;

            // The time is taken once, then stored in the row as a long and set on the returned
            // model, so the two always match.
            TimeStamp insertingTime = TimeStamp.getCurrent();
            // Values are bound as parameters in column order: name, remote ID, acronym, inserting
            // time. The ID column isn't listed, so the database assigns it.
            boolean queryExecStatus = _oSQLiteDBController.executeNoQuery(
                    "INSERT INTO tblProvinces(" +
                            " sProvinceName," +
                            "iProvinceRemoteID," +
                            " sProvinceAcronym," +
                            " tsProvinceInsertingTime )" +
                            " VALUES (" +
                            " ?," +
                            "?," +
                            " ?," +
                            " ? )",
                    new Object[]{
                            action.getName(),
                            action.getRemoteID(),
                            action.getAcronym(),
                            insertingTime.toLong()
                    }
            );
            if (!queryExecStatus) return null;

            // Read while still holding the lock so another add through this class can't insert
            // between the INSERT and this read. A value below 1 gives null even though the row was
            // already written.
            int lastInsertedID = getLastInsertedID("tblProvinces", "iProvinceID");
            if (lastInsertedID < 1) return null;

            // The returned model is built from the action plus the new ID and inserting time, not
            // reloaded from the table.
            ProvinceModel newModel = action.asModel();
            newModel.setID(lastInsertedID);
            newModel.setInsertingTime(insertingTime);

            return newModel;
        }
    }

    @Nullable
    public ProvinceModel getUsingAcronym(ProvinceGetUsingAcronymDBAction action) {
        if (!canExecuteAction(action)) return null;
        // Unlike add, this check lets a whitespace-only acronym through, and it is queried exactly
        // as given.
        if (StringUtils.isNullOrEmpty(action.getAcronym())) return null;

        SmartCursor cursor = _oSQLiteDBController.executeQuery(
                "SELECT * FROM tblProvinces WHERE sProvinceAcronym = ? LIMIT 1",
                new String[]{
                        StringUtils.parseToNotNullable(action.getAcronym())
                });
        // A missing cursor and an empty result both mean not found; a cursor that exists is closed
        // before returning.
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) cursor.close();
            return null;
        }

        ProvinceModel provinceModel = null;
        ProvinceModel tempModel = new ProvinceModel();
        // loadFrom reports failure with false, in which case null is returned even though a row
        // matched.
        if (tempModel.loadFrom(cursor)) provinceModel = tempModel;

        cursor.close();
        return provinceModel;
    }

    @Nullable
    public ProvinceModel getUsingID(ProvinceGetUsingIDDBAction action) {
        if (!canExecuteAction(action)) return null;
        // IDs below 1 are rejected without a query; a valid ID is bound as a string parameter.
        if (action.getID() < 1) return null;

        SmartCursor cursor = _oSQLiteDBController.executeQuery(
                "SELECT * FROM tblProvinces WHERE iProvinceID = ? LIMIT 1",
                new String[]{
                        StringUtils.parseToNotNullable(action.getID())
                });
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) cursor.close();
            return null;
        }

        ProvinceModel provinceModel = null;
        ProvinceModel tempModel = new ProvinceModel();
        if (tempModel.loadFrom(cursor)) provinceModel = tempModel;

        cursor.close();
        return provinceModel;
    }

    @Nullable
    public ProvinceModel getUsingName(ProvinceGetUsingNameDBAction action) {
        if (!canExecuteAction(action)) return null;
        // Matches the whole name exactly with =, unlike the LIKE search in ProvincesDBController.
        if (StringUtils.isNullOrEmpty(action.getName())) return null;

        SmartCursor cursor = _oSQLiteDBController.executeQuery(
                "SELECT * FROM tblProvinces WHERE sProvinceName = ? LIMIT 1",
                new String[]{
                        StringUtils.parseToNotNullable(action.getName())
                });
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) cursor.close();
            return null;
        }

        ProvinceModel provinceModel = null;
        ProvinceModel tempModel = new ProvinceModel();
        if (tempModel.loadFrom(cursor)) provinceModel = tempModel;

        cursor.close();
        return provinceModel;
    }

    @Nullable
    public ProvinceModel getUsingRemoteID(ProvinceGetUsingRemoteIDDBAction action) {
        if (!canExecuteAction(action)) return null;
        // Remote IDs below 1, including 0, are treated as absent and return null without a query.
        if (action.getRemoteID() < 1) return null;

        SmartCursor cursor = _oSQLiteDBController.executeQuery(
                "SELECT * FROM tblProvinces WHERE iProvinceRemoteID = ? LIMIT 1",
                new String[]{
                        StringUtils.parseToNotNullable(action.getRemoteID())
                });
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) cursor.close();
            return null;
        }

        ProvinceModel provinceModel = null;
        ProvinceModel tempModel = new ProvinceModel();
        if (tempModel.loadFrom(cursor)) provinceModel = tempModel;

        cursor.close();
        return provinceModel;
    }
}
