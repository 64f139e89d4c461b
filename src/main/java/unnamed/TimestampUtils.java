package unnamed;

import it.quatalia.gsark.DataTypes.TimeStamp;

/** The current time stamp as stored in the databases. */
public final class TimestampUtils {
    private TimestampUtils() {}

    public static long currentTimestamp() {
        return TimeStamp.getCurrent().toLong();
    }
}
