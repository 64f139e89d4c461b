/*
 * Reads and writes rows of tblSiMaSignals as SignalModel objects. getUsingID and getUsingRemoteID
 * wrap their identifier in a SignalPrivateGetDBAction and go through getPrivate, which can also
 * attach the signal's category. add runs under the static lock: it looks the signal up by name and
 * category ID with getUsingPseudoUniqueIndex, then either refreshes the existing row's updating
 * time or inserts a new row and reads back its ID. The methods return null when the action is
 * rejected, required input is missing or a query fails.
 */
package it.quatalia.sima.Controllers.Databases.Signals;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.sima.Actions.Databases.Signals.Categories.SCategoryGetUsingIDDBAction;
import it.quatalia.sima.Actions.Databases.Signals.SignalAddDBAction;
import it.quatalia.sima.Actions.Databases.Signals.SignalGetUsingIDDBAction;
import it.quatalia.sima.Actions.Databases.Signals.SignalGetUsingPseudoUniqueIndexDBAction;
import it.quatalia.sima.Actions.Databases.Signals.SignalGetUsingRemoteIDDBAction;
import it.quatalia.sima.Actions.Databases.Signals.SignalPrivateGetDBAction;
import it.quatalia.sima.Controllers.Databases.Signals.Categories.SCategoryDBController;
import it.quatalia.sima.Defines.Signals.DSignal;
import it.quatalia.sima.Models.Signals.SignalModel;
import it.quatalia.sima.Module;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.ADBController;

import unnamed.ErrorTextFormatter;
import unnamed.KmlDocumentJoiner;

public class SignalDBController extends ADBController {
    /**
     * Static, so concurrent add calls, even on different controller instances, run their
     * lookup-then-insert one at a time.
     */
    public final static Object lock = new Object();

    //region Private
    @Nullable
    public final SignalModel getPrivate(SignalPrivateGetDBAction action) {

        if (!this.canExecuteAction(action))
            return null;

        SmartCursor oSmartCursor = null;
        SignalModel oSignal = null;
        String lSQL = "";

        int iID = action.getID();
        int iRemoteID = action.getRemoteID();
        String lSearchValue = "";
        String lSearchFieldName = "";

        // Zero and negative values both count as unset, so an action with neither identifier never
        // reaches the database.
        if (iID < 1 && iRemoteID < 1)
            return null;

        // The local ID takes precedence: an action with ID 5 and remote ID 9 searches
        // iSiMaSignalID for 5 and ignores the remote ID.
        if (iID > 0) {
            lSearchValue = ErrorTextFormatter.format(lSearchValue, iID);
            lSearchFieldName = "iSiMaSignalID";
        } else {
            lSearchValue = ErrorTextFormatter.format(lSearchValue, iRemoteID);
            lSearchFieldName = "iSiMaSignalRemoteID";
        }

        // The column name is always one of the two fixed literals chosen above, and the value is
        // bound through the single placeholder; LIMIT 1 keeps at most one row.
        lSQL = KmlDocumentJoiner.join("SELECT * FROM tblSiMaSignals WHERE ", lSearchFieldName, " = ? LIMIT 1");

        oSmartCursor = this._oSQLiteDBController.executeQuery(lSQL, new String[]{lSearchValue});

        if (oSmartCursor == null) {
            return null;
        }

        // An empty result leaves oSignal null, and so does a row that loadFrom fails to read.
        if (oSmartCursor.moveToFirst()) {

            oSignal = new SignalModel();
            if (!oSignal.loadFrom(oSmartCursor)) {
                oSignal = null;
            }
        }
        oSmartCursor.close();

        if (oSignal != null) {
            SCategoryDBController oCategoryDBController = null;
            // The category is fetched only for the CATEGORY include; if Module returns no
            // controller, the signal is returned without a category.
            if (action.getInclude() == DSignal.Database.EInclude.CATEGORY) {
                oCategoryDBController = Module.getSQLDBController(SCategoryDBController.class);
            }
            if (oCategoryDBController != null) {
                oSignal.setCategory(oCategoryDBController.getUsingID(new SCategoryGetUsingIDDBAction().setID(oSignal.getCategoryID())));
            }
        }

        return oSignal;
    }
    //endregion

