/*
 * Stores plants of one book in tblSiMaBLPPlants and keeps each plant's linked point, signals,
 * holders and attachments in step with it. addEditWithRemoteAction is the core write path.
 * addEdit, addEditDeleteAttachments and editCoordinates differ only in the remote-action text they
 * pass, which chooses between a full definitional save, an attachments-only save and a
 * coordinates-only save. Every write joins the caller's transaction when one is open; otherwise it
 * begins its own and commits or rolls it back. The small edit methods stamp the remote state and
 * action columns, which addEditWithRemoteAction and requestRemoteDelete use to mark work for
 * remote synchronization, while reads go through loadPlant with an include level that decides
 * which related rows are attached.
 */
package it.quatalia.sima.Controllers.Databases.Books.Layers.Projects.Plants;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.sima.Actions.Databases.Books.Attachments.BAttachmentAddEditDBAction;
import it.quatalia.sima.Actions.Databases.Books.Attachments.BAttachmentDeleteDBAction;
import it.quatalia.sima.Actions.Databases.Books.Attachments.BAttachmentsGetDBAction;
import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantAddEditDBAction;
import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantDeleteDBAction;
import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantEditBLPointIDDBAction;
import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantEditInRemoteStateAndInRemoteActionDBAction;
import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantEditNameDBAction;
import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantEditOutRemoteStateAndOutRemoteActionDBAction;
import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantEditRemoteIDDBAction;
import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantGetUsingIDDBAction;
import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantGetUsingRemoteIDDBAction;
import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantPrivateGetDBAction;
import it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Holders.BPPHolderAddEditDBAction;
import it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Holders.BPPHolderDeleteDBAction;
import it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Holders.BPPHoldersGetDBAction;
import it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Signals.BPPSignalAddEditDBAction;
import it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Signals.BPPSignalDeleteDBAction;
import it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Signals.BPPSignalsGetDBAction;
import it.quatalia.sima.Controllers.Databases.Books.Attachments.BAttachmentDBController;
import it.quatalia.sima.Controllers.Databases.Books.Projects.Plants.Holders.BPPHolderDBController;
import it.quatalia.sima.Controllers.Databases.Books.Projects.Plants.Holders.BPPHoldersDBController;
import it.quatalia.sima.Controllers.Databases.Books.Projects.Plants.Signals.BPPSignalDBController;
import it.quatalia.sima.Controllers.Databases.Books.Projects.Plants.Signals.BPPSignalsDBController;
import it.quatalia.sima.Defines.Books.Layers.Projects.Plants.DBLPPlant;
import it.quatalia.sima.Defines.Books.Projects.Plants.Signals.DBPPSignal;
import it.quatalia.sima.Enums.ERemoteState;
import it.quatalia.sima.Enums.EVisualState;
import it.quatalia.sima.Helpers.Books.Layers.Projects.Plants.BLPPlantHelper;
import it.quatalia.sima.Helpers.Services.Books.BRemoteSynchronizationServiceHelper;
import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;
import it.quatalia.sima.Models.Books.Projects.Plants.Holders.BPPHolderModel;
import it.quatalia.sima.Models.Books.Projects.Plants.Signals.BPPSignalModel;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointDeleteDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointGetDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Attachments.BAttachmentsDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Root.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.Attachments.BAttachmentModel;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Models.Databases.ADBModel;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.TimestampUtils;
import unnamed.ErrorTextFormatter;
import unnamed.KmlDocumentJoiner;

/**
 * Per-book controller: the constructor hands the book to ABookizedDBController, and the inherited
 * _oSQLiteDBController, getDBController, canExecuteAction and getLastInsertedID do all database
 * work here.
 */
public class BLPPlantDBController extends ABookizedDBController
{
    //region parametrs
    public static final Object addEditLock = new Object();
    //endregion parametrs

    //region initialization
    public BLPPlantDBController( BookModel oBook )
    {
        super( oBook );
    }
    //endregion initialization

    //region base methods
    public boolean editRemoteID( BLPPlantEditRemoteIDDBAction action )
    {
        // A rejected action returns false before any SQL runs, and no transaction is touched.
        if ( !canExecuteAction( action ) )
            return false;

        // An ID of 0 or below short-circuits to false without touching the database; otherwise the
        // result is what executeNoQuery reports. The remote ID goes into iSiMaBLPPSignalRemoteID,
        // the column the insert fills and loadPlant searches by remote ID, and the updating time
        // is refreshed.
        return action.getID() > 0
            && _oSQLiteDBController.executeNoQuery(
                "UPDATE tblSiMaBLPPlants SET iSiMaBLPPSignalRemoteID = ?,  tsSiMaBLPPlantUpdatingTime = ? WHERE iSiMaBLPPlantID = ?",
                new Object[]{ action.getRemoteID(), TimestampUtils.currentTimestamp(), action.getID() } );
    }

    /**
     * Links the plant row to a point row by ID; addEditWithRemoteAction calls it right after
     * adding a new point, so the stored link matches the returned model.
     */
    public boolean editBLPointID( BLPPlantEditBLPointIDDBAction action )
    {
        if ( !canExecuteAction( action ) )
            return false;

        // Same guard as editRemoteID: a non-positive ID returns false with no update.
        return action.getID() > 0
            && _oSQLiteDBController.executeNoQuery(
                "UPDATE tblSiMaBLPPlants SET iSiMaBLPPlantBLPointID = ?,  tsSiMaBLPPlantUpdatingTime = ? WHERE iSiMaBLPPlantID = ?",
                new Object[]{ action.getBLPointID(), TimestampUtils.currentTimestamp(), action.getID() } );
    }

    /**
     * Writes the in-remote state and pending action, optionally only when the row is not already
     * in a given state.
     */
    public boolean editInRemoteStateAndRemoteAction( BLPPlantEditInRemoteStateAndInRemoteActionDBAction action )
    {
        // IDs below 1 are rejected together with the action check, before any parameters are
        // built.
        if ( !canExecuteAction( action ) || action.getID() < 1 )
            return false;

        final ERemoteState oIfNotInRemoteState = action.getIfNotInRemoteState();
        // A null or UNKNOWN guard state means no guard: both the extra WHERE clause and its
        // parameter are left out, so the update always applies to the row.
        final boolean bHasIfNotInRemoteState = oIfNotInRemoteState != null && oIfNotInRemoteState != ERemoteState.UNKNOWN;

        // Parameter order must match the placeholders: state ordinal, action text, time, ID, then
        // the optional guard ordinal last, because its placeholder is appended after the ID
        // placeholder.
        ArrayList<Object> aoParamsList = new ArrayList<>();
        // The state is stored as its enum ordinal, so the stored number depends on the declaration
        // order of ERemoteState constants.
        aoParamsList.add( action.getInRemoteState().ordinal() );
        aoParamsList.add( action.getInRemoteAction2Perform() );
        aoParamsList.add( TimeStamp.getCurrent().toLong() );
        aoParamsList.add( action.getID() );
        if ( bHasIfNotInRemoteState )
            aoParamsList.add( oIfNotInRemoteState.ordinal() );

        // With a guard, a row whose in-remote state already equals the guard is excluded by the
        // WHERE clause, so its state and action stay as they were; the base string ends in a space
        // so the appended AND clause joins it cleanly.
        return _oSQLiteDBController.executeNoQuery(
            "UPDATE tblSiMaBLPPlants SET eSiMaBLPPlantInRemoteState = ?, sSiMaBLPPlantInRemoteAction2Perform = ?, tsSiMaBLPPlantUpdatingTime = ? WHERE iSiMaBLPPlantID = ? "
                .concat( bHasIfNotInRemoteState ? "AND eSiMaBLPPlantInRemoteState <> ?" : "" ),
            ArrayUtils.from( aoParamsList, Object.class ) );
    }

