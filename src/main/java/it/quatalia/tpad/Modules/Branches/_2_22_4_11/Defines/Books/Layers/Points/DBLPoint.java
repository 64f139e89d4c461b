/*
 * Defines the SQLite schema of the point table as static string constants: column names, the
 * CREATE TABLE and index statements, and ALTER TABLE statements that each add one column to a
 * table built by an older schema. Nothing here runs SQL. Callers run the statements, and the table
 * must exist before the index statements can run. Every statement is built from the same TABLE and
 * Field constants, so a column name changed in Field changes all of them at once. The Meta keys
 * are plain strings kept apart from the table.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.Layers.Points;

/**
 * Abstract with only static nested members, so the class itself is never instantiated while its
 * constants stay reachable as DBLPoint.Database.Field.NAME and so on.
 */
public abstract class DBLPoint {

    public static class Database {


        /**
         * Table name shared by every statement in Command. Changing it makes new tables under the
         * new name and leaves any table already created under the old name unused.
         */
        public static final String TABLE = "tblBLPoints";

        /**
         * Column names used by both the CREATE TABLE and the ALTER TABLE statements. Code that
         * reads or writes rows must use these same constants, or its queries name columns that do
         * not exist.
         */
        public static class Field {
            public static final String ID = "iBLPointID";
            public static final String BLAYER_ID = "iBLPointBLayerID";
            public static final String TRACKER_ID = "iBLPointTrackerID";
            public static final String NAME = "sBLPointName";
            public static final String CODE = "sBLPointCode";
            public static final String DESCRIPTION = "sBLPointDescription";

            /**
             * The timestamp columns are declared INTEGER NOT NULL DEFAULT 0, so a row inserted
             * without them reads back as 0, not null.
             */
            public static final String ACQUISITION_TIME = "tsBLPointAcquisitionTime";
            public static final String KNOCKING_TIME = "iBLPointKnockingTime";
            public static final String UPDATING_TIME = "tsBLPointUpdatingTime";

            public static final String FIX_QUALITY = "iBLPointFixQuality";
            public static final String FIX_TYPE = "eBLPointFixType";

            /**
             * The two satellite lists are VARCHAR(2048) text defaulting to ''. Their counts live
             * in the separate INTEGER columns below, and no SQL links the two. Whoever writes a
             * row must keep each count in step with its list.
             */
            public static final String ACTIVES_SATELLITES = "jBLPointActivesSatellites";
            public static final String SATELLITES_IN_VIEW = "jBLPointSatellitesInView";
            public static final String ACTIVES_SATELLITES_NUMBER = "iBLPointActivesSatellitesNumber";
            public static final String SATELLITES_IN_VIEW_NUMBER = "iBLPointSatellitesInViewNumber";

            public static final String LATITUDE = "dBLPointLatitude";
            public static final String LONGITUDE = "dBLPointLongitude";
            public static final String ALTITUDE = "dBLPointAltitude";
            public static final String GEOID_HEIGHT = "dBLPointGeoidHeight";
            public static final String RADIO_HEIGHT = "dBLPointRadioHeight";
            public static final String POLE_HEIGHT = "dBLPointPoleHeight";

            public static final String CARTESIAN_X = "dBLPointCartesianX";
            public static final String CARTESIAN_Y = "dBLPointCartesianY";
            public static final String CARTESIAN_Z = "dBLPointCartesianZ";
            public static final String GEOCENTRIC_X = "dBLPointGeocentricX";
            public static final String GEOCENTRIC_Y = "dBLPointGeocentricY";
            public static final String GEOCENTRIC_Z = "dBLPointGeocentricZ";

            public static final String HRMS = "dBLPointHRMS";
            public static final String VRMS = "dBLPointVRMS";
            public static final String PDOP = "dBLPointPDoP";
            public static final String HDOP = "dBLPointHDoP";
            public static final String VDOP = "dBLPointVDoP";
            public static final String GDOP = "dBLPointGDoP";

