/*
 * Defines the SQL text and column names for a SQLite table of point records that hold position,
 * satellite, precision and style columns. The table is keyed by an autoincrement id and carries
 * two indexed integer references. Every Command string is built when the class is initialized by
 * joining the Field constants, so renaming a Field changes the create, index and alter statements
 * together. The create statement gives the current full layout, and each alter statement adds one
 * column to a table built with an older layout. A new database needs the create and index
 * statements; an existing one needs only the alters whose column is still missing. Meta.Key
 * supplies string keys that name no table or column, and EInclude offers NONE and TRACKER choices.
 */
package it.quatalia.tpad.Modules.Root.Defines.Books.Layers.Points;

/**
 * Declared abstract and holding only static nested classes, so it cannot be instantiated directly
 * and serves as a namespace reached through DBLPoint.Database and DBLPoint.Meta.
 */
public abstract class DBLPoint
{
    /**
     * Database definitions
     */
    public static class Database
    {
        /**
         * Table
         */
        public static final String TABLE = "tblBLPoints";

        /**
         * Table commands
         */
        public static class Command
        {
            /**
             * Creates the table if not exists
             */
            public static final String CREATE_TABLE_IF_NOT_EXISTS =
                "CREATE TABLE IF NOT EXISTS " + TABLE +
                "( " +
                /* --- RELAZIONALI --- */
                Field.ID                         + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                Field.BLAYER_ID                  + " INTEGER NOT NULL DEFAULT 0, " +
                Field.TRACKER_ID                 + " INTEGER NOT NULL DEFAULT 0, " +
                /* --- PROPRIETA' --- */
                Field.NAME                       + " VARCHAR(128) NOT NULL DEFAULT '',"    +
                Field.CODE                       + " VARCHAR(128) NOT NULL DEFAULT '', "   +
                Field.DESCRIPTION                + " VARCHAR(128) NOT NULL DEFAULT '', "   +
                Field.ACQUISITION_TIME           + " INTEGER NOT NULL DEFAULT 0, "         +
                Field.KNOCKING_TIME              + " INTEGER NOT NULL DEFAULT 0, "         +
                Field.UPDATING_TIME              + " INTEGER NOT NULL DEFAULT 0, "         +
                Field.FIX_QUALITY                + " INTEGER NOT NULL DEFAULT 0, "         +
                Field.FIX_TYPE                   + " INTEGER NOT NULL DEFAULT 0, "         +
                Field.ACTIVES_SATELLITES         + " VARCHAR(2048) NOT NULL DEFAULT '', "  +
                Field.SATELLITES_IN_VIEW         + " VARCHAR(2048) NOT NULL DEFAULT '', "  +
                Field.ACTIVES_SATELLITES_NUMBER  + " INTEGER NOT NULL DEFAULT 0, "        +
                Field.SATELLITES_IN_VIEW_NUMBER  + " INTEGER NOT NULL DEFAULT 0, "        +
                Field.LATITUDE                   + " DOUBLE NOT NULL DEFAULT 0, "          +
                Field.LONGITUDE                  + " DOUBLE NOT NULL DEFAULT 0, "          +
                Field.ALTITUDE                   + " DOUBLE NOT NULL DEFAULT 0, "          +
                Field.GEOID_HEIGHT               + " DOUBLE NOT NULL DEFAULT 0, "          +
                Field.RADIO_HEIGHT               + " DOUBLE NOT NULL DEFAULT 0, "          +
                Field.POLE_HEIGHT                + " DOUBLE NOT NULL DEFAULT 0, "          +
                Field.CARTESIAN_X                + " DOUBLE NOT NULL DEFAULT 0, "          +
                Field.CARTESIAN_Y                + " DOUBLE NOT NULL DEFAULT 0, "          +
                Field.CARTESIAN_Z                + " DOUBLE NOT NULL DEFAULT 0, "          +
                Field.GEOCENTRIC_X               + " DOUBLE NOT NULL DEFAULT 0, "          +
                Field.GEOCENTRIC_Y               + " DOUBLE NOT NULL DEFAULT 0, "          +
                Field.GEOCENTRIC_Z               + " DOUBLE NOT NULL DEFAULT 0, "          +
                Field.HRMS                       + " DOUBLE NOT NULL DEFAULT 0, "          +
                Field.VRMS                       + " DOUBLE NOT NULL DEFAULT 0, "          +
                Field.PDOP                       + " DOUBLE NOT NULL DEFAULT 0, "          +
                Field.HDOP                       + " DOUBLE NOT NULL DEFAULT 0, "          +
                Field.VDOP                       + " DOUBLE NOT NULL DEFAULT 0, "          +
                Field.GDOP                       + " DOUBLE NOT NULL DEFAULT 0, "          +
                Field.M_VARIANCE_COVARIANCE_XX   + " DOUBLE NOT NULL DEFAULT 0, "          +
                Field.M_VARIANCE_COVARIANCE_XY   + " DOUBLE NOT NULL DEFAULT 0, "          +
                Field.M_VARIANCE_COVARIANCE_XZ   + " DOUBLE NOT NULL DEFAULT 0, "          +
                Field.M_VARIANCE_COVARIANCE_YY   + " DOUBLE NOT NULL DEFAULT 0, "          +
                Field.M_VARIANCE_COVARIANCE_YZ   + " DOUBLE NOT NULL DEFAULT 0, "          +
                Field.M_VARIANCE_COVARIANCE_ZZ   + " DOUBLE NOT NULL DEFAULT 0, "          +
                Field.RS_TRANSFORMATION          + " INTEGER NOT NULL DEFAULT 0, "         +
                Field.IMPORTED_FROM              + " INTEGER NOT NULL DEFAULT 0, "         +
                Field.TYPE                       + " INTEGER NOT NULL DEFAULT 0, "         +

