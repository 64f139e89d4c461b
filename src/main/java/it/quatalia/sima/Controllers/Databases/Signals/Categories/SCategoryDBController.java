/*
 * Adds and looks up single category rows in tblSiMaSCategories. add acts as an upsert keyed by
 * name: under a class-wide lock it calls getUsingName. It then either refreshes the updating time
 * of the existing row, or inserts a new row and reads back its generated ID. getUsingID and
 * getUsingName each read at most one row. They return null when the action is refused, the key is
 * missing, the query fails or the row cannot be loaded.
 */
package it.quatalia.sima.Controllers.Databases.Signals.Categories;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.sima.Actions.Databases.Signals.Categories.SCategoryAddDBAction;
import it.quatalia.sima.Actions.Databases.Signals.Categories.SCategoryGetUsingIDDBAction;
import it.quatalia.sima.Actions.Databases.Signals.Categories.SCategoryGetUsingNameDBAction;
import it.quatalia.sima.Models.Signals.Categories.SCategoryModel;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.ADBController;

public class SCategoryDBController extends ADBController
{
    /**
     * Static, so it is shared by every instance; it makes the name lookup and the following insert
     * one step for concurrent add calls. Without it, two callers adding the same name could both
     * miss the lookup and insert duplicate rows.
     */
    public static final Object lock = new Object();

    @Nullable
    public SCategoryModel add(@NonNull SCategoryAddDBAction oAction)
    {
        if (false == this.canExecuteAction(oAction))
        {
            return null;
        }

        // A non-empty name and a remote ID of at least 1 are required; otherwise nothing is
        // written and null is returned.
        if (true == StringUtils.isNullOrEmpty(oAction.getName())
        ||  1 > oAction.getRemoteID())
        {
            return null;
        }

        SCategoryModel oModel;
        synchronized (lock)
        {
            SCategoryGetUsingNameDBAction oGetDBAction = new SCategoryGetUsingNameDBAction();
            oGetDBAction.setName(oAction.getName());

            oModel = this.getUsingName(oGetDBAction);

            TimeStamp oTimeStamp = TimeStamp.getCurrent();

            // For an existing name only the updating time is written; the action's remote ID is
            // not stored. The returned model is the loaded row with the new updating time.
            if ( (null != oModel)
            &&   (0 < oModel.getID()))
            {
                oModel.setUpdatingTime(oTimeStamp);

                boolean bResponse = this._oSQLiteDBController.executeNoQuery(""
                    + "UPDATE tblSiMaSCategories "
                    + "SET tsSiMaSCategoryUpdatingTime = ? "
                    + "WHERE iSiMaSCategoryID = ? ",
                    new Object[]{
                        oTimeStamp.toLong(),
                        oModel.getID()
                    }
                );

                if (false == bResponse)
                {
                    return null;
                }
            }
            else
            {
                boolean bResponse = this._oSQLiteDBController.executeNoQuery(""
                        + "INSERT INTO tblSiMaSCategories( "
                        + "sSiMaSCategoryName,"
                        + "iSiMaSCategoryRemoteID,"
                        + "tsSiMaSCategoryInsertingTime "
                        + ") VALUES ( "
                        + "?,?,? "
                        + ")",
                    new Object[]{
                        oAction.getName(),
                        oAction.getRemoteID(),
                        oTimeStamp.toLong()
                    }
                );

                if (false == bResponse)
                {
                    return null;
                }

                // The generated key is read back after the insert; a value below 1 makes add
                // return null even though the row was already inserted.
                int iNewRecordID = this.getLastInsertedID("tblSiMaSCategories", "iSiMaSCategoryID");

                if (1 > iNewRecordID)
                {
                    return null;
                }

                // The returned model is built from the action plus the new ID and inserting time;
                // its updating time is not set here.
                oModel = oAction.asModel();
                oModel.setID(iNewRecordID);
                oModel.setInsertingTime(oTimeStamp);
            }
        }

        return oModel;
    }

    @Nullable
    public SCategoryModel getUsingID(@NonNull SCategoryGetUsingIDDBAction oAction)
    {
        if (false == this.canExecuteAction(oAction))
        {
            return null;
        }

        // IDs below 1 are never queried, so they always give null.
        if (1 > oAction.getID())
        {
            return null;
        }

        SCategoryModel oModel = null;

        // The numeric ID is converted to a string because the query parameters are passed as a
        // String array.
        SmartCursor poSmartCursor = this._oSQLiteDBController.executeQuery(
            "SELECT * FROM tblSiMaSCategories WHERE iSiMaSCategoryID = ? LIMIT 1",
            new String[]{
                StringUtils.parseToNotNullable(oAction.getID())
            }
        );

        if ((null != poSmartCursor)
        &&  (poSmartCursor.moveToFirst()))
        {
            SCategoryModel oCurrentModel = new SCategoryModel();

            // If loading fails the cursor is still closed, and null is returned.
            if (true == oCurrentModel.loadFrom(poSmartCursor))
            {
                oModel = oCurrentModel;
            }

            poSmartCursor.close();
        }
        else if (null != poSmartCursor)
        {
            poSmartCursor.close();
        }

        return oModel;
    }

    @Nullable
    public SCategoryModel getUsingName(@NonNull SCategoryGetUsingNameDBAction oAction)
    {
        if (false == this.canExecuteAction(oAction))
        {
            return null;
        }

        if (StringUtils.isNullOrEmpty(oAction.getName()))
        {
            return null;
        }

        SCategoryModel oModel = null;

        // Matches the name exactly through a bound parameter; LIMIT 1 returns only the first match
        // if several rows share a name.
        SmartCursor poSmartCursor = this._oSQLiteDBController.executeQuery(
            "SELECT * FROM tblSiMaSCategories WHERE sSiMaSCategoryName = ? LIMIT 1",
            new String[]{
                StringUtils.parseToNotNullable(oAction.getName())
            }
        );

        if ((null != poSmartCursor)
        &&  (poSmartCursor.moveToFirst()))
        {
            SCategoryModel oCurrentModel = new SCategoryModel();

            if (true == oCurrentModel.loadFrom(poSmartCursor))
            {
                oModel = oCurrentModel;
            }

            poSmartCursor.close();
        }
        else if (null != poSmartCursor)
        {
            poSmartCursor.close();
        }

        return oModel;
    }

    public SCategoryDBController(@NonNull SQLiteDBController poSQLiteDBController)
    {
        super(poSQLiteDBController);
    }
}
