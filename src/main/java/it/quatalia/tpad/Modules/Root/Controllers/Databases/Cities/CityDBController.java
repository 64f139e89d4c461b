/*
 * Inserts and looks up single rows of tblCities. add validates the request and checks that no city
 * with the same cadastre code exists. When no local province ID is given, it resolves the province
 * from its remote ID, then inserts the row and returns a model carrying the new ID and timestamp.
 * The three lookups share one pattern: reject bad keys without querying, read the first matching
 * row into a CityModel, close the cursor, and return null on a miss or a load failure.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.CityAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.CityGetUsingCadastreCodeDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.CityGetUsingIDDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.CityGetUsingRemoteIDDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Provinces.ProvinceGetUsingRemoteIDDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Provinces.ProvinceDBController;
import it.quatalia.tpad.Modules.Root.Models.Cities.CityModel;
import it.quatalia.tpad.Modules.Root.Models.Provinces.ProvinceModel;
import it.quatalia.tpad.Modules.Root.Module;

public class CityDBController extends ADBController {

    /**
     * Static, so every instance in the process shares it. add holds it across the duplicate check
     * and the insert, so two concurrent adds with the same cadastre code cannot both pass the
     * check, as long as all inserts into tblCities take this lock.
     */
    public static final Object cityLock = new Object();

    public @Nullable CityModel add(@NonNull CityAddDBAction oAction) {
        // Name, cadastre code and postal code must be non-blank, and at least one of the local or
        // remote province IDs must be 1 or more; otherwise nothing is written.
        if (!canExecuteAction(oAction)
                || StringUtils.isNullOrEmptyOrWhiteSpace(oAction.getName())
                || StringUtils.isNullOrEmptyOrWhiteSpace(oAction.getCadastreCode())
                || StringUtils.isNullOrEmptyOrWhiteSpace(oAction.getPostalCode())
                || ( oAction.getProvinceID() < 1 && oAction.getRemoteProvinceID() < 1 ) ) {
            return null;
        }
        synchronized ( cityLock ) {
            CityGetUsingCadastreCodeDBAction oCheckModelAction = new CityGetUsingCadastreCodeDBAction();
            oCheckModelAction.setCadastreCode(oAction.getCadastreCode());
            // If a row with this cadastre code already exists, add returns null instead of
            // inserting a second one.
            CityModel oCheckModel = getUsingCadastreCode(oCheckModelAction);
            if (oCheckModel != null)
                return null;

            // The remote province ID is looked up only when no local one is set. The insert below
            // reads oAction.getProvinceID() after this step, so resolution has to come first. A
            // missing province controller or an unknown remote province ends the add with null.
            if ( oAction.getProvinceID() < 1 ) {
                ProvinceDBController provinceDBController = Module.getSQLDBController(ProvinceDBController.class);
                if (provinceDBController == null)
                    return null;
                ProvinceGetUsingRemoteIDDBAction getProvinceAction = new ProvinceGetUsingRemoteIDDBAction();
                getProvinceAction.setRemoteID(oAction.getRemoteProvinceID());
                ProvinceModel getProvinceResult = provinceDBController.getUsingRemoteID(getProvinceAction);
                if (getProvinceResult == null || getProvinceResult.getID() < 1)
                    return null;
                oAction.setProvince(getProvinceResult);
            }

            // One timestamp is taken and used for both the stored column and the returned model,
            // so the two agree exactly.
            TimeStamp tsInsertingTime = TimeStamp.getCurrent();
            if (!_oSQLiteDBController.executeNoQuery(
                    "INSERT INTO tblCities( sCityName,sCityPostalCode, iCityPostalCodeOffset, sCityCadastreCode, iCityProvinceID, iCityRemoteID, tsCityInsertingTime ) VALUES ( ?,?, ?, ?,?, ?,? )",
                    new Object[]{
                            oAction.getName(),
                            oAction.getPostalCode(),
                            oAction.getPostalCodeOffset(),
                            oAction.getCadastreCode(),
                            oAction.getProvinceID(),
                            oAction.getRemoteID(),
                            tsInsertingTime.toLong()
                    }))
                return null;
            // A returned ID below 1 is treated as failure, and null comes back.
            int iNewRecordID = getLastInsertedID("tblCities", "iCityID");
            if (iNewRecordID < 1)
                return null;
            // The result is built from the action, not re-read from the table, so it is what the
            // caller supplied plus the new ID and insert time.
            CityModel oResultModel = oAction.asModel();
            oResultModel.setID(iNewRecordID);
            oResultModel.setInsertingTime(tsInsertingTime);
            return oResultModel;
        }
    }

    /**
     * Exact match on sCityCadastreCode, first row only; an empty code returns null without
     * querying. add uses this for its duplicate check.
     */
    public @Nullable CityModel getUsingCadastreCode(@NonNull CityGetUsingCadastreCodeDBAction action) {
        CityModel oPersistedModel = null;
        if (!canExecuteAction(action)
                || StringUtils.isNullOrEmpty(action.getCadastreCode()))
            return null;
        SmartCursor oCursor = _oSQLiteDBController.executeQuery(
                "SELECT * FROM tblCities WHERE sCityCadastreCode = ? LIMIT 1",
                new String[]{
                        StringUtils.parseToNotNullable(action.getCadastreCode())
                }
        );
        if (oCursor != null && oCursor.moveToFirst()) {
            oPersistedModel = new CityModel();
            if (!oPersistedModel.loadFrom( oCursor ))
                oPersistedModel = null;
        }
        if (oCursor != null)
            oCursor.close();
        return oPersistedModel;
    }

    /**
     * IDs below 1 return null without querying; the ID is bound as its decimal string.
     */
    public @Nullable CityModel getUsingID(@NonNull CityGetUsingIDDBAction action ) {
        CityModel oPersistedModel = null;
        if (!canExecuteAction(action)
                || action.getID() < 1 )
            return null;
        SmartCursor oCursor = _oSQLiteDBController.executeQuery(
                "SELECT * FROM tblCities WHERE iCityID = ? LIMIT 1",
                new String[]{
                        "" + action.getID()
                }
        );
        if (oCursor != null && oCursor.moveToFirst()) {
            oPersistedModel = new CityModel();
            if (!oPersistedModel.loadFrom( oCursor ))
                oPersistedModel = null;
        }
        if (oCursor != null)
            oCursor.close();
        return oPersistedModel;
    }

    /**
     * Remote IDs below 1 return null without querying. CSectionDBController.add uses this to
     * resolve a section's city from its remote ID.
     */
    public @Nullable CityModel getUsingRemoteID(@NonNull CityGetUsingRemoteIDDBAction action) {
        CityModel oPersistedModel = null;
        if (!canExecuteAction(action)
                || action.getRemoteID() < 1)
            return null;
        SmartCursor oCursor = _oSQLiteDBController.executeQuery(
                "SELECT * FROM tblCities WHERE iCityRemoteID = ? LIMIT 1",
                new String[]{
                        "" + action.getRemoteID()
                }
        );
        if (oCursor != null && oCursor.moveToFirst()) {
            oPersistedModel = new CityModel();
            if (!oPersistedModel.loadFrom( oCursor ))
                oPersistedModel = null;
        }
        if (oCursor != null)
            oCursor.close();
        return oPersistedModel;
    }

    public CityDBController(@NonNull SQLiteDBController oSQLiteDBController) {
        super(oSQLiteDBController);
    }

}