                Field.STYLE__VIEW_MODE           + " INTEGER NOT NULL DEFAULT 0, "                 +
                Field.STYLE__SYMBOL__BCATEGORY__NAME + " INTEGER NOT NULL DEFAULT 0, "             +
                Field.STYLE__SYMBOL__BLOCK__NAME + " INTEGER NOT NULL DEFAULT 0, "                 +
                Field.STYLE__SYMBOL__SCALE       + " DOUBLE NOT NULL DEFAULT 0, "                  +
                Field.STYLE__TEXT__SCALE         + " DOUBLE NOT NULL DEFAULT 0, "                  +

                Field.IS_PREGEO_BASE             + " TINYINT NOT NULL DEFAULT 0, "                 +
                Field.AZIMUTH_ANGLE              + " DOUBLE NOT NULL DEFAULT 0, "                  +
                Field.TILT_ANGLE                 + " DOUBLE NOT NULL DEFAULT 0, "                  +
                Field.IS_LASER_SURVEYED          + " TINYINT NOT NULL DEFAULT 0, "                 +
                Field.LASER_DISTANCE             + " DOUBLE NOT NULL DEFAULT 0, "                  +
                Field.IS_IMU_SURVEYED            + " TINYINT NOT NULL DEFAULT 0, "                 +
                Field.IS_INTERSECTION_POINT      + " TINYINT NOT NULL DEFAULT 0 " +
                /* --- END TABLE --- */
                ")";

            /**
             * Creates the blayer id index if not exists
             */
            public static final String CREATE__BLAYER_ID__INDEX_IF_NOT_EXISTS =
                "CREATE INDEX IF NOT EXISTS " + "ind" + Field.BLAYER_ID + " "  +
                "ON " + TABLE + " (" + Field.BLAYER_ID + ") ";

            /**
             * Creates the tracker id index if not exists
             */
            public static final String CREATE__TRACKER_ID__INDEX_IF_NOT_EXISTS =
                "CREATE INDEX IF NOT EXISTS " + "ind" + Field.TRACKER_ID + " "  +
                "ON " + TABLE + " (" + Field.TRACKER_ID + ") ";

