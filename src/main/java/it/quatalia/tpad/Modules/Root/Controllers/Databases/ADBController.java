/*
 * Base for database controllers that wrap one SQLiteDBController. The transaction methods,
 * getLastInsertedID and the canExecuteAction overloads all first require that controller to be
 * non-null with an open connection. When it is not, they return false or -1. The status field
 * starts as UNKNOWN and is read through getLastStatus.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Interfaces.Controllers.DataBases.IDBController;
import it.quatalia.tpad.Interfaces.Models.IModel;
import it.quatalia.tpad.Modules.Root.Interfaces.Actions.Databases.IDatabaseAction;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;

import unnamed.CursorUtils;

public abstract class ADBController implements IDBController {



    protected SQLiteDBController _oSQLiteDBController;
    protected EStatus _eStatus;



    /**
     * A null book gives a null SQL controller, so canExecuteAction is false and every action
     * reports failure instead of throwing.
     */
    public ADBController( BookModel $oBook ) {
        this( $oBook != null ? $oBook.getSQLDBController() : null );
    }

    /**
     * The result is false both when no action can run and when the wrapped controller itself
     * returns false.
     */
    public boolean beginTransaction() {
        return canExecuteAction() && _oSQLiteDBController.beginTransaction();
    }

    public boolean canExecuteAction() {
        return _oSQLiteDBController != null && _oSQLiteDBController.isConnectionOpened();
    }

    public boolean commitTransaction() {
        return canExecuteAction() && _oSQLiteDBController.commitTransaction();
    }

    public int getLastInsertedID( String $sTableName, String $sKeyName ) {

        // Preconditions
        if ( !canExecuteAction() || StringUtils.isNullOrEmpty( $sTableName ) ||
                StringUtils.isNullOrEmpty( $sKeyName )
        ) return -1;

        // Otherwise...

        // Defining query
        String lsQuery = "SELECT MAX("+ $sKeyName +") FROM " + $sTableName;

        // Initialize
        Integer liResult = null;
        // The query returns the largest key value present. Example: with keys 3, 7 and 5 it yields
        // 7.
        SmartCursor loCursor = this._oSQLiteDBController.executeQuery( lsQuery );

        // No cursor, no first row, or a null value all end with -1, so callers test for a result
        // below 1.
        if (
                loCursor != null &&
                        loCursor.moveToFirst()
        ) { // Successfully fetch...

            // Initialize
            liResult = CursorUtils.getInteger( 0, loCursor );

        } // else empty...

        // The cursor is closed on every path where one was returned, whether or not a row was
        // read.
        if ( loCursor != null ) loCursor.close();

        return ( liResult != null ? liResult : -1 );
    }

    public boolean inTransaction() {
        return canExecuteAction() && _oSQLiteDBController.inTransaction();
    }

    public boolean rollbackTransaction() {
        return canExecuteAction() && _oSQLiteDBController.rollbackTransaction();
    }

    //region Constructors

    public ADBController( SQLiteDBController $oSQLiteDBController ) {
        // The status starts as UNKNOWN; getLastStatus returns whatever value the field holds.
        _oSQLiteDBController = $oSQLiteDBController;
        _eStatus = EStatus.UNKNOWN;
    }

    //endregion Constructors

    //region Public Methods

    public boolean canExecuteAction( IDatabaseAction $oDatabaseAction ) {
        // These overloads add a null check on the argument, so action methods can reject a missing
        // action or model in the same test as the connection check.
        return canExecuteAction() && $oDatabaseAction != null;
    }

    public boolean canExecuteAction( IModel $oModel ) {
        return canExecuteAction() && $oModel != null;
    }

    //endregion Public Methods



    //region Getters/s

    public EStatus getLastStatus() { return _eStatus; }

    //endregion Getters/s



    public static enum EStatus {

        //region Enum

        UNKNOWN, ROW_UPDATED, ROW_INSERTED, ROW_ALREADY_EXISTS, ROW_DELETED;

        /**
         * Returns a new array of the five constants in declaration order, so callers may change it
         * freely.
         */
        public static EStatus[] getAll() {
            return new EStatus[] {
                    UNKNOWN, ROW_UPDATED, ROW_INSERTED, ROW_ALREADY_EXISTS, ROW_DELETED
            };
        }

        //endregion Enum

    }

}
