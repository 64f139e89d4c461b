/*
 * Reads, inserts, updates and deletes single rows of tblSiMaBPPSignals, and every read or write
 * first passes its action through canExecuteAction. getUsingID and getUsingRemoteID both feed into
 * fetchModel, which picks the key column and, only for the ALL include, attaches the linked signal
 * loaded through SignalDBController with its category. addEdit validates the action and looks up
 * an existing row by local ID, then by remote ID. It then inserts a new row, resolving the linked
 * signal first if the action lacks one, or updates the editable fields. editRemoteID and delete
 * change one row selected by local ID.
 */
package it.quatalia.sima.Controllers.Databases.Books.Projects.Plants.Signals;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Signals.BPPSignalAddEditDBAction;
import it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Signals.BPPSignalDeleteDBAction;
import it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Signals.BPPSignalEditRemoteIDDBAction;
import it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Signals.BPPSignalGetUsingIDDBAction;
import it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Signals.BPPSignalGetUsingRemoteIDDBAction;
import it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Signals.BPPSignalPrivateGetDBAction;
import it.quatalia.sima.Actions.Databases.Signals.SignalGetUsingIDDBAction;
import it.quatalia.sima.Actions.Databases.Signals.SignalGetUsingRemoteIDDBAction;
import it.quatalia.sima.Controllers.Databases.Signals.SignalDBController;
import it.quatalia.sima.Defines.Books.Projects.Plants.Signals.DBPPSignal;
import it.quatalia.sima.Defines.Signals.DSignal;
import it.quatalia.sima.Enums.EMaterial;
import it.quatalia.sima.Enums.EVisualState;
import it.quatalia.sima.Enums.Projects.Plants.Signals.EPPSRefraction;
import it.quatalia.sima.Models.Books.Projects.Plants.Signals.BPPSignalModel;
import it.quatalia.sima.Models.Signals.SignalModel;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;

import unnamed.TimestampUtils;

/**
 * Declares no fields of its own; _oSQLiteDBController, canExecuteAction and getLastInsertedID come
 * from ABookizedDBController.
 */
public class BPPSignalDBController extends ABookizedDBController
{
    /**
     * Returns null when the action is refused, neither key is positive, no row matches or loadFrom
     * fails. A failed signal lookup still returns the model, carrying whatever getUsingID returned
     * for its signal.
     */
    @Nullable
    public final BPPSignalModel fetchModel(final BPPSignalPrivateGetDBAction pAction)
    {
        if (!canExecuteAction(pAction)) return null;

        final int iID = pAction.getID();
        final int iRemoteID = pAction.getRemoteID();

        // Zero or negative values on both keys leave nothing to search by.
        if ((iID < 1) && (iRemoteID < 1)) return null;

        String sThisWhere;
        String sThisValue;

        // The local ID wins when both keys are positive, e.g. ID 7 with remote ID 42 queries
        // iSiMaBPPSignalID = '7'. The column name comes from one of two fixed literals, so only
        // the value is bound as a parameter.
        if (iID > 0)
        {
            sThisValue = "" + iID;
            sThisWhere = "iSiMaBPPSignalID";
        }
        else
        {
            sThisValue = "" + iRemoteID;
            sThisWhere = "iSiMaBPPSignalRemoteID";
        }

        final String sThisQuery = "SELECT * FROM tblSiMaBPPSignals WHERE " + sThisWhere + " = ? LIMIT 1";

        final SmartCursor oThisCursor = _oSQLiteDBController.executeQuery(sThisQuery, new String[] {sThisValue});
        BPPSignalModel oResult = null;

        if (oThisCursor != null)
        {
            if (oThisCursor.moveToFirst())
            {
                final BPPSignalModel oMyResult = new BPPSignalModel();

                if (oMyResult.loadFrom(oThisCursor))
                {
                    // get signal

                    SignalDBController oSignalDBController = null;
                    // Any include other than ALL leaves the controller null, so the signal is
                    // neither queried nor set.
                    DSignal.Database.EInclude eSignalInclude = DSignal.Database.EInclude.NONE;

                    if (pAction.getInclude() == DBPPSignal.Database.EInclude.ALL)
                    {
                        oSignalDBController = it.quatalia.sima.Module.getSQLDBController(SignalDBController.class);
                        eSignalInclude = DSignal.Database.EInclude.CATEGORY;
                    }

                    // The module lookup can also yield null, in which case the model is returned
                    // without its signal.
                    if (oSignalDBController != null)
                    {
                        final SignalModel oSignalInfo = oSignalDBController.getUsingID(
                                    new SignalGetUsingIDDBAction().setID(oMyResult.getSignalID())
                                        .setInclude(eSignalInclude));
                        oMyResult.setSignal(oSignalInfo);
                    }
                    oResult = oMyResult;
                }
            }

            // The cursor is closed whether or not a row was found and loaded.
            oThisCursor.close();
        }

        return oResult;
    }

