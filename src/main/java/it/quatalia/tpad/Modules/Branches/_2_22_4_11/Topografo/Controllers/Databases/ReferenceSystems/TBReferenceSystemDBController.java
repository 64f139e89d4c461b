/*
 * Saves a book's reference-system preferences (planimetry, altimetry and roto-translation
 * settings) to the table defined in DTBReferenceSystem, through the SQLite controller inherited
 * from ABookizedDBController. addEdit flattens the three preference models into an 18-value array.
 * It then calls hasData to choose between an INSERT when the table is empty and an UPDATE
 * otherwise. Both methods first check canExecuteAction and return false when it refuses. Both
 * statements bind the same array, so its order must match both column lists.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Controllers.Databases.ReferenceSystems;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.ReferenceSystems.BRSAltimetryPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.ReferenceSystems.BRSPlanimetryPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.ReferenceSystems.BRSRotoTranslationPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.ReferenceSystems.BReferenceSystemPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Defines.ReferenceSystems.DTBReferenceSystem;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Utils.TBAltimetryUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Utils.TBPlanimetryUtils;

/**
 * Each instance is tied to the BookModel given to its constructor; canExecuteAction and
 * _oSQLiteDBController come from the base class.
 */
public class TBReferenceSystemDBController extends ABookizedDBController {

    /**
     * Returns true only when the table holds at least one row. A refused action, a null cursor or
     * a cursor with no first row all give false, and the cursor is closed in finally whatever the
     * outcome.
     */
    @SuppressWarnings("SimplifiableIfStatement")
    public boolean hasData() {
        if (!canExecuteAction()) return false;

        String sQuery = "SELECT COUNT(*) " +
                "FROM " + DTBReferenceSystem.Database.TABLE + " ";

        SmartCursor oCursor = _oSQLiteDBController.executeQuery(sQuery);
        if (oCursor == null) return false;
        try {
            return oCursor.moveToFirst() && (IntegerUtils.parseToNotNullable(oCursor.getInteger(0)) > 0);
        } finally {
            oCursor.close();
        }
    }