            /**
             * Creates the code index if not exists
             */
            public static final String CREATE__CODE__INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS " + "ind" + Field.CODE + " "  +
                            "ON " + TABLE + " (" + Field.CODE + ") ";

            /**
             * Creates the is_pregeo_base index if not exists
             */
            public static final String CREATE__IS_PREGEO_BASE__INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS " + "ind" + Field.IS_PREGEO_BASE + " "  +
                            "ON " + TABLE + " (" + Field.IS_PREGEO_BASE + ") ";

            /**
             * Creates the is_laser_surveyed index if not exists
             */
            public static final String CREATE__IS_LASER_SURVEYED__INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS " + "ind" + Field.IS_LASER_SURVEYED + " "  +
                            "ON " + TABLE + " (" + Field.IS_LASER_SURVEYED + ") ";

            /**
             * Creates the is_imu_surveyed index if not exists
             */
            public static final String CREATE__IS_IMU_SURVEYED__INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS " + "ind" + Field.IS_IMU_SURVEYED + " "  +
                            "ON " + TABLE + " (" + Field.IS_IMU_SURVEYED + ") ";

            /**
             * Creates the is_intersection_point index if not exists
             */
            public static final String CREATE__IS_INTERSECTION_POINT__INDEX_IF_NOT_EXISTS =
                    "CREATE INDEX IF NOT EXISTS " + "ind" + Field.IS_INTERSECTION_POINT + " "  +
                            "ON " + TABLE + " (" + Field.IS_INTERSECTION_POINT + ") ";

            /**
             * Alters table for style related data
             */
            public static final String ALTER_TABLE__MIGRATION__1_21_6_22__1 =
                // Point Draw Symbol (style)
                "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.DRAW_SYMBOL + " INTEGER NOT NULL DEFAULT 0 ";
            /**
             * SQLite adds only one column per ALTER TABLE statement, so each column gets its own
             * string and the numbered suffix keeps related statements together. SQLite also needs
             * a non-null default when ADD COLUMN declares NOT NULL; DEFAULT 0 supplies it, so
             * existing rows read 0. DRAW_SYMBOL and DRAW_MODE are absent from
             * CREATE_TABLE_IF_NOT_EXISTS, so only tables upgraded through this pair have these
             * columns.
             */
            public static final String ALTER_TABLE__MIGRATION__1_21_6_22__2 =
                // Point Draw Mode (style)
                "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.DRAW_MODE + " INTEGER NOT NULL DEFAULT 0 ";

            /**
             * Alters table for Style of Points
             */
            public static final String ALTER_TABLE__MIGRATION__1_21_9_30__1 =
                "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.STYLE__FROM + " INTEGER NOT NULL DEFAULT 0 " ;
            /**
             * This and the next three statements take their column names from deprecated,
             * non-final Field strings. Those strings are not compile-time constants, so the SQL
             * text is fixed when Command is initialized, and reassigning the Field afterwards
             * leaves these statements unchanged. None of the four columns appears in the create
             * statement.
             */
            public static final String ALTER_TABLE__MIGRATION__1_21_9_30__2 =
                "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.STYLE__BCATEGORY__NAME + " INTEGER NOT NULL DEFAULT 0 " ;
            public static final String ALTER_TABLE__MIGRATION__1_21_9_30__3 =
                "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.STYLE__BLOCK__NAME + " INTEGER NOT NULL DEFAULT 0 " ;
            /**
             * Declared INTEGER with default 0 like the other three in this group, so upgraded rows
             * get 0 in every one of the four new columns.
             */
            public static final String ALTER_TABLE__MIGRATION__1_21_9_30__4 =
                "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.STYLE__CODE_DESCRIPTION__CODE + " INTEGER NOT NULL DEFAULT 0 " ;

