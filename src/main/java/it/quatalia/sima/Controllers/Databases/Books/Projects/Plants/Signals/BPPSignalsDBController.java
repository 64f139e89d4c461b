/*
 * Lists and counts the tblSiMaBPPSignals rows of one plant. queryRows builds either SELECT * or
 * COUNT(*) filtered by plant ID, and adds LIMIT and OFFSET only to a paged GET. count reads the
 * first column of the returned row. get loads each row into a BPPSignalModel and attaches the
 * linked signal when the include is ALL. The no-argument overloads build an action with paging
 * turned off and delegate to the overloads that take one.
 */
package it.quatalia.sima.Controllers.Databases.Books.Projects.Plants.Signals;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Signals.BPPSignalsGetDBAction;
import it.quatalia.sima.Actions.Databases.Signals.SignalGetUsingIDDBAction;
import it.quatalia.sima.Controllers.Databases.Signals.SignalDBController;
import it.quatalia.sima.Defines.Books.Projects.Plants.Signals.DBPPSignal;
import it.quatalia.sima.Defines.Signals.DSignal;
import it.quatalia.sima.Models.Books.Projects.Plants.Signals.BPPSignalModel;
import it.quatalia.sima.Models.Signals.SignalModel;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Enums.Databases.Queries.EDBQueryType;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;

import java.util.ArrayList;

import unnamed.CursorUtils;

public class BPPSignalsDBController extends ABookizedDBController
{
    /**
     * Returns null when the action is refused or the plant ID is below 1; otherwise the caller
     * owns the cursor and must close it. With 20 rows per page and an offset of 40, the text ends
     * with LIMIT 20 OFFSET 40.
     */
    public final SmartCursor queryRows(final BPPSignalsGetDBAction pAction, final EDBQueryType pQueryType)
    {
        if (!canExecuteAction(pAction)) return null;
        if (pAction.getBLPPlantID() < 1) return null;

        final StringBuilder oStringQuery = new StringBuilder();
        final ArrayList<String> oQueryArgs = new ArrayList<>();

        oStringQuery.append("SELECT ");
        oStringQuery.append((pQueryType == EDBQueryType.GET) ? "*" : "COUNT(*)");
        oStringQuery.append(" FROM tblSiMaBPPSignals WHERE iSiMaBPPSignalBLPPlantID = ? ");
        oQueryArgs.add("" + pAction.getBLPPlantID());

        // COUNT never gets a limit, so it covers every row of the plant; a rows-per-page value of
        // zero or less disables paging for GET as well.
        if ((pQueryType == EDBQueryType.GET) && (pAction.getRowsPerPage() > 0)) // pagging
        {
            oStringQuery.append("LIMIT ");
            oStringQuery.append(pAction.getRowsPerPage());
            oStringQuery.append(" OFFSET ");
            oStringQuery.append(pAction.getOffset());
            oStringQuery.append(" ");
        }

        return _oSQLiteDBController.executeQuery(oStringQuery, oQueryArgs);
    }

    /**
     * Only rows per page and page number are set on the fresh action before it is passed on.
     */
    @Nullable
    public Integer count()
    {
        final BPPSignalsGetDBAction oGetAction = new BPPSignalsGetDBAction();
        oGetAction.setRowsPerPage(0);  // not paged query
        oGetAction.setPageNumber(1);

        return count(oGetAction);
    }

    @Nullable
    public BPPSignalModel[] get()
    {
        final BPPSignalsGetDBAction oGetAction = new BPPSignalsGetDBAction();
        oGetAction.setRowsPerPage(0);  // not paged query
        oGetAction.setPageNumber(1);

        return get(oGetAction);
    }

    @Nullable
    public Integer count(final BPPSignalsGetDBAction pAction)
    {
        if (!canExecuteAction(pAction)) return null;

        final SmartCursor oThisCursor = queryRows(pAction, EDBQueryType.COUNT);

        if (oThisCursor == null) return null;

        // An empty cursor gives null rather than zero.
        final Integer iResult = oThisCursor.moveToNext() ?
                CursorUtils.getInteger(0, oThisCursor) : null;
        oThisCursor.close();

        return iResult;
    }

    /**
     * Returns null only when the action is refused or no cursor is produced. Rows that fail
     * loadFrom are skipped, and no matching rows gives an empty array.
     */
    @Nullable
    public BPPSignalModel[] get(final BPPSignalsGetDBAction pAction)
    {
        if (!canExecuteAction(pAction)) return null;

        final SmartCursor oThisCursor = queryRows(pAction, EDBQueryType.GET);

        // check the cursor
        if (oThisCursor == null) return null;

        final ArrayList<BPPSignalModel> aResultInfo = new ArrayList<>();

        // prepare for signals

        SignalDBController oSignalDBController = null;
        DSignal.Database.EInclude eSignalInclude = DSignal.Database.EInclude.NONE;

        // The signal controller is fetched once before the loop, so each row costs at most one
        // extra signal query.
        if (pAction.getInclude() == DBPPSignal.Database.EInclude.ALL)
        {
            oSignalDBController = it.quatalia.sima.Module.getSQLDBController(SignalDBController.class);
            eSignalInclude = DSignal.Database.EInclude.CATEGORY;
        }

        while (oThisCursor.moveToNext())
        {
            BPPSignalModel oResultInfo = new BPPSignalModel();

            if (oResultInfo.loadFrom(oThisCursor))
            {
                // A null controller, whether from a non-ALL include or a failed module lookup,
                // leaves each model without its signal.
                if (oSignalDBController != null)
                {
                    final SignalModel oSignalInfo = oSignalDBController.getUsingID(
                            new SignalGetUsingIDDBAction().setID(oResultInfo.getSignalID())
                                    .setInclude(eSignalInclude));
                    oResultInfo.setSignal(oSignalInfo);
                }
                aResultInfo.add(oResultInfo);
            }
        }
        oThisCursor.close();

        return aResultInfo.toArray(new BPPSignalModel[0]);
    }

    public BPPSignalsDBController(BookModel pBook)
    {
        super(pBook);
    }

}