    /**
     * Returns null on any rejected input, missing signal, failed SQL statement or unusable new ID.
     * Otherwise it returns the stored model, which carries the new ID and inserting time after an
     * insert, or the updating time after an update.
     */
    @Nullable
    public BPPSignalModel addEdit(final BPPSignalAddEditDBAction pAction)
    {
        if (!canExecuteAction(pAction)) return null;

        // Inserts and updates both require a positive plant ID and known material, refraction and
        // visual state; UNKNOWN is rejected like null. At least one of the local or remote signal
        // IDs must be positive.
        if (pAction.getBLPPlantID() < 1) return null;
        if ((pAction.getMaterial() == null) || (pAction.getMaterial() == EMaterial.UNKNOWN)) return null;
        if ((pAction.getRefraction() == null) || (pAction.getRefraction() == EPPSRefraction.UNKNOWN)) return null;
        if ((pAction.getVisualState() == null) || (pAction.getVisualState() == EVisualState.UNKNOWN)) return null;
        if ((pAction.getSignalID() < 1) && (pAction.getRemoteSignalID() < 1)) return null;

        final TimeStamp oThisTime = TimeStamp.getCurrent();
        BPPSignalModel oResultInfo = null;

        // The existing row is loaded with ALL, so an update returns the model with its signal
        // attached.
        if (pAction.getID() > 0)
        {
            oResultInfo = getUsingID(new BPPSignalGetUsingIDDBAction().setID(pAction.getID())
                .setInclude(DBPPSignal.Database.EInclude.ALL));
        }
        else
        if (pAction.getRemoteID() > 0)
        {
            oResultInfo = getUsingRemoteID(new BPPSignalGetUsingRemoteIDDBAction().setRemoteID(pAction.getRemoteID())
                .setInclude(DBPPSignal.Database.EInclude.ALL));
        }

        // A row found under another plant is treated as absent, and a new row is inserted instead.
        // For example, action ID 5 for plant 3 finds row 5 under plant 8, so a fresh row is added.
        if ((oResultInfo != null) && (oResultInfo.getBLPPlantID() != pAction.getBLPPlantID()))
            oResultInfo = null;

        if (oResultInfo == null)
        {
            // add new BPPSignal

            if (pAction.getSignal() == null)
            {
                final SignalDBController oSignalDBController = it.quatalia.sima.Module.getSQLDBController(SignalDBController.class);

                if (oSignalDBController == null) return null;

                final SignalModel oSignalInfo = (pAction.getSignalID() > 0) ?
                        oSignalDBController.getUsingID(new SignalGetUsingIDDBAction().setID(pAction.getSignalID())
                            .setInclude(DSignal.Database.EInclude.CATEGORY)) :
                        oSignalDBController.getUsingRemoteID(new SignalGetUsingRemoteIDDBAction().setRemoteID(pAction.getRemoteSignalID())
                            .setInclude(DSignal.Database.EInclude.CATEGORY));

                if (oSignalInfo == null) return null;
                pAction.setSignal(oSignalInfo);
            }

            oResultInfo = pAction.asModel();

            // Enums are stored by ordinal, so reordering the constants of EVisualState,
            // EPPSRefraction or EMaterial changes the meaning of rows already stored. The single
            // oThisTime value gives the row and the returned model the same inserting time.
            final String sThisQuery = "INSERT INTO tblSiMaBPPSignals" +
                    "( " +
                        "iSiMaBPPSignalBLPPlantID," +
                        "iSiMaBPPSignalSignalID," +
                        "iSiMaBPPSignalRemoteID, " +
                        "sSiMaBPPSignalNote, " +
                        "eSiMaBPPSignalVisualState, " +
                        "eSiMaBPPSignalReflaction, " +
                        "eSiMaBPPSignalMaterial, " +
                        "dSiMaBPPSignalDimension, " +
                        "iSiMaBPPSignalProductionYear, " +
                        "iSiMaBPPSignalDisplacementYear, " +
                        "tsSiMaBPPSignalInsertingTime" +
                    " )" +
                " VALUES ( ?,?,?,?, ?, ?, ?, ?, ?, ?, ? )";
            if (!_oSQLiteDBController.executeNoQuery(sThisQuery, new Object[] {
                    oResultInfo.getBLPPlantID(), oResultInfo.getSignalID(),
                    oResultInfo.getRemoteID(),
                    oResultInfo.getNote(),
                    oResultInfo.getVisualState().ordinal(),
                    oResultInfo.getRefraction().ordinal(),
                    oResultInfo.getMaterial().ordinal(),
                    oResultInfo.getDimension(),
                    oResultInfo.getProductionYear(),
                    oResultInfo.getDisplacementYear(),
                    oThisTime.toLong()
            }))
                return null;

            // A new ID below 1 makes the method return null even though the insert statement
            // reported success.
            final int iNewID = getLastInsertedID("tblSiMaBPPSignals", "iSiMaBPPSignalID");

            if (iNewID < 1) return null;

            oResultInfo.setID(iNewID);
            oResultInfo.setInsertingTime(oThisTime);
        }
        else
        {
            // update BPPSignal
            oResultInfo.setNote(pAction.getNote())
                .setVisualState(pAction.getVisualState())
                .setRefraction(pAction.getRefraction())
                .setMaterial(pAction.getMaterial())
                .setDimension(pAction.getDimension())
                .setProductionYear(pAction.getProductionYear())
                .setDisplacementYear(pAction.getDisplacementYear())
                .setUpdatingTime(oThisTime);

            // Only the note, visual state, refraction, material, dimension, years and updating
            // time are written. The plant, signal and remote IDs keep their stored values. The
            // model is changed before the statement runs, so a failed update returns null while
            // the loaded model already holds the new values.
            final String sThisQuery = "UPDATE tblSiMaBPPSignals SET " +
                    "sSiMaBPPSignalNote = ?, " +
                    "eSiMaBPPSignalVisualState = ?, " +
                    "eSiMaBPPSignalReflaction = ?, " +
                    "eSiMaBPPSignalMaterial = ?, " +
                    "dSiMaBPPSignalDimension = ?, " +
                    "iSiMaBPPSignalProductionYear = ?, " +
                    "iSiMaBPPSignalDisplacementYear = ?, " +
                    "tsSiMaBPPSignalUpdatingTime = ?" +
                " WHERE " +
                    "iSiMaBPPSignalID = ? ";
            if (!_oSQLiteDBController.executeNoQuery(sThisQuery, new Object[] {
                    oResultInfo.getNote(),
                    oResultInfo.getVisualState().ordinal(),
                    oResultInfo.getRefraction().ordinal(),
                    oResultInfo.getMaterial().ordinal(),
                    oResultInfo.getDimension(),
                    oResultInfo.getProductionYear(),
                    oResultInfo.getDisplacementYear(),
                    oThisTime.toLong(),
                    oResultInfo.getID()
            }))
                return null;
        }

        return oResultInfo;
    }