            /**
             * Alter table for Block Scale
             */
            public static final String ALTER_TABLE__MIGRATION__1_21_10_6 =
                "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.STYLE__BLOCK__SCALE + " DOUBLE NOT NULL DEFAULT 0 " ;

            /**
             * Altering table to add IMPORTED_FROM
             */
            public static final String ALTER_TABLE__MIGRATION__1_21_4_6  =
                "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.IMPORTED_FROM + " INTEGER NOT NULL DEFAULT 0 " ;

            /**
             * Altering table to add IS_PREGEO_BASE
             */
            public static final String ALTER_TABLE__MIGRATION__2_22_12_22  =
                "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.IS_PREGEO_BASE + " TINYINT NOT NULL DEFAULT 0 " ;

            /**
             * Altering table to SIGMA XX, SIGMA XY, SIGMA XZ, SIGMA YY, SIGMA YZ, SIGMA ZZ
             */
            public static final String ALTER_TABLE__MIGRATION__2_22_1_27__1 =
                "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.M_VARIANCE_COVARIANCE_XX + " DOUBLE NOT NULL DEFAULT 0 " ;
            /**
             * The six sigma statements each add one of the six distinct entries XX, XY, XZ, YY, YZ
             * and ZZ. All six columns are also declared in CREATE_TABLE_IF_NOT_EXISTS, and SQLite
             * rejects ADD COLUMN for a name the table already has, so these statements apply only
             * to tables created without them.
             */
            public static final String ALTER_TABLE__MIGRATION__2_22_1_27__2 =
                "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.M_VARIANCE_COVARIANCE_XY + " DOUBLE NOT NULL DEFAULT 0 " ;
            public static final String ALTER_TABLE__MIGRATION__2_22_1_27__3 =
                "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.M_VARIANCE_COVARIANCE_XZ + " DOUBLE NOT NULL DEFAULT 0 " ;
            public static final String ALTER_TABLE__MIGRATION__2_22_1_27__4 =
                "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.M_VARIANCE_COVARIANCE_YY + " DOUBLE NOT NULL DEFAULT 0 " ;
            public static final String ALTER_TABLE__MIGRATION__2_22_1_27__5 =
                "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.M_VARIANCE_COVARIANCE_YZ + " DOUBLE NOT NULL DEFAULT 0 " ;
            /**
             * Completes the six; every sigma column is added as DOUBLE NOT NULL DEFAULT 0, the
             * same declaration the create statement uses.
             */
            public static final String ALTER_TABLE__MIGRATION__2_22_1_27__6 =
                    "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.M_VARIANCE_COVARIANCE_ZZ + " DOUBLE NOT NULL DEFAULT 0 " ;

            /**
             * Altering table to Style ViewMode, SymbolBCName, SymbolBName,
             * SymbolScale and TextScale
             */
            public static final String ALTER_TABLE__MIGRATION__2_22_3_31__1 =
                "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.STYLE__VIEW_MODE + " INTEGER NOT NULL DEFAULT 0 " ;
            /**
             * Like the sigma group, all five style statements add columns that the create
             * statement already declares, so running them on a freshly created table gives a
             * duplicate-column error. Callers must run them only against a layout that lacks the
             * columns.
             */
            public static final String ALTER_TABLE__MIGRATION__2_22_3_31__2 =
                "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.STYLE__SYMBOL__BCATEGORY__NAME + " INTEGER NOT NULL DEFAULT 0 " ;
            public static final String ALTER_TABLE__MIGRATION__2_22_3_31__3 =
                "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.STYLE__SYMBOL__BLOCK__NAME + " INTEGER NOT NULL DEFAULT 0 " ;
            public static final String ALTER_TABLE__MIGRATION__2_22_3_31__4 =
                "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.STYLE__SYMBOL__SCALE + " DOUBLE NOT NULL DEFAULT 0 " ;
            /**
             * Each alter that adds a column also present in the create statement repeats its exact
             * type and default, here DOUBLE and 0, so a migrated table and a new one end up with
             * the same declaration.
             */
            public static final String ALTER_TABLE__MIGRATION__2_22_3_31__5 =
                    "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.STYLE__TEXT__SCALE + " DOUBLE NOT NULL DEFAULT 0 " ;

