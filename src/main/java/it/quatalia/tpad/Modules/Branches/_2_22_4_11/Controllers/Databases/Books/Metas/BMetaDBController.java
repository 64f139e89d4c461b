/*
 * Stores and reads key/value metadata for a book in tblBMetas, writing each value as JSON text.
 * Reads go into a BMetaModel built for the value type the action carries. Adding a key first calls
 * the key-based get to refuse duplicates, then inserts the row and reads back the generated ID.
 * Values can be updated by row ID or by key, and rows fetched by either; each fetch returns at
 * most one model and closes its cursor on every path. Every method returns null or false without
 * touching the table when canExecuteAction refuses the action.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Metas;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Metas.BMetaAddDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Metas.BMetaEditValueUsingIDDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Metas.BMetaEditValueUsingKeyDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Metas.BMetaGetUsingIDDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Metas.BMetaGetUsingKeyDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Metas.BMetaModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Databases.ADBModel;

public class BMetaDBController extends ABookizedDBController
{

    public BMetaDBController ( BookModel book )
    {
        super ( book );
    }

    /**
     * Returns null for a null or empty key, a key that already exists, a failed insert or an
     * unreadable generated ID; otherwise returns the action's model carrying the new ID.
     */
    @Nullable
    public < ValueType > BMetaModel < ValueType > add ( BMetaAddDBAction < ValueType > addDBAction )
    {
        final boolean allowed = canExecuteAction ( addDBAction );
        if ( allowed == false )
        {
            return null;
        }


        /* check key */
        final String key = addDBAction.getKey();
        if ( StringUtils.isNullOrEmpty( key ) == true )
        {
            return null;
        }

        /* get BMeta using key ( check if exists  ) */
        final BMetaGetUsingKeyDBAction < ValueType > getDBAction = new BMetaGetUsingKeyDBAction <> ( addDBAction.getValueType () );
        getDBAction.setKey ( key );
        final ADBModel bMetaResult = get ( getDBAction );
        // Any stored row with this key blocks the insert, so add never overwrites a value;
        // changing an existing value goes through editValue instead.
        if ( bMetaResult != null && bMetaResult.getID() > 0 )
        {
            return null;
        }

        /* insert
        * ("sBMetaKey", "sBMetaValue");
        * */
        final String sql =
        "INSERT INTO tblBMetas( " +
          "sBMetaKey," +
          "sBMetaValue" +
         " ) VALUES ( ?,? )";
        // The value is stored as JSON text, so both editValue methods encode the same way and get
        // can read any of these rows back.
        final Object[] bindings = new Object[]
        {
          key,
          JSONUtils.encode( addDBAction.getValue() )
        };
        final boolean inserted = _oSQLiteDBController.executeNoQuery
        (
          sql,
          bindings
        );
        if ( inserted == false )
        {
            return null;
        }

        /* get last inserted ID */
        final int lastInsertedID = getLastInsertedID
        (
          "tblBMetas",
          "nBMetaID"
        );
        if ( lastInsertedID < 1 )
        {
            return null;
        }
        final BMetaModel < ValueType > bMetaModel = addDBAction.asModel ();
        bMetaModel.setID ( lastInsertedID );

        return bMetaModel;
    }


    /**
     * Overwrites the JSON value of the row with the given ID and returns the executeNoQuery
     * result; an ID below 1 returns false without running the update.
     */
    public boolean editValue ( BMetaEditValueUsingIDDBAction editDBAction )
    {
        final boolean allowed = canExecuteAction ( editDBAction );
        if ( allowed == false )
        {
            return false;
        }

        /* check ID */
        final int id = editDBAction.getID();
        if ( id < 1 )
        {
            return false;
        }

        final String sql =
        "UPDATE tblBMetas" +
        " SET sBMetaValue = ?" +
        " WHERE nBMetaID = ?";

        final String serializedValue = JSONUtils.encode( editDBAction.getValue() );

        Object[] bindings = new Object[]
        {
          serializedValue,
          id
        };

        final boolean edited = _oSQLiteDBController.executeNoQuery
        (
          sql,
          bindings
        );

        return edited;
    }


    /**
     * Returns null when the ID is below 1, the query gives no cursor, no row matches or the row
     * cannot be loaded into the typed model.
     */
    @Nullable
    public < ValueType > BMetaModel < ValueType > get ( BMetaGetUsingIDDBAction < ValueType > getDBAction )
    {
        final boolean allowed = canExecuteAction ( getDBAction );
        if ( allowed == false )
        {
            return null;
        }

        /* check ID */
        final int id = getDBAction.getID();
        if ( id < 1 )
        {
            return null;
        }

        final SmartCursor cursor = _oSQLiteDBController.executeQuery
        (
          "SELECT * FROM tblBMetas WHERE nBMetaID = ? LIMIT 1",
          new String[] { StringUtils.parseToNotNullable( id ) }
        );

        // moveToNext on a fresh cursor steps onto the first row, so false here means no row
        // matched the ID.
        if ( cursor != null && cursor.moveToNext() )
        {

            final BMetaModel < ValueType > bMetaModel = new BMetaModel <> ( getDBAction.getValueType () );
            final boolean loaded = bMetaModel.loadFrom ( cursor );
            if ( loaded == false )
            {
                cursor.close();
                return null;
            }

            cursor.close();
            return bMetaModel;
        }

        // Reached when no row matched; the cursor is still closed so it is not left open.
        if ( cursor != null )
        {
            cursor.close();
        }
        return null;
    }


    /**
     * Same update as the ID-based overload but matched on sBMetaKey; a null or empty key returns
     * false without touching the table.
     */
    public boolean editValue ( BMetaEditValueUsingKeyDBAction editDBAction )
    {
        final boolean allowed = canExecuteAction ( editDBAction );
        if ( allowed == false )
        {
            return false;
        }

        /* check key */
        final String key = editDBAction.getKey();
        if ( StringUtils.isNullOrEmpty( key ) == true )
        {
            return false;
        }

        final String sql =
        "UPDATE tblBMetas" +
        " SET sBMetaValue = ?" +
        " WHERE sBMetaKey = ?";

        final String serializedValue = JSONUtils.encode( editDBAction.getValue() );

        Object[] bindings = new Object[]
        {
          serializedValue,
          key
        };

        final boolean edited = _oSQLiteDBController.executeNoQuery
        (
          sql,
          bindings
        );

        return edited;
    }


    /**
     * Used by add to detect duplicate keys; returns null for a null or empty key, no matching row,
     * or a row that fails to load.
     */
    @Nullable
    public < ValueType > BMetaModel < ValueType > get ( BMetaGetUsingKeyDBAction < ValueType > getDBAction )
    {
        final boolean allowed = canExecuteAction ( getDBAction );
        if ( allowed == false )
        {
            return null;
        }

        /* check key */
        final String key = getDBAction.getKey ();
        if ( StringUtils.isNullOrEmpty ( key ) == true )
        {
            return null;
        }

        final SmartCursor cursor = _oSQLiteDBController.executeQuery
        (
          "SELECT * FROM tblBMetas WHERE sBMetaKey = ? LIMIT 1",
          new String[] {StringUtils.parseToNotNullable ( key )}
        );
        if ( cursor != null && cursor.moveToNext() )
        {
            // Starts as null so a failed load still reaches the close call below and returns null
            // instead of leaving early.
            BMetaModel < ValueType > bMetaModel = null;
            final BMetaModel < ValueType > tempMetaModel = new BMetaModel <> ( getDBAction.getValueType () );
            final boolean loaded = tempMetaModel.loadFrom ( cursor );
            if ( loaded == true )
            {
                bMetaModel = tempMetaModel;
            }

            cursor.close();
            return bMetaModel;
        }

        if ( cursor != null )
        {
            cursor.close();
        }
        return null;
    }
}
