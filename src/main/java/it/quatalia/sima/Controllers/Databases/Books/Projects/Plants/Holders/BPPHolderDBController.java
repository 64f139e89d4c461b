/*
 * Stores, edits, deletes and looks up single holder rows in tblSiMaBPPHolders, each tied to a
 * plant through iSiMaBPPHolderBLPPlantID. findHolder is the shared lookup: getUsingID and
 * getUsingRemoteID each wrap their key in a private get action and let it pick the column. addEdit
 * validates the action, uses those lookups to choose between INSERT and UPDATE, and stamps the
 * inserting or updating time from one TimeStamp taken at the start. delete and editRemoteID act on
 * a row by its local ID.
 */
package it.quatalia.sima.Controllers.Databases.Books.Projects.Plants.Holders;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Holders.BPPHolderAddEditDBAction;
import it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Holders.BPPHolderDeleteDBAction;
import it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Holders.BPPHolderEditRemoteIDDBAction;
import it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Holders.BPPHolderGetUsingIDDBAction;
import it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Holders.BPPHolderGetUsingRemoteIDDBAction;
import it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Holders.BPPHolderPrivateGetDBAction;
import it.quatalia.sima.Enums.EVisualState;
import it.quatalia.sima.Models.Books.Projects.Plants.Holders.BPPHolderModel;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;

import unnamed.ErrorTextFormatter;
import unnamed.KmlDocumentJoiner;
import unnamed.TimestampUtils;

public class BPPHolderDBController extends ABookizedDBController
{

    /**
     * Finds at most one holder and prefers the local ID over the remote ID when both are set. It
     * returns null when the action is rejected, when neither key is at least 1, when no row
     * matches or when the row fails to load. For example, ID 0 with remote ID 42 compares
     * iSiMaBPPHolderRemoteID against "42", while ID 7 with remote ID 42 ignores the remote ID and
     * compares iBPPHolderID against "7".
     */
    @Nullable
    public final BPPHolderModel findHolder( BPPHolderPrivateGetDBAction oAction )
    {
        // Check Action
        if( !canExecuteAction( oAction ) )
            return null;

        // Controllo..
        int iID = oAction.getID();
        int iSiMaRemoteID = oAction.getRemoteID();
        if( iID < 1 && iSiMaRemoteID < 1 )
            return null;

        // SQL & Args
        String  sColumnComparing = iID > 0 ? "iBPPHolderID" : "iSiMaBPPHolderRemoteID";
        // Only the column name, picked from two fixed values, goes into the SQL text; the key
        // itself is sent as the single bound string argument.
        String  sValueComparing  = iID > 0 ? ErrorTextFormatter.concat( "", iID ) : ErrorTextFormatter.concat( "", iSiMaRemoteID );
        String  sSQL             = KmlDocumentJoiner.join( "SELECT * FROM tblSiMaBPPHolders WHERE ", sColumnComparing, " = ? LIMIT 1" );

        // Query..
        SmartCursor oCursor = _oSQLiteDBController.executeQuery( sSQL, new String[]{ sValueComparing } );
        BPPHolderModel oResult = null;
        // The cursor may be null, and it is closed whenever it exists, whether or not a model was
        // loaded from it.
        if( oCursor != null && oCursor.moveToFirst() )
        {
            // Estraggo
            BPPHolderModel oModel = new BPPHolderModel();
            if( oModel.loadFrom( oCursor ) )
                oResult = oModel;

        }

        // Chiudo
        if( oCursor != null )
            oCursor.close();

        // Final
        return oResult;
    }