            /**
             * Altering table to Add Azimuth, Tilt Angle
             */
            public static final String ALTER_TABLE__MIGRATION__3_25_02_11__1 =
                    "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.AZIMUTH_ANGLE + " DOUBLE NOT NULL DEFAULT 0 " ;
            /**
             * Pairs with the azimuth statement. Both columns default to 0, so rows that existed
             * before the upgrade read an angle of 0 until rewritten.
             */
            public static final String ALTER_TABLE__MIGRATION__3_25_02_11__2 =
                    "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.TILT_ANGLE + " DOUBLE NOT NULL DEFAULT 0 " ;

            /**
             * Altering table to Add IS_LASER_SURVEYED and LASER_DISTANCE
             */
            public static final String ALTER_TABLE__MIGRATION__6_26_03_04__1 =
                    "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.IS_LASER_SURVEYED + " TINYINT NOT NULL DEFAULT 0 " ;
            /**
             * Adds the distance column that goes with the flag added just above. The index on that
             * flag is a separate Command string, and SQLite cannot index a column that does not
             * exist yet, so an upgrade must run the flag alter before
             * CREATE__IS_LASER_SURVEYED__INDEX_IF_NOT_EXISTS. The same order holds for the PREGEO,
             * IMU and intersection flags and their indexes.
             */
            public static final String ALTER_TABLE__MIGRATION__6_26_03_04__2 =
                    "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.LASER_DISTANCE + " DOUBLE NOT NULL DEFAULT 0 " ;

            /**
             * Altering table to Add IS_IMU_SURVEYED
             */
            public static final String ALTER_TABLE__MIGRATION__6_26_03_11__1 =
                    "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.IS_IMU_SURVEYED + " TINYINT NOT NULL DEFAULT 0 " ;

            /**
             * Altering table to Add IS_INTERSECTION_POINT
             */
            public static final String ALTER_TABLE__MIGRATION__6_26_05_18__1 =
                    "ALTER TABLE " + TABLE + " ADD COLUMN " + Field.IS_INTERSECTION_POINT + " TINYINT NOT NULL DEFAULT 0 " ;

        }

