/*
 * Static helpers that turn strings, numbers, bytes and identifiers into text and back, mostly
 * answering null on null or bad input instead of throwing. Each overload family funnels into its
 * widest signature: padding, base64 and format overloads delegate down, and the typed parse
 * overloads feed the parseToNotNullable ones, which turn null into an empty string. Number
 * formatting uses gsArk.NumberLocale when no locale is passed and Locale.UK when the locale is
 * null. getNext relies on escapeNumbers to split a name around its digits and raise the number
 * until the name is unused.
 */
package it.quatalia.gsark.Utils;

import android.net.Uri;
import android.util.Base64;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.gsArk;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

public class StringUtils {

    /**
     * Binary size units, each 1024 times the previous; terabyte is 1024^4 = 1,099,511,627,776 and
     * still fits in a long, and parseToHumanReadable picks among them.
     */
    public static final long kilobyte = 1024;
    public static final long megabyte = kilobyte * 1024;
    public static final long gigabyte = megabyte * 1024;
    public static final long terabyte = gigabyte * 1024;

    public static boolean isNullOrEmpty(String text) {
        return (text == null || text.length() < 1);
    }
    /**
     * trim drops characters up to U+0020, so text made only of spaces, tabs or newlines counts as
     * blank.
     */
    public static boolean isNullOrEmptyOrWhiteSpace(String text) {
        return (isNullOrEmpty(text) || text.trim().length() < 1);
    }
    /**
     * True exactly when DoubleUtils.parse yields a value for the text.
     */
    public static boolean isNumber(String text) {
        return (DoubleUtils.parse(text) != null);
    }