    /**
     * Mirror of editInRemoteStateAndRemoteAction for the out-remote columns, with the same ID
     * check, parameter order and optional guard.
     */
    public boolean editOutRemoteStateAndRemoteAction( BLPPlantEditOutRemoteStateAndOutRemoteActionDBAction action )
    {
        if ( !canExecuteAction( action ) || action.getID() < 1 )
            return false;

        final ERemoteState oIfNotOutRemoteState = action.getIfNotOutRemoteState();
        // As for the in-remote edit, null or UNKNOWN disables the guard and the update applies
        // whatever the row's current out-remote state is.
        final boolean bHasIfNotOutRemoteState = oIfNotOutRemoteState != null && oIfNotOutRemoteState != ERemoteState.UNKNOWN;

        ArrayList<Object> aoParamsList = new ArrayList<>();
        aoParamsList.add( action.getOutRemoteState().ordinal() );
        aoParamsList.add( action.getOutRemoteAction2Perform() );
        aoParamsList.add( TimeStamp.getCurrent().toLong() );
        aoParamsList.add( action.getID() );
        // The guard ordinal goes last to line up with the AND placeholder concatenated after the
        // ID placeholder.
        if ( bHasIfNotOutRemoteState )
            aoParamsList.add( oIfNotOutRemoteState.ordinal() );

        return _oSQLiteDBController.executeNoQuery(
            "UPDATE tblSiMaBLPPlants SET eSiMaBLPPlantOutRemoteState = ?, sSiMaBLPPlantOutRemoteAction2Perform = ?, tsSiMaBLPPlantUpdatingTime = ? WHERE iSiMaBLPPlantID = ? "
                .concat( bHasIfNotOutRemoteState ? "AND eSiMaBLPPlantOutRemoteState <> ?" : "" ),
            ArrayUtils.from( aoParamsList, Object.class ) );
    }

    /**
     * Renames the plant and refreshes its updating time; no other column changes.
     */
    public boolean editName( BLPPlantEditNameDBAction action )
    {
        if ( !canExecuteAction( action ) )
            return false;

        // Non-positive IDs return false without an update.
        return action.getID() > 0
            && _oSQLiteDBController.executeNoQuery(
                "UPDATE tblSiMaBLPPlants SET sSiMaBLPPlantName = ?,  tsSiMaBLPPlantUpdatingTime = ? WHERE iSiMaBLPPlantID = ?",
                new Object[]{ action.getName(), TimestampUtils.currentTimestamp(), action.getID() } );
    }