    //region Add
    @Nullable
    public SignalModel add(SignalAddDBAction action) {

        // The status is reset before any early return.
        this._eStatus = EStatus.UNKNOWN;

        if (!this.canExecuteAction(action))
            return null;


        // Name, drawable name and a category ID of at least 1 are required; remote ID,
        // description, article and category name are stored as given.
        if (StringUtils.isNullOrEmpty(action.getName()) || StringUtils.isNullOrEmpty(action.getDrawableName()) || action.getCategoryID() < 1 ) {
            return null;
        }

        // imposto lock perche non deve entrare piu di una istanza di aggiunta
        synchronized (lock) {

            String lSQL;
            SignalModel oSignal;

            {
                SignalGetUsingPseudoUniqueIndexDBAction psuedoUniqueIndexAction = new SignalGetUsingPseudoUniqueIndexDBAction();
                psuedoUniqueIndexAction.setName(action.getName());
                psuedoUniqueIndexAction.setCategoryID(action.getCategoryID());
                // Name plus category ID act as the uniqueness key, and the lookup sits inside the
                // lock so no other add call can insert the same key between this check and the
                // insert.
                oSignal = this.getUsingPseudoUniqueIndex(psuedoUniqueIndexAction);
            }

            // One timestamp serves as either the updating time or the inserting time, depending on
            // the branch taken.
            TimeStamp oTimeStamp = TimeStamp.getCurrent();

            // For an existing row only the updating time is written; description, article,
            // drawable name and the other action values are not applied, and the returned model is
            // the stored row with the new time.
            if( oSignal != null && oSignal.getID() > 0 ){
                //aggiorno l'update time
                oSignal.setUpdatingTime(oTimeStamp);
                lSQL = "UPDATE tblSiMaSignals SET tsSiMaSignalUpdatingTime = ? WHERE iSiMaSignalID = ? ";
                if (!this._oSQLiteDBController.executeNoQuery(lSQL, new Object[]{oTimeStamp.toLong(), oSignal.getID()})) {
                    return null;
                }
            } else {
                //Creo un nuovo segnale
                lSQL = "INSERT INTO tblSiMaSignals( iSiMaSignalRemoteID,sSiMaSignalName,sSiMaSignalDescription, sSiMaSignalArticle, iSiMaSignalCategoryID, sSiMaSignalDrawableName, sSiMaSignalCategoryName, tsSiMaSignalInsertingTime ) VALUES ( ?,?,?, ?, ?, ?, ?, ? )";

                // The argument order must match the column list of the INSERT, one value per
                // placeholder.
                if (!this._oSQLiteDBController.executeNoQuery(lSQL, new Object[]{action.getRemoteID(), action.getName(), action.getDescription(), action.getArticle(), action.getCategoryID(), action.getDrawableName(), action.getCategoryName(), oTimeStamp.toLong()})) {
                    return null;
                }

                // If the new ID cannot be read back, null is returned even though the row was
                // already inserted.
                int iID = this.getLastInsertedID("tblSiMaSignals", "iSiMaSignalID");
                if (iID < 1) {
                    return null;
                }

                // The returned model is built from the action rather than reread from the table;
                // only its ID and inserting time are set here.
                oSignal = action.asModel();
                oSignal.setID(iID);
                oSignal.setInsertingTime(oTimeStamp);
            }

            return oSignal;
        }
    }
    //endregion

    //region GetUsingID
    @Nullable
    public SignalModel getUsingID(SignalGetUsingIDDBAction action) {

        SignalModel oSignal = null;
        // A null action gives null without a query; the include setting is passed through so
        // getPrivate can attach the category.
        if (action != null) {
            oSignal = this.getPrivate(new SignalPrivateGetDBAction()
                    .setID(action.getID())
                    .setInclude(action.getInclude()));
        }

        return oSignal;
    }
    //endregion

    //region GetUsingPseudoUniqueIndex
    @Nullable
    public SignalModel getUsingPseudoUniqueIndex(SignalGetUsingPseudoUniqueIndexDBAction action){

        if (!this.canExecuteAction(action))
            return null;

        SignalModel oSignal = null;
        String lSQL = "";

        // Only the name is checked; a category ID below 1 is still bound and searched as is.
        if(StringUtils.isNullOrEmpty(action.getName())){
            return null;
        }

        lSQL = "SELECT * FROM tblSiMaSignals WHERE sSiMaSignalName = ? AND iSiMaSignalCategoryID = ? LIMIT 1";
        SmartCursor oSmartCursor = null;
        oSmartCursor = this._oSQLiteDBController.executeQuery(lSQL, new String[]{
                StringUtils.parseToNotNullable(action.getName()),
                StringUtils.parseToNotNullable(action.getCategoryID()),
        });

        if (oSmartCursor == null) {
            return null;
        }

        if (oSmartCursor.moveToFirst()) {

            oSignal = new SignalModel();

            if (!oSignal.loadFrom(oSmartCursor)) {
                oSignal = null;

            }

        }

        oSmartCursor.close();

        return oSignal;
    }
    //endregion

    //region GetUsingRemoteID
    @Nullable
    public SignalModel getUsingRemoteID(SignalGetUsingRemoteIDDBAction action) {

        SignalModel oSignal = null;
        if (action != null) {
            // Only the remote ID is set, so getPrivate searches by remote ID as long as the
            // action's local ID stays below 1.
            oSignal = this.getPrivate(new SignalPrivateGetDBAction()
                    .setRemoteID(action.getRemoteID())
                    .setInclude(action.getInclude()));
        }

        return oSignal;
    }
    //endregion

    //region Constructor
    public SignalDBController(SQLiteDBController oSQLiteDBController) {
        super(oSQLiteDBController);
    }
    //endregion
}