            /**
             * The six columns hold the upper triangle of the symmetric 3x3 variance-covariance
             * matrix: XX, YY and ZZ are the diagonal variances, and XY, XZ and YZ are the
             * covariances. The lower terms equal their mirrors (YX is XY), so they are not stored.
             * A matrix with sigma_x^2 = 4 and cov_xy = 1.5 is saved as XX = 4 and XY = 1.5.
             */
            public static final String M_VARIANCE_COVARIANCE_XX = "dBLPointSigmaXX";
            public static final String M_VARIANCE_COVARIANCE_XY = "dBLPointSigmaXY";
            public static final String M_VARIANCE_COVARIANCE_XZ = "dBLPointSigmaXZ";
            public static final String M_VARIANCE_COVARIANCE_YY = "dBLPointSigmaYY";
            public static final String M_VARIANCE_COVARIANCE_YZ = "dBLPointSigmaYZ";
            public static final String M_VARIANCE_COVARIANCE_ZZ = "dBLPointSigmaZZ";



            public static final String RS_TRANSFORMATION = "eBLPointRSTransformation";

            public static final String IMPORTED_FROM = "eBLPointImportedFrom";
            public static final String TYPE = "eBLPointType";

            /**
             * These five style columns appear both in CREATE TABLE and in the 2_22_3_31
             * migrations, so a table created fresh already has them.
             */
            public static final String STYLE__VIEW_MODE  = "iBLPointStyleViewMode";
            public static final String STYLE__SYMBOL__BCATEGORY__NAME = "sBLPointStyleSymbolBCName";
            public static final String STYLE__SYMBOL__BLOCK__NAME = "sBLPointStyleSymbolBName";
            public static final String STYLE__SYMBOL__SCALE = "dBLPointStyleSymbolScale";
            public static final String STYLE__TEXT__SCALE = "dBLPointStyleSymbolText";


            /**
             * The deprecated names are not listed in CREATE TABLE, so a table created by the
             * current schema lacks these columns. Only a table that went through the matching
             * migrations has them, and code that reads them must allow for their absence.
             */
            @Deprecated
            public static String STYLE__FROM = "eBLPointStyleFrom";
            @Deprecated
            public static String STYLE__BCATEGORY__NAME = "sBLPointStyleBCName";
            @Deprecated
            public static String STYLE__BLOCK__NAME = "sBLPointStyleBName";
            @Deprecated
            public static String STYLE__BLOCK__SCALE = "dBLPointStyleBScale";
            @Deprecated
            public static String STYLE__CODE_DESCRIPTION__CODE = "sBLPointStyleCDCode";



            /**
             * Same as the style names above: present only in tables upgraded through the 1_21_6_22
             * migrations, never in a freshly created table.
             */
            @Deprecated
            public static String DRAW_MODE = "eBLPointDrawMode";
            @Deprecated
            public static String DRAW_SYMBOL = "eBLPointDrawSymbol";

        }


        /**
         * SQL statements to run on the database. Run CREATE_TABLE_IF_NOT_EXISTS first, because the
         * index statements name the table and fail if it is missing.
         */
        public static class Command {
            /**
             * Every column except ID is NOT NULL with a default of 0 or '', so an INSERT naming
             * only some columns still succeeds and fills the rest. ID as INTEGER PRIMARY KEY
             * AUTOINCREMENT lets SQLite assign ids and keeps it from reusing ids of deleted rows.
             * IF NOT EXISTS makes a repeat run a no-op, but it does not add columns to an older
             * table; the ALTER statements below do that.
             */
            public static final String CREATE_TABLE_IF_NOT_EXISTS =
                    "CREATE TABLE IF NOT EXISTS " + TABLE + "( "+
                            Field.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +

                            Field.BLAYER_ID + " INTEGER NOT NULL DEFAULT 0, " +
                            Field.TRACKER_ID + " INTEGER NOT NULL DEFAULT 0, " +

                            Field.NAME + " VARCHAR(128) NOT NULL DEFAULT ''," +
                            Field.CODE + " VARCHAR(128) NOT NULL DEFAULT '', " +
                            Field.DESCRIPTION + " VARCHAR(128) NOT NULL DEFAULT '', " +

                            Field.ACQUISITION_TIME + " INTEGER NOT NULL DEFAULT 0, " +
                            Field.KNOCKING_TIME + " INTEGER NOT NULL DEFAULT 0, " +
                            Field.UPDATING_TIME + " INTEGER NOT NULL DEFAULT 0, " +