    /**
     * Saves a plant and its related rows, returning the saved model or null on any failure. Null
     * or any unrecognised remote-action text gives a definitional save of name, note, conformity,
     * visual state, point, signals, holders and attachments; the ADD_EDIT_DELETE_ATTACHMENTS text
     * limits the save to attachments and EDIT_COORDINATES to the point, both only when a stored
     * plant is found. Each failure after the transaction starts rolls back, but only when this
     * method began the transaction.
     */
    @Nullable
    public final BLPPlantModel addEditWithRemoteAction( BLPPlantAddEditDBAction action, String szRemoteAction2Perform )
    {
        // Returns before the transaction check, so a rejected action leaves no transaction open.
        if ( !canExecuteAction( action ) )
            return null;

        //region transaction
        final boolean bIsTransaction = _oSQLiteDBController.inTransaction();

        // When the caller already holds a transaction this method joins it and never commits or
        // rolls back, leaving both to the caller after a null return; otherwise it begins one here
        // and owns its end. A failed begin returns null with nothing written.
        if ( !bIsTransaction && !_oSQLiteDBController.beginTransaction() )
            return null;
        //endregion transaction

        //region add/edit
        synchronized( addEditLock )
        {
            // One timestamp is taken for the whole save, so the inserting or updating time written
            // to the row and the one set on the model agree.
            TimeStamp oTimeStamp = TimeStamp.getCurrent();

            // tryModel carries the incoming values; tryListModel below is the stored plant, and
            // which one is written and returned depends on whether a stored plant is found.
            BLPPlantModel tryModel = action.asModel();
            // An action counts as remote only when it has no local ID but a positive remote ID,
            // i.e. it describes a plant arriving from the remote side. For example ID 0 with
            // remote ID 42 gives true, while ID 7 with remote ID 42 gives false.
            boolean bTryIsRemote = action.getID() < 1 && action.getRemoteID() > 0;
            // Each direction of synchronization is treated as done for a remote arrival unless the
            // action asks to skip that direction.
            boolean bTryOutRemoteSync = bTryIsRemote && !action.getSkipOutRemoteSynchronization();
            // When true, attachments are only compared with the stored ones further down instead
            // of being saved.
            boolean bTryInRemoteSync = bTryIsRemote && !action.getSkipInRemoteSynchronization();
            // A remote arrival is recorded as SYNCHRONIZED outward; any local save becomes
            // NOT_SYNCHRONIZED, which is also what the state check before the synchronization
            // start near the end looks for.
            ERemoteState oTryOutRemoteState = bTryOutRemoteSync
                ? ERemoteState.SYNCHRONIZED
                : ERemoteState.NOT_SYNCHRONIZED;

            // Looks up the stored plant with everything included, first by local ID, else by
            // remote ID, so a remote arrival whose remote ID is already stored updates that row
            // instead of inserting a second one. Null means a new plant.
            BLPPlantModel tryListModel = tryModel.getID() > 0
                ? getUsingID(
                    new BLPPlantGetUsingIDDBAction()
                        .setID( action.getID() )
                        .setInclude( DBLPPlant.Database.EInclude.ALL ) )
                : ( tryModel.getRemoteID() > 0
                    ? getUsingRemoteID(
                        new BLPPlantGetUsingRemoteIDDBAction()
                            .setRemoteID( action.getRemoteID() )
                            .setInclude( DBLPPlant.Database.EInclude.ALL ) )
                    : null );

            // Null is treated as empty text, which matches neither special action and so selects a
            // definitional save.
            final String szRemoteAction = ( szRemoteAction2Perform != null ? szRemoteAction2Perform : "" );
            // The comparisons are exact and case-sensitive, so callers must pass the same literal
            // texts that addEditDeleteAttachments and editCoordinates pass.
            boolean bIsAddEditDeleteAttachments = szRemoteAction.equals( "DBLPPlant.RemoteAction2Perform.ADD_EDIT_DELETE_ATTACHMENTS" );
            boolean bIsEditCoordinates = szRemoteAction.equals( "DBLPPlant.RemoteAction2Perform.EDIT_COORDINATES" );

            /*
              a new plant or a plain add/edit is a definitional edit;
              attachments-only and coordinates-only edits need an existing plant
             */
            final boolean bIsDefinitionalEdit = tryListModel == null || ( !bIsEditCoordinates && !bIsAddEditDeleteAttachments );

            //region load attachments
            Set<Integer> aiAttachmentIDs2Delete = null;

            // Stored attachment IDs are collected first as deletion candidates; IDs saved again on
            // the local path are removed from the set later and whatever remains is deleted.
            // Coordinates-only saves skip this, so they never change attachments.
            if ( tryListModel != null && ( bIsDefinitionalEdit || bIsAddEditDeleteAttachments ) )
            {
                // The SiMa attachments controller is requested by its fully qualified class,
                // because the simple name BAttachmentsDBController is imported from another
                // package and names the variable's type.
                BAttachmentsDBController oAttachmentsDBController = getDBController( it.quatalia.sima.Controllers.Databases.Books.Attachments.BAttachmentsDBController.class );
                if ( oAttachmentsDBController != null )
                {
                    BAttachmentModel[] aoRemoveAttachments = oAttachmentsDBController.get(
                        ( BAttachmentsGetDBAction )new BAttachmentsGetDBAction()
                            .setPageNumber( 1 )
                            .setEntityID( tryListModel.getID() )
                            .setEntityType( EBAEntityType.BLP_PLANT )
                            .setRowsPerPage( -1 ) );

                    // Null here leaves the candidate set null, which disables the attachment
                    // delete pass further down.
                    if ( aoRemoveAttachments != null )
                    {
                        aiAttachmentIDs2Delete = new HashSet<>();

                        for ( int iIndex = 0; iIndex < aoRemoveAttachments.length; iIndex++ )
                        {
                            // Entries without a saved ID (below 1) are ignored, since only stored
                            // rows can be deleted.
                            if ( aoRemoveAttachments[ iIndex ] != null && aoRemoveAttachments[ iIndex ].getID() >= 1 )
                                aiAttachmentIDs2Delete.add( aoRemoveAttachments[ iIndex ].getID() );
                        }
                    }
                }
            }
            //endregion load attachments

            Set< Integer > aiBPPSignalIDs2Delete = null;
            Set< Integer > aiBPPHolderIDs2Delete = null;
            // Assigned on every branch below; a null oIfNotOutRemoteState makes the later
            // out-remote update apply whatever the row's current state.
            String szOutRemoteAction2Perform;
            ERemoteState oIfNotOutRemoteState;
            BLPPlantModel returnModel;
            if ( bIsDefinitionalEdit )
            {
                // A definitional save needs a concrete visual state because its ordinal is
                // written; null or UNKNOWN aborts with rollback before this method has changed any
                // row.
                if ( tryModel.getVisualState() == null || tryModel.getVisualState() == EVisualState.UNKNOWN )
                {
                    if ( !bIsTransaction )
                        _oSQLiteDBController.rollbackTransaction();
                    return null;
                }

                if ( tryListModel == null )
                {
                    // New plant: only the core columns are inserted; out-remote and in-remote
                    // states, actions and the point link are written by separate updates later in
                    // this method. The remote ID is stored as given, so a remote arrival keeps its
                    // link.
                    if ( !_oSQLiteDBController.executeNoQuery( "INSERT INTO tblSiMaBLPPlants( sSiMaBLPPlantName, sSiMaBLPPlantNote, bSiMaBLPPlantIsConform, eSiMaBLPPlantVisualState, iSiMaBLPPSignalRemoteID, tsSiMaBLPPlantInsertingTime ) VALUES ( ?, ?, ?, ?, ?, ? )",
                        new Object[]{ tryModel.getName(), tryModel.getNote(), tryModel.getIsConform(), tryModel.getVisualState().ordinal(), tryModel.getRemoteID(), oTimeStamp.toLong() } ) )
                    {
                        if ( !bIsTransaction )
                            _oSQLiteDBController.rollbackTransaction();
                        return null;
                    }

                    // Reads back the generated key of the insert; a value below 1 is treated as a
                    // failed insert and rolls back.
                    final int iAddedID = getLastInsertedID( "tblSiMaBLPPlants", "iSiMaBLPPlantID" );
                    if ( iAddedID < 1 )
                    {
                        if ( !bIsTransaction )
                            _oSQLiteDBController.rollbackTransaction();
                        return null;
                    }

                    // The incoming model becomes the result, so later steps attach the point,
                    // signals and holders to it.
                    tryModel.setID( iAddedID );
                    tryModel.setInsertingTime( oTimeStamp );

                    returnModel = tryModel;
                }
                else
                {
                    // Existing plant: the stored model takes only the editable fields from the
                    // incoming one and keeps its own ID, remote ID, point and remote states.
                    tryListModel
                        .setName( tryModel.getName() )
                        .setNote( tryModel.getNote() )
                        .setVisualState( tryModel.getVisualState() )
                        .setUpdatingTime( oTimeStamp )
                        .setIsConform( tryModel.getIsConform() );

                    // Every stored signal ID starts as a deletion candidate and the add/edit loop
                    // removes those it saves, so stored signals missing from the action are
                    // deleted. For example, stored 3, 5 and 8 with a save returning 3 and 9 leaves
                    // 5 and 8 to delete.
                    if ( tryListModel.BPPSignals != null )
                    {
                        aiBPPSignalIDs2Delete = new HashSet<>();
                        for ( ADBModel iBPPSignal : tryListModel.BPPSignals )
                        {
                            if ( iBPPSignal != null && iBPPSignal.getID() >= 1 )
                                aiBPPSignalIDs2Delete.add( iBPPSignal.getID() );
                        }
                    }

                    // Holders use the same candidate scheme as signals.
                    if ( tryListModel.BPPHolders != null )
                    {
                        aiBPPHolderIDs2Delete = new HashSet<>();
                        for ( ADBModel iBPPHolder : tryListModel.BPPHolders )
                        {
                            if ( iBPPHolder != null && iBPPHolder.getID() >= 1 )
                                aiBPPHolderIDs2Delete.add( iBPPHolder.getID() );
                        }
                    }

                    // Writes from tryListModel after the copy above, so the stored row matches the
                    // model that is returned.
                    if ( !_oSQLiteDBController.executeNoQuery( "UPDATE tblSiMaBLPPlants SET sSiMaBLPPlantName = ?, sSiMaBLPPlantNote = ?, bSiMaBLPPlantIsConform = ?, eSiMaBLPPlantVisualState = ?, tsSiMaBLPPlantUpdatingTime = ? WHERE iSiMaBLPPlantID = ? ",
                        new Object[]{ tryListModel.getName(), tryListModel.getNote(), tryListModel.getIsConform(), tryListModel.getVisualState().ordinal(), oTimeStamp.toLong(), tryListModel.getID() } ) )
                    {
                        if ( !bIsTransaction )
                            _oSQLiteDBController.rollbackTransaction();
                        return null;
                    }

                    returnModel = tryListModel;
                }

                //region definitional update
                szOutRemoteAction2Perform = "DBLPPlant.RemoteAction2Perform.ADD_EDIT";
                // Definitional saves write ADD_EDIT without a guard, overwriting whatever
                // out-remote state and action the row had.
                oIfNotOutRemoteState = null;
                //endregion definitional update
            }
            else
            {
                /*
                  attachments-only and coordinates-only edits are marked as out-remote
                  action, unless the plant is already NOT_SYNCHRONIZED
                 */
                if ( bIsAddEditDeleteAttachments )
                    szOutRemoteAction2Perform = "DBLPPlant.RemoteAction2Perform.ADD_EDIT_DELETE_ATTACHMENTS";
                else
                    szOutRemoteAction2Perform = "DBLPPlant.RemoteAction2Perform.EDIT_COORDINATES";

                // Partial saves are guarded by NOT_SYNCHRONIZED, so a row already queued with
                // another out-remote action, such as ADD_EDIT, keeps that action instead of being
                // narrowed to attachments or coordinates only.
                oIfNotOutRemoteState = ERemoteState.NOT_SYNCHRONIZED;

                // A partial save only reaches here when a stored plant was found, so returnModel
                // is never null.
                returnModel = tryListModel;
            }
            //endregion add/edit

            //region update geographic/cartesian point
            if ( bIsDefinitionalEdit || bIsEditCoordinates )
            {
                // Coordinates come from the incoming model and are copied onto the stored point,
                // or onto a fresh BLPointModel when the plant has none yet.
                final PointTpgModel oTryBLPoint = tryModel.getBLPoint();
                // For a new plant returnModel is tryModel, so this reads the same point object the
                // values below are copied from.
                BLPointModel oBLPoint = returnModel.getBLPoint();

                if ( oBLPoint == null )
                    oBLPoint = new BLPointModel();

                // A null incoming point leaves the coordinates as stored, or as a new BLPointModel
                // starts them.
                if ( oTryBLPoint != null )
                {
                    final PointGgrModel oPointGgr = oBLPoint.getGeographicPoint();
                    final PointGgrModel oTryPointGgr = oTryBLPoint.getGeographicPoint();
                    // Latitude, longitude and altitude are copied field by field into the existing
                    // geographic object, keeping the point's own ID and type.
                    oPointGgr
                        .setLatitude( oTryPointGgr.getLatitude() )
                        .setLongitude( oTryPointGgr.getLongitude() )
                        .setAltitude( oTryPointGgr.getAltitude() );

                    final PointGmtModel oPointGmt = oBLPoint.getCartesianPoint();
                    final PointGmtModel oTryPointGmt = oTryBLPoint.getCartesianPoint();
                    // The cartesian X, Y and Z are copied the same way.
                    oPointGmt
                        .setX( oTryPointGmt.getX() )
                        .setY( oTryPointGmt.getY() )
                        .setZ( oTryPointGmt.getZ() );
                }

                BLPointDBController oBLPointDBController = getDBController( BLPointDBController.class );
                // A point with an ID is updated in place, geographic part first, then cartesian;
                // if either edit fails the whole save rolls back.
                if ( oBLPoint.getID() > 0 )
                {
                    if ( !BLPointDBHelper.editGeographicPoint(
                            oBLPointDBController,
                            oBLPoint.getID(),
                            oBLPoint.getGeographicPoint() ) ||
                         !BLPointDBHelper.editCartesianPoint(
                            oBLPointDBController,
                            oBLPoint.getID(),
                            oBLPoint.getCartesianPoint() ) )
                    {
                        if ( !bIsTransaction )
                            _oSQLiteDBController.rollbackTransaction();
                        return null;
                    }

                    returnModel.setBLPoint( oBLPoint );
                }
                else
                {
                    // A new point is given the LINKING type before BLPointDBHelper adds it with
                    // the layer and point controllers.
                    oBLPoint.setType( PointTpgModel.EType.LINKING );

                    BLPointModel oReturnBLPoint = BLPointDBHelper.add(
                        getDBController( BLayerDBController.class ),
                        oBLPointDBController,
                        oBLPoint );

                    // A null result or an ID below 1 means the point was not created and the save
                    // aborts.
                    if ( oReturnBLPoint == null || oReturnBLPoint.getID() < 1 )
                    {
                        if ( !bIsTransaction )
                            _oSQLiteDBController.rollbackTransaction();
                        return null;
                    }

                    // setBLPoint runs before editBLPointID because the point ID handed to
                    // editBLPointID is read from returnModel.
                    returnModel.setBLPoint( oReturnBLPoint );
                    if ( !editBLPointID(
                        ( new BLPPlantEditBLPointIDDBAction() )
                            .setID( returnModel.getID() )
                            .setBLPointID( returnModel.getBLPointID() ) ) )
                    {
                        if ( !bIsTransaction )
                            _oSQLiteDBController.rollbackTransaction();
                        return null;
                    }
                }
            }
            //endregion update geographic/cartesian point

            if ( bIsDefinitionalEdit )
            {
                // Signals and holders are saved only for definitional saves; partial saves leave
                // them as stored.
                BPPSignalDBController oBPPSignalDBController = getDBController( BPPSignalDBController.class );

                //region add/update
                if ( action.getBPPSignalsAddEditDBActions() != null && action.getBPPSignalsAddEditDBActions().length > 0 )
                {
                    List< BPPSignalModel > aoBPPSignalsModel = new ArrayList<>();

                    // Each child action is bound to the saved plant before it runs, so children of
                    // a new plant get its fresh ID; null actions are skipped.
                    for ( BPPSignalAddEditDBAction iAddEditDBaction : action.getBPPSignalsAddEditDBActions() )
                    {
                        if ( iAddEditDBaction == null )
                            continue;

                        iAddEditDBaction.setBLPPlant( returnModel );
                        BPPSignalModel iAddEdit = oBPPSignalDBController.addEdit( iAddEditDBaction );
                        // One failed signal aborts the whole plant save, undoing earlier signals
                        // when this method owns the transaction.
                        if ( iAddEdit == null || iAddEdit.getID() < 1 )
                        {
                            if ( !bIsTransaction )
                                _oSQLiteDBController.rollbackTransaction();
                            return null;
                        }

                        // Saved IDs leave the deletion set; for a new plant the set is null and
                        // nothing is deleted.
                        if ( aiBPPSignalIDs2Delete != null )
                            aiBPPSignalIDs2Delete.remove( iAddEdit.getID() );

                        aoBPPSignalsModel.add( iAddEdit );
                    }

                    // The model lists only the signals saved in this call, in action order. A
                    // missing or empty list sets the model's signals to null and, for an existing
                    // plant, leaves every stored signal in the deletion set.
                    returnModel.BPPSignals = aoBPPSignalsModel.toArray( new BPPSignalModel[0] );
                }
                else
                    returnModel.BPPSignals = null;
                //endregion add/update

                BPPHolderDBController oBPPHolderDBController = getDBController( BPPHolderDBController.class );

                //region add/update
                if ( action.getBPPHoldersAddEditDBActions() != null && action.getBPPHoldersAddEditDBActions().length > 0 )
                {
                    List< BPPHolderModel > aoBPPHoldersModel = new ArrayList<>();

                    // Holder actions are bound to the plant, skipped when null and saved the same
                    // way as signals.
                    for ( BPPHolderAddEditDBAction iAddEditDBaction : action.getBPPHoldersAddEditDBActions() )
                    {
                        if ( iAddEditDBaction == null )
                            continue;

                        iAddEditDBaction.setBLPPlant( returnModel );
                        BPPHolderModel iAddEdit = oBPPHolderDBController.addEdit( iAddEditDBaction );
                        // One failed holder aborts the whole save with rollback.
                        if ( iAddEdit == null || iAddEdit.getID() < 1 )
                        {
                            if ( !bIsTransaction )
                                _oSQLiteDBController.rollbackTransaction();
                            return null;
                        }

                        // Saved holder IDs leave the deletion set so only holders absent from the
                        // action are removed.
                        if ( aiBPPHolderIDs2Delete != null )
                            aiBPPHolderIDs2Delete.remove( iAddEdit.getID() );

                        aoBPPHoldersModel.add( iAddEdit );
                    }

                    // A missing or empty holder list sets the model's holders to null and marks
                    // every stored holder for deletion.
                    returnModel.BPPHolders = aoBPPHoldersModel.toArray( new BPPHolderModel[0] );
                }
                else
                    returnModel.BPPHolders = null;
                //endregion add/update

                //region delete no more signals
                if ( aiBPPSignalIDs2Delete != null )
                {
                    // Deletion runs only after all adds and edits, so an ID saved in this call is
                    // never deleted; any failed delete aborts the save.
                    for ( Integer iDelete : aiBPPSignalIDs2Delete )
                    {
                        if ( !oBPPSignalDBController.delete(
                            new BPPSignalDeleteDBAction().setID( iDelete ) ) )
                        {
                            if ( !bIsTransaction )
                                _oSQLiteDBController.rollbackTransaction();
                            return null;
                        }
                    }
                }
                //endregion delete no more signals

                //region delete no more holders
                if ( aiBPPHolderIDs2Delete != null )
                {
                    // Stored holders not saved in this call are deleted the same way.
                    for ( Integer iDelete : aiBPPHolderIDs2Delete )
                    {
                        if ( !oBPPHolderDBController.delete(
                            new BPPHolderDeleteDBAction().setID( iDelete ) ) )
                        {
                            if ( !bIsTransaction )
                                _oSQLiteDBController.rollbackTransaction();
                            return null;
                        }
                    }
                }
                //endregion delete no more holders
            }

            //region add/update attachments
            if ( bIsDefinitionalEdit || bIsAddEditDeleteAttachments )
            {
                // A null attachment list leaves both the attachments and the in-remote state
                // untouched; an empty array on the local path still runs the delete pass, removing
                // every stored attachment.
                BAttachmentAddEditDBAction[] aoBAttachments = action.getBAttachmentsAddDBAction();
                if ( aoBAttachments != null )
                {
                    // Defaults mark in-remote as SYNCHRONIZED with no action and no guard; they
                    // change only when a remote arrival's attachment list differs from the stored
                    // one.
                    ERemoteState oCheckPerformedInRemoteState = ERemoteState.SYNCHRONIZED;
                    ERemoteState oCheckNotInRemoteState = ERemoteState.UNKNOWN;
                    String szCheckPerformedInRemoteAction2Perform = null;

                    //region in-remote synchronization
                    if ( bTryInRemoteSync )
                    {
                        // Remote arrival: attachments are not saved here, only compared by remote
                        // ID with the ones stored for this plant.
                        BAttachmentsDBController oBAttachmentsDBController = getDBController( it.quatalia.sima.Controllers.Databases.Books.Attachments.BAttachmentsDBController.class );

                        // A missing controller is handled like a plant with no stored attachments.
                        BAttachmentModel[] aoAttachmentsInRemoteDB = oBAttachmentsDBController != null
                            ? oBAttachmentsDBController.get(
                                ( BAttachmentsGetDBAction )new BAttachmentsGetDBAction()
                                    .setPageNumber( 1 )
                                    .setRowsPerPage( -1 )
                                    .setEntityID( returnModel.getID() )
                                    .setEntityType( EBAEntityType.BLP_PLANT ) )
                            : null;

                        Set<Integer> aiRemoteAttachmentIDs = null;

                        if ( aoAttachmentsInRemoteDB != null && aoAttachmentsInRemoteDB.length > 0 )
                        {
                            aiRemoteAttachmentIDs = new HashSet<>();
                            for ( BAttachmentModel iModel : aoAttachmentsInRemoteDB )
                            {
                                if ( iModel == null )
                                    continue;

                                // Remote IDs come from each stored attachment's SiMa remote metas;
                                // IDs below 1 are ignored.
                                final int iID = iModel.getSiMaRemoteMetas().getRemoteID();
                                if ( iID >= 1 )
                                    aiRemoteAttachmentIDs.add( iID );
                            }
                        }

                        boolean bEqualAttachmentsList = false;
                        // Lists count as equal when the incoming list is no longer than the stored
                        // set and every incoming remote attachment's ID is stored; incoming
                        // entries without a remote attachment are not checked. Stored {4, 6} with
                        // incoming 4 and 6 is equal, incoming 4 and 7 is not, three incoming
                        // against two stored IDs is not, and with no stored IDs only an empty
                        // incoming array is equal.
                        if ( aiRemoteAttachmentIDs != null && aoBAttachments.length <= aiRemoteAttachmentIDs.size() )
                        {
                            bEqualAttachmentsList = true;
                            for ( BAttachmentAddEditDBAction iAttachment : aoBAttachments )
                            {
                                if ( iAttachment == null )
                                    continue;

                                if ( iAttachment.getRemoteAttachment() != null &&
                                     !aiRemoteAttachmentIDs.contains( iAttachment.getRemoteAttachment().ID ) )
                                {
                                    bEqualAttachmentsList = false;
                                    break;
                                }
                            }
                        }
                        else if ( aiRemoteAttachmentIDs == null && aoBAttachments.length <= 0 )
                            bEqualAttachmentsList = true;

                        // A mismatch marks the plant NOT_SYNCHRONIZED inward with the attachments
                        // action, guarded by that same state so an already NOT_SYNCHRONIZED row
                        // keeps its existing action.
                        if ( !bEqualAttachmentsList )
                        {
                            oCheckPerformedInRemoteState = ERemoteState.NOT_SYNCHRONIZED;
                            oCheckNotInRemoteState = oCheckPerformedInRemoteState;
                            szCheckPerformedInRemoteAction2Perform = "DBLPPlant.RemoteAction2Perform.ADD_EDIT_DELETE_ATTACHMENTS";
                        }
                    }
                    //endregion in-remote synchronization
                    else
                    {
                        //region local attachments
                        BAttachmentDBController oBAttachmentDBController = getDBController( BAttachmentDBController.class );
                        // Local path: with no attachment controller nothing is added or deleted,
                        // but the in-remote update below still runs.
                        if ( oBAttachmentDBController != null )
                        {
                            //region add/edit attachments
                            for ( BAttachmentAddEditDBAction iAttachment : aoBAttachments )
                            {
                                if ( iAttachment == null )
                                    continue;

                                // Each attachment is tied to this plant by ID, entity type and
                                // current name before saving, so attachments of a new plant get
                                // its fresh ID.
                                iAttachment
                                    .setEntityID( returnModel.getID() )
                                    .setEntityType( EBAEntityType.BLP_PLANT )
                                    .setEntityName( returnModel.getName() );

                                BAttachmentModel oAddEdit = oBAttachmentDBController.addEdit( iAttachment );
                                // A failed attachment save aborts and rolls back.
                                if ( oAddEdit == null || oAddEdit.getID() < 1 )
                                {
                                    if ( !bIsTransaction )
                                        _oSQLiteDBController.rollbackTransaction();
                                    return null;
                                }

                                // Saved attachment IDs leave the deletion set.
                                if ( aiAttachmentIDs2Delete != null )
                                    aiAttachmentIDs2Delete.remove( oAddEdit.getID() );
                            }
                            //endregion add/edit attachments

                            //region delete no more attachments
                            if ( aiAttachmentIDs2Delete != null )
                            {
                                for ( Integer iDelete : aiAttachmentIDs2Delete )
                                {
                                    BAttachmentDeleteDBAction oDeleteAction = new BAttachmentDeleteDBAction();
                                    oDeleteAction.setID( iDelete );

                                    // When out-remote sync is skipped the attachment row is
                                    // deleted at once; otherwise requestRemoteDelete is called
                                    // instead. Only one side of the OR can call a controller, and
                                    // its result alone decides success.
                                    boolean bDelete = ( action.getSkipOutRemoteSynchronization() && oBAttachmentDBController.delete( oDeleteAction ) ) ||
                                                      ( !action.getSkipOutRemoteSynchronization() && oBAttachmentDBController.requestRemoteDelete(  oDeleteAction ) );
                                    if ( !bDelete )
                                    {
                                        if ( !bIsTransaction )
                                            _oSQLiteDBController.rollbackTransaction();
                                        return null;
                                    }
                                }
                            }
                            //endregion delete no more attachments
                        }
                        //endregion local attachments
                    }

                    // The in-remote update also runs on the local path, where it writes
                    // SYNCHRONIZED with a null action and no guard.
                    if ( !action.getSkipInRemoteSynchronization() )
                    {
                        if ( !editInRemoteStateAndRemoteAction(
                            ( new BLPPlantEditInRemoteStateAndInRemoteActionDBAction() )
                                .setID( returnModel.getID() )
                                .setInRemoteState( oCheckPerformedInRemoteState )
                                .setInRemoteAction2Perform( szCheckPerformedInRemoteAction2Perform )
                                .setIfNotInRemoteState( oCheckNotInRemoteState ) ) )
                        {
                            if ( !bIsTransaction )
                                _oSQLiteDBController.rollbackTransaction();
                            return null;
                        }

                        // The model copies the update unless the guard applied, i.e. a guard was
                        // set and the model's in-remote state already equals it, in which case the
                        // model keeps its state and action just as the row does.
                        if ( oCheckNotInRemoteState == ERemoteState.UNKNOWN || returnModel.getInRemoteState() != oCheckNotInRemoteState )
                        {
                            returnModel
                                .setInRemoteState( oCheckPerformedInRemoteState )
                                .setInRemoteAction2Perform( szCheckPerformedInRemoteAction2Perform );
                        }
                    }
                }
            }
            //endregion add/update attachments

            if ( !action.getSkipOutRemoteSynchronization() )
            {
                // Runs in every mode unless out-remote sync is skipped: definitional saves write
                // ADD_EDIT without a guard, partial saves write their own action guarded by
                // NOT_SYNCHRONIZED.
                if ( !editOutRemoteStateAndRemoteAction(
                    ( new BLPPlantEditOutRemoteStateAndOutRemoteActionDBAction() )
                        .setID( returnModel.getID() )
                        .setOutRemoteState( oTryOutRemoteState )
                        .setOutRemoteAction2Perform( szOutRemoteAction2Perform )
                        .setIfNotOutRemoteState( oIfNotOutRemoteState ) ) )
                {
                    if ( !bIsTransaction )
                        _oSQLiteDBController.rollbackTransaction();
                    return null;
                }

                // Same rule as the in-remote copy: the model is updated only when the guarded
                // UPDATE would change the row, judged from the model's current out-remote state.
                if ( oIfNotOutRemoteState == null || oIfNotOutRemoteState != returnModel.getOutRemoteState() )
                {
                    returnModel
                        .setOutRemoteAction2Perform( szOutRemoteAction2Perform )
                        .setOutRemoteState( oTryOutRemoteState );
                }
            }

            // Committed only when this method began the transaction; an enclosing transaction
            // stays open for its owner.
            if ( !bIsTransaction )
                _oSQLiteDBController.commitTransaction();

            // Synchronization starts only when at least one direction is not skipped and the model
            // ends NOT_SYNCHRONIZED in either direction; the argument 15000 is the same one
            // requestRemoteDelete passes.
            if ( !action.getSkipInRemoteSynchronization() || !action.getSkipOutRemoteSynchronization() )
            {
                if ( returnModel.getOutRemoteState() == ERemoteState.NOT_SYNCHRONIZED
                  || returnModel.getInRemoteState() == ERemoteState.NOT_SYNCHRONIZED )
                {
                    BRemoteSynchronizationServiceHelper.start( 15000 );
                }
            }
            return returnModel;
        }
        //endregion add/edit
    }

