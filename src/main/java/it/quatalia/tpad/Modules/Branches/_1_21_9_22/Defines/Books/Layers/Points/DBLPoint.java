/*
 * Defines the points table schema, its indexes and migrations, the EInclude enum and meta keys for
 * last-used text values. A point row holds a layer id, a tracker id, name, code and description
 * text, and several times. It also holds fix and satellite data, coordinates in geographic,
 * cartesian and geocentric form, accuracy figures, and enum-coded values stored as integers. The
 * create statement already contains every column that the ALTER TABLE statements add. Those
 * statements are for tables created before the columns existed.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.Layers.Points;

public abstract class DBLPoint
{
    public static class Database
    {
        public static final String TABLE = "tblBLPoints";
        public static class Field
        {
            public static final String ID = "iBLPointID";
            public static final String BLAYER_ID ="iBLPointBLayerID";
            /**
             * Indexed and defaulting to 0, so points can be selected by tracker id, and rows
             * inserted without a tracker hold 0.
             */
            public static final String TRACKER_ID ="iBLPointTrackerID";
            public static final String NAME = "sBLPointName";
            public static final String CODE = "sBLPointCode";
            public static final String DESCRIPTION = "sBLPointDescription";
            public static final String ACQUISITION_TIME = "tsBLPointAcquisitionTime";
            public static final String KNOCKING_TIME = "iBLPointKnockingTime";
            public static final String UPDATING_TIME = "tsBLPointUpdatingTime";
            public static final String FIX_QUALITY = "iBLPointFixQuality";
            public static final String FIX_TYPE = "eBLPointFixType";
            /**
             * The satellite lists are stored as text of up to 2048 characters in VARCHAR columns.
             * Their counts are kept in the separate _NUMBER columns, so whatever writes a point
             * must fill each list and its count together.
             */
            public static final String ACTIVES_SATELLITES = "jBLPointActivesSatellites";
            public static final String SATELLITES_IN_VIEW = "jBLPointSatellitesInView";
            public static final String ACTIVES_SATELLITES_NUMBER = "iBLPointActivesSatellitesNumber";
            public static final String SATELLITES_IN_VIEW_NUMBER = "iBLPointSatellitesInViewNumber";
            public static final String LATITUDE = "dBLPointLatitude"; //The gps measured latitude.
            public static final String LONGITUDE = "dBLPointLongitude"; //The gps measured longitude.
            public static final String ALTITUDE = "dBLPointAltitude"; //The gps measured altitude.
            public static final String GEOID_HEIGHT = "dBLPointGeoidHeight"; //The geoid calculated height.
            public static final String RADIO_HEIGHT = "dBLPointRadioHeight"; //The radio height.
            public static final String POLE_HEIGHT = "dBLPointPoleHeight"; //The pole height.
            public static final String CARTESIAN_X = "dBLPointCartesianX"; //The cartesian x reference position.
            public static final String CARTESIAN_Y = "dBLPointCartesianY"; //The cartesian y reference position.
            public static final String CARTESIAN_Z = "dBLPointCartesianZ"; //The cartesian z reference position.
            public static final String GEOCENTRIC_X = "dBLPointGeocentricX"; //The geocentric  x reference position.
            public static final String GEOCENTRIC_Y = "dBLPointGeocentricY"; //The geocentric  y reference position.
            public static final String GEOCENTRIC_Z = "dBLPointGeocentricZ"; //The geocentric  z reference position.
            /**
             * The accuracy figures are DOUBLE columns defaulting to 0, so a point saved without
             * them reads back 0 rather than a missing value.
             */
            public static final String HRMS = "dBLPointHRMS";
            public static final String VRMS = "dBLPointVRMS";
            public static final String PDOP = "dBLPointPDoP";
            public static final String HDOP = "dBLPointHDoP";
            public static final String VDOP = "dBLPointVDoP";
            public static final String GDOP = "dBLPointGDoP";
            /**
             * These enum-coded values are stored as INTEGER columns defaulting to 0. A row
             * inserted without them therefore holds whichever constant the reading code maps to 0.
             */
            public static final String RS_TRANSFORMATION = "eBLPointRSTransformation"; //The Point's  reference system.
            public static final String IMPORTED_FROM = "eBLPointImportedFrom";
            public static final String TYPE = "eBLPointType";
            public static final String DRAW_SYMBOL = "eBLPointDrawSymbol"; //The draw symbol of the point.
            public static final String DRAW_MODE = "eBLPointDrawMode"; //The draw mode of the point.
        }
        public static class Command
        {
            /**
             * Every column except the key is NOT NULL with a default of 0 or an empty string. An
             * INSERT that names only a few columns, for example just the layer id and name, still
             * succeeds, and every other value reads back as 0 or ''.
             */
            public static final String CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS "+ TABLE + "( " +
                    Field.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    Field.BLAYER_ID + " INTEGER NOT NULL DEFAULT 0, " +
                    Field.TRACKER_ID + " INTEGER NOT NULL DEFAULT 0, " +
                    Field.NAME + " VARCHAR(128) NOT NULL DEFAULT ''," +
                    Field.CODE + " VARCHAR(128) NOT NULL DEFAULT '', " +
                    Field.DESCRIPTION + " VARCHAR(128) NOT NULL DEFAULT '', " +
                    Field.ACQUISITION_TIME + " INTEGER NOT NULL DEFAULT 0, " +
                    Field.KNOCKING_TIME + " INTEGER NOT NULL DEFAULT 0, "+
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
                    Field.RS_TRANSFORMATION + " INTEGER NOT NULL DEFAULT 0, " +
                    Field.IMPORTED_FROM + " INTEGER NOT NULL DEFAULT 0, " +
                    Field.TYPE + " INTEGER NOT NULL DEFAULT 0, " +
                    Field.DRAW_SYMBOL + " INTEGER NOT NULL DEFAULT 0, " +
                    Field.DRAW_MODE + " INTEGER NOT NULL DEFAULT 0 )";

            /**
             * Lets queries that fetch the points of one layer use an index instead of scanning the
             * table.
             */
            public static final String CREATE__BLAYER_ID__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind"+
                    Field.BLAYER_ID + " ON " + TABLE + " ("+ Field.BLAYER_ID +") ";

            /**
             * Lets lookups by point code use an index. The index is not UNIQUE, so several points
             * may share a code.
             */
            public static final String CREATE__CODE__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind"+
                    Field.CODE + " ON " + TABLE + " ("+ Field.CODE +") ";

            /**
             * Lets queries by tracker id use an index. Rows without a tracker all share the value
             * 0 in it.
             */
            public static final String CREATE__TRACKER_ID__INDEX_IF_NOT_EXISTS = "CREATE INDEX IF NOT EXISTS ind"+
                    Field.TRACKER_ID + " ON " + TABLE + " ("+ Field.TRACKER_ID +") ";

            /**
             * None of the three ALTER TABLE statements has an existence guard. Each must run at
             * most once, and only on a table lacking its column, or it fails with a
             * duplicate-column error.
             */
            public static final String ALTER_TABLE__MIGRATION__1_21_4_6 = "ALTER TABLE " + TABLE +
                    " ADD COLUMN " + Field.IMPORTED_FROM + " INTEGER NOT NULL DEFAULT 0 ";

            /**
             * Each ALTER TABLE here adds one column, so the two draw columns need two statements.
             * Running __1 before __2 puts DRAW_SYMBOL before DRAW_MODE, as in the create
             * statement.
             */
            public static final String ALTER_TABLE__MIGRATION__1_21_6_22__1 = "ALTER TABLE " + TABLE +
                    " ADD COLUMN " + Field.DRAW_SYMBOL + " INTEGER NOT NULL DEFAULT 0 ";

            public static final String ALTER_TABLE__MIGRATION__1_21_6_22__2 = "ALTER TABLE " + TABLE +
                    " ADD COLUMN " + Field.DRAW_MODE + " INTEGER NOT NULL DEFAULT 0 ";
        }

        /**
         * Offers two choices, NONE and TRACKER.
         */
        public enum EInclude
        {
            NONE,
            TRACKER;

            /**
             * Lists the constants by hand instead of calling values(), so a new constant appears
             * here only if it is added to this array. Each call builds a new array, so a caller
             * that changes it does not affect other callers.
             */
            public static EInclude[] all()
            {
                return new EInclude[]{NONE,TRACKER};
            }
        }
    }
    /**
     * Meta keys whose values spell their own nesting paths. They name the stored last-used point
     * name, code and description.
     */
    public static class Meta
    {
        public static class Key
        {
            public static final String LAST_USED_NAME ="DBLPoint.Meta.Key.LAST_USED_NAME";
            public static final String LAST_USED_CODE ="DBLPoint.Meta.Key.LAST_USED_CODE";
            public static final String LAST_USED_DESCRIPTION ="DBLPoint.Meta.Key.LAST_USED_DESCRIPTION";
        }
    }
}