    /***********************************************
     < ACTIONS >
     **********************************************/
    @Nullable
    public BPPHolderModel addEdit( BPPHolderAddEditDBAction oAction )
    {
        // Check parametri
        if( !canExecuteAction( oAction ) || oAction.getBLPPlantID() < 1
        || oAction.getVisualState() == null || oAction.getVisualState() == EVisualState.UNKNOWN
        || oAction.getPolesQuantity() < 1 || oAction.getPolesSection() <= 0 )
            return null;

        // Preparo....
        TimeStamp oNow = TimeStamp.getCurrent();
        // The guards above require a plant ID of at least 1, a known visual state, at least one
        // pole and a positive pole section, and any failure returns null. The single oNow taken
        // above is reused for both the stored time and the returned model, so they carry the same
        // value.
        BPPHolderModel oModel = oAction.asModel();
        BPPHolderModel oModelInDB = null;

        // Controllo se esiste... comparata con l'eventuale esistenza
        {
            // An existing row is looked up by local ID first, and by remote ID only when there is
            // no local ID. With neither key, the holder is always inserted as a new row.
            if( oModel.getID() > 0 )
                oModelInDB = getUsingID( new BPPHolderGetUsingIDDBAction().setID( oAction.getID() ) );
            else if( oModel.getRemoteID() > 0 )
                oModelInDB = getUsingRemoteID( new BPPHolderGetUsingRemoteIDDBAction().setRemoteID( oAction.getRemoteID() ) );
            // A match stored under a different plant is discarded, so the call inserts a new row
            // for this plant instead of moving the holder. For example, remote ID 42 stored under
            // plant 3, sent with plant 5, gives a new row under plant 5.
            if( oModelInDB != null && oModelInDB.getBLPPlantID() != oAction.getBLPPlantID() )
                oModelInDB = null;
        }

        // Query
        if( oModelInDB == null)
        {
            // The eleven columns match the eleven placeholders in order. Enums are stored by
            // ordinal and the inserting time as oNow.toLong(), and a failed insert returns null.
            if( !_oSQLiteDBController.executeNoQuery( "INSERT INTO tblSiMaBPPHolders( " +
                            "iSiMaBPPHolderBLPPlantID," +
                            "sSiMaBPPHolderNote, " +
                            "eSiMaBPPHolderPolesMaterial, " +
                            "dSiMaBPPHolderPolesSection, " +
                            "iSiMaBPPHolderPolesQuantity, " +
                            "eSiMaBPPHolderVisualState, " +
                            "dSiMaBPPHolderHeightFromGround, " +
                            "iSiMaBPPHolderRemoteID, " +
                            "iSiMaBPPHolderProductionYear, " +
                            "iSiMaBPPHolderDisplacementYear, " +
                            "tsSiMaBPPHolderInsertingTime " +
                            ") VALUES ( ?,?,?, ?, ?, ?, ?, ?, ?, ?, ? )",
                    new Object[] { oModel.getBLPPlantID(), oModel.getNote(), oModel.getPolesMaterial().ordinal(), oModel.getPolesSection(), oModel.getPolesQuantity(),
                            oModel.getVisualState().ordinal(), oModel.getHeightFromGround(), oModel.getRemoteID(), oModel.getProductionYear(), oModel.getDisplacementYear(),
                            oNow.toLong() }
                    )
            ) return null;

            // Prendo l'ID
            int  iInsertedID = getLastInsertedID( "tblSiMaBPPHolders", "iBPPHolderID" );
            // The new ID is read back after the INSERT. If it is below 1 the method returns null,
            // even though the row has already been written.
            if( iInsertedID < 1 )
                return null;

            // Finisco
            oModel.setID( iInsertedID );
            // On insert the returned model is the action's own model, now carrying the new ID and
            // the inserting time.
            oModel.setInsertingTime( oNow );
        }
        else
        {
            // Aggiorno il modello esistente con quello arrivato
            oModelInDB.setNote( oModel.getNote() )
                    .setPolesMaterial( oModel.getPolesMaterial() )
                    .setPolesSection( oModel.getPolesSection() )
                    .setPolesQuantity( oModel.getPolesQuantity() )
                    .setVisualState( oModel.getVisualState() )
                    .setHeightFromGround( oModel.getHeightFromGround() )
                    .setProductionYear( oModel.getProductionYear() )
                    .setDisplacementYear( oModel.getDisplacementYear() )
                    .setUpdatingTime( oNow );
            // Only the editable fields and the updating time are written, so the plant ID, remote
            // ID and inserting time keep their stored values. The returned model is the stored row
            // with the new values applied, and a failed update returns null.
            if( !_oSQLiteDBController.executeNoQuery( "UPDATE tblSiMaBPPHolders SET sSiMaBPPHolderNote = ?, " +
                            "eSiMaBPPHolderPolesMaterial = ?, " +
                            "dSiMaBPPHolderPolesSection = ?, " +
                            "iSiMaBPPHolderPolesQuantity = ?, " +
                            "eSiMaBPPHolderVisualState = ?, " +
                            "dSiMaBPPHolderHeightFromGround = ?, " +
                            "iSiMaBPPHolderProductionYear = ?, " +
                            "iSiMaBPPHolderDisplacementYear = ?, " +
                            "tsSiMaBPPHolderUpdatingTime = ? " +
                            "WHERE iBPPHolderID = ? ",
                    new Object[] { oModelInDB.getNote(), oModelInDB.getPolesMaterial().ordinal(), oModelInDB.getPolesSection(), oModelInDB.getPolesQuantity(),
                            oModelInDB.getVisualState().ordinal(), oModelInDB.getHeightFromGround(), oModelInDB.getProductionYear(), oModelInDB.getDisplacementYear(),
                            oNow.toLong(), oModelInDB.getID()
                    }))
                return null;
            // Il ritorno
            oModel = oModelInDB;
        }

        // Finale
        return oModel;
    }