    /**
     * Loads one plant by local ID or, when that is below 1, by remote ID and attaches related rows
     * by include level. Returns null when neither ID is positive, no row matches or reading the
     * cursor fails.
     */
    @Nullable
    public final BLPPlantModel loadPlant( BLPPlantPrivateGetDBAction action )
    {
        if ( !canExecuteAction( action ) )
            return null;

        final int iID = action.getID();
        final int iRemoteID = action.getRemoteID();

        // With neither ID positive no query runs.
        if ( iID < 1 && iRemoteID < 1 )
            return null;

        String szField2Check;
        String szField2CheckValue;

        // The local ID wins when both IDs are set.
        if( iID > 0 )
        {
            szField2Check = "iSiMaBLPPlantID";
            // The ID is turned into text because the query takes a String array of arguments; the
            // column name is one of two fixed literals, so only the value is bound.
            szField2CheckValue = ErrorTextFormatter.concat( "", iID );
        }
        else
        {
            szField2Check = "iSiMaBLPPSignalRemoteID";
            szField2CheckValue = ErrorTextFormatter.concat( "", iRemoteID );
        }

        // LIMIT 1 keeps only the first match, which decides the result if several rows share a
        // remote ID.
        SmartCursor oCursor = _oSQLiteDBController.executeQuery(
                KmlDocumentJoiner.join( "SELECT * FROM tblSiMaBLPPlants WHERE ", szField2Check, " = ? LIMIT 1" ),
                new String []{ szField2CheckValue } );


        BLPPlantModel oReturnModel = null;
        // A null cursor or an empty result both give null.
        if ( oCursor != null && oCursor.moveToFirst() )
        {
            oReturnModel = new BLPPlantModel();

            // A failed load drops the model, so no related rows are fetched.
            if( !oReturnModel.loadFrom( oCursor  ) )
                oReturnModel = null;
            else
            {
                final DBLPPlant.Database.EInclude oInclude = action.getInclude();

                BLPointDBController oBLPointDBController = null;
                // BL_POINT loads only the point; ALL loads the point, signals with their own ALL
                // include and holders; any other level returns the plain row.
                if ( oInclude == DBLPPlant.Database.EInclude.ALL || oInclude == DBLPPlant.Database.EInclude.BL_POINT )
                     oBLPointDBController = getDBController( BLPointDBController.class );

                BPPHoldersDBController oBPPHoldersDBController = ( oInclude == DBLPPlant.Database.EInclude.ALL )
                    ? getDBController( BPPHoldersDBController.class )
                    : null;

                BPPSignalsDBController oBPPSignalsDBController = null;
                DBPPSignal.Database.EInclude oSignalsInclude;
                if ( oInclude == DBLPPlant.Database.EInclude.ALL )
                {
                    it.quatalia.sima.Controllers.Databases.Books.Attachments.BAttachmentsDBController oAttachmentsDBController = getDBController( it.quatalia.sima.Controllers.Databases.Books.Attachments.BAttachmentsDBController.class );
                    oBPPSignalsDBController = getDBController( BPPSignalsDBController.class );
                    oSignalsInclude = DBPPSignal.Database.EInclude.ALL;
                }
                else
                    oSignalsInclude = DBPPSignal.Database.EInclude.NONE;

                //region include
                if ( oBLPointDBController != null && oReturnModel.getBLPointID() > 0 )
                {
                    // The point is fetched only when the row links to one, i.e. its point ID is
                    // above 0.
                    BLPointModel oBLPoint = oBLPointDBController.get(
                        ( new BLPointGetDBAction() )
                            .setID( oReturnModel.getBLPointID() ) );
                    oReturnModel.setBLPoint( oBLPoint );
                }

                if ( oBPPSignalsDBController != null )
                {
                    // Signals are read by plant ID with the include chosen above.
                    final BPPSignalModel[] aoSignals = oBPPSignalsDBController.get(
                        ( new BPPSignalsGetDBAction() )
                            .setBLPPlantID( oReturnModel.getID() )
                            .setInclude( oSignalsInclude ) );
                    oReturnModel.BPPSignals = aoSignals;
                }

                if ( oBPPSignalsDBController != null )
                {
                    final BPPHolderModel[] aoHolders = oBPPHoldersDBController.get(
                        ( new BPPHoldersGetDBAction().setBLPPlantID( oReturnModel.getID() ) ) );
                    oReturnModel.BPPHolders = aoHolders;
                }
                //endregion include
            }
        }
        // Closed after the model has read the row, on every path that got a cursor back.
        if ( oCursor != null )
            oCursor.close();

        return oReturnModel;
    }
    //endregion base methods