        /**
         * Tables fields
         */
        public static class Field
        {
            /**
             * Primary key declared INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it on
             * insert and does not reuse the id of a deleted row.
             */
            public static final String ID                        = "iBLPointID";
            /**
             * Integer reference column, NOT NULL DEFAULT 0, so an insert that omits it stores 0.
             * Its index name is "ind" plus this name: indiBLPointBLayerID.
             */
            public static final String BLAYER_ID                 = "iBLPointBLayerID";
            /**
             * Second integer reference, also defaulting to 0 and indexed, which gives the index
             * name indiBLPointTrackerID.
             */
            public static final String TRACKER_ID                = "iBLPointTrackerID";
            public static final String NAME                      = "sBLPointName";
            /**
             * Indexed as indsBLPointCode. Like NAME and DESCRIPTION, it is declared VARCHAR(128)
             * with an empty-string default.
             */
            public static final String CODE                      = "sBLPointCode";
            public static final String DESCRIPTION               = "sBLPointDescription";
            /**
             * ACQUISITION_TIME, KNOCKING_TIME and UPDATING_TIME are all stored as INTEGER default
             * 0, so an omitted time reads back as 0, not NULL.
             */
            public static final String ACQUISITION_TIME          = "tsBLPointAcquisitionTime";
            public static final String KNOCKING_TIME             = "iBLPointKnockingTime";
            public static final String UPDATING_TIME             = "tsBLPointUpdatingTime";
            public static final String FIX_QUALITY               = "iBLPointFixQuality";
            public static final String FIX_TYPE                  = "eBLPointFixType";
            /**
             * ACTIVES_SATELLITES and SATELLITES_IN_VIEW are VARCHAR(2048) text columns, kept
             * beside separate integer count columns. The schema does not link a count to its text.
             */
            public static final String ACTIVES_SATELLITES        = "jBLPointActivesSatellites";
            public static final String SATELLITES_IN_VIEW        = "jBLPointSatellitesInView";
            public static final String ACTIVES_SATELLITES_NUMBER = "iBLPointActivesSatellitesNumber";
            public static final String SATELLITES_IN_VIEW_NUMBER = "iBLPointSatellitesInViewNumber";
            /**
             * LATITUDE through GDOP are all DOUBLE NOT NULL DEFAULT 0, so a value that was never
             * written reads back as 0.0 and cannot be told apart from a real zero.
             */
            public static final String LATITUDE                  = "dBLPointLatitude";
            public static final String LONGITUDE                 = "dBLPointLongitude";
            public static final String ALTITUDE                  = "dBLPointAltitude";
            public static final String GEOID_HEIGHT              = "dBLPointGeoidHeight";
            public static final String RADIO_HEIGHT              = "dBLPointRadioHeight";
            public static final String POLE_HEIGHT              = "dBLPointPoleHeight";
            public static final String CARTESIAN_X               = "dBLPointCartesianX";
            public static final String CARTESIAN_Y               = "dBLPointCartesianY";
            public static final String CARTESIAN_Z               = "dBLPointCartesianZ";
            public static final String GEOCENTRIC_X              = "dBLPointGeocentricX";
            public static final String GEOCENTRIC_Y              = "dBLPointGeocentricY";
            public static final String GEOCENTRIC_Z              = "dBLPointGeocentricZ";
            public static final String HRMS                      = "dBLPointHRMS";
            public static final String VRMS                      = "dBLPointVRMS";
            public static final String PDOP                      = "dBLPointPDoP";
            public static final String HDOP                      = "dBLPointHDoP";
            public static final String VDOP                      = "dBLPointVDoP";
            public static final String GDOP                      = "dBLPointGDoP";
            /**
             * The six names cover the distinct entries of a symmetric 3x3 variance-covariance
             * matrix. The constants say M_VARIANCE_COVARIANCE, but the column text they produce
             * uses Sigma, for example dBLPointSigmaXX.
             */
            public static final String M_VARIANCE_COVARIANCE_XX  = "dBLPointSigmaXX";
            public static final String M_VARIANCE_COVARIANCE_XY  = "dBLPointSigmaXY";
            public static final String M_VARIANCE_COVARIANCE_XZ  = "dBLPointSigmaXZ";
            public static final String M_VARIANCE_COVARIANCE_YY  = "dBLPointSigmaYY";
            public static final String M_VARIANCE_COVARIANCE_YZ  = "dBLPointSigmaYZ";
            public static final String M_VARIANCE_COVARIANCE_ZZ  = "dBLPointSigmaZZ";
            /**
             * RS_TRANSFORMATION, IMPORTED_FROM and TYPE are stored as INTEGER default 0.
             * IMPORTED_FROM is also added by ALTER_TABLE__MIGRATION__1_21_4_6 for older tables.
             */
            public static final String RS_TRANSFORMATION         = "eBLPointRSTransformation";
            public static final String IMPORTED_FROM             = "eBLPointImportedFrom";
            public static final String TYPE                      = "eBLPointType";

