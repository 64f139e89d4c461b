/*
 * Holds the table name, one constant per column, and the CREATE TABLE IF NOT EXISTS command built
 * from them for the table that stores reference-system settings. TBReferenceSystemDBController
 * builds its INSERT and UPDATE from these same Field constants. Renaming a column here therefore
 * changes all three statements together.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Defines.ReferenceSystems;

/**
 * Abstract and holding only nested static classes, it serves as a namespace and cannot be
 * instantiated.
 */
public abstract class DTBReferenceSystem {
    public static class Database {
        public static final String TABLE = "tblTopografoReferenceSystem";

        /**
         * Column names carry an i prefix for integer-typed columns and a d prefix for double
         * columns, matching the types declared in the create command.
         */
        public static class Field {
            public static final String PLANIMETRY__INPUT_REFERENCE = "iPlanimetryInputReference";
            public static final String PLANIMETRY__OUTPUT_TRANSFORMATION = "iPlanimetryOutputTransformation";
            public static final String PLANIMETRY__UTM_FUSE = "iPlanimetryUTMFuse";

            /**
             * Params 1 to 7 are generic numeric slots; the controller fills them according to the
             * planimetry input reference stored in the same row.
             */
            public static final String PLANIMETRY__PARAM_1 = "dPlanimetryParam1";
            public static final String PLANIMETRY__PARAM_2 = "dPlanimetryParam2";
            public static final String PLANIMETRY__PARAM_3 = "dPlanimetryParam3";
            public static final String PLANIMETRY__PARAM_4 = "dPlanimetryParam4";
            public static final String PLANIMETRY__PARAM_5 = "dPlanimetryParam5";
            public static final String PLANIMETRY__PARAM_6 = "dPlanimetryParam6";
            public static final String PLANIMETRY__PARAM_7 = "dPlanimetryParam7";

            public static final String ALTIMETRY__ALTITUDE_TYPE = "iAltimetryAltitudeType";
            public static final String ALTIMETRY__CONSTANT_ONDULATION = "dAltimetryConstantOndulation";

            public static final String ROTO_TRANSLATION__IS_ENABLED = "iRotoTranslationIsEnabled";
            public static final String ROTO_TRANSLATION__TRANSLATION_X = "dRotoTranslationTranslationX";
            public static final String ROTO_TRANSLATION__TRANSLATION_Y = "dRotoTranslationTranslationY";
            public static final String ROTO_TRANSLATION__TRANSLATION_Z = "dRotoTranslationTranslationZ";
            public static final String ROTO_TRANSLATION__SCALE_FACTOR = "dRotoTranslationScaleFactor";
            public static final String ROTO_TRANSLATION__ROTATION_ANGLE = "dRotoTranslationRotationAngle";
        }

        public static class Command {
            /**
             * The numeric 0 is concatenated into the text, so each column reads DEFAULT 0; every
             * column is NOT NULL and none is a primary key, so the schema itself puts no limit on
             * the row count. IF NOT EXISTS makes running the command again a no-op once the table
             * exists. Under SQLite's type-affinity rules DOUBLE gives REAL affinity and TINYINT,
             * containing INT, gives INTEGER affinity.
             */
            public static final String CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS " + Database.TABLE + "( " +
                    Field.PLANIMETRY__INPUT_REFERENCE + " INTEGER NOT NULL DEFAULT " + 0 + ", " +
                    Field.PLANIMETRY__OUTPUT_TRANSFORMATION + " INTEGER NOT NULL DEFAULT " + 0 + ", " +
                    Field.PLANIMETRY__UTM_FUSE + " INTEGER NOT NULL DEFAULT " + 0 + ", " +

                    Field.PLANIMETRY__PARAM_1 + " DOUBLE NOT NULL DEFAULT " + 0 + ", " +
                    Field.PLANIMETRY__PARAM_2 + " DOUBLE NOT NULL DEFAULT " + 0 + ", " +
                    Field.PLANIMETRY__PARAM_3 + " DOUBLE NOT NULL DEFAULT " + 0 + ", " +
                    Field.PLANIMETRY__PARAM_4 + " DOUBLE NOT NULL DEFAULT " + 0 + ", " +
                    Field.PLANIMETRY__PARAM_5 + " DOUBLE NOT NULL DEFAULT " + 0 + ", " +
                    Field.PLANIMETRY__PARAM_6 + " DOUBLE NOT NULL DEFAULT " + 0 + ", " +
                    Field.PLANIMETRY__PARAM_7 + " DOUBLE NOT NULL DEFAULT " + 0 + ", " +

                    Field.ALTIMETRY__ALTITUDE_TYPE + " INTEGER NOT NULL DEFAULT " + 0 + ", " +
                    Field.ALTIMETRY__CONSTANT_ONDULATION + " DOUBLE NOT NULL DEFAULT " + 0 + ", " +

                    Field.ROTO_TRANSLATION__IS_ENABLED + " TINYINT NOT NULL DEFAULT " + 0 + ", " +
                    Field.ROTO_TRANSLATION__TRANSLATION_X + " DOUBLE NOT NULL DEFAULT " + 0 + ", " +
                    Field.ROTO_TRANSLATION__TRANSLATION_Y + " DOUBLE NOT NULL DEFAULT " + 0 + ", " +
                    Field.ROTO_TRANSLATION__TRANSLATION_Z + " DOUBLE NOT NULL DEFAULT " + 0 + ", " +
                    Field.ROTO_TRANSLATION__SCALE_FACTOR + " DOUBLE NOT NULL DEFAULT " + 0 + ", " +
                    Field.ROTO_TRANSLATION__ROTATION_ANGLE + " DOUBLE NOT NULL DEFAULT " + 0 + " " +
                    ")";
        }
    }

}