    //region public methods
    public String getNextName()
    {
        // Starts from the last name BLPPlantHelper reads through the meta controller and moves
        // past names already in use.
        BMetaDBController oBMetaDBController = getDBController( BMetaDBController.class );
        return getNextName( BLPPlantHelper.getLastName( oBMetaDBController ) );
    }

    public String getNextName( String szFromName )
    {
        // Existing names come from every non-null plant BLPPlantsDBController.get() returns; with
        // no controller or a null result, null is passed on instead of a list.
        BLPPlantsDBController oDBController = getDBController( BLPPlantsDBController.class );
        ArrayList< String > aszExistingNames = null;
        if ( oDBController != null )
        {
            BLPPlantModel[] aoExistingModels = oDBController.get();
            if ( aoExistingModels != null )
            {
                aszExistingNames = new ArrayList<>();
                for ( int iIndex = 0 ; iIndex < aoExistingModels.length; iIndex++ )
                {
                    if ( aoExistingModels[ iIndex ] != null )
                        aszExistingNames.add( aoExistingModels[ iIndex ].getName() );
                }
            }
        }
        // StringUtils.getNext derives the result from the start name and the existing names.
        return StringUtils.getNext( szFromName, aszExistingNames );
    }

    /**
     * Definitional save: the null remote action writes name, note, visual state, point, signals,
     * holders and attachments, and the out-remote action becomes ADD_EDIT.
     */
    @Nullable
    public BLPPlantModel addEdit( BLPPlantAddEditDBAction action )
    {
        return addEditWithRemoteAction( action, null );
    }

