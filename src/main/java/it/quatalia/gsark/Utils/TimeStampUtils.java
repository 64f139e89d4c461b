/*
 * TimeStamp helpers: format converts to a Date for DateUtils.format and returns null for null, and
 * parseToNotNullable substitutes TimeStamp.getOrigin for null.
 */
package it.quatalia.gsark.Utils;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;

public abstract class TimeStampUtils {

    @Nullable
    public static String format(TimeStamp timeStamp, String pattern) {
        return (timeStamp != null)?DateUtils.format(timeStamp.toDate(), pattern):null;
    }
    public static TimeStamp parseToNotNullable(@Nullable TimeStamp timeStamp) {
        return (timeStamp == null)?TimeStamp.getOrigin():timeStamp;
    }
}
