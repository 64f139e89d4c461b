/*
 * Inserts and looks up single rows of tblCSections, each tied to a city through iCSectionCityID.
 * add resolves the city from its remote ID when needed, and treats the pair of section name and
 * city ID as unique by checking for it first. It then inserts the row and returns a model with the
 * new ID and timestamp. The lookups, by that name and city pair or by remote ID, read the first
 * matching row, close the cursor and return null on any miss.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.Sections;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.CityGetUsingRemoteIDDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.CSectionAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.CSectionGetUsingPseudoUniqueIndexDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.CSectionGetUsingRemoteIDDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.CityDBController;
import it.quatalia.tpad.Modules.Root.Models.Cities.CityModel;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.CSectionModel;
import it.quatalia.tpad.Modules.Root.Module;

public class CSectionDBController extends ADBController {

    /**
     * Shared by every instance. add holds it across the duplicate check and the insert, so
     * concurrent adds of the same name in the same city cannot both succeed, provided all section
     * inserts take this lock.
     */
    public static final Object sectionLock = new Object();

    public @Nullable CSectionModel add(@NonNull CSectionAddDBAction oAction) {
        // A non-blank name is required, plus at least one city ID of 1 or more, local or remote.
        if (!canExecuteAction(oAction)
                || StringUtils.isNullOrEmptyOrWhiteSpace(oAction.getName())
                || ( oAction.getCityID() < 1 && oAction.getRemoteCityID() < 1 ) ) {
            return null;
        }
        synchronized ( sectionLock ) {

            // The city is resolved before the duplicate check because both that check and the
            // insert read oAction.getCityID(). When only a remote ID was given, that value is
            // below 1 here, and getUsingPseudoUniqueIndex rejects city IDs below 1.
            if (oAction.getCityID() < 1) {
                CityDBController provinceDBController = Module.getSQLDBController(CityDBController.class);
                if (provinceDBController == null)
                    return null;
                CityGetUsingRemoteIDDBAction getCityAction = new CityGetUsingRemoteIDDBAction();
                getCityAction.setRemoteID(oAction.getRemoteCityID());
                CityModel getCityResult = provinceDBController.getUsingRemoteID(getCityAction);
                if (getCityResult == null || getCityResult.getID() < 1)
                    return null;
                oAction.setCity(getCityResult);
            }

            CSectionGetUsingPseudoUniqueIndexDBAction oCheckModelAction = new CSectionGetUsingPseudoUniqueIndexDBAction();
            oCheckModelAction
                    .setName(oAction.getName())
                    .setCityID(oAction.getCityID());
            // A section with the same name already exists in the same city, so nothing is inserted
            // and null is returned.
            CSectionModel oCheckModel = getUsingPseudoUniqueIndex(oCheckModelAction);
            if (oCheckModel != null)
                return null;

            // A single timestamp goes into both the row and the returned model, so they agree.
            TimeStamp tsInsertingTime = TimeStamp.getCurrent();
            if (!_oSQLiteDBController.executeNoQuery(
                    "INSERT INTO tblCSections( sCSectionName,iCSectionCityID, iCSectionRemoteID, tsCSectionInsertingTime ) VALUES ( ?,?, ?,? )",
                    new Object[]{
                            oAction.getName(),
                            oAction.getCityID(),
                            oAction.getRemoteID(),
                            tsInsertingTime.toLong()
                    }))
                return null;
            // A returned ID below 1 is taken as failure. Otherwise the model is built from the
            // action plus the new ID and time.
            int iNewRecordID = getLastInsertedID("tblCSections", "iCSectionID");
            if (iNewRecordID < 1)
                return null;
            CSectionModel oResultModel = oAction.asModel();
            oResultModel.setID(iNewRecordID);
            oResultModel.setInsertingTime(tsInsertingTime);
            return oResultModel;
        }
    }

    /**
     * Matches the name exactly, together with the city ID, first row only. An empty name or a city
     * ID below 1 returns null without querying; add relies on this lookup to refuse duplicates.
     */
    public @Nullable CSectionModel getUsingPseudoUniqueIndex(@NonNull CSectionGetUsingPseudoUniqueIndexDBAction action) {
        CSectionModel oPersistedModel = null;
        if (!canExecuteAction(action)
                || StringUtils.isNullOrEmpty(action.getName())
                || action.getCityID() < 1 )
            return null;
        SmartCursor oCursor = _oSQLiteDBController.executeQuery(
                "SELECT * FROM tblCSections WHERE sCSectionName = ? AND iCSectionCityID = ? LIMIT 1",
                new String[]{
                        action.getName(),
                        "" + action.getCityID()
                }
        );
        if (oCursor != null && oCursor.moveToFirst()) {
            oPersistedModel = new CSectionModel();
            if (!oPersistedModel.loadFrom( oCursor ))
                oPersistedModel = null;
        }
        if (oCursor != null)
            oCursor.close();
        return oPersistedModel;
    }

    /**
     * Remote IDs below 1 return null without querying; the ID is bound as its decimal string.
     */
    public @Nullable CSectionModel getUsingRemoteID(@NonNull CSectionGetUsingRemoteIDDBAction action) {
        CSectionModel oPersistedModel = null;
        if (!canExecuteAction(action)
                || action.getRemoteID() < 1)
            return null;
        SmartCursor oCursor = _oSQLiteDBController.executeQuery(
                "SELECT * FROM tblCSections WHERE iCSectionRemoteID = ? LIMIT 1",
                new String[]{
                        "" + action.getRemoteID()
                }
        );
        if (oCursor != null && oCursor.moveToFirst()) {
            oPersistedModel = new CSectionModel();
            if (!oPersistedModel.loadFrom( oCursor ))
                oPersistedModel = null;
        }
        if (oCursor != null)
            oCursor.close();
        return oPersistedModel;
    }

    public CSectionDBController(@NonNull SQLiteDBController oSQLiteDBController) {
        super(oSQLiteDBController);
    }

}