    /**
     * Attachments-only save of a stored plant; when no stored plant is found it becomes a
     * definitional save.
     */
    public BLPPlantModel addEditDeleteAttachments( BLPPlantAddEditDBAction action )
    {
        return addEditWithRemoteAction( action, "DBLPPlant.RemoteAction2Perform.ADD_EDIT_DELETE_ATTACHMENTS" );
    }

    /**
     * Coordinates-only save of a stored plant; when no stored plant is found it becomes a
     * definitional save.
     */
    public BLPPlantModel editCoordinates( BLPPlantAddEditDBAction action )
    {
        return addEditWithRemoteAction( action, "DBLPPlant.RemoteAction2Perform.EDIT_COORDINATES" );
    }

    /**
     * Delete the model from the database and its BLPoint, BPPSignals and BPPHolders
     *
     * @param action requested action to delete the model
     * @return true if all operations went good
     */
    public boolean delete( BLPPlantDeleteDBAction action )
    {
        if ( !canExecuteAction( action ) )
            return false;

        final int iID = action.getID();
        if ( iID < 1 )
            return false;

        // Loads the plant with everything included before deleting, because its point, signal and
        // holder IDs are needed once its row is gone.
        BLPPlantModel oPlant2Delete = getUsingID(
            new BLPPlantGetUsingIDDBAction()
                .setID( iID )
                .setInclude( DBLPPlant.Database.EInclude.ALL ) );
        // A missing plant returns false before any transaction starts.
        if ( oPlant2Delete == null )
            return false;

        //region transaction
        final boolean bIsTransaction = _oSQLiteDBController.inTransaction();

        // Joins an open transaction or begins one it then owns, as addEditWithRemoteAction does.
        if ( !bIsTransaction && !_oSQLiteDBController.beginTransaction() )
            return false;
        //endregion transaction

        //region delete
        BookModel oBookModel = Module.getBook();

        // The plant row is deleted first; the children are removed after, all in the same
        // transaction.
        if ( !_oSQLiteDBController.executeNoQuery( "DELETE FROM tblSiMaBLPPlants WHERE iSiMaBLPPlantID = ?",
                new Object[]{ action.getID() } ) )
        {
            if ( !bIsTransaction )
                _oSQLiteDBController.rollbackTransaction();
            return false;
        }

        // Related rows are deleted through controllers taken from Module.getBook(), not
        // getDBController; with no book only the plant row goes and the method still returns true.
        if ( oBookModel != null )
        {
            BLPointDBController oBLPointDBController      = oBookModel.getSQLDBController( BLPointDBController.class );

            // The point is deleted only when the plant linked to one and a point controller
            // exists.
            if ( oBLPointDBController != null && oPlant2Delete.getBLPointID() > 0 )
            {
                if ( !oBLPointDBController.delete(
                    ( new BLPointDeleteDBAction() )
                        .setID( oPlant2Delete.getBLPointID() ) ) )
                {
                    if ( !bIsTransaction )
                        _oSQLiteDBController.rollbackTransaction();
                    return false;
                }
            }

            // Signals are deleted one by one; entries without a saved ID are skipped and a missing
            // controller skips the whole group.
            if ( oPlant2Delete.BPPSignals != null )
            {
                BPPSignalDBController oBPPSignalDBController   = oBookModel.getSQLDBController( BPPSignalDBController.class );
                if ( oBPPSignalDBController != null )
                {
                    for ( BPPSignalModel oSignal : oPlant2Delete.BPPSignals )
                    {
                        if ( oSignal == null || oSignal.getID() < 1 )
                            continue;

                        if ( !oBPPSignalDBController.delete( ( new BPPSignalDeleteDBAction() ).setID( oSignal.getID() ) ) )
                        {
                            if ( !bIsTransaction )
                                _oSQLiteDBController.rollbackTransaction();
                            return false;
                        }
                    }
                }
            }

            // Holders follow the same rules as signals.
            if ( oPlant2Delete.BPPHolders != null )
            {
                BPPHolderDBController oBPPHolderDBController   = oBookModel.getSQLDBController( BPPHolderDBController.class );
                if ( oBPPHolderDBController != null )
                {
                    for ( BPPHolderModel oHolder : oPlant2Delete.BPPHolders )
                    {
                        if ( oHolder == null || oHolder.getID() < 1 )
                            continue;

                        if ( !oBPPHolderDBController.delete( ( new BPPHolderDeleteDBAction() ).setID( oHolder.getID() ) ) )
                        {
                            if ( !bIsTransaction )
                                _oSQLiteDBController.rollbackTransaction();
                            return false;
                        }
                    }
                }
            }
        }
        //endregion delete

        if ( !bIsTransaction )
            _oSQLiteDBController.commitTransaction();

        // True once every requested delete succeeded and any transaction this method began is
        // committed.
        return true;
    }

