package it.quatalia.gsark.Utils;

import android.text.format.DateFormat;

import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings({"JavadocBlankLines", "JavadocLinkAsPlainText"})
public abstract class DateUtils {
    /**
     * Calculate current time as {@link Date} object.
     * @return Date representing current TimeStamp
     */
    public static Date getCurrent() {
        return new Date() ;
    }

    /**
     * Parse string date to Date object using following patterns and locale:<br>
     * - Format: <b>EEE, d MMM yyyy HH:mm:ss</b><br>
     * - Locale: <b>ENGLISH/US</b><br>
     * @param date String date to be parsed.
     * @return Date object if <code>date</code> is not null and string is valid, else <code>null</code>.
     */
    @Nullable
    public static Date fromUS(final String date) {
        // The pattern has no zone field, so the text is read in the default time zone.
        // parse(String) reads only a leading match, so trailing text such as " GMT" is ignored.
        return from("EEE, d MMM yyyy HH:mm:ss", Locale.US, date) ;
    }

    /**
     * Parse string date to Date object using following patterns and locale:<br>
     * - Format: <b>format</b><br>
     * - Locale: <b>locale</b><br>
     * @param format String date for pattern.
     * @param locale Date Locale used to parse data.
     * @param date String date to be parsed.
     * @return Date object if all params is not null and string is valid, else <code>null</code>.
     */
    @Nullable
    public static Date from(final String format, final Locale locale, final String date)
    {
        if (format == null || format.isEmpty() || locale == null || date == null || date.isEmpty()) {
            return null ;
        }

        try
        {
            // A new SimpleDateFormat is created per call because instances are not thread-safe.
            // Parsing is lenient by default, so out-of-range fields such as day 31 of a 30-day
            // month roll over.
            SimpleDateFormat _sdf = new SimpleDateFormat(format, locale);
            return _sdf.parse(date) ;
        }
        catch (Exception exception)
        {
            //ignored
        }

        return null ;
    }

    /**
     * Formatting date object as a string with provided pattern.
     * @param date The Date to transform into the string.
     * @param pattern The pattern describing the date and time format.
     * @return Formatted date as a string if any error(s) occurred during process it will be returned <code>null</code>.
     */
    @Nullable
    public static String format(final Date date, final String pattern) {
        //check params
        if (date == null || StringUtils.isNullOrEmptyOrWhiteSpace(pattern)) {
            return null ;
        }

        //transform data
        String _transformed = null ;

        try
        {
            // Android's DateFormat.format uses its own pattern letters, not SimpleDateFormat's. It
            // formats in the default time zone and locale.
            CharSequence _temp = DateFormat.format(pattern, date) ;
            _transformed = _temp != null ? _temp.toString() : null ;
        }
        catch (Exception ignored)
        {
        }

        return _transformed ;
    }
}
