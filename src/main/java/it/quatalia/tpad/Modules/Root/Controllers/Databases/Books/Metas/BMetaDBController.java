/*
 * Stores key/value metadata entries in the tblBMetas table of a book's database, with each value
 * serialized as JSON. add first looks the key up through the key-based get so that this path
 * writes a key at most once, then inserts the row and reads back the generated nBMetaID. The get
 * and editValue overloads address a row either by numeric ID or by key, and each get builds a
 * typed BMetaModel from the first matching row using the value type carried by the action. Every
 * method first asks canExecuteAction and reports failure as null or false instead of throwing.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Metas;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Metas.BMetaAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Metas.BMetaEditValueUsingIDDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Metas.BMetaEditValueUsingKeyDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Metas.BMetaGetUsingIDDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Metas.BMetaGetUsingKeyDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Metas.BMetaModel;
import it.quatalia.tpad.Modules.Root.Models.Databases.ADBModel;

public class BMetaDBController extends ABookizedDBController
{
    /**
     * Returns null when the action can't run, the key is null or empty, the key already has a row
     * with a positive ID, the insert fails, or no ID of at least 1 is read back; otherwise returns
     * the action's model carrying the new ID.
     */
    public <ValueType> @Nullable BMetaModel<ValueType> add( BMetaAddDBAction<ValueType> oAction )
    {
        //region Validations

        if ( !this.canExecuteAction( oAction ) ||
             StringUtils.isNullOrEmpty( oAction.getKey() ) )
        {
            return null;
        }

        // The duplicate check reuses the key-based get, so adding key "x" when a row for "x" with
        // ID 7 already exists returns null before any INSERT runs.
        BMetaGetUsingKeyDBAction<ValueType> oGetAction = new BMetaGetUsingKeyDBAction<>( oAction.getValueType() );
        oGetAction.setKey( oAction.getKey() );
        ADBModel oExistingModel = this.get( oGetAction );
        if ( oExistingModel != null &&
             oExistingModel.getID() > 0 )
        {
            return null;
        }

        //endregion Validations

        if ( !this._oSQLiteDBController.executeNoQuery( "INSERT INTO tblBMetas( sBMetaKey,sBMetaValue ) VALUES ( ?,? )",
                                                        new Object[]{ oAction.getKey(),
                                                                      JSONUtils.encode( oAction.getValue() ) } ) )
        {
            return null;
        }

        // The new row's ID is read from tblBMetas and nBMetaID after the insert, and an ID below 1
        // counts as failure.
        int nID = this.getLastInsertedID( "tblBMetas",
                                          "nBMetaID" );
        if ( nID < 1 )
        {
            return null;
        }

        // The returned model is built from the action rather than re-read from the table, so it
        // holds the key and value as given and only its ID comes from the database.
        BMetaModel<ValueType> oModel = oAction.asModel();
        oModel.setID( nID );

        return oModel;
    }
    /**
     * IDs below 1 are rejected before any SQL runs; the value is JSON-encoded the same way as in
     * add, and the result is whatever executeNoQuery reports.
     */
    public boolean editValue( BMetaEditValueUsingIDDBAction oAction )
    {
        if ( !this.canExecuteAction( oAction ) ||
             oAction.getID() < 1 )
        {
            return false;
        }

        if ( !this._oSQLiteDBController.executeNoQuery( "UPDATE tblBMetas SET sBMetaValue = ? WHERE nBMetaID = ?",
                                                        new Object[]{ JSONUtils.encode( oAction.getValue() ),
                                                                      oAction.getID() } ) )
        {
            return false;
        }

        return true;
    }
    /**
     * The ID is bound as a string through parseToNotNullable because executeQuery takes a String
     * array, and LIMIT 1 keeps only the first row.
     */
    public <ValueType> @Nullable BMetaModel<ValueType> get( BMetaGetUsingIDDBAction<ValueType> oAction )
    {
        //region Validations

        if ( !this.canExecuteAction( oAction ) ||
             oAction.getID() < 1 )
        {
            return null;
        }

        //endregion Validations

        SmartCursor oCursor = this._oSQLiteDBController.executeQuery( "SELECT * FROM tblBMetas WHERE nBMetaID = ? LIMIT 1",
                                                                      new String[]{ StringUtils.parseToNotNullable( oAction.getID() ) } );
        if ( oCursor == null ||
             !oCursor.moveToNext() )
        {
            if ( oCursor != null )
                oCursor.close();
            return null;
        }

        // The model gets the action's value type before loadFrom reads the row, and each return
        // path below closes the cursor first.
        BMetaModel<ValueType> oModel = new BMetaModel<>( oAction.getValueType() );
        if ( !oModel.loadFrom( oCursor ) )
        {
            oCursor.close();
            return null;
        }

        oCursor.close();

        return oModel;
    }

    /**
     * Updates every row whose sBMetaKey matches; since add refuses a key that already has a row,
     * this normally touches one row.
     */
    public boolean editValue( BMetaEditValueUsingKeyDBAction oAction )
    {
        //region Validations

        if ( !this.canExecuteAction( oAction ) ||
             StringUtils.isNullOrEmpty( oAction.getKey() ) )
        {
            return false;
        }

        //endregion Validations

        if ( !this._oSQLiteDBController.executeNoQuery( "UPDATE tblBMetas SET sBMetaValue = ? WHERE sBMetaKey = ?",
                                                        new Object[]{ JSONUtils.encode( oAction.getValue() ),
                                                                      oAction.getKey() } ) )
        {
            return false;
        }

        return true;
    }
    /**
     * Returns null when no row has the key, which is what lets add go ahead with the insert.
     */
    public <ValueType> @Nullable BMetaModel<ValueType> get( BMetaGetUsingKeyDBAction<ValueType> oAction )
    {
        //region Validations

        if ( !this.canExecuteAction( oAction ) ||
             StringUtils.isNullOrEmpty( oAction.getKey() ) )
        {
            return null;
        }

        //endregion Validations

        SmartCursor oCursor = this._oSQLiteDBController.executeQuery( "SELECT * FROM tblBMetas WHERE sBMetaKey = ? LIMIT 1",
                                                                      new String[]{  StringUtils.parseToNotNullable( oAction.getKey() ) } );
        if ( oCursor == null ||
             !oCursor.moveToNext() )
        {
            if ( oCursor != null )
                oCursor.close();
            return null;
        }

        BMetaModel<ValueType> oModel = new BMetaModel<>( oAction.getValueType() );
        if ( !oModel.loadFrom( oCursor ) )
        {
            oCursor.close();
            return null;
        }

        oCursor.close();

        return oModel;
    }

    //region Constructors

    public BMetaDBController( BookModel oBook )
    {
        // The book goes to the base class, which supplies _oSQLiteDBController and
        // canExecuteAction used by every method here.
        super( oBook );
    }

    //endregion Constructors
}