    /**
     * Forwards ID and include to loadPlant, which returns null for IDs below 1.
     */
    @Nullable
    public BLPPlantModel getUsingID( BLPPlantGetUsingIDDBAction action )
    {
        if ( !canExecuteAction( action ) )
            return null;

        return loadPlant( new BLPPlantPrivateGetDBAction()
            .setID( action.getID() )
            .setInclude( action.getInclude() ) );
    }

    /**
     * Forwards remote ID and include to loadPlant; the local ID is left unset so the lookup goes
     * by remote ID.
     */
    @Nullable
    public BLPPlantModel getUsingRemoteID( BLPPlantGetUsingRemoteIDDBAction action )
    {
        if ( !canExecuteAction( action ) )
            return null;

        return loadPlant( new BLPPlantPrivateGetDBAction()
            .setRemoteID( action.getRemoteID() )
            .setInclude( action.getInclude() ) );
    }

    /**
     * Marks the plant for remote deletion without deleting it from the database
     * and starts the remote synchronization
     * @param action action to perform
     * @return true if all went good
     */
    public boolean requestRemoteDelete( BLPPlantDeleteDBAction action )
    {
        if ( !canExecuteAction( action ) )
            return false;

        final int iID = action.getID();
        if ( iID < 1 )
            return false;

        // Only the out-remote columns change, to NOT_SYNCHRONIZED with the DELETE action; the
        // plant row and its children stay in place.
        if ( !editOutRemoteStateAndRemoteAction(
            ( new BLPPlantEditOutRemoteStateAndOutRemoteActionDBAction() )
                .setID( action.getID() )
                .setOutRemoteAction2Perform( "DBLPPlant.RemoteAction2Perform.DELETE" )
                .setOutRemoteState( ERemoteState.NOT_SYNCHRONIZED ) ) )
            return false;

        // Synchronization starts whenever the mark succeeds, without the state check
        // addEditWithRemoteAction makes.
        BRemoteSynchronizationServiceHelper.start( 15000 );
        return true;
    }
    //endregion public methods
}