                            Field.FIX_QUALITY + " INTEGER NOT NULL DEFAULT 0, " +
                            Field.FIX_TYPE + " INTEGER NOT NULL DEFAULT 0, " +

                            Field.ACTIVES_SATELLITES + " VARCHAR(2048) NOT NULL DEFAULT '', " +
                            Field.SATELLITES_IN_VIEW + " VARCHAR(2048) NOT NULL DEFAULT '', " +
                            Field.ACTIVES_SATELLITES_NUMBER + " INTEGER NOT NULL DEFAULT 0, " +
                            Field.SATELLITES_IN_VIEW_NUMBER + " INTEGER NOT NULL DEFAULT 0, " +

                            Field.LATITUDE + " DOUBLE NOT NULL DEFAULT 0, " +
                            Field.LONGITUDE + " DOUBLE NOT NULL DEFAULT 0, " +
                            Field.ALTITUDE + " DOUBLE NOT NULL DEFAULT 0, " +
                            Field.GEOID_HEIGHT + " DOUBLE NOT NULL DEFAULT 0, " +
                            Field.RADIO_HEIGHT + " DOUBLE NOT NULL DEFAULT 0, " +
                            Field.POLE_HEIGHT + " DOUBLE NOT NULL DEFAULT 0, " +

                            Field.CARTESIAN_X + " DOUBLE NOT NULL DEFAULT 0, " +
                            Field.CARTESIAN_Y + " DOUBLE NOT NULL DEFAULT 0, " +
                            Field.CARTESIAN_Z + " DOUBLE NOT NULL DEFAULT 0, " +
                            Field.GEOCENTRIC_X + " DOUBLE NOT NULL DEFAULT 0, " +
                            Field.GEOCENTRIC_Y + " DOUBLE NOT NULL DEFAULT 0, " +
                            Field.GEOCENTRIC_Z + " DOUBLE NOT NULL DEFAULT 0, " +

                            Field.HRMS + " DOUBLE NOT NULL DEFAULT 0, " +
                            Field.VRMS + " DOUBLE NOT NULL DEFAULT 0, " +
                            Field.PDOP + " DOUBLE NOT NULL DEFAULT 0, " +
                            Field.HDOP + " DOUBLE NOT NULL DEFAULT 0, " +
                            Field.VDOP + " DOUBLE NOT NULL DEFAULT 0, " +
                            Field.GDOP + " DOUBLE NOT NULL DEFAULT 0, " +

                            Field.M_VARIANCE_COVARIANCE_XX + " DOUBLE NOT NULL DEFAULT 0, " +  //sigma_x^2
                            Field.M_VARIANCE_COVARIANCE_XY + " DOUBLE NOT NULL DEFAULT 0, " +  //cov_x y
                            Field.M_VARIANCE_COVARIANCE_XZ + " DOUBLE NOT NULL DEFAULT 0, " +  //cov_x z
                            Field.M_VARIANCE_COVARIANCE_YY + " DOUBLE NOT NULL DEFAULT 0, " +  //sigma_y^2
                            Field.M_VARIANCE_COVARIANCE_YZ + " DOUBLE NOT NULL DEFAULT 0, " +  //cov_y z
                            Field.M_VARIANCE_COVARIANCE_ZZ + " DOUBLE NOT NULL DEFAULT 0, " +  //sigma_z^2

                            Field.RS_TRANSFORMATION + " INTEGER NOT NULL DEFAULT 0, " +

                            Field.IMPORTED_FROM + " INTEGER NOT NULL DEFAULT 0, " +
                            Field.TYPE + " INTEGER NOT NULL DEFAULT 0, " +

                            Field.STYLE__VIEW_MODE  + " INTEGER NOT NULL DEFAULT 0, " +
                            Field.STYLE__SYMBOL__BCATEGORY__NAME + " INTEGER NOT NULL DEFAULT 0, " +
                            Field.STYLE__SYMBOL__BLOCK__NAME + " INTEGER NOT NULL DEFAULT 0, " +
                            Field.STYLE__SYMBOL__SCALE + " DOUBLE NOT NULL DEFAULT 0, " +
                            Field.STYLE__TEXT__SCALE + " DOUBLE NOT NULL DEFAULT 0 " +


