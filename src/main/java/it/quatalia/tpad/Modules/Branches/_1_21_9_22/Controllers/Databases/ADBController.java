package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases;

import android.database.Cursor;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Interfaces.Controllers.DataBases.IDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Actions.Databases.IDatabaseAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Models.IModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

public abstract class ADBController implements IDBController {

    /**
     * Outcome of the last action, read through getLastStatus.
     */
    public enum EStatus {
        UNKNOWN,
        ROW_UPDATED,
        ROW_INSERTED,
        ROW_ALREADY_EXISTS,
        ROW_DELETED
    }

    /**
     * Local database's controller
     */
    protected SQLiteDBController _oSQLiteDBController;

    /**
     * Internal status of the last performed action
     */
    protected EStatus _eStatus;

    /**
     * Create a new database controller using a given SQLiteDBController
     *
     * @param oSQLiteDBController SQLiteDBController
     */
    public ADBController(SQLiteDBController oSQLiteDBController) {
        _oSQLiteDBController = oSQLiteDBController;
        // A null controller is accepted. Every action then returns false or -1 through
        // canExecuteAction.
        _eStatus = EStatus.UNKNOWN;
    }

    @Override
    public boolean beginTransaction() {
        // With no controller or a closed connection, this returns false without touching the
        // database. The same holds for commit and rollback.
        return canExecuteAction() && _oSQLiteDBController.beginTransaction();
    }

    /**
     * Checks if the class can execute actions on the
     * database connection, which is the most basic check:
     * the controller must exist and its connection must
     * be opened.
     *
     * @return boolean : True is the database is ready, False otherwise
     */
    public boolean canExecuteAction() {
        return _oSQLiteDBController != null && _oSQLiteDBController.isConnectionOpened();
    }

    @Override
    public boolean commitTransaction() {
        return canExecuteAction() && _oSQLiteDBController.commitTransaction();
    }

    /**
     * A useful function to have 'the last inserted ID' of
     * anything is required after an insert operation on
     * the database
     *
     * @param sTableName String
     * @param sIDName    String
     * @return int ( -1 means 'not found'/'ID not valid'/'possible error' )
     */
    public int getLastInsertedID(String sTableName, String sIDName) {
        // -1 is returned when the connection is not ready, either name is empty, the query gives
        // no row, or reading the value fails.
        int nLastID = -1;
        if (!canExecuteAction() || StringUtils.isNullOrEmpty(sTableName)
                || StringUtils.isNullOrEmpty(sIDName))
            return nLastID;
        // MAX returns the highest ID in the table. This equals the last inserted ID only while new
        // rows always get larger IDs.
        Cursor oCursor = _oSQLiteDBController.executeQuery("SELECT MAX(" + sIDName + ") FROM " + sTableName);
        if (oCursor != null && oCursor.moveToFirst()) {
            try {
                nLastID = oCursor.getInt(0);
            } catch (Exception e) {
                /* The ID stays -1 */
            }
            try {
                oCursor.close();
            } catch (Exception e) {
                /* We don't pay attention to this macro-error here */
            }
        }
        return nLastID;
    }

    @Override
    public boolean rollbackTransaction() {
        return canExecuteAction() && _oSQLiteDBController.rollbackTransaction();
    }

    /**
     * Check if the can execute action but also if an
     * object that must be used is different from null
     * (this is a basic model-related controller check)
     *
     * @param oAction IDatabaseAction
     * @return boolean
     */
    public boolean canExecuteAction(IDatabaseAction oAction) {
        // Also false for a null action, even when the connection is open.
        return canExecuteAction() && oAction != null;
    }

    /**
     * Specific check used from the base class that are
     * bound to a model class to perform actions
     *
     * @param oModel IModel
     * @return boolean
     */
    public boolean canExecuteAction(IModel oModel) {
        // Also false for a null model, even when the connection is open.
        return canExecuteAction() && oModel != null;
    }

    /**
     * Collect the last status set from a performed action,
     * such as inserting a record, updating a record,
     * deleting a record...
     *
     * @return EStatus
     */
    public EStatus getLastStatus() {
        // UNKNOWN until an action records another status.
        return _eStatus;
    }
}
