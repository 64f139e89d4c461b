/*
 * Holds the table name, column names and creation statement for the reference system table, which
 * the database controller concatenates into its SQL. Statements are composed from these nested
 * constants, so renaming one constant changes the table definition and every statement built from
 * it at once.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Defines.ReferenceSystems;

/**
 * Abstract, with only static members, so it serves as a namespace and cannot be instantiated
 * directly.
 */
public abstract class DTBReferenceSystem
{

    // Database
    public static class Database
    {
        /**
         * Table and column names are concatenated into the SQL text because placeholders can only
         * stand for values.
         */
        public static final String TABLE = "tblTopografoReferenceSystem";

        public static class Field
        {
            // TABLE: tblTopografoReferenceSystem
            public static final String PLANIMETRY__INPUT_REFERENCE = "iPlanimetryInputReference";
            /**
             * Names starting with i are declared INTEGER or TINYINT in the create command below,
             * and names starting with d are declared DOUBLE.
             */
            public static final String PLANIMETRY__OUTPUT_TRANSFORMATION = "iPlanimetryOutputTransformation";
            public static final String PLANIMETRY__UTM_FUSE = "iPlanimetryUTMFuse";
            /**
             * The seven planimetry parameters are generic slots. The controller fills 1 to 4 only
             * for output transformation code 1 and always leaves 5 to 7 at 0.
             */
            public static final String PLANIMETRY__PARAM_1 = "dPlanimetryParam1";
            public static final String PLANIMETRY__PARAM_2 = "dPlanimetryParam2";
            public static final String PLANIMETRY__PARAM_3 = "dPlanimetryParam3";
            public static final String PLANIMETRY__PARAM_4 = "dPlanimetryParam4";
            public static final String PLANIMETRY__PARAM_5 = "dPlanimetryParam5";
            public static final String PLANIMETRY__PARAM_6 = "dPlanimetryParam6";
            public static final String PLANIMETRY__PARAM_7 = "dPlanimetryParam7";
            /**
             * Holds the altitude type code, which the controller clamps so it is never negative.
             */
            public static final String ALTIMETRY__ALTITUDE_TYPE = "iAltimetryAltitudeType";
            public static final String ALTIMETRY__CONSTANT_ONDULATION = "dAltimetryConstantOndulation";
            /**
             * Declared TINYINT and written as 1 or 0 from a boolean.
             */
            public static final String ROTO_TRANSLATION__IS_ENABLED = "iRotoTranslationIsEnabled";
            public static final String ROTO_TRANSLATION__TRANSLATION_X = "dRotoTranslationTranslationX";
            public static final String ROTO_TRANSLATION__TRANSLATION_Y = "dRotoTranslationTranslationY";
            public static final String ROTO_TRANSLATION__TRANSLATION_Z = "dRotoTranslationTranslationZ";
            public static final String ROTO_TRANSLATION__SCALE_FACTOR = "dRotoTranslationScaleFactor";
            /**
             * Filled with the roto-translation angle already converted to radians by the
             * controller.
             */
            public static final String ROTO_TRANSLATION__ROTATION_ANGLE = "dRotoTranslationRotationAngle";
        } // END public static class Field

        public static class Command
        {
            /**
             * IF NOT EXISTS makes the command harmless to run again on a database that already has
             * the table. Every column is NOT NULL with DEFAULT 0, so a row inserted without some
             * column still gets 0 there. The column order matches the INSERT and UPDATE in the
             * controller, which keeps the value lists easy to compare.
             */
            public static final String CREATE_TABLE_IF_NOT_EXISTS =
                "CREATE TABLE IF NOT EXISTS " + DTBReferenceSystem.Database.TABLE + "( " +
                    DTBReferenceSystem.Database.Field.PLANIMETRY__INPUT_REFERENCE + " INTEGER NOT NULL DEFAULT 0, " +
                    DTBReferenceSystem.Database.Field.PLANIMETRY__OUTPUT_TRANSFORMATION + " INTEGER NOT NULL DEFAULT 0, " +
                    DTBReferenceSystem.Database.Field.PLANIMETRY__UTM_FUSE + " INTEGER NOT NULL DEFAULT 0, " +
                    DTBReferenceSystem.Database.Field.PLANIMETRY__PARAM_1 + " DOUBLE NOT NULL DEFAULT 0, " +
                    DTBReferenceSystem.Database.Field.PLANIMETRY__PARAM_2 + " DOUBLE NOT NULL DEFAULT 0, " +
                    DTBReferenceSystem.Database.Field.PLANIMETRY__PARAM_3 + " DOUBLE NOT NULL DEFAULT 0, " +
                    DTBReferenceSystem.Database.Field.PLANIMETRY__PARAM_4 + " DOUBLE NOT NULL DEFAULT 0, " +
                    DTBReferenceSystem.Database.Field.PLANIMETRY__PARAM_5 + " DOUBLE NOT NULL DEFAULT 0, " +
                    DTBReferenceSystem.Database.Field.PLANIMETRY__PARAM_6 + " DOUBLE NOT NULL DEFAULT 0, " +
                    DTBReferenceSystem.Database.Field.PLANIMETRY__PARAM_7 + " DOUBLE NOT NULL DEFAULT 0, " +
                    DTBReferenceSystem.Database.Field.ALTIMETRY__ALTITUDE_TYPE + " INTEGER NOT NULL DEFAULT 0, " +
                    DTBReferenceSystem.Database.Field.ALTIMETRY__CONSTANT_ONDULATION + " DOUBLE NOT NULL DEFAULT 0, " +
                    DTBReferenceSystem.Database.Field.ROTO_TRANSLATION__IS_ENABLED + " TINYINT NOT NULL DEFAULT 0, " +
                    DTBReferenceSystem.Database.Field.ROTO_TRANSLATION__TRANSLATION_X + " DOUBLE NOT NULL DEFAULT 0, " +
                    DTBReferenceSystem.Database.Field.ROTO_TRANSLATION__TRANSLATION_Y + " DOUBLE NOT NULL DEFAULT 0, " +
                    DTBReferenceSystem.Database.Field.ROTO_TRANSLATION__TRANSLATION_Z + " DOUBLE NOT NULL DEFAULT 0, " +
                    DTBReferenceSystem.Database.Field.ROTO_TRANSLATION__SCALE_FACTOR + " DOUBLE NOT NULL DEFAULT 0, " +
                    DTBReferenceSystem.Database.Field.ROTO_TRANSLATION__ROTATION_ANGLE + " DOUBLE NOT NULL DEFAULT 0 " +
                ")"
            ;
        } // END public static class Command

    } // END public static class Database

}