            /**
             * Deprecated and not final. It is still read by ALTER_TABLE__MIGRATION__1_21_9_30__1
             * but is not part of CREATE_TABLE_IF_NOT_EXISTS.
             */
            @Deprecated public static String STYLE__FROM         = "eBLPointStyleFrom";
            /**
             * STYLE__VIEW_MODE through STYLE__TEXT__SCALE are the style columns the create
             * statement declares. In both the create and alter statements the two symbol name
             * columns are declared INTEGER and the two scales DOUBLE.
             */
            public static final String STYLE__VIEW_MODE          = "iBLPointStyleViewMode";
            public static final String STYLE__SYMBOL__BCATEGORY__NAME     = "sBLPointStyleSymbolBCName";
            public static final String STYLE__SYMBOL__BLOCK__NAME     = "sBLPointStyleSymbolBName";
            public static final String STYLE__SYMBOL__SCALE        = "dBLPointStyleSymbolScale";
            public static final String STYLE__TEXT__SCALE          = "dBLPointStyleSymbolText";

            /**
             * Declared TINYINT default 0 and indexed. This flag, and the three flags at the end of
             * this group, are each added by their own alter statement for older tables.
             */
            public static final String IS_PREGEO_BASE            = "bBLPointIsPREGEOBase";
            public static final String AZIMUTH_ANGLE             = "dBLPointAzimuthAngle";
            public static final String TILT_ANGLE                = "dBLPointTiltAngle";
            public static final String IS_LASER_SURVEYED         = "bBLPointIsLaserSurveyed";
            public static final String LASER_DISTANCE            = "dBLPointLaserDistance";
            public static final String IS_IMU_SURVEYED           = "bBLPointIsIMUSurveyed";
            /**
             * The last column in the create statement, which is why it alone has no trailing comma
             * there. A new column appended after it must add that comma.
             */
            public static final String IS_INTERSECTION_POINT     = "bBLPointIsIntersectionPoint";





            /**
             * These deprecated names appear only in the alter statements, so only tables upgraded
             * through those statements carry these columns. A table built by
             * CREATE_TABLE_IF_NOT_EXISTS lacks them.
             */
            @Deprecated public static String STYLE__BCATEGORY__NAME = "sBLPointStyleBCName";
            @Deprecated public static String STYLE__BLOCK__NAME     = "sBLPointStyleBName";
            @Deprecated public static String STYLE__BLOCK__SCALE    = "dBLPointStyleBScale";
            @Deprecated public static String STYLE__CODE_DESCRIPTION__CODE = "sBLPointStyleCDCode";
            /**
             * DRAW_SYMBOL and DRAW_MODE feed the __1_21_6_22__ pair of alter statements, which add
             * them as INTEGER default 0.
             */
            @Deprecated public static String DRAW_SYMBOL = "eBLPointDrawSymbol";
            @Deprecated public static String DRAW_MODE   = "eBLPointDrawMode";
        }

        /**
         * Fetching additional data
         */
        public enum EInclude
        {
            /**
             * Requests no additional data, per the enum's own comment. With ordinal 0 it sorts
             * before TRACKER.
             */
            NONE,
            /**
             * The only other choice, with ordinal 1.
             */
            TRACKER;

            /**
             * Explicit no-argument constructor with an empty body. Enum constructors are
             * implicitly private, so it adds no behavior, and the two constants above are the only
             * instances.
             */
            EInclude() {}
        }
    }

    /**
     * Kept apart from Database because its constants name no table, column or index.
     */
    public static class Meta
    {
        public static class Key
        {
            /**
             * Each key spells out its holder path and constant name; for example, LAST_USED_CODE
             * holds DBLPoint.Meta.Key.LAST_USED_CODE. The four keys are therefore distinct from
             * one another, and renaming a constant in code does not change its text.
             */
            public static final String LAST_USED_PSTYLE     = "DBLPoint.Meta.Key.LAST_USED_PSTYLE";
            public static final String LAST_USED_CODE       = "DBLPoint.Meta.Key.LAST_USED_CODE";
            public static final String LAST_USED_DESCRIPTION = "DBLPoint.Meta.Key.LAST_USED_DESCRIPTION";
            public static final String LAST_USED_NAME       = "DBLPoint.Meta.Key.LAST_USED_NAME";
        }
    }
}