    /**
     * Deletes by local ID only. A rejected action or an ID of 0 or less gives false without
     * touching the database; otherwise the result of executeNoQuery is returned.
     */
    public boolean delete( BPPHolderDeleteDBAction oAction )
    {
        if( !canExecuteAction( oAction ) || oAction.getID() <= 0 )
            return false;

        // Delete
        return _oSQLiteDBController.executeNoQuery( "DELETE FROM tblSiMaBPPHolders WHERE iBPPHolderID = ?", new Object[]{ oAction.getID() } );
    }

    /**
     * Sets only the remote ID and the updating time on the row with the given local ID, and an ID
     * of 0 or less gives false. Here the time comes from TimestampUtils.currentTimestamp(), not
     * from a TimeStamp object.
     */
    public boolean editRemoteID( BPPHolderEditRemoteIDDBAction oAction )
    {
        if( !canExecuteAction( oAction ) || oAction.getID() <= 0 )
            return false;

        // Edit
        return _oSQLiteDBController.executeNoQuery( "UPDATE tblSiMaBPPHolders SET iSiMaBPPHolderRemoteID = ?,  tsSiMaBPPHolderUpdatingTime = ? WHERE iBPPHolderID = ?", new Object[]{ oAction.getRemoteID(), TimestampUtils.currentTimestamp(), oAction.getID() } );
    }

    @Nullable
    public BPPHolderModel getUsingID( BPPHolderGetUsingIDDBAction oAction )
    {
        if( !canExecuteAction( oAction ) )
            return null;

        // Action
        BPPHolderPrivateGetDBAction oResAction = new BPPHolderPrivateGetDBAction()
                .setID( oAction.getID() );
        // Only the ID is copied, so findHolder compares iBPPHolderID whenever that ID is at least
        // 1.
        return findHolder( oResAction );
    }

    @Nullable
    public BPPHolderModel getUsingRemoteID( BPPHolderGetUsingRemoteIDDBAction oAction )
    {
        if( !canExecuteAction( oAction ) )
            return null;

        // Action
        BPPHolderPrivateGetDBAction oResAction = new BPPHolderPrivateGetDBAction()
                .setRemoteID( oAction.getRemoteID() );
        // Only the remote ID is copied, so findHolder uses it as long as the private action's ID
        // stays below 1.
        return findHolder( oResAction );
    }


    /***********************************************
     < CONSTRUCTOR >
     **********************************************/
    public BPPHolderDBController( BookModel oBookModel )
    {
        super( oBookModel );
    }


}