                    ")";


            /**
             * Each index name is "ind" followed by its column name, so the three index statements
             * never clash. IF NOT EXISTS lets them run on every start without error.
             */
            public static final String CREATE__CODE__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS "
                    + "ind"+Field.CODE+" ON "+TABLE+" ("+Field.CODE+") ";

            /**
             * Indexes the layer foreign column that rows are grouped by. Rows left at the default
             * 0 all share one index key.
             */
            public static final String CREATE__BLAYER_ID__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS "
                    + "ind"+Field.BLAYER_ID+" ON "+TABLE+" ("+Field.BLAYER_ID+") ";

            public static final String CREATE__TRACKER_ID__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS "
                    + "ind"+Field.TRACKER_ID+" ON "+TABLE+" ("+Field.TRACKER_ID+") ";



            /**
             * Each migration adds exactly one column as NOT NULL with a default. SQLite requires a
             * non-null default to add a NOT NULL column, and existing rows get that default.
             * SQLite rejects adding a column that already exists, so each statement may run only
             * on a table that lacks it. For example, a table built by the current CREATE TABLE
             * already has IMPORTED_FROM, so this statement would fail on it.
             */
            public static final String ALTER_TABLE__MIGRATION__1_21_4_6 =
                    "ALTER TABLE " + TABLE + " ADD COLUMN "+Field.IMPORTED_FROM + " INTEGER NOT NULL DEFAULT 0 ";

            /**
             * Adds a deprecated column that CREATE TABLE never creates, so this statement also
             * succeeds on a freshly created table.
             */
            public static final String ALTER_TABLE__MIGRATION__1_21_6_22__1 =
                    "ALTER TABLE " + TABLE + " ADD COLUMN "+Field.DRAW_SYMBOL + " INTEGER NOT NULL DEFAULT 0 ";

            public static final String ALTER_TABLE__MIGRATION__1_21_6_22__2 =
                    "ALTER TABLE " + TABLE + " ADD COLUMN "+Field.DRAW_MODE + " INTEGER NOT NULL DEFAULT 0 ";

            /**
             * The four 1_21_9_30 statements each add one deprecated style column. They are
             * numbered 1 to 4 but do not depend on each other's order.
             */
            public static final String ALTER_TABLE__MIGRATION__1_21_9_30__1 =
                    "ALTER TABLE " + TABLE + " ADD COLUMN "+Field.STYLE__FROM + " INTEGER NOT NULL DEFAULT 0 ";

            public static final String ALTER_TABLE__MIGRATION__1_21_9_30__2 =
                    "ALTER TABLE " + TABLE + " ADD COLUMN "+Field.STYLE__BCATEGORY__NAME + " INTEGER NOT NULL DEFAULT 0 ";

            public static final String ALTER_TABLE__MIGRATION__1_21_9_30__3 =
                    "ALTER TABLE " + TABLE + " ADD COLUMN "+Field.STYLE__BLOCK__NAME + " INTEGER NOT NULL DEFAULT 0 ";

            public static final String ALTER_TABLE__MIGRATION__1_21_9_30__4 =
                    "ALTER TABLE " + TABLE + " ADD COLUMN "+Field.STYLE__CODE_DESCRIPTION__CODE + " INTEGER NOT NULL DEFAULT 0 ";

            /**
             * Adds the deprecated block scale column as DOUBLE, unlike the INTEGER columns before
             * it.
             */
            public static final String ALTER_TABLE__MIGRATION__1_21_10_6 =
                    "ALTER TABLE " + TABLE + " ADD COLUMN "+Field.STYLE__BLOCK__SCALE + " DOUBLE NOT NULL DEFAULT 0 ";


            /**
             * The six 2_22_1_27 statements add the covariance columns in the same order as their
             * Field declarations: XX, XY, XZ, YY, YZ, ZZ.
             */
            public static final String ALTER_TABLE__MIGRATION__2_22_1_27__1 =
                    "ALTER TABLE " + TABLE + " ADD COLUMN "+Field.M_VARIANCE_COVARIANCE_XX + " DOUBLE NOT NULL DEFAULT 0 ";

