/*
 * Base class for controllers that work through an SQLiteDBController, which may be null.
 * canExecuteAction is the single gate: the controller must exist and report an open connection.
 * Each transaction wrapper returns false instead of calling through when that gate fails. Because
 * every wrapper calls this.canExecuteAction(), an override in a subclass tightens all of them at
 * once. getLastInsertedID reads MAX of a column and returns -1 on any failure. The status starts
 * as UNKNOWN and is exposed through getLastStatus.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Interfaces.Controllers.DataBases.IDBController;
import it.quatalia.tpad.Interfaces.Models.IModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Actions.Databases.IDatabaseAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;

import unnamed.CursorUtils;

public abstract class ADBController implements IDBController {

    /***---------------------------------------------------------------------------------------------
     ***                                     PROTECTED MEMBERS                                    ***
     ---------------------------------------------------------------------------------------------***/
    protected SQLiteDBController _oSQLiteDBController;
    /**
     * Set to UNKNOWN by the constructor; nothing in this class changes it afterwards.
     */
    protected EStatus _eStatus;

    /***---------------------------------------------------------------------------------------------
     ***                                      PUBLIC METHODS                                      ***
     ---------------------------------------------------------------------------------------------***/
    @Override
    public boolean beginTransaction() {
        return !this.canExecuteAction() ? false : this._oSQLiteDBController.beginTransaction();
    }
    @Override
    public boolean canExecuteAction() {
        // Subclasses may override this method, and the overloads below and every wrapper in this
        // class then use the override.
        return this._oSQLiteDBController != null && this._oSQLiteDBController.isConnectionOpened();
    }
    @Override
    public boolean commitTransaction() {
        return !this.canExecuteAction() ? false : this._oSQLiteDBController.commitTransaction();
    }
    @Override
    public int getLastInsertedID(String tableName, String referenceField) {
        // -1 is the failure value for a rejected state, a missing name, a null cursor or an empty
        // result.
        if( !this.canExecuteAction() ||
                StringUtils.isNullOrEmpty(tableName) ||
                StringUtils.isNullOrEmpty(referenceField) )
            return -1;

        // The table and column names are joined into the SQL text. The value returned is the
        // largest one in the column, so it matches the latest insert only while new rows receive
        // the largest ID.
        SmartCursor cursor = this._oSQLiteDBController.executeQuery("SELECT MAX(" + referenceField + ") FROM " + tableName );
        if (cursor == null)
            return -1;

        int outValue = -1;
        try {
            // On an empty table MAX yields SQL NULL. If CursorUtils.getInteger reports that as
            // null, the -1 default stays.
            if (cursor.moveToFirst()) {
                Integer outInteger = CursorUtils.getInteger( 0, cursor );
                if (outInteger != null)
                    outValue = outInteger;
            }
        } finally {
            // Placed in finally, so the cursor is closed even when reading the row throws.
            cursor.close();
        }
        return outValue;
    }
    @Override
    public boolean inTransaction() {
        return !this.canExecuteAction() ? false : this._oSQLiteDBController.inTransaction();
    }
    @Override
    public boolean rollbackTransaction() {
        return !this.canExecuteAction() ? false : this._oSQLiteDBController.rollbackTransaction();
    }

    /***---------------------------------------------------------------------------------------------
     ***                                      PUBLIC METHODS                                      ***
     ---------------------------------------------------------------------------------------------***/
    public boolean canExecuteAction( IDatabaseAction inAction ) {
        // These overloads add a null check on the argument, so callers can dereference it after a
        // true result.
        return this.canExecuteAction() && inAction != null;
    }
    public boolean canExecuteAction( IModel inModel ) {
        return this.canExecuteAction() && inModel != null;
    }

    /***---------------------------------------------------------------------------------------------
     ***                                 PUBLIC STATIC DATA TYPES                                    ***
     ---------------------------------------------------------------------------------------------***/
    public enum EStatus {

        UNKNOWN,
        ROW_UPDATED,
        ROW_INSERTED,
        ROW_ALREADY_EXISTS,
        ROW_DELETED
    }

    /***---------------------------------------------------------------------------------------------
     ***                                         GETTERS                                           ***
     ---------------------------------------------------------------------------------------------***/
    public EStatus getLastStatus() {
        return this._eStatus;
    }

    /***---------------------------------------------------------------------------------------------
     ***                                      CONSTRUCTORS                                         ***
     ---------------------------------------------------------------------------------------------***/
    public ADBController(@Nullable BookModel inoBook ) {
        // With no book the controller is null, which makes canExecuteAction false; every operation
        // then returns its failure value.
        this( inoBook != null ? inoBook.getSQLDBController() : null );
    }
    public ADBController( SQLiteDBController inoController ) {
        this._oSQLiteDBController = inoController;
        this._eStatus = EStatus.UNKNOWN;
    }
}
