/*
 * Holds the name of one database table and the names of its columns as string constants, and
 * builds from them a CREATE TABLE IF NOT EXISTS statement. The columns fall into three groups:
 * planimetry, altimetry and roto-translation. Other code can refer to the table and its columns
 * through these constants rather than literal strings, so a name changed here changes it in every
 * query built from them.
 */
package it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Defines.ReferenceSystems;

/**
 * Declared abstract and holding only static nested classes, it acts purely as a namespace for the
 * constants.
 */
public abstract class DTBReferenceSystem {
    public static class Database {
        /**
         * Renaming this value makes the statement below create a differently named table, and a
         * table already created under the old name is left as it was.
         */
        public static final String TABLE = "tblTopografoReferenceSystem";

        public static class Field {
            /**
             * Column names beginning with "d" are declared DOUBLE in the statement below, and
             * those beginning with "i" are declared INTEGER, except the roto-translation flag.
             */
            public static final String PLANIMETRY__INPUT_REFERENCE					= "iPlanimetryInputReference";
            public static final String PLANIMETRY__OUTPUT_TRANSFORMATION			= "iPlanimetryOutputTransformation";
            public static final String PLANIMETRY__UTM_FUSE							= "iPlanimetryUTMFuse";
            /**
             * Seven numbered planimetry parameters; nothing here ties a number to a meaning, so
             * the order must match whatever code reads and writes them.
             */
            public static final String PLANIMETRY__PARAM_1							= "dPlanimetryParam1";
            public static final String PLANIMETRY__PARAM_2							= "dPlanimetryParam2";
            public static final String PLANIMETRY__PARAM_3							= "dPlanimetryParam3";
            public static final String PLANIMETRY__PARAM_4							= "dPlanimetryParam4";
            public static final String PLANIMETRY__PARAM_5							= "dPlanimetryParam5";
            public static final String PLANIMETRY__PARAM_6							= "dPlanimetryParam6";
            public static final String PLANIMETRY__PARAM_7							= "dPlanimetryParam7";
            public static final String ALTIMETRY__ALTITUDE_TYPE						= "iAltimetryAltitudeType";
            public static final String ALTIMETRY__CONSTANT_ONDULATION				= "dAltimetryConstantOndulation";
            /**
             * Declared TINYINT rather than INTEGER, unlike the other integer-named columns.
             */
            public static final String ROTO_TRANSLATION__IS_ENABLED					= "iRotoTranslationIsEnabled";
            public static final String ROTO_TRANSLATION__TRANSLATION_X				= "dRotoTranslationTranslationX";
            public static final String ROTO_TRANSLATION__TRANSLATION_Y				= "dRotoTranslationTranslationY";
            public static final String ROTO_TRANSLATION__TRANSLATION_Z				= "dRotoTranslationTranslationZ";
            public static final String ROTO_TRANSLATION__SCALE_FACTOR				= "dRotoTranslationScaleFactor";
            public static final String ROTO_TRANSLATION__ROTATION_ANGLE				= "dRotoTranslationRotationAngle";

        }

        public static class Command {
            /**
             * Concatenated once as a compile-time constant. Every column is NOT NULL DEFAULT 0, so
             * an insert that omits a column stores 0 rather than null. Because of IF NOT EXISTS,
             * running it against an existing table does nothing, so a column added here does not
             * appear in a table that already exists. Each column clause ends with ", " except the
             * last, which closes the list with " )".
             */
            public static final String CREATE_TABLE_IF_NOT_EXISTS 								= 	"CREATE TABLE IF NOT EXISTS " + Database.TABLE +
                    "( " +
                    Database.Field.PLANIMETRY__INPUT_REFERENCE+" INTEGER NOT NULL DEFAULT 0, " +
                    Database.Field.PLANIMETRY__OUTPUT_TRANSFORMATION+" INTEGER NOT NULL DEFAULT 0, " +
                    Database.Field.PLANIMETRY__UTM_FUSE+" INTEGER NOT NULL DEFAULT 0, " +

                    Database.Field.PLANIMETRY__PARAM_1+" DOUBLE NOT NULL DEFAULT 0, " +
                    Database.Field.PLANIMETRY__PARAM_2+" DOUBLE NOT NULL DEFAULT 0, " +
                    Database.Field.PLANIMETRY__PARAM_3+" DOUBLE NOT NULL DEFAULT 0, " +
                    Database.Field.PLANIMETRY__PARAM_4+" DOUBLE NOT NULL DEFAULT 0, " +
                    Database.Field.PLANIMETRY__PARAM_5+" DOUBLE NOT NULL DEFAULT 0, " +
                    Database.Field.PLANIMETRY__PARAM_6+" DOUBLE NOT NULL DEFAULT 0, " +
                    Database.Field.PLANIMETRY__PARAM_7+" DOUBLE NOT NULL DEFAULT 0, " +

                    Database.Field.ALTIMETRY__ALTITUDE_TYPE+" INTEGER NOT NULL DEFAULT 0, " +
                    Database.Field.ALTIMETRY__CONSTANT_ONDULATION+" DOUBLE NOT NULL DEFAULT 0, " +

                    Database.Field.ROTO_TRANSLATION__IS_ENABLED+" TINYINT NOT NULL DEFAULT 0, " +
                    Database.Field.ROTO_TRANSLATION__TRANSLATION_X+" DOUBLE NOT NULL DEFAULT 0, " +
                    Database.Field.ROTO_TRANSLATION__TRANSLATION_Y+" DOUBLE NOT NULL DEFAULT 0, " +
                    Database.Field.ROTO_TRANSLATION__TRANSLATION_Z+" DOUBLE NOT NULL DEFAULT 0, " +
                    Database.Field.ROTO_TRANSLATION__SCALE_FACTOR+" DOUBLE NOT NULL DEFAULT 0, " +
                    Database.Field.ROTO_TRANSLATION__ROTATION_ANGLE+" DOUBLE NOT NULL DEFAULT 0 )";


        }
    }
}