    /**
     * Rows are removed by local ID only; the result is whatever executeNoQuery reports.
     */
    public boolean delete(final BPPSignalDeleteDBAction pAction)
    {
        if (!canExecuteAction(pAction)) return false;

        if (pAction.getID() < 1) return false;

        final String sThisQuery = "DELETE FROM tblSiMaBPPSignals" +
                " WHERE " +
                    "iSiMaBPPSignalID = ?";
        return _oSQLiteDBController.executeNoQuery(sThisQuery, new Object[] {pAction.getID()});
    }

    /**
     * Only the local ID is range-checked. The remote ID is written as given, and the update time
     * comes from TimestampUtils.currentTimestamp() rather than TimeStamp.
     */
    public boolean editRemoteID(final BPPSignalEditRemoteIDDBAction pAction)
    {
        if (!canExecuteAction(pAction)) return false;

        if (pAction.getID() < 1) return false;

        final String sThisQuery = "UPDATE tblSiMaBPPSignals" +
            " SET " +
                 "iSiMaBPPSignalRemoteID = ?,  " +
                 "tsSiMaBPPSignalUpdatingTime = ?" +
            " WHERE " +
                 "iSiMaBPPSignalID = ?";
        return _oSQLiteDBController.executeNoQuery(sThisQuery, new Object[] {
                pAction.getRemoteID(),
                TimestampUtils.currentTimestamp(),
                pAction.getID()
        });
    }

    /**
     * A null action gives null. Otherwise a private action is built that sets only the local ID
     * and include, and fetchModel does the rest.
     */
    @Nullable
    public BPPSignalModel getUsingID(final BPPSignalGetUsingIDDBAction pAction)
    {
        return (pAction != null) ?
                fetchModel(new BPPSignalPrivateGetDBAction()
                    .setID(pAction.getID())
                    .setInclude(pAction.getInclude())) :
                null;
    }

    /**
     * Mirrors getUsingID, setting only the remote ID, so fetchModel searches
     * iSiMaBPPSignalRemoteID whenever the private action's ID stays below 1.
     */
    @Nullable
    public BPPSignalModel getUsingRemoteID(final BPPSignalGetUsingRemoteIDDBAction pAction)
    {
        return (pAction != null) ?
                fetchModel(new BPPSignalPrivateGetDBAction()
                        .setRemoteID(pAction.getRemoteID())
                        .setInclude(pAction.getInclude())) :
                null;
    }

    public BPPSignalDBController(BookModel pBook)
    {
        super(pBook);
    }

}
