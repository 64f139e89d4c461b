package unnamed;

import it.quatalia.gsark.DataTypes.SmartCursor;

/**
 * Reads an integer column of the cursor's current row: null when the value is SQL NULL (e.g.
 * MAX() of an empty table) or the column can't be read.
 */
public final class CursorUtils {
    private CursorUtils() {}

    public static Integer getInteger(int column, SmartCursor cursor) {
        if (!cursor.hasCursor || !cursor.isValidColumnIndex(column) || cursor.cursor.isNull(column))
            return null;
        return cursor.getInteger(column);
    }

    public static Integer getInt(int column, SmartCursor cursor) {
        return getInteger(column, cursor);
    }

    public static Integer getAsInt(int column, SmartCursor cursor) {
        return getInteger(column, cursor);
    }

    public static Integer getIntegerOrNull(int column, SmartCursor cursor) {
        return getInteger(column, cursor);
    }
}