    /**
     * Returns the result of the executed statement, or false when canExecuteAction rejects the
     * model. Planimetry params 5 to 7 are always written as 0, and params 1 to 4 carry values for
     * only one reference code.
     */
    public boolean addEdit( BReferenceSystemPreferencesModel oReferenceSystemPreferences ) {
        if (!canExecuteAction(oReferenceSystemPreferences)) return false;

        BRSPlanimetryPreferencesModel oPlanimetryPreferences = oReferenceSystemPreferences.getPlanimetryPreferences();
        // The enum is stored as its integer code; code 1 is the only one that fills the
        // local-origin params below.
        int iPlanimetryInputReference = TBPlanimetryUtils.Enum2Integer( oPlanimetryPreferences.getCartesianRefenceSystem() );
        short iUTMFuse = oPlanimetryPreferences.getUTMFuse();
        double dParam1 = 0.;
        double dParam2 = 0.;
        double dParam3 = 0.;
        double dParam4 = 0.;
        // For code 1, params 1 and 2 hold the origin's latitude and longitude in radians, param 3
        // its altitude as given and param 4 the local altitude type as a numeric code; any other
        // code leaves all four at 0.
        if( iPlanimetryInputReference == 1 ) {
            PointGgrModel _oPointGgr = oPlanimetryPreferences.getLocalOrigin();
            dParam1 = _oPointGgr.getLatitude().toRAngle().getRadians();
            dParam2 = _oPointGgr.getLongitude().toRAngle().getRadians();
            dParam3 = _oPointGgr.getAltitude();
            dParam4 = TBPlanimetryUtils.Enum2Double( oPlanimetryPreferences.getLocalAltitudeType() );
        }
        double dParam5 = 0.;
        double dParam6 = 0.;
        double dParam7 = 0.;

        BRSAltimetryPreferencesModel oAltimetryPreferences = oReferenceSystemPreferences.getAltimetryPreferences();

        int iAltitudeType = TBAltimetryUtils.Enum2Integer(oAltimetryPreferences.getAltitudeType() );
        // A negative code is clamped to 0, e.g. -1 is stored as 0, the same as the column default.
        if( iAltitudeType < 0 ) iAltitudeType = 0;
        double iConstantOndulation = 0.;
        // The constant ondulation is kept only for altitude type 1; for every other type 0 is
        // written, whatever the model holds.
        if( iAltitudeType == 1 ) iConstantOndulation = oAltimetryPreferences.getConstantOndulation();

        BRSRotoTranslationPreferencesModel oRotoTranslationPreferences = oReferenceSystemPreferences.getRotoTranslationPreferences();
        PointGmtModel _oPointGmt = oRotoTranslationPreferences.getTranslationPoint();
        // The boolean becomes 1 or 0 for the TINYINT column.
        int iRotoTranslationIsEnabled = oRotoTranslationPreferences.getIsEnabled() ? 1 : 0;
        double dRotoTranslationTranslationX = _oPointGmt.getX();
        double dRotoTranslationTranslationY = _oPointGmt.getY();
        double dRotoTranslationTranslationZ = _oPointGmt.getZ();
        double dRotoTranslationScaleFactor = oRotoTranslationPreferences.getScaleFactor();
        // Stored in radians, the same unit as planimetry params 1 and 2.
        double dRotoTranslationRotationAngle = oRotoTranslationPreferences.getRotationAngle().toRAngle().getRadians();


        // Values bind by position: 10 planimetry, 2 altimetry and 6 roto-translation values fill
        // the 18 placeholders of either statement. A new column must be added at the same position
        // here and in both column lists.
        Object[] arrData = new Object[]{
                1, iPlanimetryInputReference, (int) iUTMFuse, dParam1, dParam2, dParam3, dParam4, dParam5, dParam6, dParam7,
                iAltitudeType, iConstantOndulation,
                iRotoTranslationIsEnabled, dRotoTranslationTranslationX, dRotoTranslationTranslationY, dRotoTranslationTranslationZ, dRotoTranslationScaleFactor, dRotoTranslationRotationAngle
        };
        // Any false from hasData, including one caused by a null cursor, takes the INSERT branch.
        if( !hasData()  ) {
            String sQuery = "INSERT INTO " + DTBReferenceSystem.Database.TABLE + "( " +
                       DTBReferenceSystem.Database.Field.PLANIMETRY__INPUT_REFERENCE + ", " +
                       DTBReferenceSystem.Database.Field.PLANIMETRY__OUTPUT_TRANSFORMATION+ ", " +
                       DTBReferenceSystem.Database.Field.PLANIMETRY__UTM_FUSE+ ", " +

                       DTBReferenceSystem.Database.Field.PLANIMETRY__PARAM_1 + ", " +
                       DTBReferenceSystem.Database.Field.PLANIMETRY__PARAM_2 + ", " +
                       DTBReferenceSystem.Database.Field.PLANIMETRY__PARAM_3 + ", " +
                       DTBReferenceSystem.Database.Field.PLANIMETRY__PARAM_4 + ", " +
                       DTBReferenceSystem.Database.Field.PLANIMETRY__PARAM_5 + ", " +
                       DTBReferenceSystem.Database.Field.PLANIMETRY__PARAM_6 + ", " +
                       DTBReferenceSystem.Database.Field.PLANIMETRY__PARAM_7 + ", " +

                       DTBReferenceSystem.Database.Field.ALTIMETRY__ALTITUDE_TYPE + ", " +
                       DTBReferenceSystem.Database.Field.ALTIMETRY__CONSTANT_ONDULATION + ", " +

                       DTBReferenceSystem.Database.Field.ROTO_TRANSLATION__IS_ENABLED + ", " +
                       DTBReferenceSystem.Database.Field.ROTO_TRANSLATION__TRANSLATION_X + ", " +
                       DTBReferenceSystem.Database.Field.ROTO_TRANSLATION__TRANSLATION_Y + ", " +
                       DTBReferenceSystem.Database.Field.ROTO_TRANSLATION__TRANSLATION_Z + ", " +
                       DTBReferenceSystem.Database.Field.ROTO_TRANSLATION__SCALE_FACTOR + ", " +
                       DTBReferenceSystem.Database.Field.ROTO_TRANSLATION__ROTATION_ANGLE + " " +
                    ") VALUES ( " +
                       "?,?,?," +
                       "?,?,?,?,?,?,?," +
                       "?,?," +
                       "?,?,?,?,?,?" +
                    ")";

            // The controller's result for the insert is returned as is.
            return _oSQLiteDBController.executeNoQuery(sQuery,arrData);
        }

        // With no WHERE clause the UPDATE rewrites every row in the table; rows written only
        // through this method stay at one, because the INSERT runs only when the count is zero.
        String sQuery = "UPDATE " + DTBReferenceSystem.Database.TABLE + " SET " +
                " " + DTBReferenceSystem.Database.Field.PLANIMETRY__INPUT_REFERENCE + " = ?, " +
                DTBReferenceSystem.Database.Field.PLANIMETRY__OUTPUT_TRANSFORMATION + " = ?, " +
                DTBReferenceSystem.Database.Field.PLANIMETRY__UTM_FUSE+ " = ?, " +

                DTBReferenceSystem.Database.Field.PLANIMETRY__PARAM_1 + " = ?, " +
                DTBReferenceSystem.Database.Field.PLANIMETRY__PARAM_2 + " = ?, " +
                DTBReferenceSystem.Database.Field.PLANIMETRY__PARAM_3 + " = ?, " +
                DTBReferenceSystem.Database.Field.PLANIMETRY__PARAM_4 + " = ?, " +
                DTBReferenceSystem.Database.Field.PLANIMETRY__PARAM_5 + " = ?, " +
                DTBReferenceSystem.Database.Field.PLANIMETRY__PARAM_6 + " = ?, " +
                DTBReferenceSystem.Database.Field.PLANIMETRY__PARAM_7 + " = ?, " +

                DTBReferenceSystem.Database.Field.ALTIMETRY__ALTITUDE_TYPE + " = ?, " +
                DTBReferenceSystem.Database.Field.ALTIMETRY__CONSTANT_ONDULATION + " = ?, " +

                DTBReferenceSystem.Database.Field.ROTO_TRANSLATION__IS_ENABLED + " = ?, " +
                DTBReferenceSystem.Database.Field.ROTO_TRANSLATION__TRANSLATION_X + " = ?, " +
                DTBReferenceSystem.Database.Field.ROTO_TRANSLATION__TRANSLATION_Y + " = ?, " +
                DTBReferenceSystem.Database.Field.ROTO_TRANSLATION__TRANSLATION_Z + " = ?, " +
                DTBReferenceSystem.Database.Field.ROTO_TRANSLATION__SCALE_FACTOR + " = ?, " +
                DTBReferenceSystem.Database.Field.ROTO_TRANSLATION__ROTATION_ANGLE + " = ? " +
                "";

        // Reuses the insert's array, so the SET order must follow the insert's column order.
        return _oSQLiteDBController.executeNoQuery(sQuery,arrData);
    }

    /**
     * Only forwards the book to ABookizedDBController; this class keeps no state of its own.
     */
    public TBReferenceSystemDBController(BookModel oBookModel )
    {
        super(oBookModel);
    }

}
