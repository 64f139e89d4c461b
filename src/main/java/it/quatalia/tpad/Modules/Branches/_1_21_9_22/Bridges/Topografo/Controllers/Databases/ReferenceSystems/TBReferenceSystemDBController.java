/*
 * Saves a book's reference system preferences into a table treated as holding one row, and reports
 * whether that row exists. addEdit flattens the planimetry, altimetry and roto-translation
 * sub-models into eighteen column values. It then calls hasData to choose between an INSERT when
 * the table is empty and an UPDATE with no WHERE clause. Both statements run through the SQLite
 * controller inherited from the base class. Column names come from DTBReferenceSystem, and the
 * values follow the same field order in both statements.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Controllers.Databases.ReferenceSystems;

import android.database.Cursor;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Defines.ReferenceSystems.DTBReferenceSystem;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Utils.TBAltimetryUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Utils.TBPlanimetryUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.ReferenceSystems.BRSAltimetryPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.ReferenceSystems.BRSPlanimetryPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.ReferenceSystems.BRSRotoTranslationPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.ReferenceSystems.BReferenceSystemPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geographics.Point3DGgrModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

public class TBReferenceSystemDBController
        extends
        ADBController
{

    // Constructors
    public TBReferenceSystemDBController(SQLiteDBController oSQLiteDBController)
    {
        super(oSQLiteDBController);
    } // END public TBReferenceSystemDBController

    // Methods
    public boolean addEdit(BReferenceSystemPreferencesModel model)
    {
        // When the base class rejects the model, this returns false without touching the database,
        // the same result a failed write gives.
        if (!this.canExecuteAction(model)) { return false; }

        BRSPlanimetryPreferencesModel planimetryPreferencesModel = model.getPlanimetryPreferences();
        // Always written as 1; nothing in the model changes it.
        int planimetryInputReference = 1;
        // The Cartesian reference system enum becomes an integer code, and only code 1 fills the
        // local-origin parameters below.
        int planimetryOutputTransformation = TBPlanimetryUtils.Enum2Integer(planimetryPreferencesModel.getCartesianRefenceSystem());
        int planimetryUTMFuse = planimetryPreferencesModel.getUTMFuse();
        // All seven parameters start at 0, and parameters 5 to 7 are never assigned here, so they
        // are stored as 0 in every case.
        double planimetryParam1 = 0;
        double planimetryParam2 = 0;
        double planimetryParam3 = 0;
        double planimetryParam4 = 0;
        double planimetryParam5 = 0;
        double planimetryParam6 = 0;
        double planimetryParam7 = 0;
        // For code 1, the local origin's latitude and longitude are stored in radians (a latitude
        // equal to 45 degrees becomes about 0.7854), followed by its altitude and the local
        // altitude type as a double code. Any other code leaves these four at 0.
        if (planimetryOutputTransformation == 1) // Local
        {
            Point3DGgrModel localOrigin =  planimetryPreferencesModel.getLocalOrigin();
            planimetryParam1 = localOrigin.getLatitude().toRAngle().getRadians();
            planimetryParam2 = localOrigin.getLongitude().toRAngle().getRadians();
            planimetryParam3 = localOrigin.getAltitude();
            planimetryParam4 = TBPlanimetryUtils.Enum2Double(planimetryPreferencesModel.getLocalAltitudeType());
        } // END if (planimetryOutputTransformation == 1) // Local

        BRSAltimetryPreferencesModel altimetryPreferencesModel = model.getAltimetryPreferences();
        int altimetryAltitudeType = TBAltimetryUtils.Enum2Integer(altimetryPreferencesModel.getAltitudeType());
        // A negative altitude type code is clamped, so the stored value is never below 0; for
        // example, -1 is written as 0.
        if (altimetryAltitudeType < 0)
        {
            altimetryAltitudeType = 0;
        } // END if (altimetryAltitudeType < 0)
        double altimetryConstantOndulation = 0;
        // The constant undulation is read only for altitude type 1; for any other type it stays 0.
        if (altimetryAltitudeType == 1)
        {
            altimetryConstantOndulation = altimetryPreferencesModel.getConstantOndulation();
        } // END if (altimetryAltitudeType == 1)

        BRSRotoTranslationPreferencesModel rotoTranslationPreferencesModel = model.getRotoTranslationPreferences();
        Point3DGmtModel rotoTranslationTranslationPoint = rotoTranslationPreferencesModel.getTranslationPoint();
        // The boolean is turned into 1 or 0 to fit the TINYINT column.
        int rotoTranslationIsEnabled = rotoTranslationPreferencesModel.getIsEnabled() ? 1 : 0;
        double rotoTranslationTranslationX = rotoTranslationTranslationPoint.getX();
        double rotoTranslationTranslationY = rotoTranslationTranslationPoint.getY();
        double rotoTranslationTranslationZ = rotoTranslationTranslationPoint.getZ();
        double rotoTranslationScaleFactor = rotoTranslationPreferencesModel.getScaleFactor();
        // The rotation angle is stored in radians; for example, an angle equal to 90 degrees is
        // written as about 1.5708.
        double rotoTranslationRotationAngle = rotoTranslationPreferencesModel.getRotationAngle().toRAngle().getRadians();

        // The row check picks the statement: with no row the values are inserted, otherwise the
        // stored row is overwritten. If hasData cannot run, it reports false, which leads to an
        // INSERT.
        if (!this.hasData())
        {
            // There are eighteen column names and eighteen placeholders, bound in argument order.
            // Adding a column means adding a name, a placeholder and an argument at matching
            // positions.
            return this._oSQLiteDBController.executeNoQuery(
                "INSERT INTO " + DTBReferenceSystem.Database.TABLE + "( " +
                    DTBReferenceSystem.Database.Field.PLANIMETRY__INPUT_REFERENCE + ", " +
                    DTBReferenceSystem.Database.Field.PLANIMETRY__OUTPUT_TRANSFORMATION + ", " +
                    DTBReferenceSystem.Database.Field.PLANIMETRY__UTM_FUSE + ", " +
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
                    DTBReferenceSystem.Database.Field.ROTO_TRANSLATION__ROTATION_ANGLE +
                " ) " +
                "VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",

                planimetryInputReference,
                planimetryOutputTransformation,
                planimetryUTMFuse,
                planimetryParam1,
                planimetryParam2,
                planimetryParam3,
                planimetryParam4,
                planimetryParam5,
                planimetryParam6,
                planimetryParam7,
                altimetryAltitudeType,
                altimetryConstantOndulation,
                rotoTranslationIsEnabled,
                rotoTranslationTranslationX,
                rotoTranslationTranslationY,
                rotoTranslationTranslationZ,
                rotoTranslationScaleFactor,
                rotoTranslationRotationAngle
            );
        } // END if (!this.hasData())

        // With no WHERE clause, every row in the table receives these values, which is how the
        // single stored row gets replaced.
        return this._oSQLiteDBController.executeNoQuery(
            "UPDATE " + DTBReferenceSystem.Database.TABLE + " SET " +
                " " + DTBReferenceSystem.Database.Field.PLANIMETRY__INPUT_REFERENCE + " = ?" + ", " +
                DTBReferenceSystem.Database.Field.PLANIMETRY__OUTPUT_TRANSFORMATION + " = ?" + ", " +
                DTBReferenceSystem.Database.Field.PLANIMETRY__UTM_FUSE + " = ?" + ", " +
                DTBReferenceSystem.Database.Field.PLANIMETRY__PARAM_1 + " = ?" + ", " +
                DTBReferenceSystem.Database.Field.PLANIMETRY__PARAM_2 + " = ?" + ", " +
                DTBReferenceSystem.Database.Field.PLANIMETRY__PARAM_3 + " = ?" + ", " +
                DTBReferenceSystem.Database.Field.PLANIMETRY__PARAM_4 + " = ?" + ", " +
                DTBReferenceSystem.Database.Field.PLANIMETRY__PARAM_5 + " = ?" + ", " +
                DTBReferenceSystem.Database.Field.PLANIMETRY__PARAM_6 + " = ?" + ", " +
                DTBReferenceSystem.Database.Field.PLANIMETRY__PARAM_7 + " = ?" + ", " +
                DTBReferenceSystem.Database.Field.ALTIMETRY__ALTITUDE_TYPE + " = ?" + ", " +
                DTBReferenceSystem.Database.Field.ALTIMETRY__CONSTANT_ONDULATION + " = ?" + ", " +
                DTBReferenceSystem.Database.Field.ROTO_TRANSLATION__IS_ENABLED + " = ?" + ", " +
                DTBReferenceSystem.Database.Field.ROTO_TRANSLATION__TRANSLATION_X + " = ?" + ", " +
                DTBReferenceSystem.Database.Field.ROTO_TRANSLATION__TRANSLATION_Y + " = ?" + ", " +
                DTBReferenceSystem.Database.Field.ROTO_TRANSLATION__TRANSLATION_Z + " = ?" + ", " +
                DTBReferenceSystem.Database.Field.ROTO_TRANSLATION__SCALE_FACTOR + " = ?" + ", " +
                DTBReferenceSystem.Database.Field.ROTO_TRANSLATION__ROTATION_ANGLE + " = ?" + " " +
            "",
            planimetryInputReference,
            planimetryOutputTransformation,
            planimetryUTMFuse,
            planimetryParam1,
            planimetryParam2,
            planimetryParam3,
            planimetryParam4,
            planimetryParam5,
            planimetryParam6,
            planimetryParam7,
            altimetryAltitudeType,
            altimetryConstantOndulation,
            rotoTranslationIsEnabled,
            rotoTranslationTranslationX,
            rotoTranslationTranslationY,
            rotoTranslationTranslationZ,
            rotoTranslationScaleFactor,
            rotoTranslationRotationAngle
        );
    } // END public boolean addEdit(BReferenceSystemPreferencesModel model)

    /**
     * Reports whether the table has at least one row. Returns false when the base class refuses
     * the action, when the query yields no cursor, or when the count is 0.
     */
    public boolean hasData()
    {
        if (!this.canExecuteAction()) { return false; }
        boolean hasData = false;

        Cursor oResult = this._oSQLiteDBController.executeQuery(
            "SELECT COUNT(*) FROM " + DTBReferenceSystem.Database.TABLE + " "
        );
        if (oResult != null)
        {
            try
            {
                // moveToFirst guards against an empty cursor before the count is read from column
                // 0.
                hasData = oResult.moveToFirst() && oResult.getInt(0) > 0;
            }
            finally
            {
                // Closing in finally releases the cursor even when reading the count throws.
                oResult.close();
            }
        }

        return hasData;
    } // END public boolean hasData

} // END public class TBReferenceSystemDBController