            public static final String ALTER_TABLE__MIGRATION__2_22_1_27__2 =
                    "ALTER TABLE " + TABLE + " ADD COLUMN "+Field.M_VARIANCE_COVARIANCE_XY + " DOUBLE NOT NULL DEFAULT 0 ";

            public static final String ALTER_TABLE__MIGRATION__2_22_1_27__3 =
                    "ALTER TABLE " + TABLE + " ADD COLUMN "+Field.M_VARIANCE_COVARIANCE_XZ + " DOUBLE NOT NULL DEFAULT 0 ";

            public static final String ALTER_TABLE__MIGRATION__2_22_1_27__4 =
                    "ALTER TABLE " + TABLE + " ADD COLUMN "+Field.M_VARIANCE_COVARIANCE_YY + " DOUBLE NOT NULL DEFAULT 0 ";

            public static final String ALTER_TABLE__MIGRATION__2_22_1_27__5 =
                    "ALTER TABLE " + TABLE + " ADD COLUMN "+Field.M_VARIANCE_COVARIANCE_YZ + " DOUBLE NOT NULL DEFAULT 0 ";

            public static final String ALTER_TABLE__MIGRATION__2_22_1_27__6 =
                    "ALTER TABLE " + TABLE + " ADD COLUMN "+Field.M_VARIANCE_COVARIANCE_ZZ + " DOUBLE NOT NULL DEFAULT 0 ";



            /**
             * The five 2_22_3_31 statements add the current style columns, which CREATE TABLE also
             * defines. Running them on a freshly created table would fail on the first one.
             */
            public static final String ALTER_TABLE__MIGRATION__2_22_3_31__1 =
                    "ALTER TABLE " + TABLE + " ADD COLUMN "+Field.STYLE__VIEW_MODE + " INTEGER NOT NULL DEFAULT 0 ";

            public static final String ALTER_TABLE__MIGRATION__2_22_3_31__2 =
                    "ALTER TABLE " + TABLE + " ADD COLUMN "+Field.STYLE__SYMBOL__BCATEGORY__NAME + " INTEGER NOT NULL DEFAULT 0 ";

            public static final String ALTER_TABLE__MIGRATION__2_22_3_31__3 =
                    "ALTER TABLE " + TABLE + " ADD COLUMN "+Field.STYLE__SYMBOL__BLOCK__NAME + " INTEGER NOT NULL DEFAULT 0 ";

            public static final String ALTER_TABLE__MIGRATION__2_22_3_31__4 =
                    "ALTER TABLE " + TABLE + " ADD COLUMN "+Field.STYLE__SYMBOL__SCALE + " DOUBLE NOT NULL DEFAULT 0 ";

            public static final String ALTER_TABLE__MIGRATION__2_22_3_31__5 =
                    "ALTER TABLE " + TABLE + " ADD COLUMN "+Field.STYLE__TEXT__SCALE + " DOUBLE NOT NULL DEFAULT 0 ";


        }


        /**
         * Two constants with no fields or methods. If their ordinal() values are stored, they are
         * 0 for NONE and 1 for TRACKER, and reordering them would change those values.
         */
        public enum EInclude {
            NONE,
            TRACKER,
        }

    }

    /**
     * Keys for values that persist apart from the point table.
     */
    public static class Meta {
        public static class Key {
            /**
             * Each key value is "DBLPoint.Meta.Key." followed by its constant name. This prefix
             * keeps these keys from colliding with keys of other classes named the same way.
             */
            public static final String LAST_USED_NAME = "DBLPoint.Meta.Key.LAST_USED_NAME";
            public static final String LAST_USED_CODE = "DBLPoint.Meta.Key.LAST_USED_CODE";
            public static final String LAST_USED_DESCRIPTION = "DBLPoint.Meta.Key.LAST_USED_DESCRIPTION";
            public static final String LAST_USED_PSTYLE = "DBLPoint.Meta.Key.LAST_USED_PSTYLE";
        }
    }


}