    public static String parseToNotNullable(String text) {
        return (text == null)?"":text;
    }
    @Nullable
    public static String toTrimmedUpperCase(String text) {
        return (text != null)?text.toUpperCase().trim():null;
    }
    /**
     * Every character must pass Character.isUpperCase, so digits, spaces or punctuation make the
     * result false, while an empty string gives true because the loop never runs.
     */
    public static boolean isUpperCase(String text) {
        if (text == null) return false;
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isUpperCase(text.charAt(i)))
                return false;
        }
        return true;
    }

    @Nullable
    public static String padLeft (String text, Integer whiteSpace) { return padLeft(text, null, whiteSpace); }
    @Nullable
    public static String padLeft (String text, String patternWhiteSpace, Integer whiteSpace) {
        if (text == null) return null;
        Integer spaces = IntegerUtils.parseToNotNullable(whiteSpace);
        Integer clampedSpaces = (spaces < 0) ? 0 : spaces;
        // Only a positive width reaches String.format; a width of 0 returns the text untouched.
        String result = (clampedSpaces > 0) ? String.format("%" + clampedSpaces + "s", text) : text;
        return (patternWhiteSpace == null) ? result : result.replace(" ", patternWhiteSpace);
    }
    @Nullable
    public static String padRight (String text, Integer whiteSpace) { return padRight(text, null, whiteSpace); }
    @Nullable
    public static String padRight (String text, String patternWhiteSpace, Integer whiteSpace) {
        if (text == null) return null;
        Integer spaces = IntegerUtils.parseToNotNullable(whiteSpace);
        Integer clampedSpaces = (spaces < 0) ? 0 : spaces;
        String result = (clampedSpaces > 0) ? String.format(("%-" + clampedSpaces + "s"), text) : text;
        return (patternWhiteSpace == null) ? result : result.replace(" ", patternWhiteSpace);
    }
    public static boolean deepContains(String superText, String subText) {
        return deepContains(superText, subText, false);
    }
    /**
     * Reports whether subText occurs in superText either as a plain substring or with its
     * characters spread out in order. Null on either side gives false; an empty subText gives true
     * at the contains check.
     */
    public static boolean deepContains(String superText, String subText, Boolean ignoreCase) {
        if (superText == null || subText == null) return false;
        if (BooleanUtils.parseToNotNullable(ignoreCase)) { //Ignoro maiuscole e minuscole.
            superText = superText.toUpperCase();
            subText = subText.toUpperCase();
        }
        if (superText.contains(subText)) return true; // Check 1: Seems good.
        //Quindi tra le lettere di superText ci potrebbe essere subText a lettere separate da altre:
        char[] s = superText.toCharArray();
        char[] sub = subText.toCharArray();

        if (s == null || sub == null) return false;

        int i = -1;
        // One mark per subText position; positions never matched stay null, and the result rests
        // on BooleanUtils.accumulates over these marks.
        Boolean[] valid = new Boolean[sub.length];
        // Each superText character marks the first equal subText position beyond the last mark.
        // For "abcde" and "ace": 'a' marks 0, 'c' marks 1, 'e' marks 2, while 'b' and 'd' mark
        // nothing. A match may jump ahead over unmarked positions, which then stay null.
        for (int a = 0; a < s.length; a++) {
            for (int b = 0; b < sub.length; b++) {
                // i never decreases, so a character can only mark one subText position after
                // the last marked one.
                if (b > i) {
                    if (s[a] == sub[b]) {
                        valid[b] = true;
                        i = b;
                        break;
                    }
                }
            }
        }
        return BooleanUtils.accumulates(valid, true);
    }

    @Nullable
    public static String fromBase64(String base64Encoded) {
        // Decodes through BytesUtils and reads the bytes as UTF-8 via parse(byte[]).
        return StringUtils.parse(BytesUtils.fromBase64(base64Encoded));
    }
    @Nullable
    public static String fromBase64(String base64Encoded, Charset charset) {
        return StringUtils.parse(BytesUtils.fromBase64(base64Encoded, charset));
    }
    @Nullable
    public static String fromBase64(byte[] bytes) {
        return StringUtils.parse(BytesUtils.fromBase64(bytes));
    }
    @Nullable
    public static String fromBase64(byte[] bytes, Charset charset) {
        // Here the charset is applied when the decoded bytes are turned into text.
        return StringUtils.parse(BytesUtils.fromBase64(bytes), charset);
    }
    @Nullable
    public static String toBase64(String value) {
        return toBase64(value, StandardCharsets.UTF_8);
    }
    @Nullable
    public static String toBase64(String value, Charset charset) {
        // The string becomes bytes in the given charset before encoding; a null value or charset
        // returns null.
        if (value == null || charset == null) return null;
        return toBase64(BytesUtils.parse(value, charset));
    }
    @Nullable
    public static String toBase64(byte[] bytes) {
        try {
            // Base64.DEFAULT output is padded and wrapped into lines of at most 76 characters
            // ending in a newline, so callers comparing or embedding it may need to trim.
            if (bytes != null)
                return Base64.encodeToString(bytes, Base64.DEFAULT);
            return null;
        } catch (Exception ex) {
            return null;
        }
    }
    @Nullable
    public static String toHexadecimal(byte[] value) {
        if (value == null) return null;
        // Two hex digits per byte, so the builder is sized exactly.
        StringBuilder sb = new StringBuilder(value.length * 2);
        for (byte b : value) {
            // Masking with 0xff maps the signed byte to 0..255, so -1 prints as "ff"; %02x keeps a
            // leading zero, so 10 becomes "0a".
            try { sb.append(String.format("%02x", b & 0xff)); }
            catch (Exception ex) { return null; }
        }
        return sb.toString();
    }
    @Nullable
    public static String format(Integer number) {
        return format(gsArk.NumberLocale, number, null);
    }
    @Nullable
    public static String format(Locale locale, Integer number) { return format(locale, number, null); }
    @Nullable
    public static String format(Integer number, String postfix) {
        return format(gsArk.NumberLocale, number, postfix);
    }
    @Nullable
    public static String format(Locale locale, Integer number, @Nullable String postfix) {
        if (number == null) return null;
        try {
            String result = "%d" + ((postfix == null) ? "" : postfix.replace("%", "%%"));
            return String.format(((locale == null) ? Locale.UK : locale), result.trim(), number);
        } catch (Exception ex) { return null; }
    }
    @Nullable
    public static String format(Double number) {
        return format(gsArk.NumberLocale, number, null, null);
    }
    @Nullable
    public static String format(Locale locale, Double number) {
        return format(locale, number, null, null);
    }
    @Nullable
    public static String format(Double number, String postfix) {
        return format(gsArk.NumberLocale, number, null, postfix);
    }
    @Nullable
    public static String format(Locale locale, Double number, String postfix) {
        return format(locale, number, null, postfix);
    }
    @Nullable
    public static String format(Double number, Integer decimalsCount) {
        return format(gsArk.NumberLocale, number, decimalsCount, null);
    }
    @Nullable
    public static String format(Locale locale, Double number, Integer decimalsCount) {
        return format(locale, number, decimalsCount, null);
    }
    @Nullable
    public static String format(Double number, Integer decimalsCount, @Nullable String postfix) {
        return format(gsArk.NumberLocale, number, decimalsCount, postfix);
    }
    @Nullable
    public static String format(Locale locale, Double number, Integer decimalsCount, @Nullable String postfix) {
        if (number == null) return null;
        locale = (locale == null)?Locale.UK:locale;
        if (decimalsCount == null) {
            int eint = IntegerUtils.parseToNotNullable(number);
            // The int is widened for the comparison, so 4.0 equals 4 and takes 0 decimals.
            if (eint == number) {
                decimalsCount = 0;
            } else {
                String es = StringUtils.parseToNotNullable(number);
                String is = StringUtils.parseToNotNullable(eint);
                decimalsCount = es.length() - 1 - is.length();
            }
        }
        decimalsCount = (decimalsCount < 0)?0:decimalsCount;
        try {
            // A count of 2 gives "%.2f"; as in the Integer variant, % in the postfix is doubled,
            // and the locale decides the decimal separator.
            String format = "%." + decimalsCount + "f" + ((postfix == null) ? "" : postfix.replace("%", "%%"));
            return String.format(locale, format.trim(), number);
        } catch (Exception ex) { return null; }
    }
    @Nullable
    public static String format(Float number) {
        return format(gsArk.NumberLocale, number, null, null);
    }
    @Nullable
    public static String format(Locale locale, Float number) {
        return format(locale, number, null, null);
    }
    @Nullable
    public static String format(Float number, String postfix) {
        return format(gsArk.NumberLocale, number, null, postfix);
    }
    @Nullable
    public static String format(Locale locale, Float number, String postfix) {
        return format(locale, number, null, postfix);
    }
    @Nullable
    public static String format(Float number, Integer decimalsCount, @Nullable String postfix) {
        return format(gsArk.NumberLocale, number, decimalsCount, postfix);
    }
    @Nullable
    public static String format(Locale locale, Float number, Integer decimalsCount, @Nullable String postfix) {
        if (number == null) return null;
        locale = (locale == null)?Locale.UK:locale;
        if (decimalsCount == null) {
            int eint = IntegerUtils.parseToNotNullable(number);
            if (eint == number) {
                decimalsCount = 0;
            } else {
                String es = StringUtils.parseToNotNullable(number);
                String is = StringUtils.parseToNotNullable(eint);
                decimalsCount = es.length() - 1 - is.length();
            }
        }
        decimalsCount = (decimalsCount < 0)?0:decimalsCount;
        try {
            String format = "%." + decimalsCount + "f" + ((postfix == null) ? "" : postfix.replace("%", "%%"));
            return String.format(locale, format.trim(), number);
        } catch (Exception ex) { return null; }
    }
    @Nullable
    public static String format(Float number, Integer decimalsCount) {
        return format(gsArk.NumberLocale, number, decimalsCount, null);
    }
    @Nullable
    public static String format(Locale locale, Float number, Integer decimalsCount) {
        return format(locale, number, decimalsCount, null);
    }
    /**
     * Each parseToNotNullable overload passes the matching parse result to
     * parseToNotNullable(String), giving "" for null and toString otherwise.
     */
    public static String parseToNotNullable(@Nullable UUID uuid) {
        return parseToNotNullable(parse(uuid));
    }
    public static String parseToNotNullable(@Nullable Uri uri) {
        return parseToNotNullable(parse(uri));
    }
    public static String parseToNotNullable(@Nullable Integer number) {
        return parseToNotNullable(parse(number));
    }
    public static String parseToNotNullable(@Nullable Short number) {
        return parseToNotNullable(parse(number));
    }
    public static String parseToNotNullable(@Nullable Double number) {
        return parseToNotNullable(parse(number));
    }
    public static String parseToNotNullable(@Nullable Long number) {
        return parseToNotNullable(parse(number));
    }
    public static String parseToNotNullable(@Nullable Float number) {
        return parseToNotNullable(parse(number));
    }
    public static String parseToNotNullable(@Nullable Object object) {
        return parseToNotNullable(parse(object));
    }
    public static String parseToNotNullable(@Nullable Boolean bool) {
        return parseToNotNullable(parse(bool));
    }
    /**
     * Each parse overload returns toString of a non-null value and null otherwise.
     */
    @Nullable
    public static String parse(@Nullable UUID uuid) { return (uuid != null)?uuid.toString():null; }
    @Nullable
    public static String parse(@Nullable Uri uri) { return (uri != null)?uri.toString():null; }
    @Nullable
    public static String parse(@Nullable Integer number) { return (number != null)?number.toString():null; }
    @Nullable
    public static String parse(@Nullable Short number) { return (number != null)?number.toString():null; }
    @Nullable
    public static String parse(@Nullable Double number) { return (number != null)?number.toString():null; }
    @Nullable
    public static String parse(@Nullable Long number) { return (number != null)?number.toString():null; }
    @Nullable
    public static String parse(@Nullable Float number) { return (number != null)?number.toString():null; }
    @Nullable
    public static String parse(@Nullable Boolean bool) { return (bool != null)?bool.toString():null; }
    @Nullable
    public static String parse(@Nullable Object object) { return (object != null)?object.toString():null; }
    @Nullable
    public static String parse(byte[] bytes) {
        return parse(bytes, StandardCharsets.UTF_8);
    }
    @Nullable
    public static String parse(byte[] bytes, Charset charset) {
        try {
            if (bytes != null && charset != null)
                return new String(bytes, charset);
            return null;
        } catch (Exception ex) {
            return null;
        }
    }
    @Nullable
    public static String parseFromDXFString(String dxfValue) {
        if (dxfValue == null) return null;
        if (dxfValue.startsWith("{") && dxfValue.length() > 1) dxfValue = dxfValue.substring(1);
        if (dxfValue.endsWith("}") && dxfValue.length() > 1) dxfValue = dxfValue.substring(0, dxfValue.length() - 1);
        // split drops trailing empty pieces, so "a;b;" yields "b"; text of only separators such as
        // ";;" gives an empty array and so null, while an empty string still yields one empty
        // piece.
        String[] vals = dxfValue.split(";");
        if (vals.length < 1) return null;
        String lastValue = vals[vals.length - 1];
        lastValue = lastValue.trim().replace("{","").replace("}","");
        return lastValue;
    }

    @Nullable
    public static String parseToHumanReadable(Long size) {
        if (size == null) return null;
        long div = gigabyte;
        String postfix = "G";
        if (size >= terabyte) { div = terabyte; postfix = "T"; }
        else if (size >= gigabyte) { div = gigabyte; postfix = "G"; }
        else if (size >= megabyte) { div = megabyte; postfix = "M"; }
        else if (size >= kilobyte) { div = kilobyte; postfix = "K"; }
        else { div = 1; postfix = ""; }
        Integer value = IntegerUtils.parse(Long.valueOf(size / div));
        return (value != null)?(value + " " + postfix + "B"):null;
    }
    /**
     * Returns prefix + number + postfix not found in valuesToCompare, compared lower-cased and
     * trimmed, raising the number until free. A non-empty baseName is split by escapeNumbers: its
     * first piece, if non-empty, replaces prefix, later pieces join into the postfix, and what
     * remains after removing them is parsed as the start number. "Layer12a" gives "Layer", 12 and
     * "a"; if "layer12a" is taken the result is "Layer13a".
     */
    public static String getNext(String prefix, String baseName, List<String> valuesToCompare, Integer defIndex) {
        Integer idx = null;
        String postfix = "";
        if (!isNullOrEmpty(baseName)) {
            String[] builds = escapeNumbers(baseName);
            if (builds != null) {
                StringBuilder bs = new StringBuilder();
                for (int i = 0; i < builds.length; i++) {
                    if (isNullOrEmpty(builds[i])) continue;
                    if (i < 1)
                        prefix = builds[i];
                    else
                        bs.append(builds[i]);
                    // replace removes every occurrence of the piece, so text repeated elsewhere in
                    // the name is removed there too before the remainder is parsed.
                    baseName = baseName.replace(builds[i], "");
                }
                postfix = bs.toString();
                idx = IntegerUtils.parse(baseName);
            }
        }
        prefix = (prefix != null)?prefix:parseToNotNullable(prefix);
        postfix = (postfix != null)?postfix:parseToNotNullable(postfix);
        Integer defaultIdx = IntegerUtils.parseToNotNullable(defIndex);
        // Without a parsable number the default index is used; a parsed number below 1 is raised
        // to 1, so "Item0" starts at 1.
        if (idx == null) idx = defaultIdx;
        else if (idx < 1) idx = 1;
        String returner = prefix + idx + postfix;
        //Adesso comparo la valuesToCompare:
        if (valuesToCompare != null) {
            // Empty entries are skipped and the rest are normalised once, so each loop check is a
            // set lookup.
            Set<String> values = new HashSet<>(valuesToCompare.size());
            for (String v : valuesToCompare) {
                if (StringUtils.isNullOrEmpty(v)) continue;
                values.add(v.toLowerCase().trim());
            }
            while (values.contains(returner.toLowerCase().trim())) { idx++; returner = prefix + idx + postfix; }
        }
        return returner;
    }
    @Nullable
    public static String[] escapeNumbers(String input) {
        if (StringUtils.isNullOrEmpty(input)) return null;
        List<String> result = new ArrayList<>();
        StringBuilder act = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);
            if (ch == '0' || ch == '1'
                    || ch == '2' || ch == '3'
                    || ch == '4' || ch == '5'
                    || ch == '6' || ch == '7'
                    || ch == '8' || ch == '9') {
                result.add(act.toString());
                act.setLength(0); //delete act
            } else {
                act.append(ch);
            }
        }
        result.add(act.toString());
        return ArrayUtils.from(result, String.class);
    }
}
