package it.quatalia.gsark.Utils;

import android.util.Base64;

import androidx.annotation.Nullable;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

@SuppressWarnings("CharsetObjectCanBeUsed")
public abstract class BytesUtils {
    //hexadecimal digits
    public static final byte[] hexDigits = "0123456789ABCDEF".getBytes(StandardCharsets.US_ASCII) ;

    /**
     * Parse a {@link String} into a array bytes type.
     * @param str String to be parsed.
     * @return Parsed array bytes if conversion is success, else <code>null</code>.
     */
    @Nullable
    public static byte[] parse(final String str) {
        // UTF-8 is the default charset. The toHex(String) overload uses US-ASCII instead.
        return parse(str, StandardCharsets.UTF_8) ;
    }

    /**
     * Parse a {@link String} into a array bytes type.
     * @param str String to be parsed.
     * @param charset Charset used to parse input string into bytes array.
     * @return Parsed array bytes if conversion is success, else <code>null</code>.
     */
    @Nullable
    public static byte[] parse(final String str, final Charset charset) {
        if (str == null || charset == null) {
            return null ;
        }

        byte[] _out = null ;

        try {
            _out = str.getBytes(charset) ;
        } catch (Exception ignored) {
        }

        return _out ;
    }

    /**
     * Convert a string into a array of bytes encoded again base64 charset.
     * @param str String to be converted.
     * @return Byte array containing base64 data, or <code>null</code> if conversion fails.
     */
    @Nullable
    public static byte[] toBase64(final String str) {
        // Returns the base64 text as UTF-8 bytes. A null result from StringUtils propagates as
        // null.
        return parse(StringUtils.toBase64(str)) ;
    }

    /**
     * Convert a string into a array of bytes encoded again base64 charset.
     * @param str String to be converted.
     * @param charset String's charset.
     * @return Byte array containing base64 data, or <code>null</code> if conversion fails.
     */
    @Nullable
    public static byte[] toBase64(final String str, final Charset charset) {
        return parse(StringUtils.toBase64(str, charset)) ;
    }

    /**
     * Convert a array of bytes into a array of bytes encoded again base64 charset.
     * @param bytes Bytes to be converted.
     * @return Byte array containing base64 data, or <code>null</code> if conversion fails.
     */
    @Nullable
    public static byte[] toBase64(final byte[] bytes) {
        return parse(StringUtils.toBase64(bytes)) ;
    }

    /**
     * Convert a array of bytes encoded again base64 charset into a array of bytes encoded again
     * any charset.
     * @param bytes array of bytes encoded again base64 charset.
     * @return Byte array containing base64 data if <code>bytes</code> is a valid array bytes else
     *         <code>null</code>.
     */
    @Nullable
    public static byte[] fromBase64(final byte[] bytes) {
        if (bytes == null) {
            return null ;
        }

        byte[] _out = null ;

        try {
            // Base64.decode throws IllegalArgumentException on malformed input such as bad
            // padding. The catch turns that into null.
            _out = Base64.decode(bytes, Base64.DEFAULT) ;
        } catch (Exception ignored) {
        }

        return _out ;
    }

    /**
     * Convert a array of bytes encoded again base64 charset into a array of bytes encoded again
     * any charset.
     * @param str array of bytes encoded again base64 charset.
     * @return Byte array containing base64 data if <code>bytes</code> is a valid array bytes else
     *         <code>null</code>.
     */
    @Nullable
    public static byte[] fromBase64(final String str) {
        // The string is first encoded as UTF-8 bytes and then base64-decoded. A null string yields
        // null.
        return fromBase64(parse(str)) ;
    }

    /**
     * Convert a array of bytes encoded again base64 charset into a array of bytes encoded again
     * any charset.
     * @param str array of bytes encoded again base64 charset.
     * @param charset String's charset.
     * @return Byte array containing base64 data if <code>bytes</code> is a valid array bytes else
     *         <code>null</code>.
     */
    @Nullable
    public static byte[] fromBase64(final String str, final Charset charset) {
        return fromBase64(parse(str, charset)) ;
    }

    /**
     * Convert a array of bytes into a array of bytes that represents string in hexadecimal values.
     * @param bytes array of bytes encoded again any charset.
     * @return bytes array encoded again hexadecimal charset if <code>bytes</code> is a valid array
     *         else <code>null</code>.
     */
    @Nullable
    public static byte[] toHex(final byte[] bytes) {
        if (bytes == null) {
            return null ;
        }

        // The output is always twice the input length, so an empty input gives an empty output.
        byte[] hex = new byte[2 * bytes.length] ;
        int index = 0 ;

        for (byte b : bytes) {
            // Masking with 0xFF maps negative bytes to 0..255, which keeps both lookups within
            // hexDigits. For example, byte 0x3C gives v>>>4 = 3 and v&0xF = 12, producing '3','C'.
            // Byte -1 gives 'F','F'.
            int v = b & 0xFF ;
            hex[index++] = hexDigits[v >>> 4] ;
            hex[index++] = hexDigits[v & 0xF] ;
        }

        return hex ;
    }

    /**
     * Convert a array of bytes into a array of bytes that represents string in hexadecimal values.
     * @param str String to be converted to HEX.
     * @return bytes array encoded again HEX charset if <code>str</code> is a valid array
     *         else <code>null</code>.
     */
    @Nullable
    public static byte[] toHex(final String str) {
        // This overload uses US-ASCII. getBytes replaces each non-ASCII character with '?', so
        // such characters all hex-encode as "3F".
        return toHex(parse(str, StandardCharsets.US_ASCII)) ;
    }

    /**
     * Convert a array of bytes into a array of bytes that represents string in hexadecimal values.
     * @param str String to be converted to HEX.
     * @param charset String's charset.
     * @return bytes array encoded again HEX charset if <code>str</code> is a valid array else
     *         <code>null</code>.
     */
    @Nullable
    public static byte[] toHex(final String str, final Charset charset) {
        return toHex(parse(str, charset)) ;
    }
}
